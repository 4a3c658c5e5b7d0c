/*
 * Builds a dialog with no title bar whose content is a vertical stack: a title label, a WebView
 * that takes all spare height, and a row of two buttons. Callers set the title, URL, callback and
 * rotate lock before calling show. When the rotate lock is on, show saves the activity's requested
 * orientation and locks it, and the dismiss listener puts it back.
 */
package com.brivador.entry.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title label, a WebView and a confirm and a cancel button. Confirm calls onConfirm, cancel (the
 * button or back) onCancel, once each, and the dialog closes.
 */
public class WebViewDialog extends Dialog {
    public interface WebViewCallback {
        void onConfirm();

        void onCancel();
    }

    private final Activity mAct;
    private final TextView mTitle;
    private final WebView mWebView;
    /**
     * May stay null; each listener checks it before calling.
     */
    private WebViewCallback mCallback;
    /**
     * Must be set before show, because both show and the dismiss listener read it.
     */
    private boolean mDisableRotate;
    /**
     * The requested orientation that show saves, restored on dismiss.
     */
    private int mOrientation;

    public WebViewDialog(final Activity act) {
        super(act);
        this.mAct = act;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);
        this.mTitle = new TextView(act);
        root.addView(this.mTitle);
        this.mWebView = new WebView(act);
        // A height of 0 with weight 1 lets the WebView fill whatever height the title and the
        // buttons leave.
        root.addView(this.mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final LinearLayout buttons = new LinearLayout(act);
        final Button confirm = new Button(act);
        // The fixed platform ids let callers find the confirm and cancel buttons with
        // findViewById.
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        buttons.addView(confirm);
        final Button cancel = new Button(act);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        buttons.addView(cancel);
        root.addView(buttons);
        setContentView(root);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Confirm only dismisses the dialog, so the cancel listener, and with it onCancel,
                // does not fire for it.
                dismiss();
                if (mCallback != null)
                    mCallback.onConfirm();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // cancel() also dismisses the dialog and fires the cancel listener, which is the
                // same path the back key takes, so onCancel is raised in one place for both.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                if (mCallback != null)
                    mCallback.onCancel();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Runs on every close, whether by confirm, cancel or back, so the orientation is
                // restored whichever way the dialog ends.
                if (mDisableRotate)
                    mAct.setRequestedOrientation(mOrientation);
            }
        });
    }

    public void setDisableRotate(final boolean disableRotate) {
        this.mDisableRotate = disableRotate;
    }

    public void setTitle(final String title) {
        this.mTitle.setText(title);
    }

    public void setPopupCallback(final WebViewCallback callback) {
        this.mCallback = callback;
    }

    public void setUrl(final String url) {
        this.mWebView.loadUrl(url);
    }

    @Override
    public void show() {
        if (this.mDisableRotate) {
            // Saved before locking so that dismissing can restore the earlier value rather than
            // leave the activity locked.
            this.mOrientation = this.mAct.getRequestedOrientation();
            this.mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        super.show();
    }
}
