/*
 * Plays a short ringtone preview on its own thread. run looks up a valid ringtone, plays it,
 * vibrates for 300 ms when RingerVolume has vibrate on, sleeps for duration and then stops the
 * ringtone. stop ends the sound at once and clears the thread reference.
 */
package solnetia.core;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class AudioPlayer implements Runnable
{
	private Activity activity;
	/**
	 * Preview length in milliseconds; run sleeps this long between play and stop.
	 */
	private final int duration = 3000;
	private Ringtone audioSource;
	private Thread thread = null;

	public AudioPlayer(Activity activity)
	{
		this.activity = activity;
	}
	
	public void start(int profileIndex)
	{
		this.start();
	}
	

	public void start()
	{
		// stop() clears the thread, and a finished thread cannot start again, so both get a new one.
		if (thread == null || thread.getState() == Thread.State.TERMINATED)
		{
			thread = new Thread(this);	
		}
		thread.start();
	}
	
	public void stop()
	{
		thread = null;
		if (audioSource != null)
		{
			audioSource.stop();	
		}
	}
	
	@Override
	public void run() 
	{
		try
		{
			Uri ringtoneUri = RingtoneManager.getValidRingtoneUri(activity);
			audioSource = RingtoneManager.getRingtone(activity, ringtoneUri);
			audioSource.play();

			if (RingerVolume.instance().getVibrate())
			{
				((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);		
			}

			Thread.sleep(duration);
			audioSource.stop();
		}
		catch(Exception e)
		{
		}
	}
}
