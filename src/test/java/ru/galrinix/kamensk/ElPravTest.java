/*
 * Checks the e-government list screen. Its adapter must hold twelve rows, each with a label equal
 * to the row's item and the icon at the same index in ICONS. Tapping row i must start the screen
 * named in SITES[i], toast the row's text and finish the list. Back must lead to the start screen.
 */
package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ElPravTest extends AppTest {
    /**
     * ICONS and SITES are index-aligned with the list's rows, so reordering the list means
     * reordering both arrays.
     */
    private static final int[] ICONS = {R.drawable.mfclan, R.drawable.pravro, R.drawable.kamadm,
            R.drawable.pgos, R.drawable.admref, R.drawable.gosusl, R.drawable.prf, R.drawable.zakon2012,
            R.drawable.fas, R.drawable.fms, R.drawable.konsp, R.drawable.fss};
    private static final String[] SITES = {".mfc61", ".donland", ".kamensk", ".pgu", ".admr", ".gusl",
            ".prez", ".z2012", ".fas", ".fms", ".kp", ".fss"};

    @Test
    public void listShowsItsTwelveEntriesEachWithItsIcon() {
        ListView list = open(el_prav.class).getListView();
        ListAdapter rows = list.getAdapter();
        assertEquals(12, rows.getCount());
        // Passing the previous row back as convertView also covers the case where the adapter is
        // handed an old row to reuse; the label and icon must still match the new position.
        View recycled = null;
        for (int i = 0; i < 12; i++) {
            recycled = rows.getView(i, recycled, list);
            assertEquals(rows.getItem(i), ((TextView) recycled.findViewById(R.id.label)).getText());
            ImageView icon = (ImageView) recycled.findViewById(R.id.icon);
            assertEquals((String) rows.getItem(i), ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingAnEntryOpensItsSiteAndClosesTheList() {
        for (int i = 0; i < 12; i++) {
            // A fresh screen is opened on each pass because every tap finishes the list.
            el_prav list = open(el_prav.class);
            shadowOf(list.getListView()).performItemClick(i);
            assertEquals(SITES[i], started(list));
            assertTrue(list.isFinishing());
            assertEquals(list.getListAdapter().getItem(i), ShadowToast.getTextOfLatestToast());
        }
        assertBackOpens(open(el_prav.class), ".kmfc");
    }
}
