/*
 * Ties the in-call seek bar to the voice-call stream. Each change of the bar sets that stream's
 * level and saves it into the selected profile through saveInCallVolume.
 */
package solnetia.core;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class InCallVolume 
{
	private AudioManager audioManager;
	protected PresetsActivity activity;
	private SeekBar inCallVolumeSeekBar;
	
	OnSeekBarChangeListener seekChangeListener = new OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) 
		{
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
			activity.saveInCallVolume(progress);
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			
		}
		
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			
		}		
	}; 
	
	
	public InCallVolume(PresetsActivity activity, AudioManager audioManager)
	{
		inCallVolumeSeekBar = (SeekBar) activity.findViewById(R.id.InCallVolumeSeekBar);
		this.audioManager = audioManager;
		this.activity = activity;
		inCallVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		// Set before the listener is registered, so the initial reading is not written back into a
		// profile.
		inCallVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		inCallVolumeSeekBar.setOnSeekBarChangeListener(this.seekChangeListener);
	}
	
	
	/**
	 * The direct stream call covers the case where the bar already held this value and so fired no
	 * listener.
	 */
	public void setVolume(int volume)
	{
		inCallVolumeSeekBar.setProgress(volume);
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
	}
	
	public int getVolume()
	{
		return inCallVolumeSeekBar.getProgress();
	}
}
