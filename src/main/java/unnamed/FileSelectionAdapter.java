/*
 * Backs the selection ListView with one CheckBox row per SelectableFile, and holds the very list
 * it was given, so selection changes land in the caller's objects. Both paths change the same
 * flags: select-all sets every file and redraws, and a row tap sets one file and reports to
 * checkHandler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.qualavia.pdfmerge.R;
import com.qualavia.pdfmerge.pdf.merge.activity.MultiFileSelectionActivity;

import java.util.ArrayList;

/**
 * The selection list: a check box with the file's name per row. Each check sends checkHandler a
 * message whose obj is whether every row is now checked; the select-all box reaches the rows
 * through the SelectionCallback this adapter registers.
 */
public class FileSelectionAdapter extends BaseAdapter
        implements MultiFileSelectionActivity.SelectionCallback {
    public final Activity activity;
    public final ArrayList<SelectableFile> files;
    public final Handler checkHandler;

    public FileSelectionAdapter(Activity activity, ArrayList<SelectableFile> files, Handler checkHandler) {
        this.activity = activity;
        this.files = files;
        this.checkHandler = checkHandler;
        MultiFileSelectionActivity.setSelectionCallback(this);
    }

    @Override
    public void onSelectAllChanged(boolean selectAll) {
        for (SelectableFile file : files) {
            file.setSelected(selectAll);
        }
        // Rows read isSelected only when bound in getView, so without a redraw the visible boxes
        // would keep their old state.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so its text, checked state and listener are all set
        // again below for the new position.
        final CheckBox checkBox = convertView != null ? (CheckBox) convertView
                : (CheckBox) LayoutInflater.from(activity).inflate(R.layout.item_selection, parent, false);
        final SelectableFile file = files.get(position);
        checkBox.setText(file.getFile().getName());
        checkBox.setChecked(file.isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled itself when onClick runs, so its new state is copied
                // to the file.
                file.setSelected(checkBox.isChecked());
                // Example: with three files and two of them checked, checking the third makes
                // allChecked true, and then unchecking any one makes it false again.
                boolean allChecked = true;
                for (SelectableFile item : files) {
                    allChecked &= item.isSelected();
                }
                // The message has what 0 and a Boolean as obj.
                checkHandler.sendMessage(checkHandler.obtainMessage(0, allChecked));
            }
        });
        return checkBox;
    }
}
