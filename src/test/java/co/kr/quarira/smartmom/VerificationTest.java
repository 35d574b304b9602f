/*
 * Robolectric tests of the Verification entry screen against a loopback HTTP server that registers
 * only REGISTERED. Each test sets the phone's line number in the TelephonyManager shadow and taps
 * the verify button. It then pumps the main looper while the check runs on a worker thread, and
 * finally checks which dialog shows or which activity starts. Routes covered: expiry
 * (non-cancelable alert, alarms cancelled); in use, with and without GPS consent; refusal and
 * network failure, which share a retry dialog; close and Back confirmation; a late answer after
 * the screen finished; and the AgreeGPS buttons.
 */
package co.kr.quarira.smartmom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import co.kr.quarira.smartmom.alarm.Alarm;
import co.kr.quarira.smartmom.phone.info.ConfigPreference;
import co.kr.quarira.smartmom.phone.info.ConfigPreferenceTest;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
	
	/**
	 * setUp gives this number to the phone, so by default the server answers 1.
	 */
	private static final String REGISTERED = "01012345678";
	
	private Application app;
	private ConfigPreference config;
	private HttpServer server;
	
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		config = ConfigPreferenceTest.freshConfig(app);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(REGISTERED);
		// The port comes from server_url, so ConfirmToServer reaches this server. The URL must
		// name a port: without one getPort gives -1 and the server cannot start.
		server = VerifyServer.start(Uri.parse(app.getString(R.string.server_url)).getPort(), REGISTERED);
	}
	
	@After
	public void tearDown() {
		// Tests that stop the server themselves set it to null so it isn't stopped twice.
		if (server != null) server.stop(0);
	}
	
	private Verification start() {
		return Robolectric.buildActivity(Verification.class).setup().get();
	}
	
	/** Taps agree and runs the main looper until the worker's result has replaced the spinner. */
	private void agreeAndWait(Activity activity) throws InterruptedException {
		activity.findViewById(R.id.btn_verification).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Up to 500 rounds of 10 ms, about 5 s. Each idle() runs whatever the worker has posted to
		// the main looper.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no answer from the verification thread", progress.isShowing());
	}
	
	private static String startedClass(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
	
	/**
	 * One day ahead, in milliseconds as text; the tests below treat such a user as still in use.
	 */
	private static String futureEndDate() {
		return String.valueOf(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
	}
	
	@Test
	public void terminationFlagAloneSwapsTheMiddleImage() {
		// Only the exact value "termination" swaps the image; no flag and any other value keep the
		// default.
		Intent intent = new Intent(app, Verification.class).putExtra("flag", "termination");
		Verification terminated = Robolectric.buildActivity(Verification.class, intent).setup().get();
		assertEquals(R.drawable.termination_middle_content, middleImage(terminated));
		
		assertEquals(R.drawable.verification_middle_content, middleImage(start()));
		intent.putExtra("flag", "other");
		Verification other = Robolectric.buildActivity(Verification.class, intent).setup().get();
		assertEquals(R.drawable.verification_middle_content, middleImage(other));
	}
	
	private static int middleImage(Activity activity) {
		// getCreatedFromResId tells which drawable resource the background came from.
		return shadowOf(activity.findViewById(R.id.verification_middle_content).getBackground()).getCreatedFromResId();
	}
	
	@Test
	public void launcherStartsVerificationAndAnExpiredUserGetsTheExpiryAlert() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Verification.class.getName(), launch.getComponent().getClassName());
		// Both alarms are scheduled first so the expiry path can be seen to cancel them.
		Alarm.runMainService(app);
		Alarm.resetUsingInfoAlarm(app);
		
		// A fresh store's end date is "0", so this registered user counts as expired.
		Verification activity = Robolectric.buildActivity(Verification.class, launch).setup().get();
		agreeAndWait(activity);
		
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(app.getString(R.string.warning_expiration_and_request_extension), shadowOf(alert).getMessage());
		// Back cannot dismiss the expiry alert.
		assertFalse(shadowOf(alert).isCancelable());
		// Expiry cancels both alarms and starts no activity.
		assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void verifiedUserInUseGoesToMainMenuWhenGpsIsAgreed() throws Exception {
		config.setEndDate(futureEndDate());
		config.setAgreeUseGPS(true);
		Verification activity = start();
		agreeAndWait(activity);
		assertEquals(MainMenu.class.getName(), startedClass(activity));
	}
	
	@Test
	public void verifiedUserInUseIsAskedForGpsConsentFirst() throws Exception {
		config.setEndDate(futureEndDate());
		Verification activity = start();
		agreeAndWait(activity);
		assertEquals(AgreeGPS.class.getName(), startedClass(activity));
	}
	
	/**
	 * Refusal and an unreachable server show the same connect_fail_server dialog. Its positive
	 * button closes it, and a second tap must run the check anew and show a new dialog, not the
	 * old one.
	 */
	private void assertConnectFailDialogThenRetry(Verification activity) throws Exception {
		agreeAndWait(activity);
		AlertDialog fail = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(fail.isShowing());
		assertEquals(app.getString(R.string.connect_fail_server), shadowOf(fail).getTitle());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		
		fail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fail.isShowing());
		agreeAndWait(activity);
		assertNotSame(fail, ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void unregisteredNumberGetsTheConnectFailDialog() throws Exception {
		config.setEndDate(futureEndDate());
		// The server does not know this number and answers 0.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01099999999");
		assertConnectFailDialogThenRetry(start());
	}
	
	@Test
	public void unreachableServerGetsTheConnectFailDialog() throws Exception {
		config.setEndDate(futureEndDate());
		// The connection fails with IOException, so ConfirmToServer returns 2. The field is set to
		// null so tearDown skips the stop.
		server.stop(0);
		server = null;
		assertConnectFailDialogThenRetry(start());
	}
	
	@Test
	public void closeAndBackAskBeforeFinishing() {
		// The close button and Back both ask with close_smart_mom. Negative keeps the screen;
		// positive finishes it with RESULT_OK.
		Verification activity = start();
		activity.findViewById(R.id.btn_close).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.close_smart_mom), shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());
		
		activity.onBackPressed();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
	
	@Test
	public void answerAfterTheScreenWasClosedShowsNothing() throws Exception {
		server.stop(0);
		server = null;
		int port = Uri.parse(app.getString(R.string.server_url)).getPort();
		// The socket holds the port with a backlog of 1 and never accepts. The connection is made
		// but no reply comes, so the worker blocks reading.
		ServerSocket slow = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Verification activity = start();
		activity.findViewById(R.id.btn_verification).performClick();
		// The spinner is cancelled and the screen finished while the worker is still blocked.
		ShadowDialog.getLatestDialog().cancel();
		activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		
		// Closing the socket makes the pending read fail, so the worker's result arrives only now.
		slow.close();
		// Waits up to about 5 s for the late result to be queued on the main looper, then runs it.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
		// The close question stays the latest dialog: the late result shows nothing and starts
		// nothing.
		assertEquals(ask, ShadowDialog.getLatestDialog());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void agreeGpsStoresTheAnswer() {
		// Agree stores true and starts MainMenu; disagree stores false and finishes.
		AgreeGPS agree = Robolectric.buildActivity(AgreeGPS.class).setup().get();
		agree.findViewById(R.id.btn_agree_gps).performClick();
		assertTrue(config.isAgreeUseGPS());
		assertEquals(MainMenu.class.getName(), startedClass(agree));
		
		AgreeGPS disagree = Robolectric.buildActivity(AgreeGPS.class).setup().get();
		disagree.findViewById(R.id.btn_disagree_gps).performClick();
		assertFalse(config.isAgreeUseGPS());
		assertTrue(disagree.isFinishing());
	}
}
