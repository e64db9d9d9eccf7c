/*
 * Binds the system volume seek bar to VolumeController. It starts from the device's current system
 * stream volume and saves each change through PresetsActivity.
 */
package solnetia.core;

import android.media.AudioManager;
import android.widget.SeekBar;

public class SystemVolume
{
    private SeekBar systemVolumeSeekBar;
    protected PresetsActivity activity;
    
    SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }
        public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser)
        {
            VolumeController.instance().setSystemVolume(progress);
            activity.saveSystemVolume(progress);
        } 
    };
    
    public SystemVolume(PresetsActivity activity, AudioManager audioManager)
    {        
        systemVolumeSeekBar = (SeekBar)activity.findViewById(R.id.SystemVolumeSeekBar);
        
        this.activity = activity;
        
        systemVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        // Progress is set before the listener is attached, so showing the current level triggers
        // neither a save nor a controller call.
        systemVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));        
  
        systemVolumeSeekBar.setOnSeekBarChangeListener(seekChangeListener);       
    }
    
    public void setVolume(int level)
    {
        // If level differs from the bar, setProgress fires the listener, which also pushes and
        // saves the level; if it matches, only the next line runs.
        systemVolumeSeekBar.setProgress(level);
        VolumeController.instance().setSystemVolume(level);
    }
    
    public int getVolume()
    {
        return systemVolumeSeekBar.getProgress();
    }
}
