/*
 * Checks MainActivity from outside: its views, the preferences it writes, the intents it starts,
 * and its toasts and dialogs. Most tests start it through launch(); the offline cases first clear
 * the active network.
 */
package com.midevex.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.TedPermission;
import com.midevex.fullscreencallerid.model.Contact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * With no active network, NetworkChecker reports offline.
	 */
	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void launcherOpensMainScreenAndStoresFirstRunPreferences() {
		MainActivity main = launch();
		assertEquals("Full Screen Caller ID", ((Toolbar) main.findViewById(R.id.toolbar_strt)).getTitle().toString());
		assertEquals(View.GONE, main.findViewById(R.id.rel_hrlp_show).getVisibility());
		assertTrue(((SwitchCompat) main.findViewById(R.id.switch_callerid)).isChecked());
		ViewGroup banner = main.findViewById(R.id.banner_main);
		assertEquals(1, banner.getChildCount()); // one banner, though created and resumed online
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, main.findViewById(R.id.banner_lin_main).getVisibility());
		SharedPreferences prefs = prefs();
		// 0 is the default passed, so each 1 proves MainActivity wrote that value on the first
		// run.
		assertEquals(1, prefs.getInt("firsttime", 0));
		assertEquals(1, prefs.getInt("delay", 0));
		assertEquals(1, prefs.getInt("outcallvalue", 0));
		assertEquals(1, prefs.getInt("incallvalue", 0));
	}

	@Test
	public void grantedPermissionsAskForNotificationAccessAndLoadContactsByName() {
		launch();
		// With permissions granted, the main screen sends the user to notification access and
		// explains why in a toast.
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		assertEquals("Enable Notification access to answer call", ShadowToast.getTextOfLatestToast());
		List<String> rows = new ArrayList<String>();
		for (Contact contact : MainActivity.allContacts) {
			rows.add(contact.getContact_name() + " " + contact.getPhonenumber());
			assertEquals(0xFFE91E63, contact.getImage().getPixel(0, 0)); // theme 0, beauty
		}
		// The entry that starts with a lower-case letter comes first, so names are sorted without
		// regard to case; a case-sensitive sort would put it last. Numbers keep the spaces they
		// were stored with.
		assertEquals(List.of("adam Brown +1 555 0110", "Liam Ortiz +1 555 0145", "Mia Chen +1 555 0123", "Zoe Walker +1 555 0101"), rows);
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Loading contacts...."
	}

	@Test
	public void belowMarshmallowLoadsContactsWithoutAsking() {
		// Below Marshmallow there are no runtime permissions to ask for, so all four stub contacts
		// load directly.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		launch();
		assertEquals(4, MainActivity.allContacts.size());
	}

	@Test
	public void deniedPermissionClosesMainScreen() {
		// Built directly, without launch()'s grants, so the main screen starts TedPermission's
		// asker.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent ask = shadowOf(app).getNextStartedActivity();
		TedPermission.Asker asker = Robolectric.buildActivity(TedPermission.Asker.class, ask).setup().get();
		String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
		assertEquals(5, asked.length);
		// 0 grants and -1 refuses; refusing one of the five is enough to finish the main screen.
		asker.onRequestPermissionsResult(1, asked, new int[] {0, 0, -1, 0, 0});
		assertTrue(main.isFinishing());
	}

	@Test
	public void switchStoresOnAndDelay() {
		SwitchCompat callerId = launch().findViewById(R.id.switch_callerid);
		// delay follows the switch along with on: 0 when off, 1 when on.
		callerId.performClick();
		assertFalse(prefs().getBoolean("on", true));
		assertEquals(0, prefs().getInt("delay", -1));
		callerId.performClick();
		assertTrue(prefs().getBoolean("on", false));
		assertEquals(1, prefs().getInt("delay", -1));
	}

	@Test
	public void helpRowTogglesPanelAndArrow() {
		MainActivity main = launch();
		ImageView arrow = main.findViewById(R.id.img_clk_hd_help);
		// The row toggles the help panel, and the arrow points up while the panel is open.
		main.findViewById(R.id.rel_clkset).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rel_hrlp_show).getVisibility());
		assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.rel_clkset).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.rel_hrlp_show).getVisibility());
		assertEquals(R.drawable.ic_keyboard_arrow_down_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuOpensMarketOnlineAndShowsNoInternetDialogOffline() {
		MainActivity main = launch();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(main).clickMenuItem(R.id.action_rate_us);
		// Online, rate us opens the market page for the app's own package.
		assertEquals("market://details?id=com.midevex.fullscreencallerid", shadowOf(app).getNextStartedActivity().getDataString());
		goOffline();
		// A new main screen is launched after going offline; its more item then shows the
		// no-connection dialog.
		main = launch();
		shadowOf(main).clickMenuItem(R.id.action_more);
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Sorry No Internet Connection please try again later", message.getText().toString());
	}

	@Test
	public void offlineBackClosesAppAndNoBannerShows() {
		goOffline();
		MainActivity main = launch();
		// Offline, the banner container is hidden and back finishes at once.
		assertEquals(View.GONE, main.findViewById(R.id.banner_lin_main).getVisibility());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void offHookCallAndKillExtraCloseMainScreen() {
		// A kill extra of 1 finishes the screen during creation.
		assertTrue(open(new Intent(app, MainActivity.class).putExtra("kill", 1)).isFinishing());
		// This one is built and destroyed first. After off-hook only the live screen finishes,
		// which shows that a destroyed one no longer reacts to call states.
		MainActivity destroyed = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		MainActivity main = launch();
		assertFalse(main.isFinishing());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(main.isFinishing());
		assertFalse(destroyed.isFinishing());
	}
}
