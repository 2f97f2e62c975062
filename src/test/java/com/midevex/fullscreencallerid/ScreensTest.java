/*
 * Drives the two screens reached from the main screen's rows, the contact editor list and the
 * theme picker, each built from the intent that the click started.
 */
package com.midevex.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

	@Test
	public void editScreenListsContactsAndOpensEditorForTappedOne() {
		launch().findViewById(R.id.img_clk_hd_edt_rel).performClick();
		Contscts_Edit_Act edit = Robolectric.buildActivity(Contscts_Edit_Act.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The ListView is the only child of the content view, since the screen sets it in code.
		ListView list = (ListView) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, list.getCount());
		// Rows follow allContacts' name order, so position 2 is the third contact.
		TextView name = list.getChildAt(2).findViewById(R.id.contact_name);
		assertEquals("Mia Chen", name.getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		// The URI ends in that contact's provider id, which is 3 in the stub data.
		assertEquals("content://com.android.contacts/contacts/3", editor.getDataString());
	}

	@Test
	public void pickedThemeIsStoredAndGivenToContacts() {
		launch().findViewById(R.id.img_clk_hd_thems_rel).performClick();
		ThemsSelect themes = Robolectric.buildActivity(ThemsSelect.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// From content to the ScrollView, then to the LinearLayout of pictures.
		ViewGroup pictures = (ViewGroup) ((ViewGroup) ((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// One picture per theme, eleven in all.
		assertEquals(11, pictures.getChildCount());
		pictures.getChildAt(3).performClick();
		assertEquals(3, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("themnumber", 0));
		// Reopening the main screen from the picker's intent applies the stored theme to the
		// contacts.
		open(shadowOf(app).getNextStartedActivity());
		assertEquals(0xFFFF9800, MainActivity.allContacts.get(0).getImage().getPixel(0, 0)); // theme 3, sol
	}
}
