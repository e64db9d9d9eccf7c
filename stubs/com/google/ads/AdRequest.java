// Stand-in for the ad service's AdRequest: no ad network is reached here. It only carries the
// testing flag that AdManager sets.
package com.google.ads;

public class AdRequest
{
	private boolean testing;

	public void setTesting(boolean testing)
	{
		// Only stored here; the ad library's AdRequest asks for test ads with it.
		this.testing = testing;
	}
}
