/*
 * Applies a stored volume preset to the device through AudioManager. One shared instance receives
 * the AudioManager from the main activity. activateProfile then looks up the preset by index in
 * ProfileManager, sets the default ringtone and notification sounds, and writes each stream volume
 * and vibrate setting. The OS version held by ProfileManager picks the path. Below 14, streams are
 * set directly and the ringer mode is forced. Otherwise helper methods set the volumes and derive
 * the ringer mode from ringer volume and vibrate. Exceptions inside both try blocks are swallowed,
 * so a failure can leave a profile partly applied without any error.
 */
package solnetia.core;

import android.media.AudioManager;
import android.media.RingtoneManager;

public class VolumeController
{
	/**
	 * Created on the first instance() call; audioManager stays null until setAudioManager runs.
	 */
	private static VolumeController instance = null;

	private AudioManager audioManager;

	private VolumeController()
	{

	}

	public static VolumeController instance()
	{
		if( instance == null )
		{
			instance = new VolumeController();
		}
		return instance;
	}

	public void setAudioManager( AudioManager audio )
	{
		audioManager = audio;
	}

	public void activateCurrentProfile()
	{
		int index = ProfileManager.instance().getActiveProfileIndex();
		activateProfile( index );
	}

	public void activateProfile( int index )
	{
		VolumePresets presets = ProfileManager.instance().getProfileFor( index );
		// Activate Ringtone & Notification
		try
		{
			// A null URI leaves the current default sound as it is. The separate catch keeps a
			// ringtone failure from skipping the volume changes below.
			if( presets.ringtoneUri != null )
			{
				RingtoneManager.setActualDefaultRingtoneUri( SolneTiaActivity.instance(), RingtoneManager.TYPE_RINGTONE, presets.ringtoneUri );
			}
			if( presets.notificationUri != null )
			{
				RingtoneManager.setActualDefaultRingtoneUri( SolneTiaActivity.instance(), RingtoneManager.TYPE_NOTIFICATION, presets.notificationUri );
			}
		}
		catch( Exception e )
		{
		}

		// OS Specific Settings
		try
		{
			// Below 14, each stream is set straight to its stored value; flags 0 shows no volume
			// panel and plays no sound.
			if( ProfileManager.instance().getOSVersion() < 14 )
			{
				// Set Volumes
				audioManager.setStreamVolume( AudioManager.STREAM_RING, presets.ringerVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_NOTIFICATION, presets.notificationVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_SYSTEM, presets.systemVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_ALARM, presets.alarmVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_VOICE_CALL, presets.inCallVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, presets.mediaVolume, 0 );

				// Set Vibrates
				if( presets.ringerVibrate )
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
					audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON );
				}
				else
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
					audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF );
				}
				if( presets.notificationVibrate )
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
					audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON );
				}
				else
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
					audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF );
				}
				// Example: ringerVolume 0 with default notifications on ends in silent mode; with
				// the flag off, or any nonzero volume, the ringer stays normal.
				if( presets.ringerVolume == 0 && ProfileManager.instance().getDefaultNotificationsEnabled() )
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_SILENT );
				}
				else
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
				}
			}
			else
			{
				// Notification Vibrate
				setNotificationVibrate( presets.notificationVibrate );

				// Set Volumes
				setNotificationVolume( presets.notificationVolume );
				setSystemVolume( presets.systemVolume );
				audioManager.setStreamVolume( AudioManager.STREAM_ALARM, presets.alarmVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_VOICE_CALL, presets.inCallVolume, 0 );
				audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, presets.mediaVolume, 0 );

				// Set Ringer Volume / Vibrate
				setRingerVolume( presets.ringerVolume, index );
				setRingerVibrate( presets.ringerVibrate );
			}
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * Public entry that uses the active profile's vibrate flag to choose the mode for a zero
	 * volume.
	 */
	public void setRingerVolume( int vol )
	{
		int index = ProfileManager.instance().getActiveProfileIndex();
		setRingerVolume( vol, index );
	}

	/**
	 * From 14 on, a volume of 0 takes its mode from the profile's ringerVibrate: true gives
	 * vibrate, false gives silent; any other volume gives normal. Below 14 the
	 * default-notifications flag decides silent instead, as in activateProfile.
	 */
	private void setRingerVolume( int vol, int profileIndex )
	{
		audioManager.setStreamVolume( AudioManager.STREAM_RING, vol, 0 );
		if( ProfileManager.instance().getOSVersion() < 14 )
		{
			if( vol == 0 && ProfileManager.instance().getDefaultNotificationsEnabled() ) audioManager.setRingerMode( AudioManager.RINGER_MODE_SILENT );
			else audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
		}
		else
		{
			if( vol == 0 )
			{
				VolumePresets presets = ProfileManager.instance().getProfileFor( profileIndex );
				if( presets.ringerVibrate )
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_VIBRATE );
				}
				else
				{
					audioManager.setRingerMode( AudioManager.RINGER_MODE_SILENT );
				}
			}
			else
			{
				audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
			}
		}
	}

	/**
	 * Writes the vibrate setting only when it is the opposite state. A setting that is neither ON
	 * nor OFF, such as only-in-silent, is left untouched in both branches.
	 */
	public void setRingerVibrate( boolean vibrate )
	{
		if( ProfileManager.instance().getOSVersion() < 14 )
		{
			audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
		}

		if( vibrate )
		{
			if( audioManager.getVibrateSetting( AudioManager.VIBRATE_TYPE_RINGER ) == AudioManager.VIBRATE_SETTING_OFF )
			{
				audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON );
			}
		}
		else
		{
			if( audioManager.getVibrateSetting( AudioManager.VIBRATE_TYPE_RINGER ) == AudioManager.VIBRATE_SETTING_ON )
			{
				audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF );
			}
		}
	}

	public void setNotificationVolume( int vol )
	{
		audioManager.setStreamVolume( AudioManager.STREAM_NOTIFICATION, vol, 0 );
		// From 14 on, a volume of 0 is followed by three extra lower steps on the stream; below 14
		// the set value is left as is.
		if( vol == 0 && ProfileManager.instance().getOSVersion() >= 14 )
		{
			audioManager.adjustStreamVolume( AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0 );
			audioManager.adjustStreamVolume( AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0 );
			audioManager.adjustStreamVolume( AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0 );
		}
	}

	/**
	 * Same rule as setRingerVibrate, applied to notification vibrate: only an opposite ON or OFF
	 * setting is changed.
	 */
	public void setNotificationVibrate( boolean vibrate )
	{
		if( ProfileManager.instance().getOSVersion() < 14 )
		{
			audioManager.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
		}

		if( vibrate )
		{
			if( audioManager.getVibrateSetting( AudioManager.VIBRATE_TYPE_NOTIFICATION ) == AudioManager.VIBRATE_SETTING_OFF )
			{
				audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON );
			}
		}
		else
		{
			if( audioManager.getVibrateSetting( AudioManager.VIBRATE_TYPE_NOTIFICATION ) == AudioManager.VIBRATE_SETTING_ON )
			{
				audioManager.setVibrateSetting( AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF );
			}
		}
	}

	public void setSystemVolume( int systemVolume )
	{
		audioManager.setStreamVolume( AudioManager.STREAM_SYSTEM, systemVolume, 0 );
		// Same handling as setNotificationVolume: three extra lower steps follow a zero volume
		// from OS version 14 on.
		if( systemVolume == 0 && ProfileManager.instance().getOSVersion() >= 14 )
		{
			audioManager.adjustStreamVolume( AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0 );
			audioManager.adjustStreamVolume( AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0 );
			audioManager.adjustStreamVolume( AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0 );
		}
	}
}
