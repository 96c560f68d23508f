package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner, which no registry serves here. It fetches no ad:
 * loadAd shows a plain placeholder banner, and destroy, pause and resume, which the screens
 * call, have nothing to do here.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the placeholder banner. */
	public void loadAd(AdRequest request) {
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF404040);
		setTextColor(0xFFFFFFFF);
		setText("Ad banner");
	}

	public void destroy() {}

	public void pause() {}

	public void resume() {}
}
