/*
 * Checks the profile editor, reached by a long press on the presets screen's title with Normal
 * (index 3) shown. pick answers the ringtone picker that each button starts, and the seeded Chime
 * tone supplies the title shown. Save writes the name, both tones with their titles and the icon
 * chosen in the gallery into the profile, then finishes; cancel finishes without writing, and a
 * save with nothing changed keeps icon 3.
 */
package solnetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileEditorTest extends AppTest
{
	private ProfileSettingsActivity editor;

	/** Opens the editor as the app does: a long press on the presets screen's title, here on Normal. */
	@Before
	public void openEditor()
	{
		SolneTiaActivity main = startMain();
		main.findViewById(R.id.PresetsLink).performClick();
		PresetsActivity presets = open(main, PresetsActivity.class);
		// One step right from Quiet shows Normal.
		presets.findViewById(R.id.RightButton).performClick();
		presets.findViewById(R.id.TitleTextView).performLongClick();
		editor = open(presets, ProfileSettingsActivity.class);
	}

	private String text(int id)
	{
		return ((TextView) editor.findViewById(id)).getText().toString();
	}

	/** Answers the ringtone picker that the button starts with the given tone. */
	private void pick(int button, Uri tone)
	{
		editor.findViewById(button).performClick();
		Intent picker = shadowOf(editor).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// receiveResult delivers the result to the editor's onActivityResult for that picker
		// intent, with the tone under the picker's URI extra.
		shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
	}

	@Test
	public void opensOnTheGivenProfile()
	{
		assertEquals("Normal", text(R.id.ProfileNameText));
		// A profile with no tone picked shows Default.
		assertEquals("Default", text(R.id.SelectedRingerTextView));
		assertEquals("Default", text(R.id.SelectedNotificationTextView));
		// Normal's icon is index 3, so the gallery opens on it.
		assertEquals(3, ((Gallery) editor.findViewById(R.id.IconsGallery)).getSelectedItemPosition());
	}

	@Test
	public void pickedTonesShowTheirTitles()
	{
		Uri tone = giveRingtone();
		pick(R.id.RingerImageButton, tone);
		assertEquals("Chime", text(R.id.SelectedRingerTextView));
		pick(R.id.NotificationImageButton, tone);
		assertEquals("Chime", text(R.id.SelectedNotificationTextView));
	}

	@Test
	public void saveStoresTheChangesIntoTheProfile()
	{
		Uri tone = giveRingtone();
		((EditText) editor.findViewById(R.id.ProfileNameText)).setText("Work");
		pick(R.id.RingerImageButton, tone);
		pick(R.id.NotificationImageButton, tone);
		Gallery icons = (Gallery) editor.findViewById(R.id.IconsGallery);
		// Clicking item 9, with position and id both 9 and no view, chooses icon 9.
		icons.performItemClick(null, 9, 9);
		editor.findViewById(R.id.SaveButton).performClick();

		VolumePresets normal = ProfileManager.instance().getProfileFor(3);
		assertTrue(editor.isFinishing());
		assertEquals("Work", normal.profileName);
		assertEquals(tone, normal.ringtoneUri);
		// Both the URI and its title, from the one MediaStore row, are saved.
		assertEquals("Chime", normal.ringtoneName);
		assertEquals(tone, normal.notificationUri);
		assertEquals("Chime", normal.notificationName);
		assertEquals(9, normal.taskbarIconIndex);
	}

	@Test
	public void cancelLeavesTheProfile()
	{
		((EditText) editor.findViewById(R.id.ProfileNameText)).setText("Work");
		editor.findViewById(R.id.CancelButton).performClick();
		assertTrue(editor.isFinishing());
		// The typed name Work is dropped.
		assertEquals("Normal", ProfileManager.instance().getProfileNameFor(3));
	}

	@Test
	public void saveWithoutChangesKeepsTheIcon()
	{
		editor.findViewById(R.id.SaveButton).performClick();
		assertEquals(3, ProfileManager.instance().getProfileIconIndexFor(3));
	}

	@Test
	public void profileSettingsShowsThePresetsLayout()
	{
		// Built alone, with no intent, it still inflates the presets layout.
		ProfileSettings screen = Robolectric.buildActivity(ProfileSettings.class).setup().get();
		assertNotNull(screen.findViewById(R.id.PresetsLayout));
	}
}
