/*
 * Fetches an XML document from a URL and turns every element named app, at any depth, into a
 * PromoApp built from its name, image and link attributes. The finished list replaces
 * MainActivity.promoApps in a single assignment at the end.
 */
package com.midevex.fullscreencallerid;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

// Reads the promo list, <apps><app name="..." image="..." link="..."/>...</apps>, into MainActivity.promoApps.
public class AppXmlParser {

	/**
	 * An unreachable URL or malformed XML throws before the assignment, so a failed fetch leaves
	 * the previous list in place.
	 */
	public void parseXmlData(String url) throws Exception {
		ArrayList<PromoApp> apps = new ArrayList<PromoApp>();
		try (InputStream in = new URL(url).openStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("app")) {
					// A missing attribute gives null for that field.
					apps.add(new PromoApp(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "image"), parser.getAttributeValue(null, "link")));
				}
			}
		}
		MainActivity.promoApps = apps;
	}
}
