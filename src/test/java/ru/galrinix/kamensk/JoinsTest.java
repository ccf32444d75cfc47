/*
 * Covers screens whose behaviour depends on the page their WebView is at. The queue screen must
 * restore its page after recreation. The booking screen keeps its own server's links, hands others
 * to an outside viewer and sends the no-login page to the cabinet. The registration screen shows
 * its dialog only on the confirmation page.
 */
package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class JoinsTest extends AppTest {

    @Test
    public void recreatedScreenRestoresItsPage() {
        ActivityController<que> controller = Robolectric.buildActivity(que.class).setup();
        WebView before = web(controller.get(), R.id.que_wv);
        // The shadow records this entry as the current page, which the recreated screen must bring
        // back.
        shadowOf(before).pushEntryToHistory("http://203.0.113.254/questart.php?quenum=2");
        controller.recreate();
        WebView after = web(controller.get(), R.id.que_wv);
        assertEquals("http://203.0.113.254/questart.php?quenum=2", after.getUrl());
    }

    @Test
    public void zapisKeepsItsOwnPagesAndSendsNologinToTheCabinet() {
        zapis booking = open(zapis.class);
        WebView wv = web(booking, R.id.zapis_wv);
        // False means the WebView loads the page itself. A link on another host is overridden and
        // sent out as ACTION_VIEW, even when the booking server's address appears in its query.
        assertFalse(client(wv).shouldOverrideUrlLoading(wv, "http://203.0.113.10/zapis_que.php?day=2"));
        assertTrue(client(wv).shouldOverrideUrlLoading(wv, "http://example.org/?back=203.0.113.10"));
        Intent out = shadowOf(booking).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());

        // The switch to the cabinet happens when that page starts loading, not when a link is
        // clicked.
        client(wv).onPageStarted(wv, "http://203.0.113.10/nologin.php", null);
        assertEquals(".user_cab", started(booking));
        assertTrue(booking.isFinishing());
    }

    @Test
    public void regConfirmationPageShowsTheDialogWhoseOkOpensTheCabinet() {
        reg registration = open(reg.class);
        WebView wv = web(registration, R.id.wv);
        // Neither the bare registration page nor its edit action shows a dialog; only the
        // confirmation query does.
        client(wv).onPageStarted(wv, "http://203.0.113.254/reg.php", null);
        client(wv).onPageStarted(wv, "http://203.0.113.254/reg.php?act=edit", null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client(wv).onPageStarted(wv, "http://203.0.113.254/reg.php?act=conf", null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(registration.getString(R.string.reg_yes),
                shadowOf(done).getMessage().toString());
        // The dialog's only button is the neutral one. The looper is idled so its click handler
        // runs before the checks.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".user_cab", started(registration));
        assertTrue(registration.isFinishing());
    }
}
