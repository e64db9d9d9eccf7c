/*
 * Plain holder for one volume profile. It keeps six stream volumes, two vibrate flags, a display
 * name, ringtone, notification and alarm sounds each as a URI plus a name, and an icon index. All
 * fields are public and mutable. VolumeController reads them to apply the profile, and the main
 * activity reads profileName for the slider labels.
 */
package solnetia.core;

import android.net.Uri;

public class VolumePresets
{
	public String profileName = "";
	public int ringerVolume = 0;
	public int systemVolume = 0;
	public int notificationVolume = 0;
	public int mediaVolume = 0;
	public int alarmVolume = 0;
	public int inCallVolume = 0;
	public boolean ringerVibrate = false;
	public boolean notificationVibrate = false;

	/**
	 * A null URI makes VolumeController leave the device's default sound unchanged; each name
	 * field is stored separately from its URI.
	 */
	public Uri ringtoneUri = null;
	public String ringtoneName = "default";

	public Uri notificationUri = null;
	public String notificationName = "default";
	
	public Uri alarmUri = null;
	public String alarmName = "default";
	
	public int taskbarIconIndex = 0;

	/**
	 * Copies every argument as given, replacing the field initializers, with no range check;
	 * volumes later go straight to setStreamVolume.
	 */
	public VolumePresets( int ringer, int system, int notification, int media, int alarm, int inCall, boolean ringerVibrate,
			boolean notificationVibrate, String profileName, Uri ringtoneUri, String ringtoneName, Uri notificationUri,
			String notificationName, Uri alarmUri, String alarmName, int taskbarIconIndex )
	{
		this.ringerVolume = ringer;
		this.systemVolume = system;
		this.notificationVolume = notification;
		this.mediaVolume = media;
		this.alarmVolume = alarm;
		this.inCallVolume = inCall;
		this.ringerVibrate = ringerVibrate;
		this.notificationVibrate = notificationVibrate;
		this.profileName = profileName;
		this.ringtoneUri = ringtoneUri;
		this.ringtoneName = ringtoneName;
		this.notificationUri = notificationUri;
		this.notificationName = notificationName;
		this.alarmUri = alarmUri;
		this.alarmName = alarmName;
		this.taskbarIconIndex = taskbarIconIndex;
	}
}
