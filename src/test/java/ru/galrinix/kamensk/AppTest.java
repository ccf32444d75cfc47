package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared steps of the screen tests: open a screen, press its views, see where it went. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The screen that the given one started last, or null. */
    static String started(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
    }

    /** Opens the screen afresh, presses the view and checks that the target opens in its place. */
    static void assertOpens(Class<? extends Activity> screen, int id, String target) {
        Activity from = open(screen);
        click(from, id);
        assertEquals(target, started(from));
        assertTrue(from.isFinishing());
    }

    /** Presses Back on the screen and checks that the target opens in its place. */
    static void assertBackOpens(Activity from, String target) {
        from.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(target, started(from));
        assertTrue(from.isFinishing());
    }

    static WebView web(Activity screen, int id) {
        return (WebView) screen.findViewById(id);
    }

    static WebViewClient client(WebView wv) {
        return shadowOf(wv).getWebViewClient();
    }
}
