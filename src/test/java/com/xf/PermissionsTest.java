/*
 * Checks the permission flow started by the Quanxian and FirstEntry miscellany messages. The tests
 * cover which permissions each message asks for and what granting them does: the game is entered
 * and privacyPass is saved. They also cover the settings dialog shown when the permissions are
 * denied for good, and PermisionUtils asking only for the permissions not yet held. Each request
 * is answered through Game.answerPermissions, the way the system's dialog would answer it.
 */
package com.xf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welnoria.fire.utils.PermisionUtils;
import com.xf.lylc.uc.R;
import com.xf.luaJava.XFSdkLuaJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void quanxianAsksRecordAudioAndFirstEntryTheOtherThree() {
        AppActivity activity = Game.start();
        XFSdkLuaJavaBridge.SendMiscellanyMessage(1, "Quanxian");
        Game.idle();
        // Denying closes this request, so the next one comes from FirstEntry alone.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, Game.answerPermissions(activity, false));

        XFSdkLuaJavaBridge.SendMiscellanyMessage(2, "FirstEntry");
        Game.idle();
        // All three are expected together as one request, in this order.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                Game.answerPermissions(activity, false));
    }

    @Test
    public void grantedEntersTheGameAndStoresPrivacyPass() {
        AppActivity activity = Game.start();
        XFSdkLuaJavaBridge.SendMiscellanyMessage(1, "Quanxian");
        Game.idle();
        Game.answerPermissions(activity, true);

        assertTrue(Game.lua().contains("callLuaGlobalFunctionWithString OnSdkEnterGame \"\""));
        // privacyPass is read from the same package-named private preferences file that SpUtil
        // uses.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("privacyPass", false));
        // No dialog at all is expected on the grant path.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedForGoodShowsTheSettingsDialog() {
        AppActivity activity = Game.start();
        XFSdkLuaJavaBridge.SendMiscellanyMessage(1, "Quanxian");
        Game.idle();
        // answerPermissions offers no rationale, so this denial counts as for good, and the test
        // expects the settings dialog.
        Game.answerPermissions(activity, false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏需要必要的权限以便正常运行。\n是否打开设置?",
                ((TextView) dialog.findViewById(R.id.xf_tv_dialog_title)).getText().toString());
        assertEquals("返回", ((TextView) dialog.findViewById(R.id.btn2)).getText().toString());
        assertFalse(Game.lua().contains("callLuaGlobalFunctionWithString OnSdkEnterGame \"\""));

        // the back key is consumed
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The dialog stays up, so only its buttons can close it.
        assertTrue(dialog.isShowing());

        TextView settings = (TextView) dialog.findViewById(R.id.btn1);
        assertEquals("设置", settings.getText().toString());
        // The first button is expected to open the app's details page in system settings and to
        // close the dialog.
        settings.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.xf.lylc.uc", intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void verifyStoragePermissionsAsksOnlyForTheMissingOnes() {
        AppActivity activity = Game.start();
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        // RECORD_AUDIO is already held, so only READ_PHONE_STATE should be asked for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermisionUtils.verifyStoragePermissions(activity, permissions);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(776, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, Game.answerPermissions(activity, true));

        // all held: nothing is asked
        PermisionUtils.verifyStoragePermissions(activity, permissions);
        // The same request object means that no new request was made.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
