package unnamed;

/**
 * One merge job: its output PDF (path), its source PDFs joined by the ten-ampersand separator
 * (sourcePath) and its status, "0" retry, "1" merging, "2" writing, "3" done.
 */
public class FileItem {
    private int id;
    private String path;
    private String sourcePath;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
