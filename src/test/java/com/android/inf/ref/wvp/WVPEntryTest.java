/*
 * Robolectric tests that drive WVPEntry.sPayEntry and collect its results from the 703 messages a
 * main-looper handler receives. Each test points ConstCfg.URL_HOST at a local PayServer, or at a
 * port where nothing listens. It then pays with a content string of key="value"& pairs and presses
 * the web dialog's buttons. The checks cover the progress dialog, the URL loaded, the result maps,
 * the server's uploads and the rotate lock.
 */
package com.android.inf.ref.wvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivador.app.QueryOrder;
import com.brivador.cfg.ConstCfg;
import com.brivador.server.PayServer;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeSide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WVPEntryTest {
    private PayServer server;
    private Activity activity;
    /**
     * Each 703 message's map is added here, and oneResult takes them off one at a time.
     */
    private final List<Map<String, String>> results = new CopyOnWriteArrayList<>();
    @SuppressWarnings("unchecked")
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 703)
            results.add((Map<String, String>) msg.obj);
        return true;
    });

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        // Must be set before paying, since requests read URL_HOST when they are built.
        ConstCfg.URL_HOST = server.url();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pay(String content) {
        // Schedule, paypoint, paytype and uuid are fixed and only the content varies; the 600
        // comes back as real_fee_value.
        WVPEntry.sPayEntry(handler, activity, content, "1001", "12;3;5;7", "600", "uuid-1", "");
    }

    /**
     * Searches the view tree depth first for the first WebView and returns null when there is
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView)
            return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private static String loadedUrl() throws Exception {
        return shadowOf(webView(NativeSide.webDialog().getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static void pointAtDeadPort() throws Exception {
        // Port 0 picks a free port, and the socket closes when the try block ends, so later
        // requests to that port fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            ConstCfg.URL_HOST = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    /** Waits for a result map, then checks that no second one follows, and returns it. */
    private Map<String, String> oneResult() throws Exception {
        NativeSide.idleUntil(() -> !results.isEmpty());
        // The pause and the second idle give any duplicate message time to arrive, so the size
        // check can catch it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.remove(0);
    }

    /** Presses a button of the web dialog and returns the result of the one map that follows. */
    private String press(int button) throws Exception {
        // In WebViewDialog, button1 is the confirm button and button2 the cancel button.
        NativeSide.webDialog().findViewById(button).performClick();
        return oneResult().get("result");
    }

    @Test
    public void payUrlFromServerOpensInWebDialog() throws Exception {
        // With no url or statuscode in the content, the page address is expected from the server:
        // it must start with the server's pay path and carry the orderid.
        pay("orderid=\"A1\"&");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        String url = loadedUrl();
        assertTrue(url, url.startsWith(server.url() + "pay?") && url.contains("A1"));
        // The progress dialog must be gone once the page has loaded.
        assertFalse(progress.isShowing());
        NativeSide.webDialog().findViewById(android.R.id.button1).performClick();
        Map<String, String> result = oneResult();
        assertEquals("success", result.get("result"));
        assertEquals("600", result.get("real_fee_value"));
        // The upload arrives later, so the test waits until the server has recorded one.
        NativeSide.idleUntil(() -> !server.uploads.isEmpty());
        assertTrue(server.uploads.get(0).contains("A1"));

        // A second pay for the same orderid that is cancelled must report cancel.
        pay("orderid=\"A1\"&");
        assertEquals("cancel", press(android.R.id.button2));
    }

    @Test
    public void givenUrlOpensWithoutServer() throws Exception {
        pointAtDeadPort();
        String given = "http://127.0.0.1/pay?order=A2";
        // statuscode 0 and a URL-encoded url let the dialog open although the server is
        // unreachable, and wv_disable_rotate 1 turns on the rotate lock.
        String content = "orderid=\"A2\"&wv_disable_rotate=\"1\"&statuscode=\"0\"&url=\"" + URLEncoder.encode(given, "utf-8") + "\"";
        pay(content);
        assertEquals(given, loadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        NativeSide.webDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog restores the orientation that was saved before the lock.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // With use_ext_web 1, the same url goes to an external viewer through ACTION_VIEW instead.
        pay(content + "&use_ext_web=\"1\"&");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(given, intent.getDataString());
    }

    @Test
    public void unreachableServerEndsInOneFail() throws Exception {
        pointAtDeadPort();
        // With no server and no url, the flow must end in exactly one fail result and close its
        // progress dialog.
        pay("orderid=\"A3\"&");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("fail", oneResult().get("result"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void queryFlagChecksOrderAtServer() throws Exception {
        // queryFlag 1 makes confirm ask the server for the order's state: no stored state gives
        // fail, paid gives success and servctrl gives cancel.
        pay("orderid=\"Q1\"&queryFlag=\"1\"&");
        assertEquals("fail", press(android.R.id.button1));
        server.setOrderState("Q2", QueryOrder.PAID);
        pay("orderid=\"Q2\"&queryFlag=\"1\"&");
        assertEquals("success", press(android.R.id.button1));
        server.setOrderState("Q3", QueryOrder.SERV_CTRL);
        pay("orderid=\"Q3\"&queryFlag=\"1\"&");
        assertEquals("cancel", press(android.R.id.button1));
    }
}
