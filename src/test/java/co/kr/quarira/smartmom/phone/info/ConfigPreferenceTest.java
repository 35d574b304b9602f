/*
 * Robolectric tests of ConfigPreference, the persistent settings singleton. Each test clears the
 * singleton by reflection on its private _This field, so a new instance must read earlier values
 * back from storage. Covered: the round trip of plain settings and toString's exact format, the
 * hour window for schedule protection, the day use limit, per-app protection types by weekday,
 * restriction order priority, and per-package execution counts.
 */
package co.kr.quarira.smartmom.phone.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigPreferenceTest {
	
	private ConfigPreference config;
	
	/** The singleton outlives a test's Application; drop it so it binds to this one. */
	public static ConfigPreference freshConfig(Context context) throws Exception {
		// The field is private static; set(null, null) uses a null target because it is static.
		// The next getInstance then builds on the given context.
		Field instance = ConfigPreference.class.getDeclaredField("_This");
		instance.setAccessible(true);
		instance.set(null, null);
		return ConfigPreference.getInstance(context);
	}
	
	@Before
	public void setUp() throws Exception {
		config = freshConfig(RuntimeEnvironment.getApplication());
	}
	
	@Test
	public void storedSettingsSurviveANewInstance() throws Exception {
		// A fresh store's end date is "0"; VerificationTest's expiry case relies on it.
		assertEquals("0", config.getEndDate());
		config.setUserInfo("kim");
		config.setSalt("s1");
		config.setCount("3");
		config.setC2dmID("reg-1");
		config.setEndDate("1700000000000");
		config.setLock(true);
		config.setBrowserhistory("a.example");
		config.setCallAmount("10");
		config.setSmsAmount("20");
		config.setDataAmount("30");
		config.setAk("key");
		config.setAgreeUseGPS(true);
		config.setMomPhoneNo("01011112222");
		config.setInstallAppRun(true);
		config.setSWVersion("1.2");
		config.setIsSendPhoneInfo(true);
		
		// The second instance must read everything from storage, not from the first instance's
		// fields.
		ConfigPreference reread = freshConfig(RuntimeEnvironment.getApplication());
		assertEquals("1.2", reread.getSWVersion(RuntimeEnvironment.getApplication()));
		assertTrue(reread.getIsSendPhoneInfo());
		// The string is pinned exactly, including the empty entry after end_date, so any change to
		// toString's order or format breaks this test. The SW version 1.2 is absent from it and is
		// checked by its getter instead.
		assertEquals("Config[userinfo=kim,salt=s1,count=3,c2dm_id=reg-1,end_date=1700000000000,,lock=true"
				+ ",browserhistory=a.example,callAmount=10,smsAmount=20,dataAmount=30,ak=key,isAgreeUseGPS=true"
				+ ",installAppNo=true,momnumber=01011112222,installAppRun=Y]", reread.toString());
	}
	
	@Test
	public void scheduleProtectionFollowsTheCurrentHour() {
		// Each case is built around the current hour h.
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// same-day window: the start hour is in, the end hour is not
		config.setScheduleProtect(true, h, h + 1);
		assertTrue(config.isScheduleProtect());
		config.setScheduleProtect(true, h + 1, h + 2);
		assertFalse(config.isScheduleProtect());
		// Skipped at hour 0, where h - 1 would be -1.
		if (h > 0) {
			config.setScheduleProtect(true, h - 1, h);
			assertFalse(config.isScheduleProtect());
		}
		// windows that cross midnight, taken late or early
		config.setScheduleProtect(true, h, (h + 23) % 24);
		assertTrue(config.isScheduleProtect());
		config.setScheduleProtect(true, (h + 2) % 24, (h + 1) % 24);
		assertTrue(config.isScheduleProtect());
		config.setScheduleProtect(true, (h + 1) % 24, h);
		assertFalse(config.isScheduleProtect());
		// start equal to end: the whole day
		config.setScheduleProtect(true, (h + 5) % 24, (h + 5) % 24);
		assertTrue(config.isScheduleProtect());
		// Disabled means false even inside the window.
		config.setScheduleProtect(false, h, h + 1);
		assertFalse(config.isScheduleProtect());
	}
	
	@Test
	public void dayUseProtectionStartsAboveTheMaximum() {
		assertEquals(0, config.setCurDayUseProtect(40));
		assertEquals(0, config.getCurDayUseProtect());
		assertEquals(50, config.setCurDayUseProtect(50));
		
		// A maximum of 0 never triggers. With 50, a use time of 50 is not over it but 51 is: the
		// check is strictly greater.
		config.setMaxDayUseProtect(true, 0);
		assertFalse(config.isDayUseProtect());
		config.setMaxDayUseProtect(true, 50);
		assertFalse(config.isDayUseProtect());
		config.setCurDayUseProtect(51);
		assertTrue(config.isDayUseProtect());
		// Disabled: false even at 51.
		config.setMaxDayUseProtect(false, 50);
		assertFalse(config.isDayUseProtect());
	}
	
	private static ProtectAppInfo app(String packageName, int protectType) {
		ProtectAppInfo info = new ProtectAppInfo();
		info.packageName = packageName;
		info.protectType = protectType;
		return info;
	}
	
	@Test
	public void applicationProtectionByType() {
		// game is listed twice. The later type 3 replaces the earlier entry in its first place,
		// leaving 3 entries with game first.
		config.setApplicationProtect(new ArrayList<ProtectAppInfo>(Arrays.asList(
				app("game", 2), app("chat", 2), app("web", 1), app("game", 3))));
		// A null list must leave the stored list as it was.
		config.setApplicationProtect(null);
		
		ArrayList<ProtectAppInfo> stored = config.getApplicationProtect();
		assertEquals(3, stored.size());
		assertEquals("game", stored.get(0).packageName);
		assertEquals(3, stored.get(0).protectType);
		
		assertTrue(config.isApplicationProtect("game"));
		assertEquals(3, config.getApplicationProtectType("game"));
		
		// chat (type 2) is protected only Monday to Friday, and on weekends its type reads as 1.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		boolean weekday = day != Calendar.SATURDAY && day != Calendar.SUNDAY;
		assertEquals(weekday, config.isApplicationProtect("chat"));
		assertEquals(weekday ? 2 : 1, config.getApplicationProtectType("chat"));
		
		// Type 1 and an unknown package are never protected; both report type 1.
		assertFalse(config.isApplicationProtect("web"));
		assertEquals(1, config.getApplicationProtectType("web"));
		assertFalse(config.isApplicationProtect("unknown"));
		assertEquals(1, config.getApplicationProtectType("unknown"));
	}
	
	@Test
	public void restrictOrderMovesATypeToTheFront() throws Exception {
		// Default order is 0, 1, 2. Choosing 2 moves it to the front and keeps the rest in order,
		// giving 2, 0, 1, read back through a new instance.
		assertEquals(Arrays.asList(0, 1, 2), config.getRestrictOrderPriority());
		config.setRestrictOrderPriority(2);
		assertEquals(Arrays.asList(2, 0, 1), freshConfig(RuntimeEnvironment.getApplication()).getRestrictOrderPriority());
		// 7 is out of range and changes nothing.
		config.setRestrictOrderPriority(7);
		assertEquals(Arrays.asList(2, 0, 1), config.getRestrictOrderPriority());
	}
	
	@Test
	public void appExecutionCountsPerPackage() {
		// Each call adds one for that package and keeps first-seen order: game, chat, game gives
		// game=2, chat=1.
		config.setAppExeCount("game");
		config.setAppExeCount("chat");
		config.setAppExeCount("game");
		
		ArrayList<ConfigPreference.AppExeCount> counts = config.getAppExeCount();
		assertEquals(2, counts.size());
		assertEquals("game", counts.get(0).pkgName);
		assertEquals(2, counts.get(0).count);
		assertEquals("chat", counts.get(1).pkgName);
		assertEquals(1, counts.get(1).count);
		
		// The midnight reset relies on this clearing every package.
		config.resetAppExeCount();
		assertTrue(config.getAppExeCount().isEmpty());
	}
}
