/*
 * Covers the promo list from fetch to exit dialog: AppXmlParser on a local file, the fetch task
 * failing with no reachable server, and back showing four promo apps whose tiles open their links.
 */
package com.midevex.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class PromoAppsTest extends AppTest {

	@Test
	public void parserReadsAppsInOrder() throws Exception {
		File xml = File.createTempFile("newapps", ".xml");
		Files.writeString(xml.toPath(), "<apps><app name='One' image='http://i/1.png' link='market://details?id=one'/>"
				+ "<app name='Two' image='http://i/2.png' link='market://details?id=two'/></apps>");
		// A file URI lets URL.openStream read the XML without a network.
		new AppXmlParser().parseXmlData(xml.toURI().toString());
		assertEquals(2, MainActivity.promoApps.size());
		PromoApp second = MainActivity.promoApps.get(1);
		assertEquals("Two http://i/2.png market://details?id=two", second.getAppName() + " " + second.getImgUrl() + " " + second.getAppUrl());
	}

	@Test
	public void failedFetchKeepsListAndReportsFalse() {
		// Forces an unreachable server even when the run names a proxy.
		unreachablePromoServer();
		MainActivity main = launch();
		ArrayList<PromoApp> kept = new ArrayList<PromoApp>();
		MainActivity.promoApps = kept;
		// doInBackground runs directly on this thread; it returns false and leaves the list that
		// was set, the same object, in place.
		assertFalse(main.new AppListFetchTask().doInBackground(""));
		assertSame(kept, MainActivity.promoApps);
	}

	@Test
	public void backOnlineShowsPromoAppsWhoseTilesOpenTheirLinks() {
		MainActivity main = launch();
		MainActivity.promoApps = new ArrayList<PromoApp>();
		for (String name : new String[] {"A", "B", "C", "D"}) {
			MainActivity.promoApps.add(new PromoApp(name, "http://promo-apps.example/" + name + ".png", "market://details?id=" + name));
		}
		// Online with promo apps set, back opens the exit dialog. Its slots follow list order, so
		// the third shows C and the second opens B's link.
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("C", ((TextView) exit.findViewById(R.id.thirdText)).getText().toString());
		shadowOf(app).clearNextStartedActivities();
		exit.findViewById(R.id.secondImage).performClick();
		assertEquals("market://details?id=B", shadowOf(app).getNextStartedActivity().getDataString());
		// The exit image both dismisses the dialog and finishes the main screen.
		exit.findViewById(R.id.exitImage).performClick();
		assertFalse(exit.isShowing());
		assertTrue(main.isFinishing());
	}
}
