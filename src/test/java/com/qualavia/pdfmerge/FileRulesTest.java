/*
 * Robolectric tests of FileUtils: output names get a number while the name is taken on disk or by
 * a stored job, and sizes are shown in bytes, kilobytes and megabytes.
 */
package com.qualavia.pdfmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.FileDatabase;
import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest extends AppTestBase {

    @Test
    public void outputFileIsNumberedWhileItsNameIsOnDiskOrAStoredJobsOutput() throws Exception {
        String wanted = storage + "/PdfMerge/my.report_PdfMerged.pdf";
        File first = FileUtils.createOutputFile(new FileDatabase(context), wanted);
        assertEquals(wanted, first.toString());
        assertTrue(first.getParentFile().isDirectory());

        storeJob(wanted, storage + "/my.report.pdf", "0");
        new File(storage, "PdfMerge/my.report_PdfMerged_1.pdf").createNewFile();
        // _PdfMerged.pdf is taken by the stored job and _1 by the file now on disk, so the loop
        // settles on _2. The dot inside my.report checks that only the last dot splits off the
        // extension.
        assertEquals(storage + "/PdfMerge/my.report_PdfMerged_2.pdf",
                FileUtils.createOutputFile(new FileDatabase(context), wanted).toString());
    }

    @Test
    public void sizesReadInBytesKilobytesAndMegabytes() throws Exception {
        // 1258291 bytes divided by 1024 twice is about 1.2, shown with one decimal; the B and KB
        // cases are shown with none.
        long[] lengths = {512, 845 * 1024, 1258291};
        String[] shown = {"512 B", "845 KB", "1.2 MB"};
        for (int i = 0; i < lengths.length; i++) {
            File file = new File(storage, "size" + i);
            try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
                data.setLength(lengths[i]);
            }
            assertEquals(shown[i], FileUtils.getFileSize(file));
        }
    }
}
