package unnamed;

import java.io.File;

/**
 * One scanned file on the selection screen, and whether it is checked.
 */
public class SelectableFile {
    private final File file;
    private boolean selected;

    public SelectableFile(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
