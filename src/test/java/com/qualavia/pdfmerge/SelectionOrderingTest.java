/*
 * Follows a merge from picking files to ordering them and back. The list's plus button asks for
 * storage permission, and MultiFileSelectionActivity lists the PDFs found under storage and passes
 * the checked ones through the static FilesOrderingActivity.selectedPaths. FilesOrderingActivity
 * then lets the files be reordered, sent back to selection, or handed to the list as a new job.
 * Because selectedPaths is shared static state, openOrdering sets it before each launch, and paths
 * everywhere travel as one string joined by SEP. Checks read toasts, started intents, finishing
 * flags and the FileDatabase.
 */
package com.qualavia.pdfmerge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.qualavia.pdfmerge.pdf.merge.activity.FilesOrderingActivity;
import com.qualavia.pdfmerge.pdf.merge.activity.MainConversionActivity;
import com.qualavia.pdfmerge.pdf.merge.activity.MultiFileSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import unnamed.FileDatabase;
import unnamed.OrderingAdapter;
import unnamed.OrderingTouchCallback;
import unnamed.SelectableFile;

@RunWith(RobolectricTestRunner.class)
public class SelectionOrderingTest extends AppTestBase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private MainConversionActivity launchList() {
        MainConversionActivity list = Robolectric.buildActivity(MainConversionActivity.class).setup().get();
        settle();
        return list;
    }

    /** The selection screen, opened as the merge list's + opens it. */
    private MultiFileSelectionActivity openSelection() {
        // Grants storage permission first, so the plus button starts selection directly instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainConversionActivity list = launchList();
        click(list, R.id.plus_icon);
        // The intent the list started is used to build the selection screen, so it gets the same
        // extras the app passes.
        return open(shadowOf(list).getNextStartedActivity(), MultiFileSelectionActivity.class);
    }

    /**
     * Builds a screen from an intent, sets it up and settles, so its first work has run before the
     * test reads it.
     */
    private static <T extends android.app.Activity> T open(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private static FilesOrderingActivity openOrdering(String paths) {
        // The ordering screen reads its files from this static field rather than the intent, so
        // the field is set before building.
        FilesOrderingActivity.selectedPaths = paths;
        return open(new Intent().putExtra("isaddshow", "isaddshow"), FilesOrderingActivity.class);
    }

    private static CheckBox rowBox(MultiFileSelectionActivity selection, int position) {
        // Rows of the selection ListView are CheckBoxes; getChildAt counts visible children, which
        // match positions while all rows fit on screen.
        return (CheckBox) ((ListView) selection.findViewById(R.id.list_view)).getChildAt(position);
    }

    @Test
    public void plusAsksForStoragePermissionAndOpensSelectionOnlyWhenGranted() {
        MainConversionActivity list = launchList();
        click(list, R.id.plus_icon);
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        // The request uses code 1, and the test feeds that same code back to
        // onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // A denial toasts permission_storage and closes the list screen.
        list.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.permission_storage), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());

        // A fresh list is used because the first one is finishing; granting starts selection with
        // extension "pdf".
        MainConversionActivity again = launchList();
        again.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent selection = shadowOf(again).getNextStartedActivity();
        assertEquals(MultiFileSelectionActivity.class.getName(), selection.getComponent().getClassName());
        assertEquals("pdf", selection.getStringExtra("extension"));
    }

    @Test
    public void selectionListsNestedPdfsAndSelectAllAndDoneFollowTheChecks() throws Exception {
        File a = pdf(storage, "a.pdf", PageSize.A4);
        // b sits two folders down and notes.txt has another extension, so the listing must recurse
        // into folders and keep only PDFs.
        File b = pdf(new File(storage, "nested/deep"), "b.pdf", PageSize.A4);
        File c = pdf(storage, "c.pdf", PageSize.A4);
        new File(storage, "notes.txt").createNewFile();
        MultiFileSelectionActivity selection = openSelection();

        Set<File> listed = new HashSet<>();
        for (SelectableFile file : selection.fileItems) {
            listed.add(file.getFile());
        }
        assertEquals(Set.of(a, b, c), listed);

        // The select-all box checks every row and marks every item selected, and a second click
        // clears them all.
        click(selection, R.id.checkboxMain);
        for (int i = 0; i < 3; i++) {
            assertTrue(selection.fileItems.get(i).isSelected() && rowBox(selection, i).isChecked());
        }
        click(selection, R.id.checkboxMain);
        for (int i = 0; i < 3; i++) {
            assertFalse(rowBox(selection, i).isChecked());
        }
        // Checking each row by hand turns the select-all box on, and unchecking any row turns it
        // off again.
        for (int i = 0; i < 3; i++) {
            rowBox(selection, i).performClick();
            settle();
        }
        assertTrue(selection.selectAllBox.isChecked());

        rowBox(selection, 0).performClick();
        rowBox(selection, 1).performClick();
        settle();
        assertFalse(selection.selectAllBox.isChecked());
        // With only one row checked, done refuses with a toast and starts nothing.
        click(selection, R.id.done);
        assertEquals("Select at least two files from list !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());

        // With rows 0 and 2 checked, done writes their paths in list order to selectedPaths,
        // starts ordering and finishes selection.
        rowBox(selection, 0).performClick();
        click(selection, R.id.done);
        String first = selection.fileItems.get(0).getFile().toString();
        String third = selection.fileItems.get(2).getFile().toString();
        assertEquals(first + SEP + third, FilesOrderingActivity.selectedPaths);
        assertEquals(FilesOrderingActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selection.isFinishing());
    }

    @Test
    public void selectionWithNoPdfShowsTheMessageAndCloses() {
        // With no PDF in storage, selection toasts and finishes straight away.
        MultiFileSelectionActivity selection = openSelection();
        assertEquals("PDF files are not available in storage !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(selection.isFinishing());
    }

    @Test
    public void orderingShowsTheFilesMovesThemAndHandsTheOrderBackToSelection() throws Exception {
        File a = pdf(storage, "a.pdf", PageSize.A4);
        File b = pdf(storage, "b.pdf", PageSize.A4);
        File c = pdf(storage, "c.pdf", PageSize.A4);
        FilesOrderingActivity ordering = openOrdering(a + SEP + b + SEP + c);
        // This visit toasts the drag hint; the second visit below expects no toast at all.
        assertEquals("Drag your file with cross icon at bottom right corner !!!", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = ordering.findViewById(R.id.recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        // A touch callback over the grid's adapter allows dragging in all four directions and
        // gives no swipe flags.
        OrderingTouchCallback callback = new OrderingTouchCallback((OrderingAdapter) grid.getAdapter());
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0), callback.getMovementFlags(grid, first));
        // Moving item 0 onto position 2 turns a, b, c into b, c, a, as the paths extra later
        // shows.
        callback.onMove(grid, first, grid.findViewHolderForAdapterPosition(2));
        settle();

        // Plus goes back to selection with "from" set to "NoMain" and the current order, and every
        // file passed back comes up selected there.
        click(ordering, R.id.plus_icon);
        Intent back = shadowOf(ordering).getNextStartedActivity();
        assertEquals("NoMain", back.getStringExtra("from"));
        assertEquals(b + SEP + c + SEP + a, back.getStringExtra("paths"));
        assertTrue(ordering.isFinishing());
        MultiFileSelectionActivity selection = open(back, MultiFileSelectionActivity.class);
        for (SelectableFile file : selection.fileItems) {
            assertTrue(file.isSelected());
        }

        // Clearing earlier toasts makes the zero-toast check count only the second visit.
        ShadowToast.reset();
        FilesOrderingActivity secondVisit = openOrdering(a + SEP + b);
        assertEquals(0, ShadowToast.shownToastCount());
        click(secondVisit, R.id.back_iv);
        assertTrue(secondVisit.isFinishing());
    }

    @Test
    public void orderingDoneHandsValidPdfsToTheListButNotLockedOnesOrOffline() throws Exception {
        File a = pdf(storage, "a.pdf", PageSize.A4);
        File b = pdf(storage, "b.pdf", PageSize.A4);
        File locked = new File(storage, "locked.pdf");
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(locked));
        // Encrypting with a user password locks this file, so done must reject any set that
        // includes it.
        writer.setEncryption("user".getBytes(), "owner".getBytes(), 0, PdfWriter.STANDARD_ENCRYPTION_128);
        document.open();
        document.add(new Paragraph("locked"));
        document.close();
        // Launches the list screen before any done, so done has a running list to hand the job to.
        launchList();
        FileDatabase store = new FileDatabase(context);

        FilesOrderingActivity ordering = openOrdering(b + SEP + a);
        // Done stores one job whose sources keep the order shown, b before a, and then closes
        // ordering.
        click(ordering, R.id.done);
        assertEquals(b + SEP + a, store.loadFiles().get(0).getSourcePath());
        assertTrue(ordering.isFinishing());

        // A single file is refused, and each refused case below leaves the job count at 1.
        click(openOrdering(a.toString()), R.id.done);
        assertEquals("Select atleast two files !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.getFileCount());

        FilesOrderingActivity withLocked = openOrdering(a + SEP + locked);
        click(withLocked, R.id.done);
        assertEquals("Select only unlocked files !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.getFileCount());
        assertFalse(withLocked.isFinishing());

        // Clearing the active network makes done refuse with no_internet even for two valid files.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FilesOrderingActivity offline = openOrdering(a + SEP + b);
        click(offline, R.id.done);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.getFileCount());
    }
}
