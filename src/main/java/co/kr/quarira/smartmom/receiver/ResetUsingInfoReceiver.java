/*
 * Fired by the daily RTC_WAKEUP alarm from Alarm.resetUsingInfoAlarm. It schedules nothing itself,
 * so the alarm's repeat interval alone decides how often this runs.
 */
package co.kr.quarira.smartmom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.kr.quarira.smartmom.phone.info.ConfigPreference;

/**
 * Daily alarm at local midnight: clears the app execution counts and today's use time.
 */
public class ResetUsingInfoReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConfigPreference config = ConfigPreference.getInstance(context.getApplicationContext());
		config.resetAppExeCount();
		// The value is in minutes; MainService adds 10 to the same value per tick.
		config.setCurDayUseProtect(0);
	}
}
