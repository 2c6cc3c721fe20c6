/*
 * Test helpers that start the app with fresh singletons, run the main looper so posted work
 * completes, and wait for threads a call started. answerPermissions answers a permission request
 * as the system would. lua and uc gather the ShadowLog messages under one tag each, in order, so
 * tests assert on text instead of on objects.
 */
package com.xf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.xf.luaJava.XFLuaJavaThreadSafer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.uc.gamesdk.UCGameSdk;

/** Starts the app as the host does and reads what reached Lua and the UC stand-in from the logs. */
final class Game {
    private Game() {
    }

    /** AppActivity through its whole start, with the process-wide singletons made anew. */
    static AppActivity start() {
        // The singletons outlive a test in the same JVM; without these resets, receivers,
        // delegates and config from an earlier test would remain.
        UCGameSdk.reset();
        XFLuaJavaThreadSafer.destroy();
        XFConfigManager.destroy();
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Makes a call as Lua would, then runs the UI thread's queue, waits for the threads that the
     * call started (such as the pay sign request) and runs the queue again.
     */
    static void play(Runnable call) throws InterruptedException {
        // A snapshot of live threads, so that afterwards only the threads the call started are
        // joined.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        call.run();
        idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each new thread gets at most 10 seconds, and one still running after that is
                // left running.
                thread.join(10000);
            }
        }
        // The second idle runs whatever those threads posted back to the UI thread.
        idle();
    }

    /** Runs what is queued on the UI thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the activity's last permission request as the system dialog would: the permissions
     * granted, or denied for good (Robolectric shows no rationale).
     */
    static String[] answerPermissions(AppActivity activity, boolean grant) {
        // Throws NullPointerException if the activity has made no request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Every permission in the request gets the same answer.
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting in the shadow application as well makes later permission checks see the
            // permissions as held.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // dispatchRequestPermissionsResult is the hidden Activity method that hands the system's
        // answer to onRequestPermissionsResult, so it is reached by reflection.
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
        idle();
        return request.requestedPermissions;
    }

    /** The calls that reached Lua, in order. */
    static List<String> lua() {
        return messages("Cocos2dxLuaJavaBridge");
    }

    /** What the UC stand-in received and the events it gave, in order. */
    static List<String> uc() {
        return messages("UCGameSdk");
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<String>();
        // Items are kept in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
