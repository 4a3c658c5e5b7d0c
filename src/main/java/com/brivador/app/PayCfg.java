package com.brivador.app;

public class PayCfg {
    /** The registered third-party pay module's name; null until one registers. */
    static String sThdModule;

    public static void appRegThdModule(final String name) {
        sThdModule = name;
    }
}
