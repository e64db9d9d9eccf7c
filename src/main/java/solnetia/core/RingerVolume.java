/*
 * Binds PresetsActivity's ringer volume seek bar, vibrate toggle button and label to
 * VolumeController, and saves each change through the activity. Both changes run through the
 * widgets' listeners. A drag, a setVolume call or a setVibrate call therefore updates the widget,
 * the controller and the saved preset along one path. The constructor stores the newest object in
 * a static field that instance() returns.
 */
package solnetia.core;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class RingerVolume
{
    private TextView ringerVolumeTextView;
    private SeekBar ringerVolumeSeekBar;
    private ImageButton ringerVibrateButton;
    /**
     * Local copy of the toggle state; it starts false and only the click listener changes it.
     */
    private boolean ringerVibrate = false;
    protected PresetsActivity activity;
    
    /**
     * Holds the most recently constructed object; instance() returns null until the constructor
     * has run.
     */
    private static RingerVolume instance = null;

    public static RingerVolume instance()
    {
        return instance;
    }
    
    /**
     * Every progress change, whether from a drag or from setProgress, goes through setVolume, so
     * the controller and the saved preset follow the bar.
     */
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
            setVolume(progress);
        } 
    };
    

    View.OnClickListener ringerVibrateButtonListener = new View.OnClickListener() 
    {
       public void onClick(View view) 
       {
           if(!ringerVibrate)
           {
               ringerVibrate = true;
               ringerVibrateButton.setImageResource(R.drawable.vib_on);
               VolumeController.instance().setRingerVibrate(true);
               activity.saveRingerVibrate(true);
           }
           else
           {
               ringerVibrate = false;
               ringerVibrateButton.setImageResource(R.drawable.vib_off);
               VolumeController.instance().setRingerVibrate(false);
               activity.saveRingerVibrate(false);
           }
        }
    };
    
    public RingerVolume(PresetsActivity activity, AudioManager audioManager)
    {
        this.activity = activity;
        instance = this;
        ringerVolumeSeekBar = (SeekBar)activity.findViewById(R.id.RingerVolumeSeekBar);
        // The bar runs from 0 to the device's maximum ring stream volume; no starting progress is
        // set here.
        ringerVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        ringerVolumeSeekBar.setOnSeekBarChangeListener(seekChangeListener);       
        
        ringerVibrateButton = (ImageButton)activity.findViewById(R.id.RingerVibrateButton);
        ringerVibrateButton.setOnClickListener(ringerVibrateButtonListener);
        
        ringerVolumeTextView = (TextView)activity.findViewById(R.id.RingerVolumeTextView);   
    }
    
    public void setVolume(int level)
    {
        // When level differs from the bar, setProgress fires the listener, which calls setVolume
        // again; the nested setProgress then leaves the same value unchanged and fires nothing.
        ringerVolumeSeekBar.setProgress(level);
        VolumeController.instance().setRingerVolume(level);
        activity.saveRingerVolume(level);
    }
    
    public void setVibrate(boolean vibrate)
    {
        // Clicks the button only when the state differs, so the click listener does the switching
        // and a matching value changes nothing.
        if(vibrate == true)
        {
            if(ringerVibrate == false)
                ringerVibrateButton.performClick();
        }
        else
        {
            if(ringerVibrate == true)
                ringerVibrateButton.performClick();                          
        }
    }
    
    public void setText(String text)
    {
        ringerVolumeTextView.setText(text);
    }
    
    public int getVolume()
    {
        return ringerVolumeSeekBar.getProgress();
    }
    
    public boolean getVibrate()
    {
        return ringerVibrate;
    }
}
