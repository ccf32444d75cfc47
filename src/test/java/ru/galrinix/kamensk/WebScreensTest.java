/*
 * Exercises the web screens through fas, user_cab, que and kontact. It covers the toolbar's
 * refresh, home, back and forward buttons, and the Back key walking the history before leaving for
 * the list. It also covers which links stay inside and which go out to a viewer, the web options
 * menu, load-error toasts, and when the no-images setting is read. lastLoaded returns the shadow's
 * last loadUrl call. noImages writes checkboxPref straight into the default preferences, so the
 * tests need not go through the settings screen.
 */
package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebScreensTest extends AppTest {
    /**
     * This is the fas screen's start page; its host decides which links stay inside.
     */
    private static final String START = "http://rostov.fas.gov.ru/";

    private static String lastLoaded(WebView wv) {
        return shadowOf(wv).getLastLoadedUrl();
    }

    @Test
    public void siteScreenLoadsItsSiteAndItsToolbarFollowsTheHistory() {
        fas site = open(fas.class);
        WebView wv = web(site, R.id.wv);
        assertEquals(START, lastLoaded(wv));

        // Refresh reloads the page last reported by onPageStarted, not the last URL passed to
        // loadUrl, so the direct load on the next line is ignored.
        client(wv).onPageStarted(wv, START + "news/", null);
        wv.loadUrl(START + "elsewhere/");
        click(site, R.id.ubd_br);
        assertEquals(START + "news/", lastLoaded(wv));
        assertEquals("Обновление формы...", ShadowToast.getTextOfLatestToast());
        // Home loads the start page and toasts its host.
        click(site, R.id.home_br);
        assertEquals(START, lastLoaded(wv));
        assertEquals("Вы на стартовой странице rostov.fas.gov.ru", ShadowToast.getTextOfLatestToast());

        // Two history entries let back and forward move. The Back key also steps back through the
        // history while it can, starting no screen.
        shadowOf(wv).pushEntryToHistory(START);
        shadowOf(wv).pushEntryToHistory(START + "news/");
        click(site, R.id.bak_br);
        assertEquals(START, wv.getUrl());
        click(site, R.id.next_br);
        assertEquals(START + "news/", wv.getUrl());
        site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(START, wv.getUrl());
        // With no history left, the next Back leaves for the list screen and finishes.
        assertNull(started(site));
        assertBackOpens(site, ".el_prav");

        assertOpens(fas.class, R.id.close_br, ".el_prav");
    }

    @Test
    public void siteScreenKeepsItsOwnLinksAndSendsOthersOut() {
        fas site = open(fas.class);
        WebView wv = web(site, R.id.wv);
        assertFalse(client(wv).shouldOverrideUrlLoading(wv, START + "news/"));
        // Host matching ignores case, the scheme and a leading www, so this link stays inside.
        assertFalse(client(wv).shouldOverrideUrlLoading(wv, "https://www.Rostov.fas.gov.ru/"));
        assertNull(started(site));
        // A parent domain, a host that merely begins with the same name, and a non-web scheme all
        // go out as ACTION_VIEW with the link as data.
        for (String out : new String[] {"http://fas.gov.ru/", "http://evilrostov.fas.gov.ru.example/", "mailto:to@fas.gov.ru"}) {
            assertTrue(out, client(wv).shouldOverrideUrlLoading(wv, out));
            Intent view = shadowOf(site).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(out, view.getDataString());
        }

        user_cab cab = open(user_cab.class);
        WebView cabView = web(cab, R.id.wv);
        // The cabinet judges a link by its host, so its server's address inside a query string
        // does not keep the link inside.
        assertFalse(client(cabView).shouldOverrideUrlLoading(cabView, "http://203.0.113.10/delo.php"));
        assertTrue(client(cabView).shouldOverrideUrlLoading(cabView, "http://example.org/?back=http://203.0.113.10/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(cab).getNextStartedActivity().getAction());

        // With activity checking on, startActivity fails when nothing resolves the intent. The
        // market link therefore takes the error path: an error toast, and the screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client(wv).shouldOverrideUrlLoading(wv, "market://details?id=ru.galrinix.kamensk"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка: "));
        assertFalse(site.isFinishing());
    }

    @Test
    public void webMenuSendsMailClearsCacheOpensSettingsAndExitsOnlyOnYes() {
        user_cab cab = open(user_cab.class);
        // The web menu's ids are 1 to 4: feedback mail, clear cache, settings, exit.
        shadowOf(cab).clickMenuItem(1);
        assertEquals(".ExtendedMail", started(cab));
        shadowOf(cab).clickMenuItem(2);
        assertTrue(shadowOf(web(cab, R.id.wv)).wasClearCacheCalled());
        assertEquals("КЭШ очищен!", ShadowToast.getTextOfLatestToast());
        shadowOf(cab).clickMenuItem(3);
        assertEquals(".preferences", started(cab));

        shadowOf(cab).clickMenuItem(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cab.isFinishing());
        shadowOf(cab).clickMenuItem(4);
        assertEquals(cab.getString(R.string.submit_close),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cab.isFinishing());
    }

    @Test
    public void loadErrorsAreToldAndTheCabinetReturnsToKmfc() {
        fas site = open(fas.class);
        WebView wv = web(site, R.id.wv);
        // The toast is the error prefix, the description and a trailing space; the error code does
        // not appear in it.
        client(wv).onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", START);
        assertEquals("Ошибка: net::ERR_NAME_NOT_RESOLVED ", ShadowToast.getTextOfLatestToast());
        assertFalse(site.isFinishing());

        user_cab cab = open(user_cab.class);
        wv = web(cab, R.id.wv);
        // In the cabinet, a load error also starts the start screen and finishes.
        client(wv).onReceivedError(wv, -6, "net::ERR_CONNECTION_REFUSED", "http://203.0.113.10/form_login.php");
        assertEquals("Ошибка: net::ERR_CONNECTION_REFUSED ", ShadowToast.getTextOfLatestToast());
        assertEquals(".kmfc", started(cab));
        assertTrue(cab.isFinishing());
    }

    private static void noImages(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("checkboxPref", on).commit();
    }

    @Test
    public void imageSettingIsReadAtOpenRefreshHomeAndEachPageStart() {
        // The setting is read when the screen opens, on refresh, on home and at each page start.
        // Each flip below is seen only at the next of these points.
        noImages(true);
        fas site = open(fas.class);
        WebView wv = web(site, R.id.wv);
        assertFalse(wv.getSettings().getLoadsImagesAutomatically());
        noImages(false);
        click(site, R.id.ubd_br);
        assertTrue(wv.getSettings().getLoadsImagesAutomatically());
        noImages(true);
        click(site, R.id.home_br);
        assertFalse(wv.getSettings().getLoadsImagesAutomatically());
        noImages(false);
        client(wv).onPageStarted(wv, START, null);
        assertTrue(wv.getSettings().getLoadsImagesAutomatically());

        // The queue and contacts screens read the setting at page start too; contacts is opened
        // after the last flip, so it sees images turned off.
        WebView queue = web(open(que.class), R.id.que_wv);
        client(queue).onPageStarted(queue, "http://203.0.113.254/questart.php?quenum=1", null);
        assertTrue(queue.getSettings().getLoadsImagesAutomatically());
        noImages(true);
        client(queue).onPageStarted(queue, "http://203.0.113.254/questart.php?quenum=1", null);
        assertFalse(queue.getSettings().getLoadsImagesAutomatically());

        WebView contacts = web(open(kontact.class), R.id.kontact_wv);
        client(contacts).onPageStarted(contacts, "http://branch-office.example/", null);
        assertFalse(contacts.getSettings().getLoadsImagesAutomatically());
    }
}
