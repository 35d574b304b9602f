/*
 * Wires the agree_gps layout's two buttons to the ConfigPreference settings singleton. The answer
 * is written before the screen moves on, so whatever screen runs next sees the choice already
 * stored.
 */
package co.kr.quarira.smartmom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.kr.quarira.smartmom.phone.info.ConfigPreference;

/**
 * Asks for consent to GPS use. Agree stores it and opens MainMenu; disagree stores the refusal
 * and closes the screen.
 */
public class AgreeGPS extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_gps);
		
		Button agreebutton = (Button)findViewById(R.id.btn_agree_gps);
		Button disagreebutton = (Button)findViewById(R.id.btn_disagree_gps);
		
		agreebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigPreference.getInstance(getApplicationContext()).setAgreeUseGPS(true);
				// There is no finish() here, so this screen stays on the back stack under MainMenu
				// and Back returns to it.
				startActivity(new Intent(AgreeGPS.this, MainMenu.class));
			}
		});
		disagreebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigPreference.getInstance(getApplicationContext()).setAgreeUseGPS(false);
				// The refusal is written before finishing, so a later launch sees false rather
				// than no answer.
				finish();
			}
		});
	}
}
