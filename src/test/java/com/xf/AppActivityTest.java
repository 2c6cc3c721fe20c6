/*
 * Drives AppActivity through its whole start and then through the Lua bridge, and checks the
 * results in the logs that Game reads back: what reached Lua and what UCGameSdk received. Each
 * test begins with Game.start, so singletons from earlier tests do not carry over. Each test also
 * calls Game.idle after its bridge calls, so that work posted to the UI thread has run before
 * anything is asserted.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.xf.luaJava.XFConfigLuaJavaBridge;
import com.xf.luaJava.XFSdkLuaJavaBridge;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsTheEngineViewKeepsTheScreenOnAndLoadsTheConfig() {
        AppActivity activity = Game.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // uc is the channel ID that the test expects from the app's xfConfig.ini asset, the same
        // value ConfigTest reads.
        assertEquals("uc", XFConfigLuaJavaBridge.getChannelID());
    }

    @Test
    public void initAnswersLuaAndToastsSuccess() {
        Game.start();
        XFSdkLuaJavaBridge.SendInitSdkMessage(1);
        Game.idle();
        // The init answer is expected to reach the Lua function with handler index 1, carrying an
        // empty string.
        assertTrue(Game.lua().contains("callLuaFunctionWithString 1 \"\""));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSendsTheSessionIdToLua() {
        Game.start();
        XFSdkLuaJavaBridge.SendInitSdkMessage(1);
        XFSdkLuaJavaBridge.SendLoginMessage(2, "x");
        Game.idle();
        List<String> uc = Game.uc();
        // UCGameSdk makes a new random session id on each login, so the test reads it back from
        // its last log line, "event 4 <sid>", and expects it twice in the SDK_LOGIN_SUCCESS text.
        String sid = uc.get(uc.size() - 1).substring("event 4 ".length());
        assertTrue(Game.lua().contains(
                "callLuaGlobalFunctionWithString OnSdkJavaCallLua \"SDK_LOGIN_SUCCESS||" + sid + "|" + sid + "\""));
        assertTrue(Game.lua().contains("callLuaFunctionWithString 2 \"\""));
    }

    @Test
    public void logoutSignsOutAndReleasesTheLuaFunction() {
        Game.start();
        XFSdkLuaJavaBridge.SendInitSdkMessage(1);
        XFSdkLuaJavaBridge.SendLoginMessage(2, "x");
        // Logout follows a login because UCGameSdk gives event 13 only while a session id is held;
        // with none it gives event 14.
        XFSdkLuaJavaBridge.SendLogoutMessage(3);
        Game.idle();
        assertTrue(Game.uc().contains("event 13"));
        assertTrue(Game.lua().contains("releaseLuaFunction 3"));
    }

    @Test
    public void exitEndsTheProcess() {
        Game.start();
        XFSdkLuaJavaBridge.SendExitMessage(1);
        Game.idle();
        // Robolectric's ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void roleDataWithSixFieldsReachesSubmitRoleData() {
        Game.start();
        XFSdkLuaJavaBridge.SendMiscellanyMessage(1, "r1|Hero|1700000000|12|z1|Zone 1");
        // Only the six-field call is expected to reach submitRoleData; the five-field one logs
        // nothing under UCGameSdk and only releases handler 2.
        XFSdkLuaJavaBridge.SendMiscellanyMessage(2, "r1|Hero|1700000000|12|z1");
        Game.idle();
        // The keys appear alphabetically because SDKParams is a TreeMap.
        assertEquals(Arrays.asList("submitRoleData {roleCTime=1700000000, roleId=r1, roleLevel=12, "
                + "roleName=Hero, zoneId=z1, zoneName=Zone 1}"), Game.uc());
        assertTrue(Game.lua().contains("releaseLuaFunction 2"));
    }

    @Test
    public void gameExitFinishesTheActivity() {
        AppActivity activity = Game.start();
        assertFalse(activity.isFinishing());
        // GameExit is expected to finish the activity, while SendExitMessage ends the whole
        // process.
        XFSdkLuaJavaBridge.SendMiscellanyMessage(1, "GameExit");
        Game.idle();
        assertTrue(activity.isFinishing());
    }
}
