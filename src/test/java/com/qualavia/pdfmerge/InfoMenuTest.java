/*
 * Robolectric tests of the merge list's per-row info menu: open, share, rename, details and
 * remove. Each test starts from one finished job (status 3) whose two-page output exists, and from
 * a MainConversionActivity that is built and settled. choose opens row 0's popup and clicks the
 * item with the given id.
 */
package com.qualavia.pdfmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lowagie.text.PageSize;
import com.qualavia.pdfmerge.pdf.merge.activity.MainConversionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.FileDatabase;
import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class InfoMenuTest extends AppTestBase {
    private File output;
    private MainConversionActivity list;

    @Before
    public void finishedRow() throws Exception {
        // Only the output is written; a.pdf and b.pdf are never created, so these menu items must
        // work without the sources.
        output = pdf(new File(storage, "PdfMerge"), "merged.pdf", PageSize.A4, PageSize.A4);
        storeJob(output.toString(), storage + "/a.pdf" + SEP + storage + "/b.pdf", "3");
        list = Robolectric.buildActivity(MainConversionActivity.class).setup().get();
        settle();
    }

    /** Taps the first row's info icon and picks the item from the menu that shows. */
    private void choose(int itemId) {
        row(list, 0).infoIcon.performClick();
        settle();
        // The popup's content is read as a ListView whose items are MenuItems, so each can be
        // matched by its id.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                // If no item matches, nothing is clicked, and the test then fails at a later
                // assertion rather than here.
                menu.performItemClick(null, i, i);
            }
        }
        settle();
    }

    @Test
    public void openViewsAndShareSendsTheOutputThroughTheFileProvider() {
        // The expected URI is built with the app's FileProvider authority, so open and share must
        // both pass the output through that provider.
        Uri uri = FileProvider.getUriForFile(list, "com.qualavia.pdfmerge.fileprovider", output);
        choose(R.id.openMenu);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        // Without the read grant, the receiving viewer could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        choose(R.id.shareMenu);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameKeepsFolderAndExtensionAndRefusesAnEmptyOrTakenName() throws Exception {
        choose(R.id.renameMenu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextRename);
        // A name of spaces only counts as empty: the dialog must stay open, show the error and
        // leave the file untouched.
        name.setText("  ");
        dialog.findViewById(R.id.btnRename).performClick();
        assertEquals("Please input file name", String.valueOf(name.getError()));
        assertTrue(output.exists() && dialog.isShowing());

        // taken.pdf sits in the output's folder, so the name taken collides once the .pdf
        // extension is kept.
        File taken = pdf(output.getParentFile(), "taken.pdf", PageSize.A5);
        long takenSize = taken.length();
        name.setText("taken");
        dialog.findViewById(R.id.btnRename).performClick();
        assertTrue(output.exists() && dialog.isShowing() && name.getError() != null);
        // The unchanged size shows taken.pdf was not overwritten, and the stored path shows the
        // job was not updated.
        assertEquals(takenSize, taken.length());
        assertEquals(output.toString(), new FileDatabase(context).loadFiles().get(0).getPath());

        // A free name must change the file on disk, the stored job's path and the row's shown name
        // together.
        name.setText("report");
        dialog.findViewById(R.id.btnRename).performClick();
        settle();
        File renamed = new File(output.getParentFile(), "report.pdf");
        assertTrue(renamed.exists());
        assertFalse(output.exists());
        assertEquals(renamed.toString(), new FileDatabase(context).loadFiles().get(0).getPath());
        assertEquals("report.pdf", row(list, 0).filenameView.getText().toString());
    }

    @Test
    public void detailsShowNameSizeFolderAndDate() {
        choose(R.id.detailsMenu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("merged.pdf", ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        // The expected size and date come from FileUtils, so the dialog is checked against the
        // same formatting rather than against fixed text.
        assertEquals(FileUtils.getFileSize(output), ((TextView) dialog.findViewById(R.id.size_tv)).getText().toString());
        assertEquals(output.toString(), ((TextView) dialog.findViewById(R.id.location_tv)).getText().toString());
        assertEquals(FileUtils.getLastModified(output), ((TextView) dialog.findViewById(R.id.modified_tv)).getText().toString());
    }

    @Test
    public void removeDropsTheJobAndAMissingOutputDropsItsRowFromTheInfoIcon() {
        // A second job whose output gone.pdf is never written, so row 1 takes the missing-file
        // path.
        storeJob(storage + "/PdfMerge/gone.pdf", storage + "/a.pdf", "3");
        list.refreshList();
        settle();
        row(list, 1).infoIcon.performClick();
        settle();
        assertEquals("File does not exist !!!", ShadowToast.getTextOfLatestToast());
        // Tapping the missing row's icon must delete its job, leaving only the first one stored.
        assertEquals(1, new FileDatabase(context).getFileCount());

        // Removing the last job empties the list, which must bring the tap prompt back.
        choose(R.id.removeMenu);
        assertEquals(context.getString(R.string.file_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new FileDatabase(context).getFileCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tapTextView).getVisibility());
    }
}
