package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the selection screen looks for files, and where merged PDFs are written.
 */
public final class AppPaths {
    public static File storageDir = Environment.getExternalStorageDirectory();
    /** Ends with a separator, so a file name can be appended to it. */
    public static String outputDir = storageDir + File.separator + "PdfMerge" + File.separator;
}
