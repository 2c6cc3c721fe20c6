/*
 * Static entry points that turn SDK requests into Android messages for the XFLuaJavaThreadSafer
 * singleton, so the delegate work runs on that handler's looper thread instead of the caller's.
 * Each method logs, sets Message.what to its SDK code, stores the Lua function handle under
 * MSG_BUNDLE_LUA_FUNC and, for login, pay and miscellany, a string under MSG_BUNDLE_PARAM, then
 * sends the message. The handler later passes the handle and the string to the SDK delegate.
 */
package com.xf.luaJava;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.xf.define.XFMsgHandlerDefine;

public class XFSdkLuaJavaBridge {
    // 发送初始化
    public static void SendInitSdkMessage(int handler) {
        Log.i("TAG","InitSdk");
        Message msg = new Message();
        msg.what = XFMsgHandlerDefine.SDK_INIT_MESSAGE;
        Bundle luaBundle = new Bundle();
        luaBundle.putInt("MSG_BUNDLE_LUA_FUNC", handler);
        msg.setData(luaBundle);
        // Sending before a delegate is registered does not fail here; the handler drops the
        // message and logs an error.
        XFLuaJavaThreadSafer.getInstance().sendMessage(msg);

    }

    public static void SendLoginMessage(int handler, String jsonStr) {
        Log.i("TAG","Login");
        Message msg = new Message();
        msg.what = XFMsgHandlerDefine.SDK_LOGIN_MESSAGE;
        Bundle luaBundle = new Bundle();
        luaBundle.putInt("MSG_BUNDLE_LUA_FUNC", handler);
        // The JSON string is passed as is, without parsing.
        luaBundle.putString("MSG_BUNDLE_PARAM", jsonStr);
        msg.setData(luaBundle);
        XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
    }

    public static void SendLogoutMessage(int handler) {
        Log.i("TAG","Logout");
        Message msg = new Message();
        msg.what = XFMsgHandlerDefine.SDK_LOGOUT_MESSAGE;
        Bundle luaBundle = new Bundle();
        luaBundle.putInt("MSG_BUNDLE_LUA_FUNC", handler);
        msg.setData(luaBundle);
        XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
    }

    public static void SendPayMessage(int handler, String jsonStr) {
        Log.i("TAG","Pay");
        Message msg = new Message();
        msg.what = XFMsgHandlerDefine.SDK_PAY_MESSAGE;
        Bundle luaBundle = new Bundle();
        luaBundle.putInt("MSG_BUNDLE_LUA_FUNC", handler);
        luaBundle.putString("MSG_BUNDLE_PARAM", jsonStr);
        msg.setData(luaBundle);
        XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
    }

    public static void SendExitMessage(int handler) {
        Log.i("TAG","Exit");
        Message msg = new Message();
        msg.what = XFMsgHandlerDefine.SDK_EXIT_MESSAGE;
        Bundle luaBundle = new Bundle();
        luaBundle.putInt("MSG_BUNDLE_LUA_FUNC", handler);
        msg.setData(luaBundle);
        XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
    }

    public static void SendMiscellanyMessage(int handler, String val) {
        Log.i("TAG","Miscellany");
        Message msg = new Message();
        msg.what = XFMsgHandlerDefine.SDK_MISCELLANY_MESSAGE;
        Bundle luaBundle = new Bundle();
        luaBundle.putInt("MSG_BUNDLE_LUA_FUNC", handler);
        // The value goes to sdkMiscellany together with the handle.
        luaBundle.putString("MSG_BUNDLE_PARAM", val);
        msg.setData(luaBundle);
        XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
    }
}
