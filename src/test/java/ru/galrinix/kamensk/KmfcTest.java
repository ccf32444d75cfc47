/*
 * Tests the start screen. The manifest's launcher must be kmfc, and each of four buttons must open
 * its section and finish the menu. The exit button must finish without opening anything. Options
 * items 1 to 4 must open their screens, item 5 must show the about text, and item 6 must close the
 * screen only on Yes.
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
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class KmfcTest extends AppTest {

    @Test
    public void launcherOpensEachScreenFromItsButtons() {
        // getLaunchIntentForPackage returns null for a package it does not know, so this name must
        // match the manifest's.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ru.galrinix.kamensk");
        assertEquals("ru.galrinix.kamensk.kmfc", launch.getComponent().getClassName());

        assertOpens(kmfc.class, R.id.user_cab_b, ".user_cab");
        assertOpens(kmfc.class, R.id.uslugi, ".uslugi");
        assertOpens(kmfc.class, R.id.elprav_pr, ".el_prav");
        assertOpens(kmfc.class, R.id.info_b, ".info");

        // The screen is built with the launch intent, so the exit button is tried on the screen as
        // the launcher starts it.
        kmfc menu = Robolectric.buildActivity(kmfc.class, launch).setup().get();
        click(menu, R.id.exit_pr);
        assertNull(started(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuOpensItsScreensShowsAboutAndClosesOnlyOnYes() {
        kmfc menu = open(kmfc.class);
        int[] items = {1, 2, 3, 4};
        String[] screens = {".reg", ".ExtendedMail", ".kontact", ".preferences"};
        // Menu items do not finish the screen, so one instance serves all four. started() takes
        // each started intent off the queue in turn.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(menu).clickMenuItem(items[i]));
            assertEquals(screens[i], started(menu));
        }

        shadowOf(menu).clickMenuItem(5);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.about),
                shadowOf(about).getMessage().toString());

        shadowOf(menu).clickMenuItem(6);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.submit_close),
                shadowOf(exit).getMessage().toString());
        // No is pressed first: after idling, the screen must still be open. A second dialog is
        // then opened to try Yes.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isFinishing());

        shadowOf(menu).clickMenuItem(6);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
