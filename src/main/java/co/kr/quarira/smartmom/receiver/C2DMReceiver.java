/*
 * Handles the C2DM REGISTRATION broadcast. It keeps only the latest id, and any answer without an
 * id leaves the earlier one in place.
 */
package co.kr.quarira.smartmom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.kr.quarira.smartmom.phone.info.ConfigPreference;

/**
 * Saves the id that the C2DM service sends back for ConfigPreference.regi_C2DM_ID. An answer
 * without "registration_id" is an error and stores nothing.
 */
public class C2DMReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		// Only the null test decides; an "error" extra is never read.
		if( registrationId != null ) {
			ConfigPreference.getInstance(context.getApplicationContext()).setC2dmID(registrationId);
		}
	}
}
