/*
 * Binds the notification seek bar, the vibrate toggle button and the label. After sizing the bar
 * it stops using AudioManager: both the volume and the vibrate setting go through
 * VolumeController, and each change is saved into the selected profile through PresetsActivity.
 * setVibrate drives the button with performClick, so the flag, the icon, the controller and the
 * saved value all change along the click path.
 */
package solnetia.core;

import android.media.AudioManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class NotificationVolume 
{
	protected PresetsActivity activity;
	private SeekBar notificationVolumeSeekBar;
	private ImageButton notificationVibrateButton;
	private TextView notificationTextView;
	
	/**
	 * Starts false, so the first click or setVibrate(true) turns vibration on.
	 */
	private boolean notificationVibrate = false;
	
	OnSeekBarChangeListener seekChangeListener = new OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) 
		{
			VolumeController.instance().setNotificationVolume(progress);
			activity.saveNotificationVolume(progress);
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			
		}
		
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			
		}
	};
	
	/**
	 * Each click flips the local flag, the icon, the controller's setNotificationVibrate and the
	 * saved profile value together.
	 */
	OnClickListener notificationVibrateButtonListener = new OnClickListener()
	{
		public void onClick(View v) 
		{
			if (notificationVibrate == false)
			{
				notificationVibrate = true;
				notificationVibrateButton.setImageResource(R.drawable.vib_on);
				VolumeController.instance().setNotificationVibrate(true);
				activity.saveNotificationVibrate(true);
			}
			else
			{
				notificationVibrate = false;
				notificationVibrateButton.setImageResource(R.drawable.vib_off);
				VolumeController.instance().setNotificationVibrate(false);
				activity.saveNotificationVibrate(false);
			}
		}
	};
	
	public NotificationVolume(PresetsActivity activity, AudioManager audioManager)
	{
		notificationVolumeSeekBar = (SeekBar) activity.findViewById(R.id.NotificationVolumeSeekBar);
		this.activity = activity;
		// Only the maximum comes from AudioManager, and the reference is not kept. The bar's start
		// position is not read from the system; it is filled in later by setVolume.
		notificationVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		notificationVolumeSeekBar.setOnSeekBarChangeListener(this.seekChangeListener);
		notificationVibrateButton = (ImageButton)activity.findViewById(R.id.NotificationVibrateButton);
		notificationVibrateButton.setOnClickListener(this.notificationVibrateButtonListener);
		notificationTextView = (TextView)activity.findViewById(R.id.NotificationVolumeTextView);		
	}
	
	
	/**
	 * Calls the controller directly as well, since setProgress fires no listener when the bar
	 * already shows this value.
	 */
	public void setVolume(int volume)
	{
		notificationVolumeSeekBar.setProgress(volume);
		VolumeController.instance().setNotificationVolume(volume);
	}
	
	public void setVibrate(boolean value)
	{
		// A click toggles, so one is issued only when the requested state differs from
		// notificationVibrate; asking for the current state does nothing.
		if (value)
		{
			if (!notificationVibrate)
			{
				notificationVibrateButton.performClick();
			}
		}
		else
		{
			if (notificationVibrate)
			{
				notificationVibrateButton.performClick();	
			}
		}
	}
	
	public int getVolume()
	{
		return notificationVolumeSeekBar.getProgress();
	}
	
	public boolean getVibrate()
	{
		return notificationVibrate;
	}

	public void setText(String text) 
	{
		notificationTextView.setText(text);
		
	}
	
}
