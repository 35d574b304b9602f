/*
 * Sets no layout. Every create re-schedules the two alarms through Alarm, and BackgroundJobsTest
 * checks that exactly these two are scheduled.
 */
package co.kr.quarira.smartmom;

import android.app.Activity;
import android.os.Bundle;

import co.kr.quarira.smartmom.alarm.Alarm;

/**
 * Reached once the user is verified and not expired. Starts the background alarms that
 * Verification's expiry path stops.
 */
public class MainMenu extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Alarm.runMainService(getApplicationContext());
		Alarm.resetUsingInfoAlarm(getApplicationContext());
	}
}
