/*
 * Runs one payment flow: setParam stores the caller's handler, activity and order content and
 * parses a WVPBean from it, then getUrl either opens a pay URL already carried in the content or
 * shows a progress dialog and asks the server for one. The server reply arrives on mHandler, is
 * decoded and, if it looks like a URL, opened in the system browser or a WebViewDialog. Each
 * ending reports through cb, which uploads the result and then either runs an order query or posts
 * message 703 with a result map to callBackDataHandler. One shared instance holds this state, so
 * each setParam call overwrites the previous flow's fields.
 */
package com.android.inf.ref.wvp;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.brivador.app.KVMap;
import com.brivador.app.LoadData;
import com.brivador.app.PayCfg;
import com.brivador.app.Print;
import com.brivador.app.QueryOrder;
import com.brivador.app.Util;
import com.brivador.cfg.ConstCfg;
import com.brivador.entry.ui.WebViewDialog;
import com.brivador.inf.PayInf;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付宝包接入实现
 */
public class WVPEntryEx {
    public Handler callBackDataHandler;
    public Activity mAct;

    public String content;
    private String schedule;
    private String paypoint;
    public String paytype;
    public String uuid;

    public String sdktype;

    private static final String THD_MODULE = "";
    public boolean isInited = false;
    private ProgressDialog pd;
    private static final String TAG = WVPEntryEx.class.getSimpleName();

    public static WVPEntryEx mEntry = null;

    /**
     * Lazily creates one shared instance without locking, and the Context is used only when that
     * instance is first created.
     */
    public static WVPEntryEx getInstance(final Context aCtx) {
        if (mEntry == null)
            mEntry = new WVPEntryEx(aCtx);
        return mEntry;
    }

    private WVPEntryEx(final Context aCtx) {
        this.loadCfgRes(aCtx);
    }

    private void loadCfgRes(final Context aCtx) {

    }

    public static void regModule(final Application app) {
        PayCfg.appRegThdModule(THD_MODULE);
    }

    /**
     * Registers the module, then switches PayInf to custom pay mode with setCustomPay(1).
     */
    public static void appInit(final Application app) {
        appReg(app);
        PayInf.setCustomPay(1);
    }

    /**
     * Registration exceptions are printed and swallowed, so app startup goes on.
     */
    public static void appReg(final Application app) {
        try {
            regModule(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new dialog on each call, so callers close any earlier one first, as getUrl does
     * with closePD before showPD.
     */
    public void showPD() {
        this.pd = new ProgressDialog(this.mAct);
        this.pd.setIndeterminate(true);
        this.pd.setMessage("正在加载中,请稍候...");
        this.pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable by the user, so it stays until closePD runs when mHandler handles the
        // server reply.
        this.pd.setCancelable(false);
        this.pd.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void closePD() {
        if (this.pd != null && this.pd.isShowing())
            this.pd.dismiss();
    }

    /**
     * Delegates to Util.bitOp, and mHandler runs this on the reply bytes before reading them as
     * UTF-8.
     */
    public static byte[] decWithFrame(final byte[] data) {
        return Util.bitOp(data);
    }

    private void loadUrl(final String url) {
        // Reads bean without a null check; both paths here come after getUrl has rejected a null
        // bean.
        final boolean useExtWeb = "1".equalsIgnoreCase(this.bean.use_ext_web);//1：系统浏览器   0：插件内置浏览器
        if (useExtWeb) {
            Util.openBrowser(this.mAct, url);
        } else if (url == null || url.toLowerCase().startsWith("http")) {
            final WebViewDialog dialog = new WebViewDialog(this.mAct);
            if ("1".equalsIgnoreCase(this.bean.wv_disable_rotate))
                dialog.setDisableRotate(true);
            dialog.setTitle(""); // WebView Title Label String
            // Confirm maps to cb code 1, reported as success, and cancel maps to code 2, reported
            // as cancel.
            dialog.setPopupCallback(new WebViewDialog.WebViewCallback() {
                @Override
                public void onConfirm() {
                    Print.printFunc();
                    cb(1, "", "onConfirm");
                }

                @Override
                public void onCancel() {
                    Print.printFunc();
                    cb(2, "", "onCancel");
                }
            });
            dialog.setUrl(url);
            dialog.show();
        } else
            Util.openBrowser(this.mAct, url);
    }

    /**
     * Handles the LoadData reply, and closes the progress dialog first so it is gone whatever the
     * outcome.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            Print.printStr(TAG, "what:" + msg.what);
            WVPEntryEx.this.closePD();
            // Any status other than LOAD_OK ends the flow as a failure with HTTP_CONN_ERR.
            if (msg.what != LoadData.LOAD_OK)
                cb(0, "", "HTTP_CONN_ERR");
            else {
                try {
                    final byte[] bt = decWithFrame((byte[]) msg.obj);
                    final String vals = new String(bt, "utf-8");
                    Print.printStr(vals);
                    if (vals.contains("://"))
                        loadUrl(vals);
                    else
                        cb(0, "", "HTTP_DATA_SCHEME_ERR");
                } catch (Exception e) {
                    // Decoding or charset errors still end in a failure callback, so the caller is
                    // always notified.
                    cb(0, "", "HTTP_DATA_ENC_ERR");
                }
            }
        }
    };

    WVPBean bean;

    /**
     * Returns this so the caller can chain getUrl. parseStr builds a new bean only for non-null
     * content; otherwise bean keeps its previous value, which is null on the first call, and
     * getUrl then reports PARAM_ERROR.
     */
    public WVPEntryEx setParam(final Handler callBackDataHandler, final Activity mAct, final String content, final String schedule, final String paypoint, final String paytype, final String uuid) {
        this.callBackDataHandler = callBackDataHandler;
        this.mAct = mAct;
        this.content = content;
        this.schedule = schedule;
        this.paypoint = paypoint;
        this.paytype = paytype;

        this.uuid = uuid;

        parseStr();
        return this;
    }

    /**
     * Takes each value between key=" and "& with Util.getMidStr, e.g. content
     * orderid="123"&use_ext_web="1"& gives orderid 123 and use_ext_web 1. price is never set here.
     * Any exception resets bean to null, which getUrl turns into PARAM_ERROR.
     */
    public void parseStr() {
        if (this.content != null) {
            try {
                this.bean = new WVPBean();
                this.bean.orderid = Util.getMidStr(this.content, "orderid=\"", "\"&");
                this.bean.use_ext_web = Util.getMidStr(this.content, "use_ext_web=\"", "\"&");
                this.bean.wv_disable_rotate = Util.getMidStr(this.content, "wv_disable_rotate=\"", "\"&");
            } catch (final Exception e) {
                Print.logException(TAG, e);
                this.bean = null;
            }
        }
    }

    /**
     * Only records the activity and sets isInited.
     */
    public void sdkInit(final Activity aAct) {
        this.mAct = aAct;
        this.isInited = true;
    }

    /**
     * Builds a command 208 request whose body is the order content plus a userid field made of abh
     * and schedule, e.g. schedule 42 adds userid="abh42"&. LoadData delivers the reply to
     * mHandler.
     */
    public void getUrlInfo() {
        Print.printFunc();
        try {
            final KVMap map = new KVMap();
            final Map lMap = map.getMap();
            lMap.put("cmdType", String.valueOf(208));
            lMap.put("http_url", ConstCfg.URL_HOST + Util.decryptStr(""));
            lMap.put("http_type", "3");
            lMap.put("http_data", this.content + "&" + "userid=\"" + "abh" + this.schedule + "\"&");
            new LoadData(this.mAct).load(this.mHandler, map, null, false);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void getUrl() {
        Print.printFunc();
        if (this.bean == null) {
            cb(0, "", "PARAM_ERROR");
            return;
        }
        Print.printStr(TAG, this.bean.toString());
        try {
            final String statusCode = Util.getMidStr(this.content, "&statuscode=\"", "\""); //是否找到url 找到0值     没找到1值
            String urlData = Util.getMidStr(this.content, "&url=\"", "\"");     //netUrl数据截取

            //URL解码（UTF-8）
            if (!Util.isEmpty(urlData))
                urlData = URLDecoder.decode(urlData, "utf-8");

            if ("0".equals(statusCode)//是否找到url 找到0值     没找到1值
                    && !Util.isEmpty(urlData)
                    && urlData.contains("://")) {
                loadUrl(urlData);
            } else {
                //重新显示加载框
                closePD();
                // Closing before showing keeps only one progress dialog on screen.
                showPD();
                //向服务器请求支付地址
                getUrlInfo();
            }
        } catch (final Exception e) {
            // Any failure here, including an invalid URL encoding, reports EXEC_EXCEPTION through
            // cb.
            Print.logException(e);
            cb(0, "", "EXEC_EXCEPTION");
        }
    }

    /**
     * Derives ltxnCode and txnCode from errorDesc, treating text with the ||| marker as a pair and
     * otherwise using the whole text as ltxnCode, then passes both along with the raw errorDesc to
     * the five-argument cb.
     */
    public void cb(final int success, final String tn, final String errorDesc) {
        String ltxnCode = "";
        String txnCode = "";
        if (errorDesc != null) {
            try {
                if (errorDesc.indexOf("|||") >= 0) {
                    final String[] errSp = errorDesc.split("");
                    ltxnCode = errSp[0];
                    txnCode = errSp[1];
                } else
                    ltxnCode = errorDesc;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else
            ltxnCode = errorDesc;

        cb(success, tn, errorDesc, ltxnCode, txnCode);
    }

    public void cb(final int success, final String txnSuccessType, final String ltxnCodeEnc, final String ltxnCode, final String txnCode) {
        final Map<String, String> map = new HashMap<String, String>();
        // Code 1 gives success, 2 gives cancel, and any other value, such as the 0 used for
        // errors, gives fail.
        map.put("result", success == 1 ? "success" : (success == 2 ? "cancel" : "fail"));    //支付结果
        map.put("real_fee_value", this.paytype);  //实际支付金额
        map.put("real_fee_type", "");  //实际支付方式
        map.put("sdkver", "");
        map.put("", ltxnCode);   //code
        map.put("", txnCode);   //txnCode

        // The result is uploaded before the caller is told. The order id follows ||| after the
        // error text, and nothing follows it when bean is null.
        Util.uploadAlipayRslt(success, this.schedule, this.paypoint, this.paytype, txnSuccessType, ltxnCodeEnc + "|||" + (this.bean != null ? this.bean.orderid : ""), this.uuid, "");

        //是否查定单
        final int queryBit = Util.strToInt(Util.getMidStr(this.content, "queryFlag=\"", "\"&"));

        // Each outcome posts message 703 with the same map: success leaves the result as it is,
        // server control changes it to cancel, and failure to fail.
        final QueryOrder.QueryCallback queryCallback = new QueryOrder.QueryCallback() {
            @Override
            public void onSuccess() {
                WVPEntryEx.this.callBackDataHandler.sendMessage(Message.obtain(
                        WVPEntryEx.this.callBackDataHandler,
                        703, map));
            }

            @Override
            public void onServCtrl() {
                map.put("result", "cancel");
                WVPEntryEx.this.callBackDataHandler.sendMessage(Message.obtain(
                        WVPEntryEx.this.callBackDataHandler,
                        703, map));
            }

            @Override
            public void onFail() {
                map.put("result", "fail");
                WVPEntryEx.this.callBackDataHandler.sendMessage(Message.obtain(
                        WVPEntryEx.this.callBackDataHandler,
                        703, map));
            }
        };

        // A success skips the order query only when queryFlag in the content parses to 0, e.g.
        // queryFlag="1"& sends it through QueryOrder, which decides the final result. Any
        // non-success result goes straight to the handler.
        if (success == 1 && queryBit != 0) {
            new QueryOrder(this.mAct, queryCallback, this.content, this.schedule, this.paypoint,
                    this.paytype, txnSuccessType, ltxnCodeEnc, this.uuid, "", this.bean.orderid).query();
        } else
            this.callBackDataHandler.sendMessage(Message.obtain(this.callBackDataHandler, 703, map));
    }
}
