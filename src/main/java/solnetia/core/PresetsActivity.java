/*
 * Screen for editing one volume profile. onCreate builds one helper object per audio stream, each
 * wired to its own views, then applies the active profile through loadProfile; any failure during
 * setup closes the activity. The helpers report user changes back through the save* methods, which
 * write into the profile currently chosen in ProfileSelector. loadProfile does the reverse and
 * pushes a stored profile's values out to every helper. onStop hands the selection to
 * SolneTiaActivity and finishes.
 */
package solnetia.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class PresetsActivity extends Activity 
{
	private AudioManager audioManager;
	private TextView credits;
	private ProfileManager profileManager;
	/**
	 * Overwritten by loadProfile; onActivityResult uses it to choose which profile's sound names
	 * to show.
	 */
	private int profileIndex = 2;
	private ProfileSelector profileSelector;

	private RingerVolume ringerVolumeSettings;
	private SystemVolume systemVolumeSettings;
	private NotificationVolume notificationVolumeSettings;
	private InCallVolume inCallVolumeSettings;
	private AlarmVolume alarmVolumeSettings;
	private MediaVolume mediaVolumeSettings;

	private AdManager ad;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presetslayout);
		ProfileManager.activity = this;
		profileManager = ProfileManager.instance();
		
		try
		{
			setCustomTheme();
			
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			profileSelector = new ProfileSelector(this);
			ringerVolumeSettings =  new RingerVolume(this, audioManager);
			systemVolumeSettings =  new SystemVolume(this, audioManager);
			notificationVolumeSettings =  new NotificationVolume(this, audioManager);
			inCallVolumeSettings =  new InCallVolume(this, audioManager);
			alarmVolumeSettings =  new AlarmVolume(this, audioManager);
			mediaVolumeSettings =  new MediaVolume(this, audioManager);
			credits = (TextView)this.findViewById(R.id.CreditTextView);
			credits.setText("A " + getString(R.string.company) + " App. \r\n" +  "\u00A9" + getString(R.string.year) + ". All Rights Reserved.");
			
			// Runs only after every helper exists, because loadProfile calls each of them.
			loadProfile(ProfileManager.instance().getActiveProfileIndex());
			
			ad = new AdManager(this);
			ad.show();
		}
		catch(Exception e)
		{
			// Any exception during setup, including a view lookup that returns null and is then
			// used, ends the screen rather than leaving it half built.
			this.finish();
		}
	}
	
	public void setCustomTheme()
	{
		// Color.parseColor takes a string such as "#000000"; an unparseable theme color throws
		// IllegalArgumentException, which the catch in onCreate turns into finish().
		int changeColor = Color.parseColor(Themes.instance().getTheme(Themes.selectedTheme).color);
		AbsoluteLayout alayout = (AbsoluteLayout)findViewById(R.id.PresetsLayout);
		alayout.setBackgroundColor(changeColor);
	}
	
	public void loadProfile(int profileID)
	{
		profileIndex = profileID;
		VolumePresets volumePreset = ProfileManager.instance().getProfileFor(profileID);
		// Each setVolume moves a seek bar whose listener fires when the value changes, so these
		// calls also pass the values through the save* methods into the profile chosen in
		// ProfileSelector.
		ringerVolumeSettings.setVolume(volumePreset.ringerVolume);
		ringerVolumeSettings.setVibrate(volumePreset.ringerVibrate);
		ringerVolumeSettings.setText("Ringer Volume (" + volumePreset.ringtoneName + ")");
		
		systemVolumeSettings.setVolume(volumePreset.systemVolume);
		notificationVolumeSettings.setVolume(volumePreset.notificationVolume);
		notificationVolumeSettings.setVibrate(volumePreset.notificationVibrate);
		notificationVolumeSettings.setText("Notification Volume (" + volumePreset.notificationName + ")");
		inCallVolumeSettings.setVolume(volumePreset.inCallVolume);
		alarmVolumeSettings.setVolume(volumePreset.alarmVolume);
		mediaVolumeSettings.setVolume(volumePreset.mediaVolume);
		
		ad = new AdManager(this);
		ad.show();
	}

	/**
	 * Request and result codes are ignored. On return from any launched activity, it refreshes the
	 * profile label and the ringer and notification sound names for profileIndex.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		profileSelector.setProfileText();
		ringerVolumeSettings.setText("Ringer Volume (" + profileManager.getProfileFor(profileIndex).ringtoneName + ")");
		notificationVolumeSettings.setText("Notification Volume (" + profileManager.getProfileFor(profileIndex).notificationName + ")");
	}
	
	/**
	 * Each save* writes straight into the profile object that ProfileManager returns for the
	 * selector's current choice; nothing is stored anywhere else in these methods.
	 */
	public void saveRingerVolume(int volume)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).ringerVolume = volume;
	}
	
	public void saveSystemVolume(int volume)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).systemVolume = volume;
	}
	
	public void saveNotificationVolume(int volume)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).notificationVolume = volume;
	}
	
	public void saveMediaVolume(int volume)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).mediaVolume = volume;
	}
	
	public void saveAlarmVolume(int volume)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).alarmVolume = volume;
	}
	
	public void saveInCallVolume(int volume)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).inCallVolume = volume;
	}
	
	public void saveRingerVibrate(boolean value)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).ringerVibrate = value;
	}
	
	public void saveNotificationVibrate(boolean value)
	{
		ProfileManager.instance().getProfileFor(
				profileSelector.getSelectedProfile()).notificationVibrate = value;
	}
	

	/**
	 * The selected profile is handed back to SolneTiaActivity before finishing, so leaving
	 * this screen closes it.
	 */
	@Override
	protected void onStop()
	{
		SolneTiaActivity.instance().setSelectedProfile(profileSelector.getSelectedProfile());
		super.onStop();
		finish();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
}
