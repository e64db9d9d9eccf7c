package solnetia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a new process would: the app's static singletons are cleared first, since
 * they outlive a test within one run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected Application app;
	protected AudioManager audio;

	@Before
	public void newProcess() throws Exception
	{
		clearStatics();
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	static void clearStatics() throws Exception
	{
		for (Class<?> c : new Class<?>[] { ProfileManager.class, Themes.class, VolumeController.class, Timer.class, RingerVolume.class })
		{
			clear(c, "instance");
		}
		clear(SolneTiaActivity.class, "activity");
		ProfileManager.activity = null;
		Themes.selectedTheme = 0;
	}

	private static void clear(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	protected SolneTiaActivity startMain()
	{
		return Robolectric.buildActivity(SolneTiaActivity.class).setup().get();
	}

	/** Builds the activity that from last started, with the intent it was started with. */
	protected <T extends Activity> T open(Activity from, Class<T> type)
	{
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The tray notification's text, or null when none is posted. */
	protected String tray()
	{
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
