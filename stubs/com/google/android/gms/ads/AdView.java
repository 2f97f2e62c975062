package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

// Stand-in for Google Mobile Ads' banner view: a plain, empty grey box of the ad's size. It loads no ads.
public class AdView extends FrameLayout {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Can be repeated here; the real AdView throws once a size is set.
	 */
	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
	}
}
