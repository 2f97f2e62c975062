/*
 * Base for the Robolectric runs. setUpHost prepares the host before each test, launch() starts the
 * app, and open() builds MainActivity from any intent. Native graphics mode gives bitmaps real
 * pixels, which the theme checks read.
 */
package com.midevex.fullscreencallerid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import devicestub.ContactsFileProvider;

// Shared set-up: the contacts stand-in serves stubs/contacts.txt, background tasks run at once, and
// unless the run names a proxy, the promo server is unreachable (a closed local port as proxy).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	/**
	 * The five permissions that launch() grants; MainActivityTest expects MainActivity to ask for
	 * five.
	 */
	static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE};
	Application app;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		// Work that MainActivity hands to AsyncTask therefore finishes before setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Queries to the contacts authority reach ContactsFileProvider.
		Robolectric.setupContentProvider(ContactsFileProvider.class, ContactsContract.AUTHORITY);
		if (System.getProperty("http.proxyHost") == null) {
			unreachablePromoServer();
		}
		// promoApps is static, so clearing it keeps a list from an earlier test out of this one.
		MainActivity.promoApps = null;
	}

	static void unreachablePromoServer() {
		// These properties send URL connections over HTTP through the given proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
	}

	// Starts the app as the launcher does, with the permissions granted: SplashScreen, then MainActivity.
	MainActivity launch() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		Robolectric.buildActivity(SplashScreen.class).setup();
		// SplashScreen's only effect is to start MainActivity; that intent is taken and built.
		return open(shadowOf(app).getNextStartedActivity());
	}

	MainActivity open(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
