package com.welnoria.fire.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.Vector;

public class PermisionUtils {

    /**
     * A request code to pass to requestPermissions is not defined in this file.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 776;

    /**
     * Checks which of the given permissions the app does not have yet
     *
     * On API 23 and above the user will be prompted to grant the missing permissions
     */
    public static void verifyStoragePermissions(Activity context, String[] permissions) {
        // Runtime checks exist only from API 23, so older devices fall through without any
        // request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Vector<String> missingPermissions = new Vector<String>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            // Nothing is requested when every permission is already held, so no result callback
            // follows.
            if (missingPermissions.size() > 0) {
                ActivityCompat.requestPermissions(context, missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_EXTERNAL_STORAGE);
            }
        }

    }

}
