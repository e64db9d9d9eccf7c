/*
 * Runs the three-label profile carousel on the presets screen: previous, current and next preset
 * names around a selected index that starts at the manager's active profile. The arrow buttons
 * stop the player, move the index and ask the activity to load that profile. Tapping the centre
 * name restarts the player for the index. A long press opens ProfileSettingsActivity for the index
 * with request code 99.
 */
package solnetia.core;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ProfileSelector {
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View view) {
			Intent i = new Intent(activity, ProfileSettingsActivity.class);
			// ProfileSettingsActivity reads this extra and falls back to 0 when it is absent.
			i.putExtra("profileIndex", profileIndex);
			activity.startActivityForResult(i, 99);
			return true;
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			player.stop();
			player.start(profileIndex);
		}
	};

	View.OnClickListener previousButtonListener = new View.OnClickListener() {
		public void onClick(View view) {
			player.stop();
			// At index 0 the decrement gives -1, which is clamped back to 0. The labels are not
			// redrawn, but loadProfile(0) still runs.
			profileIndex--;
			if (profileIndex < 0) {
				profileIndex = 0;
			} else {
				setProfileText();
			}
			activity.loadProfile(profileIndex);
		}
	};

	View.OnClickListener nextButtonListener = new View.OnClickListener() {
		public void onClick(View view) {
			player.stop();
			profileIndex++;
			// At index 4 the increment gives 5, which is clamped back to 4 without a redraw.
			// loadProfile(4) still runs.
			if (profileIndex > 4) {
				profileIndex = 4;
			} else {
				setProfileText();
			}
			activity.loadProfile(profileIndex);
		}
	};

	private PresetsActivity activity;
	private AudioPlayer player;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private TextView previousText;
	private TextView currentText;
	private TextView nextText;
	private int profileIndex;

	/**
	 * The activity's layout must already be set, because the buttons and labels are looked up here
	 * and immediately given listeners.
	 */
	public ProfileSelector(PresetsActivity activity) {
		this.activity = activity;

		player = new AudioPlayer(activity);

		previousButton = (ImageButton) activity.findViewById(R.id.LeftButton);
		nextButton = (ImageButton) activity.findViewById(R.id.RightButton);

		previousText = (TextView) activity.findViewById(R.id.LeftTextView);
		currentText = (TextView) activity.findViewById(R.id.TitleTextView);
		nextText = (TextView) activity.findViewById(R.id.RightTextView);

		previousButton.setOnClickListener(previousButtonListener);
		nextButton.setOnClickListener(nextButtonListener);

		profileIndex = ProfileManager.instance().getActiveProfileIndex();
		setProfileText();

		currentText.setClickable(true);
		currentText.setOnClickListener(clickListener);
		currentText.setOnLongClickListener(longClickListener);
	}

	public int getSelectedProfile() {
		return profileIndex;
	}

	/**
	 * The side labels go blank at the ends. For example, index 0 shows an empty left label, preset
	 * 0 in the centre and preset 1 on the right.
	 */
	public void setProfileText() {
		if (profileIndex == 0) {
			previousText.setText("");
		} else {
			previousText.setText(ProfileManager.instance()
					.getProfileFor(profileIndex - 1).profileName);
		}
		currentText.setText(ProfileManager.instance().getProfileFor(profileIndex).profileName);
		if (profileIndex == 4) {
			nextText.setText("");
		} else {
			nextText.setText(ProfileManager.instance().getProfileFor(profileIndex + 1).profileName);
		}
	}
}
