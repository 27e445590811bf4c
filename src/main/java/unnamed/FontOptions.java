package unnamed;

import java.awt.Color;

/**
 * The colour a FontFactory font is made in.
 */
public class FontOptions extends Color {
    public FontOptions(int rgb) {
        super(rgb);
    }
}
