/*
 * Ties the alarm seek bar and its label to the system alarm stream. Every change of the bar sets
 * the stream level and saves it into the selected profile through PresetsActivity.
 */
package solnetia.core;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class AlarmVolume
{
	private AudioManager audioManager;
	protected PresetsActivity activity;
	private SeekBar alarmVolumeSeekBar;
	private TextView alarmTextView;
	
	OnSeekBarChangeListener seekChangeListener = new OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) 
		{
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
			activity.saveAlarmVolume(progress);
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			
		}
		
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			
		}		
	}; 
	
	
	public AlarmVolume(PresetsActivity activity, AudioManager audioManager)
	{
		alarmVolumeSeekBar = (SeekBar) activity.findViewById(R.id.AlarmVolumeSeekBar);
		this.audioManager = audioManager;
		this.activity = activity;
		alarmVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		// Progress is set before the listener is attached, so showing the current level does not
		// save it into a profile.
		alarmVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
		alarmVolumeSeekBar.setOnSeekBarChangeListener(this.seekChangeListener);
		alarmTextView = (TextView)activity.findViewById(R.id.AlarmVolumeTextView);		
	}
	
	
	/**
	 * setProgress fires the listener only when the value changes, so the stream is also set
	 * directly here.
	 */
	public void setVolume(int volume)
	{
		alarmVolumeSeekBar.setProgress(volume);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
	}
	
	public int getVolume()
	{
		// Reports the bar's position, not a fresh reading of the stream.
		return alarmVolumeSeekBar.getProgress();
		
	}

	public void setText(String text) 
	{
		alarmTextView.setText(text);
		
	}
	
}
