/*
 * Robolectric tests of the background jobs: MainMenu's alarm scheduling and cancelling, the
 * 10-minute MainService tick, the midnight reset broadcast, and the C2DM registration round trip.
 * Each test starts from a ConfigPreference rebuilt on the current Application and reads alarms
 * from the ShadowAlarmManager. Alarms are fired by sending their PendingIntent. A started service
 * is then built by hand, while a broadcast needs the main looper idled before its receiver has
 * run.
 */
package co.kr.quarira.smartmom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import co.kr.quarira.smartmom.alarm.Alarm;
import co.kr.quarira.smartmom.phone.info.ConfigPreference;
import co.kr.quarira.smartmom.phone.info.ConfigPreferenceTest;
import co.kr.quarira.smartmom.receiver.ResetUsingInfoReceiver;
import co.kr.quarira.smartmom.service.MainService;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	
	private Application app;
	private ConfigPreference config;
	private ShadowAlarmManager alarms;
	
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		config = ConfigPreferenceTest.freshConfig(app);
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
	}
	
	/**
	 * Matches on the target component's class name, so the service alarm and the receiver alarm
	 * are told apart. A null result is what the cancel checks assert.
	 */
	private ScheduledAlarm alarmFor(Class<?> target) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
				return alarm;
			}
		}
		return null;
	}
	
	@Test
	public void mainMenuSchedulesBothAlarmsAndStopCancelsThem() {
		Robolectric.buildActivity(MainMenu.class).setup();
		// Both alarms and nothing else.
		assertEquals(2, alarms.getScheduledAlarms().size());
		
		ScheduledAlarm service = alarmFor(MainService.class);
		// The tick uses elapsed time, so wall-clock changes don't shift it. The reset below uses
		// RTC because it must follow local midnight.
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, service.type);
		assertEquals(10 * 60 * 1000L, service.interval);
		assertTrue(shadowOf(service.operation).isServiceIntent());
		
		ScheduledAlarm reset = alarmFor(ResetUsingInfoReceiver.class);
		assertEquals(AlarmManager.RTC_WAKEUP, reset.type);
		assertEquals(AlarmManager.INTERVAL_DAY, reset.interval);
		assertTrue(shadowOf(reset.operation).isBroadcastIntent());
		// Today's local midnight. The trigger must lie 0 to 999 ms after it; a trigger at
		// 00:00:00.500 gives fromMidnight 500 and passes. That time is already past, so
		// AlarmManager delivers the reset as soon as it is set, then every INTERVAL_DAY.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		long fromMidnight = reset.triggerAtTime - midnight.getTimeInMillis();
		assertTrue(fromMidnight >= 0 && fromMidnight < 1000);
		
		// Cancelling is per alarm: stopping the service alarm leaves the reset alarm scheduled.
		Alarm.runMainServiceStop(app);
		assertEquals(null, alarmFor(MainService.class));
		assertNotNull(alarmFor(ResetUsingInfoReceiver.class));
		Alarm.resetUsingInfoAlarmStop(app);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
	
	/** Fires the main service alarm the way AlarmManager does and runs the service it starts. */
	private MainService runMainServiceAlarm() throws Exception {
		Alarm.runMainService(app);
		// Sending a service PendingIntent only records the start in the shadow application. The
		// service is then fetched from there and driven by hand.
		alarmFor(MainService.class).operation.send();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MainService.class.getName(), started.getComponent().getClassName());
		// create, then one onStartCommand with flags 0 and startId 1. get returns the instance so
		// the test can check that it stopped itself.
		return Robolectric.buildService(MainService.class, started).create().startCommand(0, 1).get();
	}
	
	@Test
	public void mainServiceCountsTenMinutesWhileTheScreenIsOn() throws Exception {
		// Zero goes in first, as in the other tests. In dayUseProtectionStartsAboveTheMaximum a
		// fresh store keeps 0 when 40 is written directly.
		config.setCurDayUseProtect(0);
		config.setCurDayUseProtect(20);
		ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
		
		// Screen on: the tick must add 10, so 20 becomes 30.
		power.setIsInteractive(true);
		MainService service = runMainServiceAlarm();
		assertEquals(30, config.getCurDayUseProtect());
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The latest wake lock is the one the service took; it must exist and already be released.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(lock);
		assertFalse(lock.isHeld());
		
		// Screen off: the same tick adds nothing and the value stays 30.
		power.setIsInteractive(false);
		runMainServiceAlarm();
		assertEquals(30, config.getCurDayUseProtect());
	}
	
	@Test
	public void dailyResetAlarmClearsTheUseInfo() throws Exception {
		// Gives the reset one execution count and 70 minutes to clear.
		config.setAppExeCount("game");
		config.setCurDayUseProtect(0);
		config.setCurDayUseProtect(70);
		
		Alarm.resetUsingInfoAlarm(app);
		// Broadcast delivery is queued on the main looper; the receiver has not run until idle().
		alarmFor(ResetUsingInfoReceiver.class).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		
		assertTrue(config.getAppExeCount().isEmpty());
		assertEquals(0, config.getCurDayUseProtect());
	}
	
	@Test
	public void c2dmRegistrationIdIsSaved() {
		// Starts the REGISTER intent toward the Google services package. The "app" PendingIntent's
		// creator package is what identifies this app.
		config.regi_C2DM_ID(app);
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertNotNull(register.getStringExtra("sender"));
		PendingIntent appId = register.getParcelableExtra("app");
		assertEquals(app.getPackageName(), appId.getCreatorPackage());
		
		// the C2DM service's answers: an id, then an error without one
		Intent answer = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(appId.getCreatorPackage());
		// The manifest must route REGISTRATION broadcasts in this package's category to
		// C2DMReceiver. A copy of answer is sent each time, so the error answer below carries no
		// id.
		app.sendBroadcast(new Intent(answer).putExtra("registration_id", "reg-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reg-42", config.getC2dmID());
		
		// An error answer has no registration_id, so the first id must remain.
		app.sendBroadcast(new Intent(answer).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reg-42", config.getC2dmID());
	}
}
