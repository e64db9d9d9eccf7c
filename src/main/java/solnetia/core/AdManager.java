/*
 * Shows a banner in the activity's ads view. show finds that view, paints it black, makes it
 * visible and loads a request whose testing flag is TEST; any exception there is caught and
 * ignored.
 */
package solnetia.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AdManager
{
	private Activity activity;
	private AdView ad;
	private boolean TEST = false;
	
	public AdManager(Activity activity) 
	{
		this.activity = activity;
		
	}
	
	public void show()
	{
		try
		{
			ad = (AdView)activity.findViewById(R.id.ads);
			ad.setBackgroundColor(Color.BLACK);
			ad.setVisibility(View.VISIBLE);
			AdRequest request = new AdRequest();
			request.setTesting(TEST);
			ad.loadAd(request);
		}
		catch(Exception e)
		{
		}
	}
}
