/*
 * Schedules and cancels two repeating alarms: one starts MainService every ten minutes, and one
 * broadcasts to ResetUsingInfoReceiver once a day. Each stop method rebuilds a PendingIntent with
 * the same target and request code 0. AlarmManager treats that as matching, so cancel removes the
 * alarm set by the start method.
 */
package co.kr.quarira.smartmom.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import co.kr.quarira.smartmom.receiver.ResetUsingInfoReceiver;
import co.kr.quarira.smartmom.service.MainService;

import java.util.Date;

public class Alarm {
	/*
	 *  Main Service Alarm
	 */
	public static void runMainService( Context context ) {
			
		//10min Alarm
		Intent intent = new Intent(context, MainService.class);
		PendingIntent alarmSender = PendingIntent.getService (context, 0, intent, 0);
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// 600000 ms is 10 minutes. The first run is due at once, and the wakeup type wakes the
		// device when it fires.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 600000L, alarmSender);
	}  
		
	public static void runMainServiceStop( Context context ) {
		Intent intent = new Intent(context, MainService.class);
		PendingIntent alarmSender = PendingIntent.getService (context, 0, intent, 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		am.cancel(alarmSender);
		
	} 
	
	/*
	 *  Reset Using Info Alarm 
	 */
	/*A day alarm start of repeat pre-condition settings*/
	public static void resetUsingInfoAlarm( Context context ) {
		
		Intent intent = new Intent(context, ResetUsingInfoReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		// Today's local midnight is built by clearing hours, minutes and seconds, but the
		// milliseconds stay, so a call at 14:30:12.345 starts at 00:00:00.345. That time has
		// already passed, so the first broadcast is delivered right away.
		Date myDate = new Date();
		myDate.setHours(0);
		myDate.setMinutes(0);
		myDate.setSeconds(0);
		
		long startTime = myDate.getTime();
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		// After that it repeats every 24 hours.
		am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, sender);
		
		//One Minut : 60,000 milliseconds
		//One hour : 3,600,000 milliseconds
		//One day : 86,400,000 milliseconds
	}
	
	/*A day alarm end of repeat pre-condition settings*/
	public static void resetUsingInfoAlarmStop( Context context ) {
		
		Intent intent = new Intent(context, ResetUsingInfoReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		am.cancel(sender);
	  }   
	  
}
