package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.io.FileOutputStream;

/**
 * Merges a job's source PDFs, in their order, into its output file. The handler gets a message
 * with what 4 when writing starts, then one whose obj is "done", "memory" on OutOfMemoryError, or
 * the failure's text.
 */
public class MergeTask extends AsyncTask<Void, Void, String> {
    public final FileItem file;
    public final Handler handler;

    public MergeTask(FileItem file, Handler handler) {
        this.file = file;
        this.handler = handler;
    }

    @Override
    public String doInBackground(Void... params) {
        // The output stream is closed on failure too; on success document.close() closes it first.
        try (FileOutputStream output = new FileOutputStream(file.getPath())) {
            Document document = new Document();
            PdfCopy copy = new PdfCopy(document, output);
            document.open();
            // what 4: writing has started.
            handler.sendEmptyMessage(4);
            for (String source : file.getSourcePath().split("&&&&&&&&&&")) {
                PdfReader reader = new PdfReader(source);
                for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                    copy.addPage(copy.getImportedPage(reader, page));
                }
                copy.freeReader(reader);
                reader.close();
            }
            document.close();
            return "done";
        } catch (OutOfMemoryError e) {
            return "memory";
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    @Override
    public void onPostExecute(String result) {
        handler.sendMessage(handler.obtainMessage(0, result));
    }
}
