/*
 * Drives the presets screen, opened from the main screen's PresetsLink on the active Quiet
 * profile. Next and previous buttons move over the five profiles, showing the neighbours' names
 * beside the title and loading each profile's volumes and vibrate images. Sliders and vibrate
 * buttons write both the device and the open profile object, and leaving the screen hands the
 * chosen profile back to the main screen's selector and tray. The two preview tests run on real
 * time, waiting on other threads rather than on the looper.
 */
package solnetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.content.Context;
import android.os.Vibrator;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

public class PresetsTest extends AppTest
{
	private SolneTiaActivity main;
	private ActivityController<PresetsActivity> screen;
	private PresetsActivity presets;

	@Before
	public void openPresets()
	{
		main = startMain();
		main.findViewById(R.id.PresetsLink).performClick();
		// The controller is kept, not just the activity, so a test can drive pause and stop
		// itself.
		screen = Robolectric.buildActivity(PresetsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		presets = screen.get();
	}

	private String text(int id)
	{
		return ((TextView) presets.findViewById(id)).getText().toString();
	}

	private int progress(int id)
	{
		return ((SeekBar) presets.findViewById(id)).getProgress();
	}

	private int image(int id)
	{
		return shadowOf(((ImageButton) presets.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensOnTheActiveProfile()
	{
		assertEquals("Vibrate", text(R.id.LeftTextView));
		assertEquals("Quiet", text(R.id.TitleTextView));
		assertEquals("Normal", text(R.id.RightTextView));
		// Quiet's ringer is 2, its media and in-call volumes 5.
		assertEquals(2, progress(R.id.RingerVolumeSeekBar));
		assertEquals(5, progress(R.id.MediaVolumeSeekBar));
		assertEquals(5, progress(R.id.InCallVolumeSeekBar));
		assertEquals("Ringer Volume (Default)", text(R.id.RingerVolumeTextView));
		assertEquals("Notification Volume (Default)", text(R.id.NotificationVolumeTextView));
		assertEquals("A Sample Studio App. \r\n\u00A92012. All Rights Reserved.", text(R.id.CreditTextView));
	}

	@Test
	public void nextAndPreviousMoveOverTheProfilesAndLoadThem()
	{
		// Three steps right from Quiet (2) reach Loud (4).
		for (int i = 0; i < 3; i++)
		{
			presets.findViewById(R.id.RightButton).performClick();
		}
		assertEquals("Normal", text(R.id.LeftTextView));
		assertEquals("Loud", text(R.id.TitleTextView));
		// There is no profile past Loud, so the right label is empty.
		assertEquals("", text(R.id.RightTextView));
		assertEquals(6, progress(R.id.RingerVolumeSeekBar));
		assertEquals(15, progress(R.id.MediaVolumeSeekBar));
		assertEquals(R.drawable.vib_on, image(R.id.RingerVibrateButton));

		// Four steps back from Loud reach Silent (0); the fifth still shows Silent, so the index
		// stops at 0 rather than wrapping round.
		for (int i = 0; i < 5; i++)
		{
			presets.findViewById(R.id.LeftButton).performClick();
		}
		assertEquals("", text(R.id.LeftTextView));
		assertEquals("Silent", text(R.id.TitleTextView));
		assertEquals("Vibrate", text(R.id.RightTextView));
		assertEquals(0, progress(R.id.RingerVolumeSeekBar));
		assertEquals(3, progress(R.id.InCallVolumeSeekBar));
		assertEquals(R.drawable.vib_off, image(R.id.RingerVibrateButton));
	}

	@Test
	public void slidersAndVibrateButtonsApplyAndSaveIntoTheProfile()
	{
		// The screen edits this same object, so its fields show each change without a save.
		VolumePresets quiet = ProfileManager.instance().getProfileFor(2);
		((SeekBar) presets.findViewById(R.id.MediaVolumeSeekBar)).setProgress(9);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(9, quiet.mediaVolume);
		((SeekBar) presets.findViewById(R.id.AlarmVolumeSeekBar)).setProgress(4);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(4, quiet.alarmVolume);

		presets.findViewById(R.id.RingerVibrateButton).performClick();
		assertEquals(R.drawable.vib_on, image(R.id.RingerVibrateButton));
		assertTrue(quiet.ringerVibrate);
		// The ringer button leaves the notification vibrate flag as it was.
		assertFalse(quiet.notificationVibrate);
	}

	@Test
	public void notificationVibrateButtonSetsTheNotificationVibrate()
	{
		VibrateSettings device = new VibrateSettings(app);
		// The controller now writes to device, so the settings the button sets can be read back.
		VolumeController.instance().setAudioManager(device);

		presets.findViewById(R.id.NotificationVibrateButton).performClick();
		assertEquals(R.drawable.vib_on, image(R.id.NotificationVibrateButton));
		assertTrue(ProfileManager.instance().getProfileFor(2).notificationVibrate);
		assertEquals(AudioManager.VIBRATE_SETTING_ON, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
		// Only the notification type changes; the ringer type stays off.
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
	}

	@Test
	public void leavingHandsTheProfileBackToTheMainScreen()
	{
		presets.findViewById(R.id.RightButton).performClick();
		// Pausing and stopping finishes the screen and hands Normal (index 3) to the main screen,
		// which applies its ring volume 4 and updates the tray.
		screen.pause().stop();

		assertTrue(presets.isFinishing());
		assertEquals(3, ((SeekBar) main.findViewById(R.id.SettingsSelectorSeekBar)).getProgress());
		assertEquals(3, ProfileManager.instance().getActiveProfileIndex());
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("Normal Preset Currently Selected", tray());
	}

	@Test
	public void aPlayerStartsAgainAfterItsPreviewEnded() throws Exception
	{
		// No assertion: the test passes as long as neither start throws, and the 300 ms sleep
		// gives the first start time to end before the second.
		AudioPlayer player = new AudioPlayer(presets);
		player.start();
		Thread.sleep(300);
		player.start();
	}

	@Test
	public void tapOnTheTitlePlaysTheRingtoneAndVibrates() throws Exception
	{
		giveRingtone();
		// Turns on Quiet's ringer vibrate, so the preview also vibrates.
		presets.findViewById(R.id.RingerVibrateButton).performClick();
		presets.findViewById(R.id.TitleTextView).performClick();

		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		// The vibration comes from another thread, so the test polls real time for up to 2 s
		// instead of idling the looper.
		long end = System.currentTimeMillis() + 2000;
		while (vibrator.getMilliseconds() == 0 && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		// 300 ms is the length the preview vibrates for.
		assertEquals(300, vibrator.getMilliseconds());
	}
}
