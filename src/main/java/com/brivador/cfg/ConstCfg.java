package com.brivador.cfg;

public class ConstCfg {
    /** The pay server's address: a setting that a run points at its server. */
    public static String URL_HOST = "http://127.0.0.1:8080/";
}
