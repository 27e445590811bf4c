/*
 * Keeps merge jobs as rows of one SQLite table through SQLiteOpenHelper. values maps a FileItem
 * onto the three data columns for insert and updateFile, and loadFiles rebuilds FileItems from
 * them in id order. Each method opens its own database handle and closes it with
 * try-with-resources before returning.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the merge jobs in one SQLite table, in the order they were added.
 */
public class FileDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "files";

    public FileDatabase(Context context) {
        super(context, "pdf_merge.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id is the key that updateFile and deleteFile match on and the column
        // loadFiles sorts by, so rows come back in insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " path TEXT, source_path TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getFileCount() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            return (int) DatabaseUtils.queryNumEntries(db, TABLE);
        }
    }

    private ContentValues values(FileItem item) {
        ContentValues values = new ContentValues();
        values.put("path", item.getPath());
        values.put("source_path", item.getSourcePath());
        values.put("status", item.getStatus());
        return values;
    }

    public void insert(FileItem item) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // db.insert returns the new row id as a long, or -1 on failure. It is cast to int and
            // stored on the item so the item can later be updated or deleted by id.
            item.setId((int) db.insert(TABLE, null, values(item)));
        }
    }

    public List<FileItem> loadFiles() {
        List<FileItem> files = new ArrayList<>();
        // The columns are requested in the order they are read below, indexes 0 to 3. Sorting by
        // id puts the oldest job first, and an empty table gives an empty list.
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"id", "path", "source_path", "status"},
                     null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                FileItem item = new FileItem();
                item.setId(cursor.getInt(0));
                item.setPath(cursor.getString(1));
                item.setSourcePath(cursor.getString(2));
                item.setStatus(cursor.getString(3));
                files.add(item);
            }
        }
        return files;
    }

    public void updateFile(FileItem item) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update(TABLE, values(item), "id = ?", new String[]{String.valueOf(item.getId())});
        }
    }

    public void deleteFile(int id) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
