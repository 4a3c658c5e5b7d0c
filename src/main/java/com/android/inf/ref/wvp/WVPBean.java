/*
 * Holds the payment parameters parsed out of an order content string as raw text values, with
 * toString used to log them.
 */
package com.android.inf.ref.wvp;

/**
 * 微信支付宝包的支付参数
 */

public class WVPBean {
    public String price;//价格
    public String orderid;//订单号
    public String use_ext_web;//1：系统浏览器   0：插件内置浏览器
    public String wv_disable_rotate;//1：禁止旋转

    @Override
    public String toString() {
        return "WVPBean[ price=" + this.price
                + ",orderid=" + this.orderid
                + ",use_ext_web=" + this.use_ext_web
                + ",wv_disable_rotate=" + this.wv_disable_rotate
                + "]";
    }
}
