/*
 * Edits one profile, chosen by the "profileIndex" extra: its name, ringtone, notification tone and
 * tray icon. onCreate copies the preset's current values into local fields. The two image buttons
 * launch system tone pickers, and onActivityResult puts the picked URIs and titles into those
 * fields and labels. Gallery clicks and selections set iconIndex. Save writes the name, both tones
 * and the icon to the in-memory preset and closes; Cancel closes without writing.
 */
package solnetia.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ProfileSettingsActivity extends Activity {
	private ProfileSettingsActivity activity;
	private Button saveButton;
	private Button closeButton;
	private TextView selectedRingtoneText;
	private TextView selectedNotificationText;
	private ImageButton ringtoneImageButton;
	private ImageButton notificationImageButton;
	private EditText profileName;
	/**
	 * The two request codes tell the picker results apart in onActivityResult. As final fields
	 * with constant values, they can serve as switch case labels.
	 */
	private final int ringtoneRequestCode = 0;
	private final int notificationRequestCode = 1;
	private Uri ringtoneUri;
	private Uri notificationUri;
	private String ringtoneName;
	private String notificationName;
	private int profileIndex = 0;
	/**
	 * Changed only by the gallery listeners, and Save stores it as it stands.
	 */
	private int iconIndex = 0;

	View.OnClickListener ringtoneButtonClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			// Preselects the current URI and hides the silent and default entries from the picker.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ring Tone");
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			activity.startActivityForResult(intent, ringtoneRequestCode);
		}
	};

	View.OnClickListener notificationButtonClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
					"Select Notification Tone");
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, notificationUri);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			activity.startActivityForResult(intent, notificationRequestCode);
		}
	};

	View.OnClickListener saveClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The name is assigned directly. The tones go through setters that ignore null and
			// re-read the titles, so the names kept in this activity only feed its labels. Nothing
			// is written to the file here.
			ProfileManager.instance().getProfileFor(profileIndex).profileName = profileName.getText().toString();
			ProfileManager.instance().setRingtoneFor(profileIndex, ringtoneUri);
			ProfileManager.instance().setNotificationToneFor(profileIndex, notificationUri);
			ProfileManager.instance().setProfileIconIndexFor(profileIndex, iconIndex);
			Log.i(">>>>>>>>>>>>>>", "Saved ringtone: " + ringtoneUri);
			activity.finish();
		}
	};

	View.OnClickListener cancelClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			activity.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profilesettingslayout);

		activity = this;

		Intent i = getIntent();
		profileIndex = i.getIntExtra("profileIndex", 0);
		selectedRingtoneText = (TextView) findViewById(R.id.SelectedRingerTextView);
		ringtoneImageButton = (ImageButton) findViewById(R.id.RingerImageButton);
		ringtoneImageButton.setOnClickListener(ringtoneButtonClickListener);
		selectedNotificationText = (TextView) findViewById(R.id.SelectedNotificationTextView);
		notificationImageButton = (ImageButton) findViewById(R.id.NotificationImageButton);
		notificationImageButton.setOnClickListener(notificationButtonClickListener);
		profileName = (EditText) findViewById(R.id.ProfileNameText);
		profileName.setText(ProfileManager.instance().getProfileFor(profileIndex).profileName);
		ringtoneName = ProfileManager.instance().getProfileFor(profileIndex).ringtoneName;
		notificationName = ProfileManager.instance().getProfileFor(profileIndex).notificationName;
		ringtoneUri = ProfileManager.instance().getProfileFor(profileIndex).ringtoneUri;
		notificationUri = ProfileManager.instance().getProfileFor(profileIndex).notificationUri;
		// Null when no tone is stored for the preset. The device default fills the gap, and
		// because Save passes this field on, saving stores that default URI in the preset.
		if (ringtoneUri == null) {
			ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this,	RingtoneManager.TYPE_RINGTONE);
			Ringtone tone = RingtoneManager.getRingtone(this, ringtoneUri);
			if (tone != null) {
				ringtoneName = tone.getTitle(this);
			} else {
				ringtoneName = "Default";
			}
		}
		if (notificationUri == null) {
			notificationUri = RingtoneManager.getActualDefaultRingtoneUri(
					this, RingtoneManager.TYPE_NOTIFICATION);
			Ringtone tone = RingtoneManager.getRingtone(this, notificationUri);
			if (tone != null) {
				notificationName = tone.getTitle(this);
			} else {
				notificationName = "Default";
			}
		}
		selectedRingtoneText.setText(ringtoneName);
		selectedNotificationText.setText(notificationName);
		
		// Lists all fourteen icons and starts on the preset's stored icon.
		Gallery gallery = (Gallery) findViewById(R.id.IconsGallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setSelection(ProfileManager.instance().getProfileIconIndexFor(profileIndex));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// The bounds check keeps iconIndex inside the icons array.
				if (position >= 0 && position < ProfileManager.icons.length) {
					iconIndex = position;
				}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				if (position >= 0 && position < ProfileManager.icons.length) {
					iconIndex = position;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		closeButton = (Button) findViewById(R.id.CancelButton);
		closeButton.setOnClickListener(cancelClickListener);
		saveButton = (Button) findViewById(R.id.SaveButton);
		saveButton.setOnClickListener(saveClickListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled picker changes nothing. A result without a URI sets the field to null but
		// keeps the old label, and Save then leaves that tone unchanged because the setters ignore
		// null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case notificationRequestCode:
				notificationUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (notificationUri != null) {
					Ringtone notificationTone = RingtoneManager
							.getRingtone(this, notificationUri);
					selectedNotificationText.setText(notificationTone
							.getTitle(this));
				}
				break;
			case ringtoneRequestCode:
				ringtoneUri = intent
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (ringtoneUri != null) {
					Ringtone tone = RingtoneManager.getRingtone(this,
							ringtoneUri);
					String title = tone.getTitle(this);
					selectedRingtoneText.setText(title);
					Log.i(">>>>>>>>>>>>>", "Selected ringtone: " + ringtoneUri);
				}
				break;
			}
		}
	}

	/**
	 * Builds a new ImageView for every position from ProfileManager.icons, using the position
	 * itself as both item and id.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		int mGalleryItemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// The background comes from IconSelectorGallery, or 0 if the attribute is unset.
			TypedArray attr = context.obtainStyledAttributes(R.styleable.IconSelectorGallery);
			mGalleryItemBackground = attr.getResourceId(R.styleable.IconSelectorGallery_android_galleryItemBackground, 0);
			attr.recycle();
		}

		public int getCount() {
			return ProfileManager.icons.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A negative position is lifted to 0 before the icon lookup.
			if (position < 0) {
				position = 0;
			}
			if (position > ProfileManager.icons.length) {
				position = ProfileManager.icons.length - 1;
			}
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(ProfileManager.icons[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(mGalleryItemBackground);
			// This call replaces the background resource set just above, so items end up with a
			// transparent background.
			imageView.setBackgroundColor(Color.TRANSPARENT);
			return imageView;
		}
	}
}
