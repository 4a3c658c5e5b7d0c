/*
 * Holds one process-wide custom-pay mode, which is 0 until it is set.
 */
package com.brivador.inf;

public class PayInf {
    private static int sCustomPay;

    public static void setCustomPay(final int mode) {
        sCustomPay = mode;
    }

    public static int getCustomPay() {
        return sCustomPay;
    }
}
