/*
 * Checks the settings screen opened from the main screen's SettingsLink. It shows the current
 * theme and the saved check boxes; the themes gallery changes the main screen's background on
 * selection and, on a click, also saves the theme and finishes. The notification box cancels and
 * reposts the tray notification, and the default-notifications box acts according to the OS
 * version held by ProfileManager.
 */
package solnetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends AppTest
{
	private SolneTiaActivity main;

	@Before
	public void startMainScreen()
	{
		main = startMain();
	}

	private SettingsActivity openSettings()
	{
		main.findViewById(R.id.SettingsLink).performClick();
		return open(main, SettingsActivity.class);
	}

	private int background()
	{
		return shadowOf(main.findViewById(R.id.MainLayout).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensWithTheThemeAndTheSavedSettings()
	{
		// Set before opening, so the unchecked box shows that the screen reads the saved setting.
		ProfileManager.instance().setAutoStart(false);
		SettingsActivity settings = openSettings();
		// endsWith confines the check to the theme name, whatever label comes before it.
		assertTrue(((TextView) settings.findViewById(R.id.ThemeTextView)).getText().toString().endsWith("Black Glass"));
		assertTrue(((CheckBox) settings.findViewById(R.id.NotificationCheckBox)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.AutoStartCheckBox)).isChecked());
	}

	@Test
	public void themeGallerySelectionAndClickChangeTheBackground()
	{
		SettingsActivity settings = openSettings();
		Gallery themes = (Gallery) settings.findViewById(R.id.ThemesGallery);

		themes.setSelection(1);
		// The selection reaches the gallery's listener through the main looper, so the looper is
		// idled before the background is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.blueglass, background());
		// Selecting only previews the theme: the screen stays open.
		assertFalse(settings.isFinishing());

		// A click, unlike a selection, saves index 3 and closes the screen.
		themes.performItemClick(null, 3, 3);
		assertEquals(R.drawable.orangedesign, background());
		assertEquals("Selected Theme: Orange Design", ((TextView) settings.findViewById(R.id.ThemeTextView)).getText().toString());
		assertEquals(3, Themes.selectedTheme);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void notificationsAndAutoStartBoxes()
	{
		SettingsActivity settings = openSettings();
		CheckBox notifications = (CheckBox) settings.findViewById(R.id.NotificationCheckBox);
		// Unchecking cancels the tray notification; checking again reposts it for the active Quiet
		// profile.
		notifications.performClick();
		assertNull(tray());
		notifications.performClick();
		assertEquals("Quiet Preset Currently Selected", tray());

		settings.findViewById(R.id.AutoStartCheckBox).performClick();
		assertFalse(ProfileManager.instance().getAutoStart());
	}

	@Test
	public void defaultNotificationsBoxIsWiredOnSdk14AndBelow()
	{
		// On the default OS version the click leaves the option off; at 14 the same click turns it
		// on and brings the ring volume set to 7 back to Quiet's 2.
		openSettings().findViewById(R.id.DefaultNotificationCheckBox).performClick();
		assertFalse(ProfileManager.instance().getDefaultNotificationsEnabled());

		ProfileManager.instance().setOSVersion(14);
		audio.setStreamVolume(AudioManager.STREAM_RING, 7, 0);
		openSettings().findViewById(R.id.DefaultNotificationCheckBox).performClick();
		assertTrue(ProfileManager.instance().getDefaultNotificationsEnabled());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void promotionLinkAndButtonSearchTheMarket()
	{
		SettingsActivity settings = openSettings();
		for (int id : new int[] { R.id.PromotionLink, R.id.PromotionImageButton })
		{
			settings.findViewById(id).performClick();
			// Both controls start the same market search; each click queues one intent, which
			// getNextStartedActivity takes.
			assertEquals("market://search?q=%22Sample%20Studio%22", shadowOf(settings).getNextStartedActivity().getDataString());
		}
	}
}
