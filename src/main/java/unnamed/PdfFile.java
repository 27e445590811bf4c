package unnamed;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

/**
 * A PDF opened for reading; a password-locked or broken file throws.
 */
public class PdfFile extends PdfReader {
    public PdfFile(String path) throws IOException {
        super(path);
    }
}
