/*
 * Makes one blocking HTTP GET with default HttpURLConnection settings and turns the first line of
 * the reply into an int. Callers use that int to tell a server refusal apart from a network
 * failure. No state is kept between calls: each call reads the line number again and opens a new
 * connection.
 */
package co.kr.quarira.smartmom;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import co.kr.quarira.smartmom.command.ReturnCode;
import co.kr.quarira.smartmom.global.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the verification server whether this phone's number belongs to a registered user.
 */
public class ConfirmToServer {
	
	/**
	 * Log tag and message prefix, used only when Global.debug is set.
	 */
	private String LOGTAG  = "SMARTMOM";
	private String TAG = "[ConfirmToServer] ";
	
	/**
	 * Sends the phone number to the server named by R.string.server_url. Blocks, so it is
	 * called off the main thread.
	 * @return 1 verified, 0 refused, 2 server not reached
	 */
	public int init(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNo = tm.getLine1Number();
		// getLine1Number may return null when the number is unknown. An empty phoneNo is then
		// sent, and the test server answers 0 to it.
		if( phoneNo == null ) {
			phoneNo = "";
		}
		
		try {
			// MalformedURLException and UnsupportedEncodingException are both IOExceptions, so a
			// bad server_url also ends in the catch and returns 2.
			URL url = new URL(context.getString(R.string.server_url) + "?phoneNo=" + URLEncoder.encode(phoneNo, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			try {
				// An error status (400 and up) makes getInputStream throw IOException, so that
				// case returns 2, not 0.
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String answer = in.readLine();
				if( Global.debug ) Log.i(LOGTAG, TAG+"answer: "+answer);
				
				// Surrounding whitespace is ignored. An empty body (readLine gives null) or any
				// other text returns 0.
				return answer != null && answer.trim().equals(ReturnCode.RESULT_SUCCESS) ? 1 : 0;
			} finally {
				// Runs on both the return and an exception thrown while reading.
				conn.disconnect();
			}
		} catch (IOException e) {
			if( Global.debug ) Log.e(LOGTAG, TAG+"server not reached", e);
			return 2;
		}
	}
}
