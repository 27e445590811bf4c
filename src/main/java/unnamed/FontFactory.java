package unnamed;

public final class FontFactory {
    public static FontLoader engine;
    /**
     * Used only by the four-argument overload, as is embedFonts, which stays false unless set.
     */
    public static String defaultEncoding = "Cp1252";
    public static boolean embedFonts;

    public static PdfFont createFont(String fontName, String encoding, boolean embed, float size, int style,   FontOptions options) {
        // Every overload ends here. engine is set in the static block, and replacing it affects
        // all later calls.
        return engine.load(fontName, encoding, embed, size, style, options);
    }

    public static PdfFont createFont(String fontName, String encoding, boolean embed, float size, int style) {
        // Passes null options.
        return createFont(fontName, encoding, embed, size, style, null);
    }

    public static PdfFont createFont(String fontName, float size, int style, FontOptions options) {
       return createFont(fontName, defaultEncoding, embedFonts, size, style, options);
    }

    static {
       engine = new FontLoader();
    }
}
