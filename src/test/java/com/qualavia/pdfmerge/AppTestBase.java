package com.qualavia.pdfmerge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import unnamed.AppPaths;
import unnamed.ConvertFileAdapter;
import unnamed.FileDatabase;
import unnamed.FileItem;

/** Shared set-up and helpers of the Robolectric tests. */
public abstract class AppTestBase {
    public static final String SEP = "&&&&&&&&&&";
    protected Context context;
    protected File storage;

    @Before
    public void setUpApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Background work runs in execute(); results still reach the main looper as on a device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider caches its roots across tests, while each test has a new storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        storage = Environment.getExternalStorageDirectory();
        AppPaths.storageDir = storage;
        AppPaths.outputDir = storage + "/PdfMerge/";
    }

    /** Lets the main looper run, frames and posted work included. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Writes a PDF with one page per given size. */
    protected static File pdf(File folder, String name, Rectangle... pages) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Document document = new Document(pages[0]);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < pages.length; i++) {
            document.setPageSize(pages[i]);
            if (i > 0) {
                document.newPage();
            }
            document.add(new Paragraph(name + " page " + (i + 1)));
        }
        document.close();
        return file;
    }

    /** Stores a merge job as the app does. */
    protected FileItem storeJob(String output, String sources, String status) {
        FileItem item = new FileItem();
        item.setPath(output);
        item.setSourcePath(sources);
        item.setStatus(status);
        new FileDatabase(context).insert(item);
        return item;
    }

    /** The merge list's row at position, as laid out on screen. */
    protected static ConvertFileAdapter.ViewHolder row(Activity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        return (ConvertFileAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }
}
