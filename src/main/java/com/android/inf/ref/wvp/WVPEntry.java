package com.android.inf.ref.wvp;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.brivador.app.Print;

/**
 * 微信支付宝包接入入口
 */
public class WVPEntry {
    public static void sPayEntry(final Handler callBackDataHandler, final Activity act, final String txnPrice, final String uid, final String syncUrl, final String notifyUrl, final String channel, final String extra) {
        WVPEntryEx.getInstance(act)
                .setParam(callBackDataHandler, act, txnPrice, uid, syncUrl, notifyUrl, channel)
                .getUrl();
    }

    public static String locPay(final Activity act, final Handler callBackDataHandler, final String txnPrice, final String uid, final String syncUrl, final String notifyUrl, final String channel) {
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
