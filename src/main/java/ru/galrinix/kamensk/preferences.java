package ru.galrinix.kamensk;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its one box, "checkboxPref", tells every web screen to load pages without
 * images.
 */
public class preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
