/*
 * Registers a call-state listener for the whole life of the service and unregisters it on destroy.
 * The listener starts CallerScreen with the ringing number as the number extra.
 */
package com.midevex.fullscreencallerid.servicerecvers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.midevex.fullscreencallerid.CallerScreen;

// Watches the call state and, while the caller ID switch ("on") is on, opens the caller screen for a ringing call.
public class MyService extends Service {

	private final PhoneStateListener callStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// The switch is read at each ring, so turning it off takes effect without restarting
			// the service; a missing value counts as off.
			if (state == TelephonyManager.CALL_STATE_RINGING
					&& getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("on", false)) {
				// NEW_TASK is required to start an activity from a service context.
				startActivity(new Intent(MyService.this, CallerScreen.class)
						.putExtra("number", incomingNumber).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the service can only be started.
		return null;
	}
}
