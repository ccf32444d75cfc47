package ru.galrinix.kamensk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

    static WebView web(Activity screen, int id) {
        return (WebView) screen.findViewById(id);
    }

    static WebViewClient client(WebView wv) {
        return shadowOf(wv).getWebViewClient();
    }
}
