/*
 * Launches AppActivity under Robolectric and sends a show-dialog message as the native side would,
 * then prints the alert's title, message and positive button. It then runs one payment against a
 * local PayServer and prints what payEntryCb logged; every value can be overridden with a -D
 * property.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brivador.cfg.ConstCfg;
import com.brivador.server.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's example, outside the default test run: Robolectric launches AppActivity, and this
 * plays the game's native side with the values given as -D properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // showDialog idles the main looper, so the dialog is already showing when getLatestDialog
        // reads it.
        NativeSide.showDialog(activity, System.getProperty("title", "Notice"), System.getProperty("message", "Server 7 opens at 20:00"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("dialog title: " + shadowOf(dialog).getTitle());
        System.out.println("dialog message: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("dialog button: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.dismiss();

        PayServer server = new PayServer();
        // Points the configured host at the local server before the pay message is sent.
        ConstCfg.URL_HOST = server.url();
        // Passing -Dcancel=true makes confirm false, so the cancel button is clicked. Confirm is
        // never null here, so the web dialog must open. Null is printed when payEntryCb logged
        // nothing.
        System.out.println("game received: " + NativeSide.pay(activity, server, Integer.getInteger("userid", 1001),
                Integer.getInteger("paypoint", 12), Integer.getInteger("chargetype", 3), Integer.getInteger("chargeentrance", 5),
                Integer.getInteger("serverid", 7), Integer.getInteger("money", 600), !Boolean.getBoolean("cancel")));
        server.stop();
    }
}
