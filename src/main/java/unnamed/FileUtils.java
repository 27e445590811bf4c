package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared by the screens and the merge list.
 */
public final class FileUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "report.pdf" gives "report". */
    public static String getBaseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "report.pdf" gives "pdf"; a name without a dot gives "". */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    /** A readable size: "512 B", "845 KB", "1.2 MB". */
    public static String getFileSize(File file) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = file.length();
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat(unit < 2 ? "#" : "#.#").format(size) + " " + units[unit];
    }

    public static String getLastModified(File file) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                .format(new Date(file.lastModified()));
    }

    /**
     * The output file for a new job, its folder created. "a_PdfMerged.pdf" becomes
     * "a_PdfMerged_1.pdf" (then _2, ...) while that name is on disk or is a stored job's output.
     */
    public static File createOutputFile(FileDatabase store, String path) {
        File file = new File(path);
        File folder = file.getParentFile();
        folder.mkdirs();
        Set<String> stored = new HashSet<>();
        for (FileItem item : store.loadFiles()) {
            stored.add(item.getPath());
        }
        String baseName = getBaseName(file);
        String extension = getFileExtension(file);
        for (int n = 1; file.exists() || stored.contains(file.toString()); n++) {
            file = new File(folder, baseName + "_" + n + "." + extension);
        }
        return file;
    }

    /** True when every path in the joined source string still exists. */
    public static boolean isSourceValid(String joinedPaths) {
        for (String path : joinedPaths.split("&&&&&&&&&&")) {
            if (!new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds every file under folder, at any depth, whose extension is the given one; a file is
     * checked when its path is among prefilledPaths.
     */
    public static void scanFiles(File folder, List<SelectableFile> files, List<String> prefilledPaths,
                                 String extension) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scanFiles(child, files, prefilledPaths, extension);
            } else if (getFileExtension(child).equalsIgnoreCase(extension)) {
                files.add(new SelectableFile(child, prefilledPaths.contains(child.toString())));
            }
        }
    }
}
