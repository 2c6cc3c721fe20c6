/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): onCreate shows the view
 * that onCreateView gives; there is no GL thread, so runOnGLThread runs on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike the engine, onCreateView is abstract here; the engine's onCreateView builds a default
 * Cocos2dxGLSurfaceView.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
