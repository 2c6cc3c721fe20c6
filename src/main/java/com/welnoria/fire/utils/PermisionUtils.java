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
    public static void verifyStoragePermissions(Activity context, String[] Permisions) {
        // Runtime checks exist only from API 23, so older devices fall through without any
        // request.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Vector<String> _permissions = new Vector<String>();
            for (String tmp : Permisions) {
                if (context.checkSelfPermission(tmp) != PackageManager.PERMISSION_GRANTED) {
                    _permissions.add(tmp);
                }
            }
            // Nothing is requested when every permission is already held, so no result callback
            // follows.
            if (_permissions.size() > 0) {
                ActivityCompat.requestPermissions(context, _permissions.toArray(new String[_permissions.size()]), REQUEST_EXTERNAL_STORAGE);
            }
        }

    }

}
