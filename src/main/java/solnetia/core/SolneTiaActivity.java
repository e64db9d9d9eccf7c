/*
 * Main screen where the user picks one of five volume presets with a slider and has it applied to
 * the device. onCreate wires up the shared singletons. It hands itself to ProfileManager and
 * Themes, gives the system AudioManager to VolumeController, then puts the slider at
 * ProfileManager's active index. Moving the slider sets the active profile and applies it through
 * VolumeController, and releasing it redraws the status-bar notification. Returning from the
 * presets screen reloads labels, notification and slider from ProfileManager, and presets are
 * saved when the activity is destroyed.
 */
package solnetia.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class SolneTiaActivity extends Activity
{
	/**
	 * Set in onCreate and returned by instance(). VolumeController passes it as the Context when
	 * it sets default ringtones, so ringtone changes depend on this activity having been created.
	 */
	private static SolneTiaActivity activity;
	private SeekBar profileSelector;
	private TextView profile1TextView;
	private TextView profile2TextView;
	private TextView profile3TextView;
	private TextView profile4TextView;
	private TextView profile5TextView;
	private TextView closeLink;
	private TextView presetsLink;
	private TextView settingsLink;
	private AudioManager audioManager;

	private VolumeController controller;
	private ProfileManager profileManager;
	
	public static final int version = 10508;
	
	private NotificationManager mNotificationManager;
	private Intent notificationIntent;
	private PendingIntent contentIntent;
	
	private Themes themes;
	private AdManager adManager;

	private ImageButton removeAdsButton;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.main );

		// Assigned before anything below, because the notification Intent just after this and the
		// click listeners reach the activity through this static field.
		activity = this;
		themes = Themes.instance();
		themes.setContext( this );

		// The static context is assigned before the manager is fetched, the same order the
		// receiver uses.
		ProfileManager.activity = this;
		profileManager = ProfileManager.instance();

		// Get OS Version
		int osVersion = Build.VERSION.SDK_INT;
		// VolumeController compares this value against 14 to choose between its two ways of
		// applying volumes and vibrate.
		ProfileManager.instance().setOSVersion( osVersion );

		mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
		notificationIntent = new Intent( activity, SolneTiaActivity.class );
		// Tapping the notification built in setTaskTray reopens this activity through this
		// PendingIntent.
		contentIntent = PendingIntent.getActivity( this, 0, notificationIntent, 0 );

		audioManager = (AudioManager) getSystemService( Context.AUDIO_SERVICE );
		controller = VolumeController.instance();
		// Must come before setDefaultNotifications below, which applies the active profile through
		// the controller.
		controller.setAudioManager( audioManager );

		// Setup Layout
		profile1TextView = (TextView) findViewById( R.id.Profile1TextView );
		profile2TextView = (TextView) findViewById( R.id.Profile2TextView );
		profile3TextView = (TextView) findViewById( R.id.Profile3TextView );
		profile4TextView = (TextView) findViewById( R.id.Profile4TextView );
		profile5TextView = (TextView) findViewById( R.id.Profile5TextView );

		profileSelector = (SeekBar) findViewById( R.id.SettingsSelectorSeekBar );
		// Five positions, 0 to 4, one for each profile label; the progress value is used directly
		// as the profile index.
		profileSelector.setMax( 4 );
		// Set before the listener is attached, so restoring the saved index here does not trigger
		// onProgressChanged.
		profileSelector.setProgress( profileManager.getActiveProfileIndex() );
		profileSelector.setOnSeekBarChangeListener( seekChangeListener );

		initializeProfileLabels();
		setCustomTheme();
		// Shows or clears the ongoing notification for the restored profile, depending on the
		// notifications setting.
		setTaskTray( profileSelector.getProgress() );
		
		// Stores the saved flag back unchanged and, through setDefaultNotifications, applies the
		// active profile's volumes once at startup.
		setDefaultNotifications( profileManager.getDefaultNotificationsEnabled() );
		
		// Listeners
		presetsLink = (TextView) findViewById( R.id.PresetsLink );
		presetsLink.setOnClickListener( presetsListener );

		closeLink = (TextView) findViewById( R.id.CloseLink );
		closeLink.setOnClickListener( closeListener );

		settingsLink = (TextView) findViewById( R.id.SettingsLink );
		settingsLink.setOnClickListener( settingsListener );

		removeAdsButton = (ImageButton)findViewById(R.id.RemoveAds);
		removeAdsButton.setOnClickListener(removeAdsClickListener);
		
		adManager = new AdManager( this );
		adManager.show();
	}

	/**
	 * Reads profiles by the fixed indexes 0 to 4, matching the slider's range; it is called again
	 * after the presets screen returns so changed names appear.
	 */
	private void initializeProfileLabels()
	{
		profile1TextView.setText( profileManager.getProfileFor( 0 ).profileName );
		profile2TextView.setText( profileManager.getProfileFor( 1 ).profileName );
		profile3TextView.setText( profileManager.getProfileFor( 2 ).profileName );
		profile4TextView.setText( profileManager.getProfileFor( 3 ).profileName );
		profile5TextView.setText( profileManager.getProfileFor( 4 ).profileName );
	}

	/**
	 * Looks up the selected theme in the Themes singleton on each call, so calling it again picks
	 * up a newly selected theme.
	 */
	public void setCustomTheme()
	{
		AbsoluteLayout layout = (AbsoluteLayout) findViewById( R.id.MainLayout );
		layout.setBackgroundResource( Themes.instance().getTheme( Themes.selectedTheme ).resource );
	}
	
	/**
	 * Opens the store listing through a market: URI; startActivity throws
	 * ActivityNotFoundException if no installed app handles that scheme.
	 */
	View.OnClickListener removeAdsClickListener = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			Intent goToMarket = new Intent( Intent.ACTION_VIEW ).setData( Uri.parse( "market://details?id=com.example.solnetia.pro" ) );
			startActivity( goToMarket );
		}
	};

	/**
	 * Returns null until onCreate has run for the first time.
	 */
	public static SolneTiaActivity instance()
	{
		return activity;
	}

	public int getSelectedProfile()
	{
		return profileSelector.getProgress();
	}

	/**
	 * Moves the slider, redraws the notification, stores the index and applies it. setProgress
	 * also fires onProgressChanged when the value differs, which applies the profile there as
	 * well.
	 */
	public void setSelectedProfile( int profile )
	{
		profileSelector.setProgress( profile );
		setTaskTray( profile );
		ProfileManager.instance().setActiveProfile( profile );
		controller.activateCurrentProfile();
	}
	
	/**
	 * When notifications are on, posts a single notification with id 0 showing the profile's icon
	 * and name. Reusing the id makes each call replace the last one, and FLAG_NO_CLEAR stops it
	 * being swiped away. When they are off, every notification from this app is cancelled.
	 */
	private void setTaskTray( int profile )
	{
		boolean notifications = ProfileManager.instance().getNotificationsEnabled();
		if( notifications )
		{
			int icon = ProfileManager.instance().getProfileIconFor( profile );
			CharSequence profileName = ProfileManager.instance().getProfileNameFor( profile );
			Notification notification = new Notification( icon, profileName, System.currentTimeMillis() );
			String TITLE = "Volume Rocker";
			String MESSAGE =  profileName + " Preset Currently Selected";
			Context context = getApplicationContext();
			notification.setLatestEventInfo(context, TITLE, MESSAGE, activity.contentIntent );
			notification.flags = Notification.FLAG_NO_CLEAR;
			mNotificationManager.notify( 0, notification );
		}
		else
		{
			mNotificationManager.cancelAll();
		}
	}
	
	/**
	 * Stores the setting first so that setTaskTray reads the new value, then redraws for the
	 * active profile.
	 */
	public void setNotifications( boolean enabled )
	{
		ProfileManager.instance().setNotificationsEnabled( enabled );
		setTaskTray( ProfileManager.instance().getActiveProfileIndex() );
	}
	
	/**
	 * The profile is reapplied because below OS version 14 this flag decides whether a ringer
	 * volume of 0 switches the phone to silent mode.
	 */
	public void setDefaultNotifications( boolean enabled )
	{
		profileManager.setDefaultNotificationsEnabled( enabled );
		controller.activateCurrentProfile();
	}

	View.OnClickListener presetsListener = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			Intent i = new Intent( activity, PresetsActivity.class );
			// Request code 99 is never checked; onActivityResult refreshes on any result.
			activity.startActivityForResult( i, 99 );
		}
	};

	View.OnClickListener settingsListener = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			Intent i = new Intent( activity, SettingsActivity.class );
			activity.startActivity( i );
		}
	};

	View.OnClickListener closeListener = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			activity.finish();
		}
	};

	SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		// Runs on every change, including drags and setProgress calls, so the profile is applied
		// continuously while sliding; the notification update waits for onStopTrackingTouch.
		public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
		{
			profileManager.setActiveProfile( progress );
			controller.activateCurrentProfile();
		}

		public void onStartTrackingTouch( SeekBar seekBar )
		{
		}

		public void onStopTrackingTouch( SeekBar seekBar )
		{
			int profile = seekBar.getProgress();
			activity.setTaskTray( profile );
		}
	};

	/**
	 * Ignores the request and result codes. It reloads labels, notification, slider position and
	 * the applied profile from ProfileManager, so changes made on the other screen show up here.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		initializeProfileLabels();
		setTaskTray( getSelectedProfile() );
		profileSelector.setProgress( ProfileManager.instance().getActiveProfileIndex() );
		controller.activateCurrentProfile();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Presets are saved only here, not on pause or stop, and before super.onDestroy runs.
		ProfileManager.instance().savePresets();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
