/*
 * Bridges the UC game SDK to a Lua-scripted Cocos2d-x game through the XFSdkDelegate interface.
 * onCreate must run first. It stores the hosting Activity that every SDK call and Lua callback
 * uses, and it registers an event receiver for init, login, payment and exit results. The sdk*
 * methods start SDK actions and answer the Lua caller at once, while real outcomes reach Lua later
 * through the global OnSdkJavaCallLua function. Payment first fetches a signature from a server on
 * a background thread, and only starts the SDK payment when that reply arrives at a Handler.
 */
package com.RaldeRo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.luaJava.XFLuaJavaThreadSafer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

import pub.devrel.easypermissions.EasyPermissions;

public class RaldeRoImplement implements XFSdkDelegate {

    /**
     * Runnable that performs one GET request off the calling thread and posts the response body to
     * the given Handler in a message whose what is 291, the value handleMessage in sdkPay checks
     * for.
     */
    private class AccessNetwork implements Runnable {
        private String url=null;
        private String params=null;
        private Handler handler=null;
        public AccessNetwork(String url,String params,Handler handler){
            this.url=url;
            this.params=params;
            this.handler=handler;
        }

        @Override
        public void run() {
            Message message=new Message();
            message.what=291;
            // sendGet catches every exception and returns an empty string on failure, so obj is
            // always a non-null String.
            message.obj=sendGet(this.url,this.params);
            handler.sendMessage(message);
        }
    }

    /**
     * Set only in onCreate; every later method dereferences it without a check, so onCreate must
     * come before any other call.
     */
    private Activity mActivity = null;

    @Override
    public void onCreate(Context context) {
        // The context must be an Activity or this cast throws ClassCastException.
        mActivity = (Activity) context;
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            Toast.makeText(mActivity, "初始化成功", Toast.LENGTH_LONG).show();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Toast.makeText(mActivity, "初始化失败", Toast.LENGTH_LONG).show();
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {

        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {

        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {

        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {

        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            // Kills the whole process at once, so nothing else in the app runs after this
            // confirmation, not even the remaining Activity lifecycle callbacks.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The session id fills both slots after the empty field, so sid "abc" gives
            // "SDK_LOGIN_SUCCESS||abc|abc" for the Lua side to split.
            String strSendRaldeRo = "SDK_LOGIN_SUCCESS" + "||" + sid + "|" + sid;
            XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(mActivity,
                    "OnSdkJavaCallLua", strSendRaldeRo);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            String strPayStatus = "";
            // A null orderInfo is reported to Lua as a cancel rather than a success.
            if (orderInfo != null) {
                strPayStatus = "SDK_PAY_SUCCESS" + "||" + orderInfo.getOrderId();
            } else {
                strPayStatus = "SDK_PAY_CANCEL";
            }

            XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(mActivity,
                    "OnSdkJavaCallLua", strPayStatus);
        }
    };

    @Override
    public void sdkLogin(int handlerIndex, String cpInfo) {
        try {
            // SDK exceptions are swallowed and Lua is still answered below with an empty string,
            // so Lua learns only that the request was made; the login result arrives later through
            // onLoginSucc.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }

        XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, handlerIndex, "");
    }

    @Override
    public void sdkLogout(int handlerIndex) {

        try {
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }

        // Logout never answers Lua; the handler is only released.
        XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, handlerIndex);
    }

    @Override
    public void sdkInit(int handlerIndex) {
        ParamInfo paramInfo = new ParamInfo();

        int isdkGameId = 662889;
        paramInfo.setGameId(isdkGameId);
        paramInfo.setEnablePayHistory(true);
        paramInfo.setEnableUserChange(true);
        paramInfo.setOrientation(UCOrientation.LANDSCAPE);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("logLevel", UCLogLevel.DEBUG);
        sdkParams.put("gameParams", paramInfo);
        sdkParams.put("debugMode", false);

        try {
            // The init outcome arrives later as a toast from onInitSucc or onInitFailed; the
            // immediate callback below does not reflect it.
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

        XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, handlerIndex, "");
    }

    @Override
    public void sdkPay(int handlerIndex, String payInfo) {

        //把当前时间转成毫秒
        String timestamp = String.valueOf(new Date().getTime()).substring(0, 13);

        // payInfo must hold exactly seven pipe-separated fields: order base, role level, role
        // name, role id, zone name, whole amount and sign.
        final String[] spInfo = payInfo.split("\\|");

        // A wrong field count returns without calling Lua, so this handlerIndex is neither
        // answered nor released.
        if (spInfo.length != 7) {
            return;
        }
        // The order number is the first field plus the first 13 digits of the current millisecond
        // time, so "A1" at 1700000000000 gives "A1-1700000000000".
        final String customInfo=spInfo[0]+"-"+timestamp;
        final String roleLevel = spInfo[1];
        String roleName = null;
        try {
            // The encoded name goes into both the signing string and the pay parameters. UTF-8 is
            // always supported in Java, so the catch is not expected to run.
            roleName = URLEncoder.encode(spInfo[2], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String roleId = spInfo[3];
        // The server id sent to both the signing service and the SDK is always "0", whatever the
        // zone fields hold.
        final String zoneId = "0";
        final String zoneName = spInfo[4];
        // Two decimals are appended to a whole number, so "6" becomes "6.00".
        final String amount=spInfo[5]+".00";
        final String sign=spInfo[6];
        final String encodedRoleName = roleName;

        // Created on the thread that calls sdkPay, so handleMessage runs on that thread's Looper,
        // which must exist; the worker thread only posts to it.
        Handler handler=new Handler() {
            public void handleMessage(Message msg) {
                if(msg.what==291){
                    Log.i("xjb",msg.obj.toString());
                    // The reply is expected as "signature&accountId". sendGet puts a newline
                    // before each line, so body "ab12&999" arrives as "\nab12&999", giving sign
                    // "ab12" after trim and accountId "999".
                    String[] param=msg.obj.toString().split("&");
                    // 签名服务返回格式不对（如请求失败）时不发起支付
                    if (param.length < 2) {
                        return;
                    }
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("serverId",zoneId); // 区服ID
                    sdkParams.put("roleId",roleId); // 角色ID
                    sdkParams.put("roleName",encodedRoleName); // 角色名
                    sdkParams.put("grade",roleLevel);//角色等级
                    // This callback address must be the same as the one in the signing string
                    // below, since both describe the same order.
                    sdkParams.put("notifyUrl","http://pay.example:8080/fire-ams/payment/callback/uc2");//CP服务回调地址
                    sdkParams.put("amount",amount);//支付金额
                    sdkParams.put("cpOrderId",customInfo);//CP订单号
                    sdkParams.put("accountId",param[1]);//UC用户ID
                    sdkParams.put("signType","MD5");//签名类型
                    sdkParams.put("sign",param[0].trim());//签名验证

                    try {
                        // Payment failures are swallowed; the order result is delivered through
                        // onCreateOrderSucc.
                        UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                    } catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {}
                }
            }
        };

        // Builds the text sent for signing: key=value pairs in alphabetical key order with no
        // separators, then "||" and the caller's sign. The keys and values mirror the pay
        // parameters set in the handler, so a change to one must be made to the other.
        StringBuilder builder=new StringBuilder();
        builder.append("amount");builder.append("=");builder.append(amount);
        builder.append("cpOrderId");builder.append("=");builder.append(customInfo);
        builder.append("grade");builder.append("=");builder.append(roleLevel);
        builder.append("notifyUrl");builder.append("=");builder.append("http://pay.example:8080/fire-ams/payment/callback/uc2");
        builder.append("roleId");builder.append("=");builder.append(roleId);
        builder.append("roleName");builder.append("=");builder.append(roleName);
        builder.append("serverId");builder.append("=");builder.append(zoneId);
        builder.append("||");builder.append(sign);

        // The text is appended raw after "?" in sendGet; apart from roleName, no field is
        // URL-encoded.
        new Thread(new AccessNetwork("http://pay.example:8080/fire-ams/payment/callback/ucSign",builder.toString(),handler)).start();

        // Lua gets an empty answer before the signature request finishes; the payment outcome
        // comes later through OnSdkJavaCallLua.
        XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, handlerIndex, "");
    }

    private static final String[] voicePermissions={Manifest.permission.RECORD_AUDIO};
    private static final String[] firstEntryPermissions={Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, };

    /**
     * The first field acts as a command word; any other first field is taken as role data to
     * report to the SDK.
     */
    private void doMiscellany(String miscellanyInfo) {
        String[] args = miscellanyInfo.split("\\|");

        if (args[0].equals("Quanxian")) {
            Log.i("xf_quanxian", "申请语音权限");
            EasyPermissions.requestPermissions(mActivity, "游戏需要必要的权限以便正常运行。", 0, voicePermissions);
            return;

        }else if (args[0].equals("FirstEntry")){
            Log.i("xf_quanxian", "申请权限");
            EasyPermissions.requestPermissions(mActivity, "游戏需要必要的权限以便正常运行。", 0, firstEntryPermissions);
            return;
        }
        else if (args[0].equals("GameExit")){
            Log.i("xf_quanxian", "退出游戏");
            // The Cocos2d-x side is terminated before the Activity finishes.
            Cocos2dxHelper.terminateProcess();
            mActivity.finish();
            return;
        }

        // Role data needs exactly six fields; any other count is ignored without notice.
        if (args.length != 6) {
            return;
        }
        final String roleId = args[0];
        final String roleName = args[1];
        // Long.valueOf throws NumberFormatException on non-numeric text, which propagates out of
        // sdkMiscellany before releaseLuaFunction runs.
        final Long roleCreateTime = Long.valueOf(args[2]);
        final Long roleLevel = Long.valueOf(args[3]);
        final String zoneId = args[4];
        final String zoneName = args[5];

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleId); // 角色id
        sdkParams.put("roleName", roleName); // 角色名
        sdkParams.put("roleLevel", roleLevel); // 角色级别
        sdkParams.put("roleCTime", roleCreateTime); // 角色创建时间
        sdkParams.put("zoneId", zoneId); // 游戏区id
        sdkParams.put("zoneName", zoneName); // 游戏区名

        try {
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {}
    }

    @Override
    public void sdkMiscellany(int handlerIndex, String miscellanyInfo) {
        doMiscellany(miscellanyInfo);

        // The handler is released after dispatch and no result is returned to Lua.
        XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, handlerIndex);
    }

    @Override
    public void sdkExit(int handlerIndex) {
        try {
            // The exit result comes through onExitSucc, which kills the process, or through
            // onExitCanceled, which does nothing.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
        XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, handlerIndex);
    }

    /**
     * Joins url and param with "?", reads the whole body and returns it with each line prefixed by
     * "\n". It returns "" on any exception, so callers cannot tell a failure from an empty body.
     */
    public String sendGet(String url, String param) {

        String result = "";
        BufferedReader in = null;

        try {
            String urlNameString = url + "?" + param;
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Response headers are printed to standard output only as a log; nothing else
                // reads them.
                System.out.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += "\n" + line;
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
            result = "";
        }
        // 使用finally块来关闭输入流
        finally {
            // Runs on both success and failure; in stays null if the connection failed before the
            // reader was created.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

}
