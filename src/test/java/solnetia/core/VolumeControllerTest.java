/*
 * Checks how VolumeController applies profiles by OS version, with the audio manager replaced by
 * VibrateSettings so vibrate settings can be read back. From version 14 on (here 35), Silent and
 * Vibrate take silent or vibrate ringer mode. At 13 Vibrate stays in normal mode with both vibrate
 * settings on, and Silent reaches silent mode once default notifications are enabled.
 */
package solnetia.core;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;

public class VolumeControllerTest extends AppTest
{
	private VibrateSettings device;
	private VolumeController controller;

	@Before
	public void setUpController()
	{
		// No screen is started here, so the application is put in the activity field before the
		// controller is fetched.
		ProfileManager.activity = app;
		device = new VibrateSettings(app);
		controller = VolumeController.instance();
		controller.setAudioManager(device);
	}

	@Test
	public void fromSdk14ARingerVolumeOfZeroSilencesOrVibrates()
	{
		ProfileManager.instance().setOSVersion(35);
		controller.activateProfile(0);
		assertEquals(AudioManager.RINGER_MODE_SILENT, device.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));

		controller.activateProfile(1);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, device.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		assertEquals(AudioManager.VIBRATE_SETTING_ON, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));

		controller.activateProfile(3);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, device.getRingerMode());
		// Normal sets media volume 12 and turns notification vibrate back off.
		assertEquals(12, device.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
	}

	@Test
	public void belowSdk14SilentNeedsDefaultNotifications()
	{
		ProfileManager profiles = ProfileManager.instance();
		profiles.setOSVersion(13);
		controller.activateProfile(1);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, device.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		assertEquals(AudioManager.VIBRATE_SETTING_ON, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));

		profiles.setDefaultNotificationsEnabled(true);
		controller.activateProfile(0);
		assertEquals(AudioManager.RINGER_MODE_SILENT, device.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, device.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		// Silent also brings the ring volume to 0.
		assertEquals(0, device.getStreamVolume(AudioManager.STREAM_RING));
	}
}
