package com.brivador.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivador.cfg.ConstCfg;

import java.util.Map;

/**
 * Asks the pay server for an order's state by its orderid.
 */
public class QueryOrder {
    /** The server's answers for a paid order and for one it takes over; any other is unpaid. */
    public static final String PAID = "paid";
    public static final String SERV_CTRL = "servctrl";

    public interface QueryCallback {
        void onSuccess();

        void onServCtrl();

        void onFail();
    }

    private final Activity mAct;
    private final QueryCallback mCallback;
    private final String mOrderid;

    public QueryOrder(final Activity act, final QueryCallback callback, final String content, final String schedule, final String paypoint,
                      final String paytype, final String txnSuccessType, final String code, final String uuid, final String extra, final String orderid) {
        this.mAct = act;
        this.mCallback = callback;
        this.mOrderid = orderid;
    }

    /** Calls onSuccess when the order is paid, onServCtrl when the server takes it over, else onFail. */
    public void query() {
        final KVMap map = new KVMap();
        final Map<String, String> m = map.getMap();
        m.put("cmdType", "209");
        m.put("http_url", ConstCfg.URL_HOST);
        m.put("http_type", "3");
        m.put("http_data", "orderid=\"" + this.mOrderid + "\"&");
        new LoadData(this.mAct).load(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                String state = "";
                try {
                    if (msg.what == LoadData.LOAD_OK)
                        state = new String(Util.bitOp((byte[]) msg.obj), "utf-8");
                } catch (final Exception e) {
                    Print.logException(e);
                }
                if (PAID.equals(state))
                    mCallback.onSuccess();
                else if (SERV_CTRL.equals(state))
                    mCallback.onServCtrl();
                else
                    mCallback.onFail();
            }
        }, map, null, false);
    }
}
