/*
 * Handles two message kinds: showing a simple alert dialog and starting a payment. For a payment
 * it packs the bundle's ids into a PayEntry order; when PayEntry calls back it moves to the GL
 * thread, parses the ids back out and reports one result code plus the ids to native code through
 * JavaCallCpp.payEntryCb. The activity is held weakly and read when each message is handled.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivador.app.Env;
import com.brivador.app.PayEntry;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.cocos2dx.cpp.CppCallJava;
import org.cocos2dx.cpp.JavaCallCpp;

/*
 * 用于处理主线程消息
 */
public class Cocos2dxHandler extends Handler {
	/**
	 * Values for msg.what; any other value is ignored by handleMessage.
	 */
	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_PAY_INFO 	= 2;
	/**
	 * Result codes for payEntryCb are negative; a successful payment passes the positive fee
	 * itself as the code, so native code can tell them apart by sign.
	 */
	public static final int PAY_RSLT_BIND_PHONE_OK = -1;
	public static final int PAY_RSLT_NO_SERVICE = -2;
	public static final int PAY_RSLT_CANCEL = -3;
	public static final int PAY_RSLT_FAIL = -4;
	public static final int PAY_RSLT_MM_FAIL = -5;
	public static final int PAY_RSLT_THIRDPAY = -6;
	public static final int PAY_RSLT_NULL = -7;
    /**
     * Weak so a pending message does not keep the activity alive.
     */
    private WeakReference<Cocos2dxActivity> mActivity;

    public Cocos2dxHandler(Cocos2dxActivity activity) {
        this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_SHOW_DIALOG:
            	showDialog(msg);
            	break;
            case HANDLER_PAY_INFO:
				pay(msg);
            	break;
        }
    }
    
    private void showDialog(Message msg) {
    	Cocos2dxActivity theActivity = this.mActivity.get();
    	// msg.obj must be a DialogMessage; the Ok listener does nothing, so the button only closes
    	// the dialog.
    	DialogMessage dialogMessage = (DialogMessage)msg.obj;
    	new AlertDialog.Builder(theActivity).setTitle(dialogMessage.title).setMessage(
                dialogMessage.message).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {

                    }
                }).create().show();
    }

    private void pay(Message msg) {
		final Cocos2dxActivity theActivity = this.mActivity.get();
    	Bundle bundle =msg.getData() ;
    	if(bundle !=null){
    		int _userid =bundle.getInt("userid");
    		int _paypoint =bundle.getInt("paypoint");
    		int _chargetype =bundle.getInt("chargetype");
    		int _chargeentrance =bundle.getInt("chargeentrance");
    		int _serverid =bundle.getInt("serverid");
    		int _money =bundle.getInt("money");

			String gid=""+_userid;
			// Four ids are packed into one order string, e.g. paypoint 12, chargetype 3, entrance
			// 5, server 1 give "12;3;5;1"; the callback splits it back on ';'.
			String cpOrderId = _paypoint + ";" + _chargetype + ";"+_chargeentrance + ";" +_serverid ;
			String price=""+_money;
			// 构建计费实体
			final PayEntry payEntry = new PayEntry(theActivity, "fs", gid, cpOrderId, price);
	        payEntry.pay(new PayEntry.PayCallback() {
	            @Override
	            public void pay(final String contentType, final String schedule, final String paypoint, final String paytype, final Map<String, String> paramMap) {
					// Results are handed to native code on the GL thread.
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.i("Cocos2dxHandler", "payCB contentType="+contentType+",schedule="+schedule+",paypoint="+paypoint+",paytype="+paytype);
							int _userid=0;
							int _paypoint=0;
							int _chargetype=0;
							int _chargeentrance=0;
							int _serverid=0;
							int _rslt=PAY_RSLT_NULL;
							int _money =0;
							// Parsing stops at the first failure and later fields stay 0: with
							// paypoint "12;3;5", plist[3] throws, so _serverid and _money remain 0
							// though the first three ids are set.
							try{
								_userid =Integer.valueOf(schedule);
								String[] plist =paypoint.split(";");
								_paypoint =Integer.valueOf(plist[0]);
								_chargetype =Integer.valueOf(plist[1]);
								_chargeentrance =Integer.valueOf(plist[2]);
								_serverid =Integer.valueOf(plist[3]);
								_money =Integer.valueOf(paytype);

								Log.i("Cocos2dxHandler", "_userid="+_userid+",_paypoint="+_paypoint+",_chargetype="+_chargetype
										+",_chargeentrance="+_chargeentrance+",_serverid="+_serverid+",_money="+_money);

								for(int i=0;i < plist.length;i++){
									Log.i("Cocos2dxHandler", "plist["+i+"]="+plist[i]);
								}

							}
							catch(Exception e){
								e.printStackTrace();
							}


							// Without a result entry the payment is reported as PAY_RSLT_NULL with
							// whatever ids were parsed.
							String result = paramMap.get("result");

							if(result ==null){
								_rslt=PAY_RSLT_NULL;
								JavaCallCpp.payEntryCb(_rslt, _userid, _money, _paypoint, _chargetype, _chargeentrance, _serverid);
								return ;
							}

							String real_fee_value=paramMap.get("real_fee_value");
							String real_fee_type=paramMap.get("real_fee_type");



							// Checked before "cancel", so a result containing both words counts as
							// a failure.
							if(result.contains("fail")){
								_rslt=PAY_RSLT_FAIL;
								//第三方充值
								try{
									// Re-reads the entry id on its own so it is set even if an
									// earlier field failed to parse.
									String[] plist =paypoint.split(";");
									if(plist.length >2)
										_chargeentrance =Integer.valueOf(plist[2]);
								}catch (Exception e) {
									e.printStackTrace();
								}
								// Only the low 16 bits are compared, e.g. entrance 0x10005 gives
								// 5, below 100, so it goes to third-party payment when Env allows;
								// otherwise the failure is reported as PAY_RSLT_CANCEL, or not at
								// all when isProcessPayCancel() is 1.
								if((_chargeentrance&0xFFFF) < 100 && (Env.getInstance(theActivity).isSupportThirdPay() || Env.getInstance(theActivity).isSupportThirdPayAfterFail())) {
									_rslt=PAY_RSLT_THIRDPAY;
									JavaCallCpp.payEntryCb(_rslt, _userid, _money, _paypoint, _chargetype, _chargeentrance, _serverid);
								}else {
									if(CppCallJava.isProcessPayCancel() == 1) {

									}else {
										_rslt = PAY_RSLT_CANCEL;
										JavaCallCpp.payEntryCb(_rslt, _userid, _money, _paypoint, _chargetype, _chargeentrance, _serverid);
									}
								}
							}else if(result.contains("cancel")){
								if(CppCallJava.isProcessPayCancel() == 1) {

								}else {
									_rslt = PAY_RSLT_CANCEL;
									JavaCallCpp.payEntryCb(_rslt, _userid, _money, _paypoint, _chargetype, _chargeentrance, _serverid);
								}
							}
							else if(!"success".equals(result)){
								String mm_reason =paramMap.get("mm_reason");
								if(mm_reason !=null  || _chargeentrance>=100 ||(real_fee_type !=null && "alipay".equals(real_fee_type)) ){
									_rslt =PAY_RSLT_MM_FAIL;
									JavaCallCpp.payEntryCb(_rslt, _userid, _money,_paypoint, _chargetype, _chargeentrance, _serverid);
								}
								else{
									_rslt =PAY_RSLT_FAIL;
									JavaCallCpp.payEntryCb(_rslt, _userid, _money,_paypoint, _chargetype, _chargeentrance, _serverid);
								}
							}else{
								// A success whose fee type is NOSERVICE is reported as
								// PAY_RSLT_NO_SERVICE.
								if("NOSERVICE".equals(real_fee_type)){
									_rslt =PAY_RSLT_NO_SERVICE;
									JavaCallCpp.payEntryCb(_rslt, _userid, _money,_paypoint, _chargetype, _chargeentrance, _serverid);
									return ;
								}
								if ("success".equals(result)) {
									// A missing or non-numeric real_fee_value leaves -1, since
									// Integer.valueOf throws NumberFormatException for null too; a
									// positive fee, e.g. 600, is passed as both result code and
									// amount, while zero or -1 reports PAY_RSLT_FAIL with that
									// amount.
									int feeprice =-1;
									try {
										feeprice =Integer.valueOf(real_fee_value);
									}catch(NumberFormatException e) {e.printStackTrace();}

									if(feeprice > 0) {
										JavaCallCpp.payEntryCb(feeprice, _userid, feeprice,_paypoint, _chargetype, _chargeentrance, _serverid);
									}else
										JavaCallCpp.payEntryCb(PAY_RSLT_FAIL,_userid, feeprice, _paypoint, _chargetype, _chargeentrance, _serverid);
								}
							}
						}

					});
	            }
	        });
		}
	}

    /**
     * Payload for HANDLER_SHOW_DIALOG messages, carried in msg.obj.
     */
    public static class DialogMessage {
        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String title;
        public String message;
    }
}
