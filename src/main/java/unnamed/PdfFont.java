package unnamed;

import com.lowagie.text.Font;

/**
 * A font for PDF text, as FontFactory hands it out.
 */
public class PdfFont extends Font {
    public PdfFont(Font font) {
        super(font);
    }
}
