/*
 * Holds a CPU wake lock only around the read-add-write of the use time. The device can therefore
 * sleep again as soon as the tick is counted, and no service instance lives between ticks.
 */
package co.kr.quarira.smartmom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import co.kr.quarira.smartmom.alarm.AlarmAlertWakeLock;
import co.kr.quarira.smartmom.phone.info.ConfigPreference;

/**
 * Started by the 10-minute alarm. Counts the 10 minutes toward today's use time when the screen
 * is on, then stops itself.
 */
public class MainService extends Service {
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager.WakeLock wakeLock = AlarmAlertWakeLock.acquireCpuWakeLock(this);
		
		if( AlarmAlertWakeLock.isScreenOn(this) ) {
			ConfigPreference config = ConfigPreference.getInstance(getApplicationContext());
			// The 10 matches the alarm's 10-minute interval, so the stored value counts minutes:
			// 20 becomes 30.
			config.setCurDayUseProtect(config.getCurDayUseProtect() + 10);
		}
		
		AlarmAlertWakeLock.releaseCpuLock(wakeLock);
		stopSelf();
		// If the process is killed, START_NOT_STICKY stops the system from restarting the service.
		// The next alarm starts it again.
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only; binding is refused.
		return null;
	}
}
