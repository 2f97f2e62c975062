/*
 * Hands off to MainActivity at once and removes itself from the back stack.
 */
package com.midevex.fullscreencallerid;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The launcher activity: opens the main screen and closes.
public class SplashScreen extends AppCompatActivity {

	/**
	 * Uses the system display density: at density 2, 24 dp gives 48 px; at 1.5, 3 dp gives 4.5,
	 * which rounds to 5.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
