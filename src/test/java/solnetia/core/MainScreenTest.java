/*
 * Checks the main screen after a fresh start: the five profile labels, the selector on Quiet
 * (index 2) with its volumes, tray text and black glass background applied. Moving the selector
 * changes the volumes at once, while the tray text follows only when the touch ends. The links
 * open the market and finish the screen, and the ad view has been given a request.
 */
package solnetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;

public class MainScreenTest extends AppTest
{
	@Test
	public void startShowsProfilesAndAppliesQuiet()
	{
		SolneTiaActivity main = startMain();

		int[] labels = { R.id.Profile1TextView, R.id.Profile2TextView, R.id.Profile3TextView, R.id.Profile4TextView, R.id.Profile5TextView };
		String[] names = { "Silent", "Vibrate", "Quiet", "Normal", "Loud" };
		for (int i = 0; i < 5; i++)
		{
			assertEquals(names[i], ((TextView) main.findViewById(labels[i])).getText().toString());
		}
		assertEquals(2, ((SeekBar) main.findViewById(R.id.SettingsSelectorSeekBar)).getProgress());
		assertEquals("Quiet Preset Currently Selected", tray());
		// Quiet means ring volume 2 in normal mode, so a start with no saved file applies the
		// profile rather than only showing it.
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(R.drawable.blackglass, shadowOf(main.findViewById(R.id.MainLayout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void movingTheSelectorAppliesTheProfile()
	{
		SolneTiaActivity main = startMain();
		SeekBar selector = (SeekBar) main.findViewById(R.id.SettingsSelectorSeekBar);

		selector.setProgress(4);
		// Loud, index 4: ring 6 and media 15, applied by setProgress alone.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// The tray still names Quiet: the tray text changes only once the touch ends, which the
		// next step calls by hand.
		assertEquals("Quiet Preset Currently Selected", tray());

		selector.setProgress(1);
		shadowOf(selector).getOnSeekBarChangeListener().onStopTrackingTouch(selector);
		// Vibrate, index 1: ring volume 0 with the ringer in vibrate mode.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals("Vibrate Preset Currently Selected", tray());
	}

	@Test
	public void linksCloseOpenTheMarketAndShowTheAd()
	{
		SolneTiaActivity main = startMain();
		AdView ad = (AdView) main.findViewById(R.id.ads);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The ad view kept the request from loadAd, so the screen asked for an ad during start-up.
		assertNotNull(ad.getLastRequest());

		main.findViewById(R.id.RemoveAds).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		main.findViewById(R.id.CloseLink).performClick();
		assertTrue(main.isFinishing());
	}
}
