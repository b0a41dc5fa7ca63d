/*
 * Forwards game events and activity lifecycle calls to the TalkingData SDK (TCAgent). Init must
 * run first, because SendEventLog returns without sending anything until it has. onResume and
 * onPause pass each activity's lifecycle straight through to TCAgent.
 */
package com.crystal.geart3d;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

public class GTGameEventCollector {
	static Context m_Context ;
	
	static boolean m_hasInit = false;
	
	public static boolean m_isFirstOpen = true;
	
	public static void Init(Context context,String gameId,String channelid)
	{
		m_Context = context;
		TCAgent.LOG_ON=true;
		// TalkingData 统计
		TCAgent.init(context, gameId, channelid);
		TCAgent.setReportUncaughtExceptions(true);
		
		m_hasInit = true;
	}
	
	public static void SendEventLog(int eventid)
	{
		// The zone, account and end-flag arguments are filled with 0, 0 and true.
		SendEventLog(eventid,0,0,true);
	}
	
	/**
	 * 
	 * @param eventid
	 * @param zoneid 分区id:如 0,1
	 * @param accountid 角色id
	 * @param isend 是否为事件结束
	 */
	public static void SendEventLog(int eventid,int zoneid,int accountid,boolean isend)
	{
		if( !m_hasInit )
		{
			return;
		}
		
		String eid = "";
		
		// While m_isFirstOpen is true, a "1+" prefix is added, so event 7 is sent as "1+7"; once
		// the flag is cleared, it is sent as "7".
		if(m_isFirstOpen)
		{
			eid = "1"+"+"+String.valueOf(eventid);
		}
		else
		{
			eid = String.valueOf(eventid);
		}
		
		TCAgent.onEvent(m_Context, eid);
	}
	
    public static void onResume(Activity activity) {
        TCAgent.onResume(activity);
}

public static void onPause(Activity activity) {
        TCAgent.onPause(activity);
}
}
