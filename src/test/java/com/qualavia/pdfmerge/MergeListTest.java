/*
 * Drives MainConversionActivity, the list of merge jobs, through what a user sees, using helpers
 * from AppTestBase. Jobs are either stored before launch or created through
 * FilesOrderingActivity.callback, settle() runs between each action and the checks on it, and
 * results are read both from a fresh FileDatabase and from the list's rows. As these tests use
 * them, status "3" marks a finished merge, "0" a failed one waiting for retry and "1" a merge in
 * progress. Merged output is reopened with PdfReader to check its page count and page sizes.
 */
package com.qualavia.pdfmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.qualavia.pdfmerge.pdf.merge.activity.FilesOrderingActivity;
import com.qualavia.pdfmerge.pdf.merge.activity.MainConversionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertFileAdapter;
import unnamed.FileDatabase;
import unnamed.FileItem;
import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class MergeListTest extends AppTestBase {

    /**
     * Builds and sets up the list screen, then calls settle() so the list is ready before a test
     * reads its rows.
     */
    private MainConversionActivity launch() {
        MainConversionActivity list = Robolectric.buildActivity(MainConversionActivity.class).setup().get();
        settle();
        return list;
    }

    /**
     * Picks itemId in the most recently shown popup by calling its click listener directly, then
     * returns the activity that click started, or null if none was started.
     */
    private static Intent chooseMore(MainConversionActivity list, int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Creates the parent folders first so the writer can open a file under a folder that does not
     * exist yet.
     */
    private static void writeText(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void listShowsStoredJobsAndMoreMenuStartsShareRateAndMoreApps() {
        storeJob(storage + "/PdfMerge/one.pdf", storage + "/a.pdf", "3");
        storeJob(storage + "/PdfMerge/two.pdf", storage + "/b.pdf", "3");
        MainConversionActivity list = launch();
        assertEquals(View.VISIBLE, list.findViewById(R.id.listLL).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tapTextView).getVisibility());
        // Two stored jobs give two adapter items, and row 1 shows the second job's file name
        // without its folder.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("two.pdf", row(list, 1).filenameView.getText().toString());

        // The share entry wraps a send intent in a chooser, so the shared text is read from the
        // chooser's EXTRA_INTENT.
        click(list, R.id.more);
        Intent share = chooseMore(list, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.qualavia.pdfmerge"));
        assertEquals("market://details?id=com.qualavia.pdfmerge",
                chooseMore(list, R.id.rateus).getData().toString());
        Intent more = chooseMore(list, R.id.moreus);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getData().toString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void orderedFilesBecomeAJobWithAUniqueOutputThatHoldsEveryPageInOrder() throws Exception {
        File docs = new File(storage, "docs");
        File a = pdf(docs, "a.pdf", PageSize.A4);
        File b = pdf(docs, "b.pdf", PageSize.A5, PageSize.A6);
        File c = pdf(docs, "c.pdf", PageSize.LETTER);
        // An existing a_PdfMerged.pdf forces the new output to take the _1 suffix; the output name
        // comes from the first source.
        writeText(new File(storage, "PdfMerge/a_PdfMerged.pdf"), "an earlier file of that name");
        MainConversionActivity list = launch();

        // The sources arrive as one string joined by SEP, in merge order.
        FilesOrderingActivity.callback.onOrderingDone(a + SEP + b + SEP + c);
        settle();

        List<FileItem> jobs = new FileDatabase(context).loadFiles();
        assertEquals(1, jobs.size());
        File output = new File(storage, "PdfMerge/a_PdfMerged_1.pdf");
        assertEquals(output.toString(), jobs.get(0).getPath());
        assertEquals(a + SEP + b + SEP + c, jobs.get(0).getSourcePath());
        assertEquals("3", jobs.get(0).getStatus());
        // A finished row shows the output's size as FileUtils.getFileSize formats it, and shows
        // its info icon.
        assertEquals(FileUtils.getFileSize(output), row(list, 0).messageView.getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).infoIcon.getVisibility());

        PdfReader merged = new PdfReader(output.toString());
        // Every page of each source must come out, with the sources in the given order: A4, then
        // A5 and A6 from b, then Letter. Sizes allow half a point of tolerance.
        Rectangle[] expected = {PageSize.A4, PageSize.A5, PageSize.A6, PageSize.LETTER};
        assertEquals(expected.length, merged.getNumberOfPages());
        for (int page = 1; page <= expected.length; page++) {
            assertEquals(expected[page - 1].getWidth(), merged.getPageSize(page).getWidth(), 0.5f);
            assertEquals(expected[page - 1].getHeight(), merged.getPageSize(page).getHeight(), 0.5f);
        }
    }

    @Test
    public void aMergingRowStartsOneMergeWhenReboundOrReloadedAndShowsItsEnd() throws Exception {
        List<Runnable> started = new ArrayList<>();
        // Collects each AsyncTask runnable instead of running it, so the test can count how many
        // merges started and then run one by hand.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        File a = pdf(storage, "a.pdf", PageSize.A4);
        File output = new File(storage, "PdfMerge/ab.pdf");
        output.getParentFile().mkdirs();
        // The job is stored as merging, with the same file given twice as its sources.
        storeJob(output.toString(), a + SEP + a, "1");
        // After launch, the row is rebound and the list reloaded, and either step could start a
        // merge; exactly one runnable must be captured across both.
        MainConversionActivity list = launch();

        ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().notifyItemChanged(0);
        settle();
        list.onFilesChanged();
        settle();
        assertEquals(1, started.size());

        // Running the captured task completes the merge, after which the stored status reads "3".
        started.get(0).run();
        settle();
        assertEquals("3", new FileDatabase(context).loadFiles().get(0).getStatus());
        assertEquals(FileUtils.getFileSize(output), row(list, 0).messageView.getText().toString());
    }

    @Test
    public void failedMergeGoesBackToRetryAndLowMemoryAlsoToasts() throws Exception {
        File a = pdf(storage, "a.pdf", PageSize.A4);
        File broken = new File(storage, "broken.pdf");
        writeText(broken, "not a pdf");
        MainConversionActivity list = launch();

        // A text file with a .pdf name as the second source makes the merge fail.
        FilesOrderingActivity.callback.onOrderingDone(a + SEP + broken);
        settle();

        FileItem job = new FileDatabase(context).loadFiles().get(0);
        assertEquals("0", job.getStatus());
        assertEquals(context.getString(R.string.retry_file), row(list, 0).messageView.getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).retryIcon.getVisibility());

        ConvertFileAdapter adapter = (ConvertFileAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        FileItem shown = adapter.files.get(0);
        // Puts the shown item back to merging and sends the adapter's handler a message carrying
        // "memory", which must toast the low-memory text and return the item to "0".
        shown.setStatus("1");
        adapter.setMergeHandler(shown);
        adapter.handler.sendMessage(Message.obtain(adapter.handler, 0, "memory"));
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Device memory is low"));
        assertEquals("0", shown.getStatus());
    }

    @Test
    public void retryRerunsAJobWithItsSourcesAndRemovesOneWithout() throws Exception {
        File a = pdf(storage, "a.pdf", PageSize.A4);
        File b = pdf(storage, "b.pdf", PageSize.A5);
        String output = storage + "/PdfMerge/ab.pdf";
        new File(output).getParentFile().mkdirs();
        storeJob(output, a + SEP + b, "0");
        // The second job names a source that does not exist on disk.
        storeJob(storage + "/PdfMerge/gone.pdf", a + SEP + storage + "/gone.pdf", "0");
        MainConversionActivity list = launch();

        // Retrying the first job merges its two one-page sources again into a two-page output.
        row(list, 0).retryIcon.performClick();
        settle();
        assertEquals("3", new FileDatabase(context).loadFiles().get(0).getStatus());
        assertEquals(2, new PdfReader(output).getNumberOfPages());

        // Retrying the job with a missing source deletes it from the store and from the list, and
        // toasts file_not_found.
        row(list, 1).retryIcon.performClick();
        settle();
        assertEquals(1, new FileDatabase(context).getFileCount());
        assertEquals(context.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAFinishedRowOpensItsPdfAndDropsTheRowWhenTheFileIsGone() throws Exception {
        File output = pdf(new File(storage, "PdfMerge"), "merged.pdf", PageSize.A4);
        storeJob(output.toString(), storage + "/a.pdf", "3");
        MainConversionActivity list = launch();

        // Tapping a finished row's name starts a viewer with a content URI from the app's
        // FileProvider, typed application/pdf and with read permission granted.
        row(list, 0).filenameLayout.performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.qualavia.pdfmerge.fileprovider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Once the output is deleted, the same tap removes the job and toasts; with no jobs left,
        // the empty-list hint shows again.
        output.delete();
        row(list, 0).filenameLayout.performClick();
        settle();
        assertEquals(0, new FileDatabase(context).getFileCount());
        assertEquals("File does not exist !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tapTextView).getVisibility());
    }
}
