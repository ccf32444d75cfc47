/*
 * Sets up every activity the manifest declares and checks five things. Each must come up with
 * content, preference screens must hold checkboxPref, and the feedback form must have its three
 * fields. Any WebView must not save passwords, and the saved state must include the view
 * hierarchy. webIn finds the screen's WebView, if there is one, by searching the content tree.
 */
package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTest {

    /** The screen's WebView, or null where it has none. */
    private static WebView webIn(View view) {
        // The search is depth-first and returns the first WebView in child order.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void everyScreenOfTheManifestComesUpWithItsViewsAndSavesThemWithoutPasswords() throws Exception {
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("ru.galrinix.kamensk", PackageManager.GET_ACTIVITIES).activities;
        // This count has to change whenever activities are added to or removed from the manifest.
        assertEquals(28, screens.length);
        for (ActivityInfo info : screens) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            Activity screen = controller.get();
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
            WebView wv = webIn(content);
            if (wv != null) assertFalse(info.name, wv.getSettings().getSavePassword());
            Bundle state = new Bundle();
            controller.saveInstanceState(state);
            // Activity.onSaveInstanceState writes this key, so a screen whose override skips super
            // would fail here.
            assertTrue(info.name, state.containsKey("android:viewHierarchyState"));
        }
    }
}
