/*
 * Runs as one JUnit method on top of AppTest's set-up and drives the app step by step, printing
 * every visible text of each screen it reaches. Each screen is built with Robolectric from the
 * intent the app asked to start, through next(), so every step sees exactly what the previous one
 * launched. Nothing is asserted.
 */
package com.midevex.fullscreencallerid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.midevex.fullscreencallerid.model.Contact;
import com.midevex.fullscreencallerid.servicerecvers.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.FileOutputStream;

// The start, not a test: Robolectric plays the host. It starts the app as the launcher does (permissions
// granted, contacts from stubs/contacts.txt), prints what each screen shows, writes
// target/main-screen.png, rings a call with the switch on and off, picks a theme and presses back.
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		print("Main screen", main.getWindow().getDecorView());
		System.out.println("Loaded contacts:");
		// launch() grants permissions and runs background tasks inline, so the list is loaded when
		// the loop reads it.
		for (Contact contact : MainActivity.allContacts) {
			System.out.println("  " + contact.getContact_name() + " " + contact.getPhonenumber());
		}
		View decor = main.getWindow().getDecorView();
		// The bitmap takes the decor view's size as laid out by setup().
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: target/main-screen.png");

		main.findViewById(R.id.img_clk_hd_edt_rel).performClick();
		print("Edit contacts", next().getWindow().getDecorView());

		shadowOf(app).getNextStartedService(); // NLService; MyService comes next
		Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Pass 0 rings with the switch on, as launch leaves it. The click after each call toggles
		// the switch, so pass 1 rings with it off and the last click turns it back on.
		for (int call = 0; call < 2; call++) {
			telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550123");
			System.out.println("Call from +15550123, switch " + (call == 0 ? "on" : "off") + ":");
			// peek leaves the intent queued so next() can open it; null means MyService started
			// nothing.
			if (shadowOf(app).peekNextStartedActivity() == null) {
				System.out.println("  no caller screen");
			} else {
				print("Caller screen", next().getWindow().getDecorView());
			}
			// Going idle closes any caller screen that the ring opened.
			telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
			main.findViewById(R.id.switch_callerid).performClick();
		}

		System.out.printf("Contacts' picture before picking a theme: #%08X%n", MainActivity.allContacts.get(0).getImage().getPixel(0, 0));
		// The picker's content holds a ScrollView whose LinearLayout holds the pictures; child 3
		// is the fourth theme.
		main.findViewById(R.id.img_clk_hd_thems_rel).performClick();
		((ViewGroup) ((ViewGroup) ((ViewGroup) next().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(3).performClick();
		// The click stored the theme and started the main screen again, which gives the contacts
		// the new picture.
		main = (MainActivity) next();
		System.out.printf("after picking theme 3: #%08X%n", MainActivity.allContacts.get(0).getImage().getPixel(0, 0));

		System.out.println("Promo apps fetched: " + (MainActivity.promoApps == null ? 0 : MainActivity.promoApps.size()));
		main.onBackPressed();
		// Back either shows the exit dialog or closes the screen; the print takes whichever is
		// showing.
		Dialog exit = ShadowDialog.getLatestDialog();
		print("Back", exit.isShowing() ? exit.getWindow().getDecorView() : main.getWindow().getDecorView());
	}

	// Opens the activity that was last asked for, as the host would.
	private Activity next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Dropping older requests keeps the peek in the call loop from mistaking one of them for a
		// caller screen.
		shadowOf(app).clearNextStartedActivities();
		try {
			// Loads the class named in the intent's component and runs it through the full
			// start-up sequence, so its views exist and are laid out.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(String screen, View root) {
		System.out.println(screen + ":");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Returning here skips the whole subtree, so the children of a hidden panel are never
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Switches and other compound buttons get their checked state appended.
			String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
			System.out.println("  " + ((TextView) view).getText() + state);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
