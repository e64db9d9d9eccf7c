/*
 * Checks that profiles and settings outlive a process. Destroying the main screen writes the
 * VolumeSelectorPresets file, and after clearStatics a fresh start reads it back, including names
 * that hold commas and bars, an empty name and a 2000-character one. A file cut short mid-profile
 * keeps what was parsed and defaults the rest. boot saves settings, clears the singletons and
 * broadcasts BOOT_COMPLETED so the receiver reads only the file; the Timer test runs on real time.
 */
package solnetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SavedStateTest extends AppTest
{
	@Test
	public void destroySavesAndAFreshStartReadsBack() throws Exception
	{
		Uri tone = giveRingtone();
		ActivityController<SolneTiaActivity> first = Robolectric.buildActivity(SolneTiaActivity.class).setup();
		((SeekBar) first.get().findViewById(R.id.SettingsSelectorSeekBar)).setProgress(4);
		ProfileManager profiles = ProfileManager.instance();
		// These names test the file's separators and length: commas and a bar inside a name, an
		// empty name and 400 copies of Night, 2000 characters, all of which must come back whole.
		profiles.changeProfileNameFor(3, "Work, home | late");
		profiles.changeProfileNameFor(1, "");
		profiles.changeProfileNameFor(0, "Night".repeat(400));
		profiles.setRingtoneFor(3, tone);
		profiles.setProfileIconIndexFor(3, 9);
		profiles.setNotificationsEnabled(false);
		profiles.setDefaultNotificationsEnabled(true);
		profiles.setAutoStart(false);
		Themes.selectedTheme = 5;
		// Destroy is the step that writes the file; the check below makes sure it exists before
		// the restart.
		first.pause().stop().destroy();
		assertTrue(app.getFileStreamPath("VolumeSelectorPresets").exists());

		// From here only the file carries state into the new start.
		clearStatics();
		SolneTiaActivity main = startMain();
		profiles = ProfileManager.instance();
		assertEquals("Work, home | late", ((TextView) main.findViewById(R.id.Profile4TextView)).getText().toString());
		assertEquals("", profiles.getProfileNameFor(1));
		assertEquals(2000, profiles.getProfileNameFor(0).length());
		// Quiet had no tone set, so its URI reads back null.
		assertNull(profiles.getProfileFor(2).ringtoneUri);
		// The selector was moved to 4 before the save, so the active profile is saved too.
		assertEquals(4, ((SeekBar) main.findViewById(R.id.SettingsSelectorSeekBar)).getProgress());
		assertEquals(tone, profiles.getProfileFor(3).ringtoneUri);
		assertEquals("Chime", profiles.getProfileFor(3).ringtoneName);
		assertEquals(9, profiles.getProfileIconIndexFor(3));
		assertEquals(5, Themes.selectedTheme);
		assertFalse(profiles.getNotificationsEnabled());
		assertTrue(profiles.getDefaultNotificationsEnabled());
		assertFalse(profiles.getAutoStart());
	}

	@Test
	public void aFileCutShortKeepsWhatItHoldsAndDefaultsTheRest() throws Exception
	{
		FileOutputStream file = app.openFileOutput("VolumeSelectorPresets", Context.MODE_PRIVATE);
		// The content ends part way through the second profile, after three of its values.
		file.write("10508|1,1,1,1,1,1,true,true,Custom,null,Default,null,Default,null,Default,7|3,3,3,".getBytes());
		file.close();

		startMain();
		ProfileManager profiles = ProfileManager.instance();
		assertEquals("Custom", profiles.getProfileNameFor(0));
		assertEquals(7, profiles.getProfileIconIndexFor(0));
		// The second profile keeps the 3 it was given and takes defaults for the rest: in-call
		// volume 5 and the name Vibrate; the active profile is Quiet, 2.
		assertEquals(3, profiles.getProfileFor(1).systemVolume);
		assertEquals(5, profiles.getProfileFor(1).inCallVolume);
		assertEquals("Vibrate", profiles.getProfileNameFor(1));
		assertEquals(2, profiles.getActiveProfileIndex());
	}

	/** Saves the settings as the app does, then boots: the receiver starts from a new process. */
	private void boot(int active, boolean notifications, boolean autostart) throws Exception
	{
		// No screen is started here, so the application is put in the activity field for the save.
		ProfileManager.activity = app;
		ProfileManager profiles = ProfileManager.instance();
		profiles.setActiveProfile(active);
		profiles.setNotificationsEnabled(notifications);
		profiles.setAutoStart(autostart);
		profiles.savePresets();
		// Clearing after the save leaves the receiver only the file to read.
		clearStatics();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootPostsOrCancelsTheTrayNotification() throws Exception
	{
		// Active Loud with notifications on posts Loud; with autostart off the boot leaves the
		// earlier notification as it was, so Silent is not shown; with notifications off the boot
		// cancels it.
		boot(4, true, true);
		assertEquals("Loud Preset Currently Selected", tray());
		boot(0, true, false);
		assertEquals("Loud Preset Currently Selected", tray());
		boot(0, false, true);
		assertNull(tray());
	}

	@Test
	public void timerFinishesTheActivityUnlessStopped() throws Exception
	{
		SolneTiaActivity kept = startMain();
		// The timer for kept is stopped right after it starts, so kept must stay open.
		Timer.instance(kept, 1).start();
		Timer.instance(kept, 1).stop();
		SolneTiaActivity closed = startMain();
		Timer.instance(closed, 2).start();
		// 1.5 s after start, the timer started with 2 has not yet finished its activity.
		Thread.sleep(1500);
		assertFalse(closed.isFinishing());

		long end = System.currentTimeMillis() + 3000;
		// It then polls real time for up to 3 s more until the activity is finishing.
		while (!closed.isFinishing() && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		assertTrue(closed.isFinishing());
		assertFalse(kept.isFinishing());
	}
}
