package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.brivador.entry.ui.WebViewDialog;
import com.brivador.server.PayServer;

import org.cocos2dx.lib.Cocos2dxHandler;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the game's native side and the user for the tests and the example. */
public final class NativeSide {
    /** Idles the main looper until done holds, for ten seconds at the most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Waits for the web pay dialog to show and returns it. */
    public static WebViewDialog webDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog && ShadowDialog.getLatestDialog().isShowing());
        return (WebViewDialog) ShadowDialog.getLatestDialog();
    }

    public static void showDialog(AppActivity activity, String title, String message) {
        Message.obtain(activity.getHandler(), Cocos2dxHandler.HANDLER_SHOW_DIALOG,
                new Cocos2dxHandler.DialogMessage(title, message)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the pay request, confirms or cancels in the web dialog as the user would (with confirm
     * null, the server is down and no dialog opens), and returns what payEntryCb got, or null.
     */
    public static String pay(AppActivity activity, PayServer server, int userid, int paypoint, int chargetype,
                             int chargeentrance, int serverid, int money, Boolean confirm) throws Exception {
        ShadowLog.clear();
        Bundle b = new Bundle();
        b.putInt("userid", userid);
        b.putInt("paypoint", paypoint);
        b.putInt("chargetype", chargetype);
        b.putInt("chargeentrance", chargeentrance);
        b.putInt("serverid", serverid);
        b.putInt("money", money);
        Message msg = Message.obtain(activity.getHandler(), Cocos2dxHandler.HANDLER_PAY_INFO);
        msg.setData(b);
        msg.sendToTarget();
        if (confirm == null)
            idleUntil(() -> !ShadowLog.getLogsForTag("JavaCallCpp").isEmpty());
        else {
            webDialog().findViewById(confirm ? android.R.id.button1 : android.R.id.button2).performClick();
            idleUntil(() -> server.uploads.size() > 0);
            server.uploads.clear();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JavaCallCpp");
        assertTrue(logs.size() <= 1);
        return logs.isEmpty() ? null : logs.get(0).msg;
    }
}
