/*
 * Keeps five volume presets, the active preset index and three on/off flags in one lazily created
 * object, and saves them to a private app file as a single text string. The first call to
 * instance() builds defaults from the device's default ringtone and notification tone. It then
 * reads the saved file and lets initialize overwrite whatever fields parse from it. getData writes
 * the same layout that initialize reads, and savePresets stores that text. The static context must
 * be assigned before the first instance() call, because tone lookups and file access use it; the
 * theme index in Themes is read and written here as well.
 */
package solnetia.core;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.StringTokenizer;

public class ProfileManager {
	/**
	 * A preset's taskbarIconIndex is a position in this array, so valid values are 0 to 13. The
	 * icon getters do not check the range, so a stored value outside it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int icons[] = { R.drawable.tray_icon1,
			R.drawable.tray_icon2, R.drawable.tray_icon3, R.drawable.tray_icon4,
			R.drawable.tray_icon5, R.drawable.tray_icon6, R.drawable.tray_icon7,
			R.drawable.tray_icon8, R.drawable.tray_icon9, R.drawable.tray_icon10,
			R.drawable.tray_icon11, R.drawable.tray_icon12, R.drawable.tray_icon13,
			R.drawable.tray_icon14 };
	/**
	 * Context for RingtoneManager lookups and for openFileInput and openFileOutput; it is shared
	 * by every instance method and by the constructor.
	 */
	public static Context activity;
	private static ProfileManager instance;

	/**
	 * Always exactly five slots, and the read and write loops both assume five; callers use
	 * indices 0 to 4.
	 */
	private VolumePresets volumePresets[] = new VolumePresets[5];
	/**
	 * The default active slot 2 is the "Quiet" preset built in the constructor.
	 */
	private int activeProfile = 2;
	private boolean notifications = true;
	private boolean defaultNotifications = false;
	private boolean autostart = true;
	private int osVersion = 0;

	/**
	 * Only the first call reads the file; later calls return the same object without reloading. If
	 * loadPresets returns null, initialize does nothing and the constructor defaults stay.
	 */
	public static ProfileManager instance() {
		if (instance == null) {
			instance = new ProfileManager();
			String data = instance.loadPresets();
			instance.initialize(data);
		}
		return instance;
	}

	public void setOSVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public int getOSVersion() {
		return osVersion;
	}

	public int getActiveProfileIndex() {
		return activeProfile;
	}

	public VolumePresets getActiveProfile() {
		return volumePresets[activeProfile];
	}

	/**
	 * For example, the default Quiet preset has icon index 2 and so resolves to tray_icon3.
	 */
	public int getActiveProfileIcon() {
		return icons[volumePresets[activeProfile].taskbarIconIndex];
	}

	public int getProfileIconFor(int index) {
		return icons[volumePresets[index].taskbarIconIndex];
	}
	
	/**
	 * The value is stored unchecked; getProfileIconFor is where a bad index fails.
	 */
	public void setProfileIconIndexFor(int index, int iconIndex) {
		volumePresets[index].taskbarIconIndex = iconIndex;
	}

	public int getProfileIconIndexFor(int index) {
		return volumePresets[index].taskbarIconIndex;
	}

	public VolumePresets getProfileFor(int index) {
		return volumePresets[index];
	}
	
	/**
	 * Not range-checked; an index above 4 makes getActiveProfile throw on its next call.
	 */
	public void setActiveProfile(int index) {
		activeProfile = index;
	}

	public String getProfileNameFor(int index) {
		return volumePresets[index].profileName;
	}

	public boolean getNotificationsEnabled() {
		return notifications;
	}
	
	public void setNotificationsEnabled(boolean enabled) {
		notifications = enabled;
	}
	
	public boolean getDefaultNotificationsEnabled() {
		return defaultNotifications;
	}
	
	public void setDefaultNotificationsEnabled(boolean enabled) {
		defaultNotifications = enabled;
	}

	public boolean getAutoStart() {
		return autostart;
	}

	public void setAutoStart(boolean enabled) {
		autostart = enabled;
	}

	public void changeProfileNameFor(int index, String name) {
		volumePresets[index].profileName = name;
	}

	/**
	 * A null URI leaves the preset unchanged. Otherwise the display name is refreshed from the
	 * tone's title, or set to "Default" when no Ringtone can be obtained.
	 */
	public void setRingtoneFor(int index, Uri uri) {
		if (uri != null) {
			volumePresets[index].ringtoneUri = uri;
			Ringtone tone = RingtoneManager.getRingtone(activity, uri);
			if (tone != null) {
				volumePresets[index].ringtoneName = tone.getTitle(activity);
			} else {
				volumePresets[index].ringtoneName = "Default";
			}
		}
	}

	public void setNotificationToneFor(int index, Uri uri) {
		if (uri != null) {
			volumePresets[index].notificationUri = uri;
			Ringtone tone = RingtoneManager.getRingtone(activity, uri);
			if (tone != null) {
				volumePresets[index].notificationName = tone.getTitle(activity);
			} else {
				volumePresets[index].notificationName = "Default";
			}
		}
	}

	/**
	 * Each default tone is looked up in its own try block, so a failure in one lookup leaves its
	 * URI null and its name "Default" without affecting the other.
	 */
	private ProfileManager() {

		Uri ringtoneUri = null;
		String ringtoneName = "Default";
		try {
			ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
			Ringtone tone = RingtoneManager.getRingtone(activity, ringtoneUri);
			// If getRingtone returns null, getTitle throws and the catch resets the URI to null
			// while the name remains "Default".
			ringtoneName = tone.getTitle(activity);
		} catch (Exception e) {
			ringtoneUri = null;
		}

		Uri notificationUri = null;
		String notificationName = "Default";
		try {
			notificationUri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);
			Ringtone tone = RingtoneManager.getRingtone(activity, notificationUri);
			notificationName = tone.getTitle(activity);
		} catch (Exception e) {
			notificationUri = null;
		}

		// All five presets share the looked-up tone URIs and names, and the notification pair is
		// passed twice. The last argument equals the slot number, so each default preset has a
		// different icon.
		volumePresets[0] = new VolumePresets(0, 0, 0, 0, 0, 3, false, false,
				"Silent", ringtoneUri, ringtoneName, notificationUri, notificationName, notificationUri, notificationName, 0);
		volumePresets[1] = new VolumePresets(0, 0, 0, 0, 0, 5, true, true,
				"Vibrate", ringtoneUri, ringtoneName, notificationUri, notificationName, notificationUri, notificationName, 1);
		volumePresets[2] = new VolumePresets(2, 2, 2, 5, 2, 5, false, false,
				"Quiet", ringtoneUri, ringtoneName, notificationUri, notificationName, notificationUri, notificationName, 2);
		volumePresets[3] = new VolumePresets(4, 4, 4, 12, 4, 5, false, false,
				"Normal", ringtoneUri, ringtoneName, notificationUri, notificationName, notificationUri, notificationName, 3);
		volumePresets[4] = new VolumePresets(6, 6, 6, 15, 6, 6, true, true,
				"Loud", ringtoneUri, ringtoneName, notificationUri, notificationName, notificationUri, notificationName, 4);
	}

	/**
	 * Writes the current state to the file through savePresets when the runtime finalizes the
	 * object.
	 */
	@Override
	public void finalize() {
		savePresets();
	}

	/**
	 * Tokens must arrive in the order getData writes them. All parsing sits in one try, so the
	 * first missing or unparsable token stops reading. Fields already assigned keep the file's
	 * values and the rest keep the constructor defaults. The Scanner keeps empty fields, and the
	 * texts come back decoded from getData's encoding.
	 */
	public void initialize(String data) {
		if (data != null) {
			StringTokenizer elements = new StringTokenizer(data, "|");
			// The leading format version token is read but not used
			try {
				// nextToken runs before the parse, so even a non-numeric version token is consumed
				// and preset reading starts at the next token. Empty data throws
				// NoSuchElementException here, and the exception is caught.
				Integer.valueOf(elements.nextToken());
			} catch (Exception e) {
			}

			try {
				for (int i = 0; i < 5; i++) {

					// Integer fields throw on bad text and end the load. Boolean.valueOf never
					// throws: any text other than "true", ignoring case, gives false.
					String element = elements.nextToken();
					Scanner st = new Scanner(element).useDelimiter(",");
					volumePresets[i].ringerVolume = Integer.valueOf(st
							.next());
					volumePresets[i].notificationVolume = Integer.valueOf(st
							.next());
					volumePresets[i].systemVolume = Integer.valueOf(st
							.next());
					volumePresets[i].inCallVolume = Integer.valueOf(st
							.next());
					volumePresets[i].alarmVolume = Integer.valueOf(st
							.next());
					volumePresets[i].mediaVolume = Integer.valueOf(st
							.next());
					volumePresets[i].ringerVibrate = Boolean.valueOf(st
							.next());
					volumePresets[i].notificationVibrate = Boolean.valueOf(st
							.next());
					volumePresets[i].profileName = Uri.decode(st.next());
					volumePresets[i].ringtoneUri = parseUri(st.next());
					volumePresets[i].ringtoneName = Uri.decode(st.next());
					volumePresets[i].notificationUri = parseUri(st.next());
					volumePresets[i].notificationName = Uri.decode(st.next());
					volumePresets[i].alarmUri = parseUri(st.next());
					volumePresets[i].alarmName = Uri.decode(st.next());
					volumePresets[i].taskbarIconIndex = Integer.valueOf(st.next());
				}
				// Stored without a range check against the five slots.
				activeProfile = Integer.valueOf(elements.nextToken());
				// Writes the shared static theme index that getData later reads back.
				Themes.selectedTheme = Integer.valueOf(elements.nextToken());
				notifications = Boolean.valueOf(elements.nextToken());
				defaultNotifications = Boolean.valueOf(elements.nextToken());
				autostart = Boolean.valueOf(elements.nextToken());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns null for the literal "null" that getData writes for a null URI. A null argument also
	 * gives null, because equals throws and the exception is caught.
	 */
	private Uri parseUri(String uriString) {
		Uri uri = null;
		try {
			if (!uriString.equals("null"))
				uri = Uri.parse(uriString);
		} catch(Exception e) {}
		return uri;
	}

	/**
	 * The layout is a version token, then five presets of sixteen comma-separated fields, then the
	 * active index, the theme and three flags, each followed by "|". For example, the default
	 * Quiet preset starts "2,2,2,5,2,5,false,false,Quiet," and ends with its icon index 2. A null
	 * URI is written as the text "null", which parseUri reads back as null. The names are
	 * encoded, so a comma or bar in them does not split a field.
	 */
	public String getData() {
		// The first token is the activity's version value; initialize reads it but discards it.
		String data = SolneTiaActivity.version + "|";
		for (int i = 0; i < 5; i++) {
			VolumePresets preset = volumePresets[i];
			data = data + preset.ringerVolume + ",";
			data = data + preset.notificationVolume + ",";
			data = data + preset.systemVolume + ",";
			data = data + preset.inCallVolume + ",";
			data = data + preset.alarmVolume + ",";
			data = data + preset.mediaVolume + ",";
			data = data + preset.ringerVibrate + ",";
			data = data + preset.notificationVibrate + ",";
			data = data + Uri.encode(preset.profileName) + ",";
			// URIs are appended through their string form without encoding, so a null URI becomes
			// "null".
			data = data + preset.ringtoneUri + ",";
			data = data + Uri.encode(preset.ringtoneName) + ",";
			data = data + preset.notificationUri + ",";
			data = data + Uri.encode(preset.notificationName) + ",";
			data = data + preset.alarmUri + ",";
			data = data + Uri.encode(preset.alarmName) + ",";
			// No comma follows the icon index; the bar on the next line closes the preset.
			data = data + preset.taskbarIconIndex;
			data = data + "|";
		}
		data = data + activeProfile + "|";
		data = data + Themes.selectedTheme + "|";
		data = data + notifications + "|";
		data = data + defaultNotifications + "|";
		data = data + autostart + "|";
		return data;
	}

	/**
	 * Returns null when the file is missing or unreadable. The buffer takes the whole file.
	 */
	private String loadPresets() {
		String data = null;
		try {
			// A missing file has length 0, and openFileInput then throws, so the method returns
			// null instead of an empty string.
			byte[] buffer = new byte[(int) activity.getFileStreamPath(
					"VolumeSelectorPresets").length()];
			FileInputStream fis = activity
					.openFileInput("VolumeSelectorPresets");
			fis.read(buffer);
			fis.close();
			// Decodes with the platform default charset, the same charset getBytes uses in
			// savePresets.
			data = new String(buffer);
		} catch (Exception e) {
		}
		return data;
	}

	public void savePresets() {
		try {
			// Goes through instance(), which is the only creator of this class, so it saves the
			// single shared object.
			String data = ProfileManager.instance().getData();
			// MODE_PRIVATE replaces the whole file on each save. Any failure is swallowed and the
			// previous file contents stay as they were.
			FileOutputStream fos = activity.openFileOutput(
					"VolumeSelectorPresets", Context.MODE_PRIVATE);
			fos.write(data.getBytes());
			fos.close();
		} catch (Exception ex) {
		}
	}
}
