package com.brivador.app;

import android.content.Context;

import com.brivador.inf.PayInf;

public class Env {
    private static final Env INSTANCE = new Env();

    public static Env getInstance(final Context ctx) {
        return INSTANCE;
    }

    /** True once a third-party pay module is registered with PayCfg. */
    public boolean isSupportThirdPay() {
        return PayCfg.sThdModule != null;
    }

    /** True when the custom-pay mode is 1. */
    public boolean isSupportThirdPayAfterFail() {
        return PayInf.getCustomPay() == 1;
    }
}
