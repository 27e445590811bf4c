package unnamed;

import com.lowagie.text.FontFactoryImp;

/**
 * Makes the fonts that FontFactory hands out.
 */
public class FontLoader extends FontFactoryImp {
    public PdfFont load(String fontName, String encoding, boolean embed, float size, int style,
                        FontOptions options) {
        return new PdfFont(getFont(fontName, encoding, embed, size, style, options));
    }
}
