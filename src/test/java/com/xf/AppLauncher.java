/*
 * Starts the app under Robolectric and replays a script of bridge calls from the lua system
 * property. Each call is found by name through reflection, and its words are converted to the
 * method's int or String parameters. It then runs through Game.play, so its UI work and its
 * threads finish before the next call. After each call the launcher prints the call and its return
 * value. If a new permission request appeared, it also prints the answer given and the dialog then
 * showing.
 */
package com.xf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.xf.lylc.uc.R;
import com.xf.luaJava.XFConfigLuaJavaBridge;
import com.xf.luaJava.XFSdkLuaJavaBridge;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is the host that starts AppActivity; then the game's Lua is played.
 * mvn -q test -Dtest=AppLauncher -Dlua="SendInitSdkMessage 1;SendLoginMessage 2 x;getChannelID"
 * Each call names a public static method of XFSdkLuaJavaBridge or XFConfigLuaJavaBridge and its
 * arguments, separated by spaces, the last taking the rest of the text. A permission request is
 * answered by -Dpermissions=grant (the default) or deny.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, so the app's logs and UCGameSdk's logs
        // interleave with the printed script.
        ShadowLog.stream = System.out;
        AppActivity activity = Game.start();
        Game.idle();
        // Any value other than deny counts as grant.
        boolean grant = !"deny".equals(System.getProperty("permissions", "grant"));
        // getLastRequestedPermission keeps returning the same request until a new one is made, so
        // comparing by reference answers each request only once.
        ShadowActivity.PermissionsRequest answered = null;
        for (String call : System.getProperty("lua", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            String[] words = call.trim().split(" ", 2);
            Method method = find(words[0]);
            Class<?>[] types = method.getParameterTypes();
            // With a limit equal to the parameter count, split leaves the rest of the text, spaces
            // included, in the last argument: "SendLoginMessage 2 a b" gives 2 and "a b".
            String[] texts = types.length == 0 ? new String[0]
                    : (words.length > 1 ? words[1] : "").split(" ", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only int parameters are parsed; every other parameter gets the word as a String.
                args[i] = types[i] == int.class ? Integer.parseInt(texts[i]) : texts[i];
            }
            System.out.println("lua> " + call.trim());
            // A one-element array lets the lambda hand the return value out, since the locals it
            // captures must be effectively final.
            Object[] result = new Object[1];
            Game.play(() -> {
                try {
                    result[0] = method.invoke(null, args);
                } catch (ReflectiveOperationException e) {
                    // Runnable.run cannot throw a checked exception, so it is wrapped.
                    throw new IllegalStateException(e);
                }
            });
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("permissions " + (grant ? "granted: " : "denied: ")
                        + Arrays.toString(Game.answerPermissions(activity, grant)));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog shown: " + text(dialog, R.id.xf_tv_dialog_title)
                            + " [" + text(dialog, R.id.btn1) + "] [" + text(dialog, R.id.btn2) + "]");
                }
            }
            System.out.println("returned: " + (method.getReturnType() == void.class ? "(void)" : result[0]));
        }
    }

    private static CharSequence text(Dialog dialog, int id) {
        // The id must name a TextView in the dialog's layout.
        return ((TextView) dialog.findViewById(id)).getText();
    }

    private static Method find(String name) {
        // The match is by name only, so overloads are not told apart and XFSdkLuaJavaBridge is
        // searched before XFConfigLuaJavaBridge.
        for (Class<?> bridge : new Class<?>[] {XFSdkLuaJavaBridge.class, XFConfigLuaJavaBridge.class}) {
            for (Method method : bridge.getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        throw new IllegalArgumentException("no bridge method " + name);
    }
}
