// Stand-in for the old ad SDK's banner, which no registry here serves: no ad service is reached.
// It shows a plain grey placeholder where the banner sits and keeps the last request it was given.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdRequest request;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.GRAY);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
