/*
 * Finds the launcher activity from the package manager's launch intent, builds it with that intent
 * through setup, then prints each profile label with a marker on the one the selector holds,
 * followed by every posted notification's title and text.
 */
package solnetia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here, as the launcher does: the activity that the
 * manifest's MAIN/LAUNCHER intent resolves to, taken through its start-up. Then it prints what the
 * main screen shows. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Null if the manifest declares no MAIN/LAUNCHER activity, and the next line then throws
		// NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		int[] labels = { R.id.Profile1TextView, R.id.Profile2TextView, R.id.Profile3TextView, R.id.Profile4TextView, R.id.Profile5TextView };
		int selected = ((SeekBar) activity.findViewById(R.id.SettingsSelectorSeekBar)).getProgress();
		System.out.println("Profiles:");
		for (int i = 0; i < labels.length; i++)
		{
			CharSequence name = ((TextView) activity.findViewById(labels[i])).getText();
			// The selector's progress indexes the labels in order, so its value picks the marked
			// line.
			System.out.println((i == selected ? "  > " : "    ") + name);
		}
		// Lists every notification, not only the one under id 0 that AppTest.tray reads.
		for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
		{
			System.out.println("Tray: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}
}
