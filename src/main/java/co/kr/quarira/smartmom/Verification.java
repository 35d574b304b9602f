/*
 * Shows a consent screen that, when the agree button is pressed, checks the user with the server
 * on a background thread behind a spinner, then routes by the outcome. The worker hands its result
 * to mHandler, so every dialog and activity start runs on the main thread. Each posted step
 * returns early if the screen is already finishing. A verified user goes to MainMenu or AgreeGPS
 * depending on the stored GPS consent, unless the stored end date has passed; then the alarms are
 * stopped and an expiry alert appears. Back and the close button both ask for confirmation before
 * finishing.
 */
package co.kr.quarira.smartmom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import co.kr.quarira.smartmom.alarm.Alarm;
import co.kr.quarira.smartmom.phone.info.ConfigPreference;

public class Verification extends Activity {
	
	private String LOGTAG  = "SMARTMOM";
	private String TAG = "[VERICATION] ";
	
	private Button agreebutton = null;
	private Button disagreebutton = null;
	/**
	 * Created with the activity, so it is tied to the main thread's looper; the worker thread uses
	 * it to hand results back to the UI.
	 */
	Handler mHandler = new Handler();
	/**
	 * Reassigned on every agree click; the posted result step dismisses whichever spinner this
	 * holds at that moment.
	 */
	private ProgressDialog dialog = null;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification);
		
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		
		// A "termination" extra only swaps the middle image; the buttons and the flow stay the
		// same.
		if( flag != null && flag.equals("termination")) {
			ImageView imageview = (ImageView)findViewById(R.id.verification_middle_content);
			imageview.setBackgroundResource(R.drawable.termination_middle_content);
		}
		
	    agreebutton = (Button)findViewById(R.id.btn_verification);
	    disagreebutton = (Button)findViewById(R.id.btn_close);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Listeners are set in onStart rather than onCreate, so they are set again each time the
		// screen restarts, replacing the previous ones.
		agreebutton.setOnClickListener(new View.OnClickListener() {	
    		@Override
    		public void onClick(View v) {
    			dialog = new ProgressDialog(Verification.this);
    			dialog.setMessage(getString(R.string.verifing_user));
    			dialog.setIndeterminate(true);
    			// The user may cancel the spinner, but the worker keeps running and its result
    			// still navigates or shows a dialog, unless the screen has been closed by then.
    			dialog.setCancelable(true);
    			
    			dialog.show();
		    	
    			// The server check runs off the main thread so the spinner can keep drawing while
    			// it waits.
    			Thread task = new Thread(mVerifyTask);
    			task.start();
    			
    		}
    	});
		disagreebutton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				doFinishDialog();			
			}
		});	
	}
	
	/**
	 * Not cancellable, so the expiry message has to be acknowledged with OK, which only dismisses
	 * it and leaves the user on this screen.
	 */
	private void createUsingTermAdviceAlert(String alertmsg) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		
		alertBuilder.setTitle(R.string.app_name)
		.setMessage(alertmsg)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertBuilder.create();
    	alert.show();
	}
	
	/**
	 * Compares the current wall-clock time in milliseconds with the stored end date; only a time
	 * strictly after it counts as ended, so exactly at the end date the term is still valid.
	 */
	private boolean termination() {
	   	boolean termination = false;
	   	
	   	ConfigPreference mConfigPreference = ConfigPreference.getInstance(this);
	   	long endDate = Long.valueOf(mConfigPreference.getEndDate()).longValue(); 
	   	if( System.currentTimeMillis() > endDate ) {
			termination = true;
	   	}
	   	
	   	return termination;
	}
	
	private void nextProcessWhenVerified() {
    	ConfigPreference mConfigPreference = ConfigPreference.getInstance (getApplicationContext());
    	
    	// Both branches run the same expiry check first; GPS consent only decides which screen
    	// opens while the term is still valid.
    	if( mConfigPreference.isAgreeUseGPS() == true ) {
    		// On expiry the daily reset alarm and the repeating main-service alarm are both
    		// cancelled before the alert is shown.
    		if(termination()) {
        		//Use Alarm Stop
        		Alarm.resetUsingInfoAlarmStop(getApplicationContext());
            	
            	//Main Service Stop
            	Alarm.runMainServiceStop(getApplicationContext());
                
            	//Create Alert Popup
                createUsingTermAdviceAlert(getString(R.string.warning_expiration_and_request_extension));
                            	
        	} else {
        		//Move MainAcitvity
        		Intent intent = new Intent(this, MainMenu.class);
    			// NO_HISTORY keeps MainMenu off the back stack once the user leaves it; this
    			// screen itself is not finished here.
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_HISTORY); 
    			startActivity(intent);
        	}
    	} else {
    		
    		if(termination()) {
        		//Use Alarm Stop
        		Alarm.resetUsingInfoAlarmStop(getApplicationContext());
            	
            	//Main Service Stop
            	Alarm.runMainServiceStop(getApplicationContext());
                
            	//Create Alert Popup
                createUsingTermAdviceAlert(getString(R.string.warning_expiration_and_request_extension));
            } else {
            	//Call AgreeGPS acitvity
        		Intent intent = new Intent(this, AgreeGPS.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_HISTORY); 
    			startActivity(intent);
            }
    	}
	}
	
	private void nextProcessWhenNotVerified()
	{
		//create Fail Connect To Server Popup
    	doFailDialog();
	}
	
	private int userVerify() {
		ConfirmToServer toServer = new ConfirmToServer();
		return toServer.init(getApplicationContext());
	}
	
    /**
     * Runs on the worker thread and calls only userVerify there; all UI work is posted. Results 0
     * and 2 both end in the same connection-failure dialog.
     */
    private Runnable mVerifyTask = new Runnable() {
        public void run() {
        	int ret = userVerify();
        	
        	// 0 and 2 are failure results of ConfirmToServer.init, anything else is verified
    		if (ret == 0) {
        	   	mHandler.post(new Runnable() {
        	   		public void run() {
	    				// Skips the UI work if the user closed the screen while the check was
	    				// running, so no dialog or activity is started from a closing screen.
	    				if (isFinishing()) return;
	    				dialog.dismiss();
	    				nextProcessWhenNotVerified();
        	   		}
        	   	});
    		} else if (ret == 2){
        	   	mHandler.post(new Runnable() {
        	   		public void run() {
	    				if (isFinishing()) return;
	    				dialog.dismiss();
	    				doFailDialog();
        	   		}
        	   	});
    		} else {
        	   	mHandler.post(new Runnable() {
        	   		public void run() {
	    				if (isFinishing()) return;
	    				dialog.dismiss();
	    				nextProcessWhenVerified();
        	   		}
        	   	});    			
    		}

        } 
    };
    
    /**
     * Shows a cancellable connection-failure dialog whose OK button only dismisses it; to retry,
     * the user presses agree again.
     */
    private void doFailDialog() {
		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = factory.inflate(R.layout.dialog_smartmom_connect_server,
							(ViewGroup) findViewById(R.id.diallog_smartmom_connect_server_layout));

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.connect_fail_server);
		alertDialog.setView(viewLayout);
		
		alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
    }
    
    /**
     * OK returns RESULT_OK with the intent that started this screen and finishes it; cancel only
     * dismisses, so the screen stays.
     */
    private void doFinishDialog() {
		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = factory.inflate(R.layout.dialog_smartmom_app_close,
							(ViewGroup) findViewById(R.id.diallog_smartmom_app_close_layout));
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.close_smart_mom);
		alertDialog.setView(viewLayout);
		
		alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			
				dialog.dismiss();
				Intent intent = getIntent();
				setResult (RESULT_OK, intent);
				
				finish();
			}
		});
		
		alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
					dialog.dismiss();
				}
			});
			
		AlertDialog alert = alertDialog.create();
		alert.show();
    }
    
    /**
     * Back never closes the screen directly; it opens the same confirmation as the close button.
     */
    @Override
    public void onBackPressed() {
    	doFinishDialog();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();	
	}
}
