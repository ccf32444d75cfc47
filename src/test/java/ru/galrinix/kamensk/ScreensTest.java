package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {

    @Test
    public void everyScreenOfTheManifestComesUpWithItsViews() throws Exception {
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("ru.galrinix.kamensk", PackageManager.GET_ACTIVITIES).activities;
        assertEquals(28, screens.length);
        for (ActivityInfo info : screens) {
            Activity screen = open(Class.forName(info.name).asSubclass(Activity.class));
            ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
            if (screen instanceof PreferenceActivity) {
                assertNotNull(((PreferenceActivity) screen).findPreference("checkboxPref"));
            }
            if (screen instanceof ExtendedMail) {
                for (int id : new int[] {R.id.email, R.id.telephon, R.id.screen_sendnews_et_text}) {
                    assertNotNull(screen.findViewById(id));
                }
            }
        }
    }
}
