/*
 * Builds its screen in code: a ScrollView holding a vertical LinearLayout with one full-width
 * ImageView per entry of MainActivity.themeDrawables. The tiles follow array order, so a tile's
 * position is its theme index.
 */
package com.midevex.fullscreencallerid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

// Shows MainActivity's theme pictures; a tap stores its index as "themnumber" and opens the main screen
// again, which then gives that picture to the contacts.
public class ThemsSelect extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout themes = new LinearLayout(this);
		themes.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(themes);
		setContentView(scroll);
		// Using half the screen width as the height gives 2:1 tiles; for example, 1080 px wide
		// makes them 540 px tall.
		int height = getResources().getDisplayMetrics().widthPixels / 2;
		for (int i = 0; i < MainActivity.themeDrawables.length; i++) {
			final int index = i;
			ImageView picture = new ImageView(this);
			picture.setImageResource(MainActivity.themeDrawables[i]);
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			picture.setPadding(16, 16, 16, 16);
			themes.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commit() writes before it returns, so the main screen started next already
					// reads the new index. CLEAR_TOP removes activities stacked above an existing
					// main screen instead of piling another on top.
					getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("themnumber", index).commit();
					startActivity(new Intent(ThemsSelect.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				}
			});
		}
	}
}
