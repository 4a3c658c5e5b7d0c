/*
 * Static entry points that forward to the WVPEntryEx singleton: a pay request sets its parameters
 * and starts URL resolution, and app registration runs with any exception printed rather than
 * thrown.
 */
package com.android.inf.ref.wvp;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.brivador.app.Print;

/**
 * 微信支付宝包接入入口
 */
public class WVPEntry {
    /**
     * extra is accepted but not passed on, and the payment outcome reaches the caller later as a
     * message on callBackDataHandler.
     */
    public static void sPayEntry(final Handler callBackDataHandler, final Activity act, final String content, final String schedule, final String paypoint, final String paytype, final String uuid, final String extra) {
        WVPEntryEx.getInstance(act)
                .setParam(callBackDataHandler, act, content, schedule, paypoint, paytype, uuid)
                .getUrl();
    }

    /**
     * Returns an empty string and uses none of its arguments.
     */
    public static String locPay(final Activity act, final Handler callBackDataHandler, final String content, final String schedule, final String paypoint, final String paytype, final String uuid) {
        return "";
    }


    public static void appReg(final Application app) {
        Print.printFunc();
        try {
            WVPEntryEx.appReg(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
