/*
 * Routes register, unregister and send through LocalBroadcastManager on the application context,
 * so broadcasts stay in this process. Null arguments are ignored and any exception is swallowed,
 * leaving callers no failure signal.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.res.drawable.ShareApplication;

public class BroadcastHelper {

	public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter){
		if(receiver == null || intentFilter == null){
			return;
		}
		try{
			// A receiver registered here is known only to LocalBroadcastManager and must be
			// removed with unregisterReceiver below, not through a Context.
			LocalBroadcastManager.getInstance(ShareApplication.getAppContext()).registerReceiver(receiver, intentFilter);
		}catch(Throwable e){}
	}
	
	public static void unregisterReceiver(BroadcastReceiver receiver){
		if(receiver == null){
			return;
		}
		try{
			LocalBroadcastManager.getInstance(ShareApplication.getAppContext()).unregisterReceiver(receiver);
		}catch(Throwable e){}
	}
	
	public static void sendBroadcast(Intent intent){
		if(intent == null){
			return;
		}
		try{
			LocalBroadcastManager.getInstance(ShareApplication.getAppContext()).sendBroadcast(intent);
		}catch(Throwable e){}
	}
}
