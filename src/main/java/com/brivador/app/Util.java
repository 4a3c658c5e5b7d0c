package com.brivador.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brivador.cfg.ConstCfg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Util {
    /** The text between begin and the first end after it; "" when src is null or either is missing. */
    public static String getMidStr(String src, String begin, String end) {
        if (src == null)
            return "";
        int b = src.indexOf(begin);
        if (b < 0)
            return "";
        b += begin.length();
        int e = src.indexOf(end, b);
        return e < 0 ? "" : src.substring(b, e);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** "" or a string that is no number gives 0. */
    public static int strToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The pay server protocol's byte operation; applied twice it gives the bytes back. */
    public static byte[] bitOp(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            out[i] = (byte) (data[i] ^ 0x5A);
        return out;
    }

    /** Hidden strings stay as they are given. */
    public static String decryptStr(String s) {
        return s;
    }

    public static void openBrowser(Activity act, String url) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Sends a pay result to the pay server in the background; nothing waits for the answer. */
    public static void uploadAlipayRslt(int success, String schedule, String paypoint, String paytype, String txnSuccessType, String code, String uuid, String extra) {
        KVMap map = new KVMap();
        Map<String, String> m = map.getMap();
        m.put("cmdType", "210");
        m.put("http_url", ConstCfg.URL_HOST);
        m.put("http_type", "3");
        m.put("http_data", "success=\"" + success + "\"&schedule=\"" + schedule + "\"&paypoint=\"" + paypoint
                + "\"&paytype=\"" + paytype + "\"&txnSuccessType=\"" + txnSuccessType + "\"&code=\"" + code
                + "\"&uuid=\"" + uuid + "\"&extra=\"" + extra + "\"&");
        new LoadData(null).load(null, map, null, false);
    }

    /** Today as yyyyMMdd. */
    public static String getDateStrDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Sleeps for ms milliseconds; an interrupt ends the sleep. */
    public static void Delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
