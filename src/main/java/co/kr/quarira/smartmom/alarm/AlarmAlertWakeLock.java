/*
 * Wraps PowerManager so callers can keep the CPU running while the screen may sleep, and can check
 * whether the screen is on.
 */
package co.kr.quarira.smartmom.alarm;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import co.kr.quarira.smartmom.global.Global;

public class AlarmAlertWakeLock   {
	
	private static final String LOGTAG  = "SMARTMOM";
	private static final String TAG = "[AlarmAlertWakeLock] ";
    
	public static PowerManager.WakeLock acquireCpuWakeLock(Context context) {
        if ( Global.debug ) Log.i(LOGTAG, TAG+"Acquiring cpu wake lock");
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        // A partial lock keeps only the CPU awake. It is acquired without a timeout, so the caller
        // owns it and must hand it to releaseCpuLock.
        PowerManager.WakeLock cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                 TAG);
        
        if (cpuWakeLock != null) {
            cpuWakeLock.acquire();
        }
	    return cpuWakeLock;
	}
	
	public static void releaseCpuLock(PowerManager.WakeLock cpuWakeLock) {
	    if ( Global.debug ) Log.i(LOGTAG, TAG+"Releasing cpu wake lock");
	    // Null is accepted so callers can release unconditionally.
	    if (cpuWakeLock != null) {
	    	cpuWakeLock.release();
	    }
	}  
    
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

}
