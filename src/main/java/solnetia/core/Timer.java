package solnetia.core;

/**
 * Shared countdown that closes the activity after delay seconds.
 */
public class Timer implements Runnable
{
    private Thread thread;
    private int delay;
    private SolneTiaActivity activity;    
    int time = 0;
    
    private static Timer instance = null;
    
    /**
     * Every call replaces the activity and delay on the single shared instance.
     */
    public static Timer instance(SolneTiaActivity activity, int delay)
    {
        if(instance == null)
            instance = new Timer();
            
        instance.activity = activity;            
        instance.delay = delay;            
            
        return instance;
    }
    
    private Timer()
    {
    }
    
    // Counts down the delay in seconds and closes the activity unless stopped
    public void run()
    {
        try
        {
            time = 0;
            while(time < delay)
            {
                Thread.sleep(1000);
                time++;
            }
            // stop() interrupts the sleep, so a stopped loop ends in the catch, and a thread that
            // start() has replaced skips finish. With delay 5 the activity closes about 5 seconds
            // after start.
            if(thread == Thread.currentThread())
                activity.finish();
        }
        catch (Exception e) 
        {   
        }
    }

    public void start()
    {
        stop();
        thread = new Thread(this);
        thread.start();
    }

    public void stop()
    {
        time = 0;
        if(thread != null)
            thread.interrupt();
        thread = null;
    }
}
