// Stand-in for the ad service's AdView: a plain View that a layout holds. loadAd keeps the
// request it is given and shows no ad, since no ad network is reached here.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdRequest lastRequest;

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		lastRequest = request;
	}

	/**
	 * Not in the ad library's AdView; tests read loadAd's request here.
	 */
	public AdRequest getLastRequest()
	{
		return lastRequest;
	}
}
