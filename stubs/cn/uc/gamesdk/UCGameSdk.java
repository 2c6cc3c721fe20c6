/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not rebuilt. It keeps the registered
 * receivers and delivers each event N to their methods annotated @Subscribe(event = N). Every call
 * logs what it received (tag UCGameSdk). Pay answers unpaid unless a test's own call sets paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static UCGameSdk sDefaultSdk = new UCGameSdk();
    /** Only a test's own call sets it: then pay creates an order instead of answering unpaid. */
    public static boolean paid = false;

    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private boolean initialized = false;
    private String sid = null;

    public static UCGameSdk defaultSdk() {
        return sDefaultSdk;
    }

    /** A test's own call: a new SDK with no receivers, not initialized, unpaid. */
    public static void reset() {
        sDefaultSdk = new UCGameSdk();
        paid = false;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        received("initSdk", activity, params);
        Object gameParams = params == null ? null : params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() != 0) {
            initialized = true;
            deliver(1, null);
        } else {
            deliver(2, "gameParams has no game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("login", activity, params);
        checkInit();
        sid = UUID.randomUUID().toString().replace("-", "");
        // In this stub, login makes a random session id and answers at once with no sign-in
        // screen, whereas the UC SDK has the player sign in first.
        deliver(4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("logout", activity, params);
        if (sid == null) {
            deliver(14, null);
        } else {
            sid = null;
            deliver(13, null);
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("exit", activity, params);
        deliver(15, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("pay", activity, params);
        checkInit();
        String cpOrderId = String.valueOf(params.get("cpOrderId"));
        // Pay shows no payment screen in this stub and answers at once, unpaid unless paid is set;
        // the UC SDK takes the player through its own payment flow.
        if (paid) {
            deliver(7, new OrderInfo(cpOrderId, UUID.randomUUID().toString().replace("-", "")));
        } else {
            deliver(8, new OrderInfo(cpOrderId, null));
        }
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        received("submitRoleData", activity, params);
    }

    private void received(String call, Activity activity, SDKParams params) throws AliLackActivityException {
        Log.i(TAG, call + " " + params);
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInit() throws AliNotInitException {
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void deliver(int event, Object arg) {
        Log.i(TAG, "event " + event + (arg == null ? "" : " " + arg));
        for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(receiver, arg);
                    } else {
                        method.invoke(receiver);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
