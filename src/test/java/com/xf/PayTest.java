/*
 * Pays through the Lua bridge with UCGameSdk and a SignServer on this machine. It checks what the
 * pay call carried and what reached Lua, and it checks the short-pay-info and no-server cases,
 * where no pay call is made. Each test starts its own server when it needs one and closes it
 * afterwards.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xf.luaJava.XFSdkLuaJavaBridge;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.UCGameSdk;
import signserver.SignServer;

/** Pay through AppActivity: the sign request goes to the sign server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Seven fields joined by |; sixFieldsAskNeitherServerNorSdk drops the last one.
     */
    private static final String PAY_INFO = "o1|10|勇者|r1|Zone1|6|abc";

    private SignServer server;

    @After
    public void stopServer() throws Exception {
        // A test that never starts a server leaves this null.
        if (server != null) {
            server.close();
        }
    }

    private void pay(String payInfo, boolean paid) throws InterruptedException {
        Game.start();
        // Set after Game.start, because start resets paid to false.
        UCGameSdk.paid = paid;
        XFSdkLuaJavaBridge.SendInitSdkMessage(1);
        // play waits for the thread that requests the sign and then runs what that thread posts
        // back.
        Game.play(() -> XFSdkLuaJavaBridge.SendPayMessage(3, payInfo));
    }

    private static String payCall() {
        for (String line : Game.uc()) {
            if (line.startsWith("pay ")) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void paidOrderReachesLua() throws Exception {
        server = new SignServer().start();
        pay(PAY_INFO, true);

        // The first log line under tag xjb is read as the server's answer, and the text before its
        // first & as the sign.
        String answer = ShadowLog.getLogsForTag("xjb").get(0).msg;
        String sign = answer.split("&")[0].trim();
        String pay = payCall();
        // The sixth field, 6, is expected to be formatted as 6.00.
        assertTrue(pay, pay.contains("amount=6.00,"));
        assertTrue(pay, pay.matches(".*cpOrderId=o1-\\d{13},.*"));
        // roleName is expected to be URL-encoded in UTF-8.
        assertTrue(pay, pay.contains("roleName=%E5%8B%87%E8%80%85,"));
        assertTrue(pay, pay.contains("accountId=" + server.getAccountId() + ","));
        assertTrue(pay, pay.contains("sign=" + sign + ","));
        assertTrue(pay, pay.contains("signType=MD5"));
        // 32 characters, the length of an MD5 digest written in hex.
        assertEquals(32, sign.length());

        List<String> uc = Game.uc();
        String event = uc.get(uc.size() - 1);
        // The paid event logs OrderInfo.toString, "OrderInfo{cpOrderId=..., orderId=...}", so the
        // orderId runs from just after orderId= up to the closing brace.
        String orderId = event.substring(event.indexOf("orderId=") + "orderId=".length(), event.length() - 1);
        assertTrue(Game.lua().contains(
                "callLuaGlobalFunctionWithString OnSdkJavaCallLua \"SDK_PAY_SUCCESS||" + orderId + "\""));
        assertTrue(Game.lua().contains("callLuaFunctionWithString 3 \"\""));
    }

    @Test
    public void unpaidByDefaultSendsNoSuccess() throws Exception {
        server = new SignServer().start();
        pay(PAY_INFO, false);
        assertTrue(payCall() != null);
        // When unpaid, UCGameSdk delivers event 8, with an OrderInfo whose orderId is null.
        assertTrue(Game.uc().get(Game.uc().size() - 1).startsWith("event 8 "));
        for (String call : Game.lua()) {
            assertFalse(call, call.contains("SDK_PAY_SUCCESS"));
        }
    }

    @Test
    public void sixFieldsAskNeitherServerNorSdk() throws Exception {
        server = new SignServer().start();
        pay("o1|10|勇者|r1|Zone1|6", true);
        // No xjb line means no sign request was made.
        assertTrue(ShadowLog.getLogsForTag("xjb").isEmpty());
        assertEquals(null, payCall());
        assertFalse(Game.lua().contains("callLuaFunctionWithString 3 \"\""));
    }

    @Test
    public void serverDownMeansNoPay() throws Exception {
        pay(PAY_INFO, false);
        // With no server listening, one xjb line is still expected, and pay is never called.
        assertEquals(1, ShadowLog.getLogsForTag("xjb").size());
        assertEquals(null, payCall());
    }
}
