/*
 * Starts AppActivity under Robolectric with a local PayServer. It checks the pay module
 * registration, the alert shown by NativeSide.showDialog, and the payEntryCb text that
 * NativeSide.pay returns for each pay outcome.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.android.inf.ref.wvp.WVPEntryEx;
import com.brivador.app.Env;
import com.brivador.app.PayCfg;
import com.brivador.cfg.ConstCfg;
import com.brivador.inf.PayInf;
import com.brivador.server.PayServer;

import org.cocos2dx.lib.Cocos2dxHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private PayServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new PayServer();
        ConstCfg.URL_HOST = server.url();
        // Static, so it is reset before each test because payResultRules sets it to 1.
        CppCallJava.processPayCancel = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startRegistersWebPayModule() {
        // Clears any module and mode left by earlier tests, so starting the activity must be what
        // registers the module.
        PayCfg.appRegThdModule(null);
        PayInf.setCustomPay(0);
        start();
        Env env = Env.getInstance(activity);
        assertTrue(env.isSupportThirdPay());
        assertFalse(env.isSupportThirdPayAfterFail());
        // After appInit, custom pay is expected to be 1.
        WVPEntryEx.appInit(activity.getApplication());
        assertTrue(env.isSupportThirdPayAfterFail());
    }

    @Test
    public void dialogMessageShowsAlert() {
        start();
        NativeSide.showDialog(activity, "Notice", "Server 7 opens at 20:00");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", shadowOf(dialog).getTitle());
        assertEquals("Server 7 opens at 20:00", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    private String pay(int money, int chargeentrance, Boolean confirm) throws Exception {
        // 1001, 12, 3 and 7 are fixed, and they appear in the callback text along with the
        // chargeentrance and the fee.
        return NativeSide.pay(activity, server, 1001, 12, 3, chargeentrance, 7, money, confirm);
    }

    @Test
    public void payConfirmedReachesGameWithFee() throws Exception {
        start();
        // When confirmed, the first value equals the fee, 600.
        assertEquals("payEntryCb(600, 1001, 600, 12, 3, 5, 7)", pay(600, 5, true));
    }

    @Test
    public void payResultRules() throws Exception {
        start();
        // A fee of 0 fails and reports 0, and declining reports cancel.
        assertEquals("payEntryCb(" + Cocos2dxHandler.PAY_RSLT_FAIL + ", 1001, 0, 12, 3, 5, 7)", pay(0, 5, true));
        assertEquals("payEntryCb(" + Cocos2dxHandler.PAY_RSLT_CANCEL + ", 1001, 600, 12, 3, 5, 7)", pay(600, 5, false));
        CppCallJava.processPayCancel = 1;
        // With processPayCancel set to 1, a declined pay is expected to produce no callback text.
        assertNull(pay(600, 5, false));
        server.stop();
        // With the server stopped and a null confirm, the result is third pay.
        assertEquals("payEntryCb(" + Cocos2dxHandler.PAY_RSLT_THIRDPAY + ", 1001, 600, 12, 3, 5, 7)", pay(600, 5, null));
    }
}
