/*
 * Ties the media seek bar to the music stream. Every change of the bar sets that stream's level
 * and is saved into the selected profile through saveMediaVolume.
 */
package solnetia.core;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class MediaVolume 
{
	private AudioManager audioManager;
	protected PresetsActivity activity;
	private SeekBar mediaVolumeSeekBar;
	
	
	OnSeekBarChangeListener seekChangeListener = new OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) 
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			activity.saveMediaVolume(progress);
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			
		}
		
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			
		}		
	}; 
	
	
	public MediaVolume(PresetsActivity activity, AudioManager audioManager)
	{
		mediaVolumeSeekBar = (SeekBar) activity.findViewById(R.id.MediaVolumeSeekBar);
		this.audioManager = audioManager;
		this.activity = activity;
		mediaVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// The listener is attached only after this, so the starting value taken from the system is
		// not saved into a profile.
		mediaVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		mediaVolumeSeekBar.setOnSeekBarChangeListener(this.seekChangeListener);
	}
	
	
	/**
	 * Moving the bar triggers the listener only on a change; the next line applies the level even
	 * when the bar does not move.
	 */
	public void setVolume(int volume)
	{
		mediaVolumeSeekBar.setProgress(volume);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	public int getVolume()
	{
		return mediaVolumeSeekBar.getProgress();
	}
}
