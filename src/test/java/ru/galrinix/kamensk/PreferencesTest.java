/*
 * Checks that ticking the settings box on the settings screen turns off image loading in the
 * cabinet's WebView. Unticking it only takes effect at the next page start, not at once.
 */
package ru.galrinix.kamensk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListView;
import org.junit.Test;

public class PreferencesTest extends AppTest {

    private static void tickTheBox() {
        preferences settings = open(preferences.class);
        ListView list = settings.getListView();
        // Row 0 is the checkbox. Each click flips the stored value, so a second call unticks it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void tickingTheBoxStopsImagesOnTheWebScreensUntilUnticked() {
        tickTheBox();
        WebView wv = web(open(user_cab.class), R.id.wv);
        assertFalse(wv.getSettings().getLoadsImagesAutomatically());

        tickTheBox();
        assertFalse(wv.getSettings().getLoadsImagesAutomatically());
        client(wv).onPageStarted(wv, "http://203.0.113.10/index.php", null);
        assertTrue(wv.getSettings().getLoadsImagesAutomatically());
    }
}
