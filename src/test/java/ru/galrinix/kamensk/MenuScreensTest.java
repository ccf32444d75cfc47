/*
 * Checks the two section menus. Each button of the services and information screens must open its
 * screen in place of the menu. The back-to-menu button and the Back key must both return to the
 * start screen.
 */
package ru.galrinix.kamensk;

import org.junit.Test;

public class MenuScreensTest extends AppTest {

    @Test
    public void uslugiOpensEachServiceAndGoesBackToKmfc() {
        // assertOpens opens a fresh screen on each call, since every press finishes the screen it
        // came from.
        assertOpens(uslugi.class, R.id.onlinekons_b, ".onlinekons");
        assertOpens(uslugi.class, R.id.kons_site_b, ".kons_site");
        assertOpens(uslugi.class, R.id.uslugi_cat_b, ".uslugi_cat");
        assertOpens(uslugi.class, R.id.zapis_b, ".zapis");
        assertOpens(uslugi.class, R.id.bak_menu_b, ".kmfc");
        assertBackOpens(open(uslugi.class), ".kmfc");
    }

    @Test
    public void infoOpensEachPageNewsIncludedAndGoesBackToKmfc() {
        assertOpens(info.class, R.id.stat_b, ".stat");
        assertOpens(info.class, R.id.que_b, ".que");
        assertOpens(info.class, R.id.news_b, ".news_web");
        assertOpens(info.class, R.id.kontact_b, ".kontact");
        assertOpens(info.class, R.id.bak_menu_b, ".kmfc");
        assertBackOpens(open(info.class), ".kmfc");
    }
}
