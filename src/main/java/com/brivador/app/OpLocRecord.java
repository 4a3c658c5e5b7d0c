/*
 * Keeps one lazily built instance and the application context; its setters and counters have empty
 * bodies and its lookups return fixed values (-1 or an empty string) whatever the argument.
 */
package com.brivador.app;

import android.content.Context;

public class OpLocRecord {
	public static Context mContext ;
	/**
	 * Only the first call stores a context, taken from c's application context so no activity is
	 * held; c must be non-null then, and later contexts are ignored.
	 */
	public static OpLocRecord getInstance(Context c)
	{
		if(mContext ==null){
			mContext =c.getApplicationContext();
		}
		return OpLocRecordHolder.INSTANCE;
	}
	static class OpLocRecordHolder {
		static final OpLocRecord INSTANCE = new OpLocRecord();

		private OpLocRecordHolder() {}
	}
	private OpLocRecord(){
		loadData();
	}
	public void loadData()
	{
	}

	public void setData(int _mesg,String _cp_data,int _market_ver,int _show_type,int _forbidden,int _sdk_type,int _zhekou,int _flag,int _uuid)
	{

	}

	public void setNetData(String _data)
	{

	}

	public void addSuccessCnt(int type, String name)
	{

	}

	public void addFailCnt(int type, String name)
	{


	}
	public void addSuccessCnt(int idx)
	{

	}
	public void addFailCnt(int idx)
	{

	}
	public int getIdx(String _cp_data)
	{
		return -1;

	}
	public String getRec(String _cp_data)
	{

		return "";
	}
	public void setSdkType(int idx,String _data)
	{

	}
	public String getSdkType(String _type)
	{

		return "";
	}
}
