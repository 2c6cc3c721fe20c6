/*
 * Hosts the Cocos2d-x game view and passes the Android activity lifecycle to an SDK delegate.
 * onCreate builds the delegate, starts it and hands it to XFGame.Init. Each later lifecycle
 * callback calls super first and then the delegate method of the same name. Permission results go
 * through EasyPermissions, which calls back into onPermissionsGranted or onPermissionsDenied here.
 * A grant tells the Lua side to enter the game and stores a privacyPass flag, while a permanent
 * denial offers a dialog that opens the app's system settings page.
 */
package com.xf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.RaldeRo.RaldeRoImplement;
import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.common.sp.SpUtil;
import com.xf.dailog.PrivacyPolicyDialog;
import com.xf.luaJava.XFLuaJavaThreadSafer;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import pub.devrel.easypermissions.EasyPermissions;

public class AppActivity extends Cocos2dxActivity implements EasyPermissions.PermissionCallbacks{
  /**
   * Set in onCreate to the newest instance; the permission callbacks use it as the context and as
   * the EasyPermissions receiver.
   */
  private static AppActivity sContext;
  /**
   * Assigned only in onCreate, and every lifecycle forwarder dereferences it, so those methods
   * depend on onCreate having run first.
   */
  private XFSdkDelegate xfSdkDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sContext =this;
        xfSdkDelegate = new RaldeRoImplement();

        // The delegate's own onCreate runs before XFGame.Init receives it, so it is already
        // started when the game layer gets it.
        xfSdkDelegate.onCreate(this);
        XFGame.Init(this, xfSdkDelegate, null);
        YvLoginInit.initApplicationOnCreate(getApplication(), "YOUR_YUNVA_APP_ID");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser asks for 5/6/5 red/green/blue bits, no alpha, a 16-bit depth buffer
        // and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        xfSdkDelegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        xfSdkDelegate.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        xfSdkDelegate.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        xfSdkDelegate.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        xfSdkDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xfSdkDelegate.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        xfSdkDelegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        xfSdkDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("xf_quanxian", "onRequestPermissionsResult");
        // Passing sContext as the receiver makes EasyPermissions report back to
        // onPermissionsGranted and onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, sContext);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("xf_quanxian", "onPermissionsGranted");
        // Calls the Lua global OnSdkEnterGame with an empty string and then sets privacyPass to
        // true; the denial path never sets this flag.
        XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(sContext, "OnSdkEnterGame", "");
        SpUtil.getInstance().putBoolean("privacyPass", true);
        Log.i("xf_quanxian", "OnSdkEnterGame");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The dialog appears only when at least one permission is permanently denied; an ordinary
        // denial ends here and nothing else happens.
        if (EasyPermissions.somePermissionPermanentlyDenied(sContext, perms)) {
            sContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("xf_quanxian", "onPermissionsDenied");
                    new PrivacyPolicyDialog(AppActivity.this).builder().setTitle("游戏需要必要的权限以便正常运行。\n是否打开设置?").setBtn1("设置").setBtn2("返回")
                            .setNegativeButton(new View.OnClickListener() {
                                // The negative handler is empty, so choosing that button starts no
                                // action.
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system app-details screen for this package, where the user
                            // can grant the denied permissions by hand.
                            Intent intent=new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package",AppActivity.this.getApplicationContext().getPackageName(),null));
                            AppActivity.this.startActivity(intent);
                        }
                    })
                            .show();
                }
            });
        }
    }
}
