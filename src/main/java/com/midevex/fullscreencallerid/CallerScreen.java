/*
 * Shows one incoming call. It resolves the number from the launching intent to a contact name,
 * shows the stored theme picture, and registers a call-state listener that closes the screen once
 * the phone stops ringing. The Answer button hands off to NLService.answer(), and onDestroy
 * unregisters the listener that onCreate registered.
 */
package com.midevex.fullscreencallerid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.fullscreencallerid.model.Contact;

// The full-screen caller ID that MyService opens for a ringing call: the caller's name (else the number)
// over the theme picture, and an Answer button. It closes when the call is answered or ends.
public class CallerScreen extends AppCompatActivity {

	private final PhoneStateListener callStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// OFFHOOK (answered) and IDLE (ended) both close the screen; only RINGING keeps it
			// open.
			if (state != TelephonyManager.CALL_STATE_RINGING) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Show-when-locked and turn-screen-on let the screen appear over the lock screen of a
		// sleeping phone.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.caller_screen);
		String number = getIntent().getStringExtra("number");
		String name = number;
		// Without a loaded contact list, the number itself is shown. PhoneNumberUtils.compare
		// tolerates formatting, so a call from a number without spaces matches a contact stored
		// with spaces; the first match wins.
		if (MainActivity.allContacts != null) {
			for (Contact contact : MainActivity.allContacts) {
				if (PhoneNumberUtils.compare(number, contact.getPhonenumber())) {
					name = contact.getContact_name();
					break;
				}
			}
		}
		((TextView) findViewById(R.id.caller_name)).setText(name);
		// The default 0 is the first theme, used when ThemsSelect has never stored a choice.
		int themnumber = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("themnumber", 0);
		((ImageView) findViewById(R.id.caller_picture)).setImageResource(MainActivity.themeDrawables[themnumber]);
		findViewById(R.id.caller_answer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NLService.answer();
			}
		});
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
}
