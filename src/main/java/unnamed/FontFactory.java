/*
 * Wraps one shared com.lowagie FontFactoryImp in static createFont overloads. Shorter overloads
 * fill the missing arguments from static defaults and forward to the full one.
 */
package unnamed;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactoryImp;

import java.awt.Color;

public final class FontFactory {
    /**
     * Built in the static initializer before any createFont call. Because it is public and not
     * final, it can be swapped for every caller.
     */
    public static FontFactoryImp engine;
    /**
     * Used only by the four-argument overload.
     */
    public static String defaultEncoding = "Cp1252";
    /**
     * Defaults to false and is used only by the four-argument overload.
     */
    public static boolean embedFonts;

    /**
     * Every overload ends here, so all font creation goes through the one engine.
     */
    public static Font createFont(String fontName, String encoding, boolean embed, float size, int style,   Color color) {
        return engine.getFont(fontName, encoding, embed, size, style, color);
    }

    public static Font createFont(String fontName, String encoding, boolean embed, float size, int style) {
        // Passes a null color.
        return createFont(fontName, encoding, embed, size, style, null);
    }

    /**
     * With the defaults unchanged, createFont(fontName, 12f, style, color) becomes
     * engine.getFont(fontName, "Cp1252", false, 12f, style, color).
     */
    public static Font createFont(String fontName, float size, int style, Color color) {
       return createFont(fontName, defaultEncoding, embedFonts, size, style, color);
    }

    static {
       engine = new FontFactoryImp();
    }
}
