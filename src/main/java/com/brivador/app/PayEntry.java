/*
 * Keeps one order's content type, schedule, paypoint and paytype and passes them, with a handler
 * on the main looper, to WVPEntry.sPayEntry. When a message with what 703 comes back, the handler
 * passes its map to the callback along with the stored fields.
 */
package com.brivador.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.inf.ref.wvp.WVPEntry;

import java.util.Map;

/**
 * 计费实体: hands an order to the web-pay module and turns its 703 answer into one PayCallback call.
 */
public class PayEntry {
    public interface PayCallback {
        void pay(String contentType, String schedule, String paypoint, String paytype, Map<String, String> paramMap);
    }

    private final Activity mAct;
    private final String mContentType;
    private final String mSchedule;
    private final String mPaypoint;
    private final String mPaytype;

    public PayEntry(final Activity act, final String contentType, final String schedule, final String paypoint, final String paytype) {
        this.mAct = act;
        this.mContentType = contentType;
        this.mSchedule = schedule;
        this.mPaypoint = paypoint;
        this.mPaytype = paytype;
    }

    public void pay(final PayCallback callback) {
        // Because the handler is bound to the main looper, the callback runs on the UI thread
        // whatever thread sends the message.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(final Message msg) {
                // Messages with any other code are dropped. The cast is unchecked, so a 703
                // message must carry a Map of strings in obj.
                if (msg.what == 703)
                    callback.pay(mContentType, mSchedule, mPaypoint, mPaytype, (Map<String, String>) msg.obj);
            }
        };
        WVPEntry.sPayEntry(handler, this.mAct, this.mContentType, this.mSchedule, this.mPaypoint, this.mPaytype, "", "");
    }
}
