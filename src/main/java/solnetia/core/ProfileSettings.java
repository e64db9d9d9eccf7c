/*
 * Activity that only shows the presets layout when created.
 */
package solnetia.core;

import android.app.Activity;
import android.os.Bundle;

public class ProfileSettings extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presetslayout);
	}
}
