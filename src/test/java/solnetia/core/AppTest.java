/*
 * Base class for the app's Robolectric tests. Before each test it clears the app's static
 * singletons by reflection, so profiles, themes and controllers are rebuilt afresh, then fetches
 * the application and its AudioManager. Subclasses start the main screen with startMain, follow
 * launched intents with open, read the tray text with tray, and seed a playable ringtone with
 * giveRingtone. VibrateSettings takes the audio manager's place where a test reads vibrate
 * settings back.
 */
package solnetia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Each test starts as a new process would: the app's static singletons are cleared first, since
 * they outlive a test within one run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected Application app;
	protected AudioManager audio;
	/** The cleared singletons stay held, so that no finalizer (ProfileManager saves in one) runs in a later test. */
	private static final List<Object> old = new ArrayList<Object>();

	@Before
	public void newProcess() throws Exception
	{
		clearStatics();
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	static void clearStatics() throws Exception
	{
		// Each class must declare a static field named instance, or getDeclaredField throws
		// NoSuchFieldException and every test fails in setup.
		for (Class<?> c : new Class<?>[] { ProfileManager.class, Themes.class, VolumeController.class, Timer.class, RingerVolume.class })
		{
			clear(c, "instance");
		}
		clear(SolneTiaActivity.class, "activity");
		// These two are plain static fields, so they are reset directly rather than through clear.
		ProfileManager.activity = null;
		Themes.selectedTheme = 0;
	}

	private static void clear(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// The old value is added to old before the field is nulled; a null value is added too.
		old.add(f.get(null));
		f.set(null, null);
	}

	protected SolneTiaActivity startMain()
	{
		// setup takes the activity through create, start and resume, so its views and the tray
		// notification exist when it returns.
		return Robolectric.buildActivity(SolneTiaActivity.class).setup().get();
	}

	/** Builds the activity that from started last, with the intent it was started with. */
	protected <T extends Activity> T open(Activity from, Class<T> type)
	{
		// getNextStartedActivity removes the intent from the shadow's queue, so each call follows
		// one launch.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The tray notification's text, or null when none is posted. */
	protected String tray()
	{
		// Only the notification posted under id 0 is read; one posted under another id gives null
		// here.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Gives the device its part: one ringtone, "Chime", in the media store, that a player can play. */
	protected Uri giveRingtone()
	{
		// The authority media matches the URI below, so queries on that URI reach MediaStore.
		Robolectric.setupContentProvider(MediaStore.class, "media");
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The media info makes ShadowMediaPlayer treat the URI as playable, with a 3000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
		return tone;
	}

	public static class MediaStore extends ContentProvider
	{
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Every query, whatever its URI or selection, answers the one row with id 7 and title
			// Chime, which is where the shown tone title comes from in the editor and saved-state
			// tests.
			MatrixCursor rows = new MatrixCursor(new String[] { "_id", "title" });
			rows.addRow(new Object[] { 7, "Chime" });
			return rows;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** An AudioManager that keeps the vibrate settings, which Robolectric's answers 0 for. */
	static class VibrateSettings extends AudioManager
	{
		/**
		 * Indexed by vibrate type: the ringer and notification types are 0 and 1, so two slots
		 * cover them; any other type throws ArrayIndexOutOfBoundsException.
		 */
		final int[] settings = new int[2];

		VibrateSettings(Context context) { super(context); }
		public int getVibrateSetting(int type) { return settings[type]; }
		public void setVibrateSetting(int type, int setting) { settings[type] = setting; }
	}
}
