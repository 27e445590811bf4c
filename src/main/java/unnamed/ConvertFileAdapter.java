/*
 * Binds each stored FileItem to an item_convert row and keeps the row, the list and the database
 * in step as files are merged, retried, opened or removed. The constructor loads the list from
 * FileDatabase, and onBindViewHolder then draws each row from its status and wires the retry, info
 * and name clicks for that position. A bind that starts a MergeTask first installs a handler
 * through setMergeHandler. That handler moves the file to "2" and then "3", or back to "0" through
 * retryFile. The info icon opens a popup whose MenuActionListener edits the same list and store.
 * The static listener and merging set are shared by every adapter instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavia.pdfmerge.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the stored output files. Each row's look depends on its status string "0" to "3", and
 * binding a "1" row with no merge running starts a MergeTask. The list is loaded once from
 * FileDatabase and then kept in step by hand: every removal deletes the database row, removes the
 * list entry and notifies the adapter, in that order.
 */
public class ConvertFileAdapter extends RecyclerView.Adapter<ConvertFileAdapter.ViewHolder> {

    /**
     * Used to inflate views, read resources, show messages and start intents; it is also the
     * context for FileDatabase.
     */
    public final Activity activity;
    /**
     * Adapter positions index straight into this list. MenuActionListener and RenameClickListener
     * change it in place as well.
     */
    public List<FileItem> files;
    /**
     * Static, so MenuActionListener can reach it and every adapter instance shares it. It is
     * called after rows are removed and after a merge task ends.
     */
    public static FileChangeListener listener;
    /**
     * Status changes that must outlast the adapter are written here with updateFile, and removals
     * with deleteFile.
     */
    public FileDatabase store;
    /**
     * setMergeHandler replaces this field just before each MergeTask is built. Each task keeps the
     * handler object it was given, so a later replacement does not redirect an earlier task's
     * messages.
     */
    public Handler handler = new Handler();
    /**
     * Ids of the files whose MergeTask is running. Static, since refreshList builds a new adapter
     * for the same rows.
     */
    public static final Set<Integer> merging = new HashSet<>();

    /**
     * Lets the owner reload or refresh when the set of files changes.
     */
    public interface FileChangeListener {
        void onFilesChanged();
    }

    /**
     * Reads the database once. Rows added to the database later appear only in a newly built
     * adapter.
     */
    public ConvertFileAdapter(Activity activity) {
        this.activity = activity;
        this.store = new FileDatabase(activity);
        files = store.loadFiles();
    }

    /**
     * Replaces the single static listener for every adapter, not only for one instance.
     */
    public static void setListener(FileChangeListener changeListener) {
        listener = changeListener;
    }

    /**
     * Caches the views of one item_convert row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout filenameLayout;
        public TextView filenameView;
        public TextView messageView;
        public ProgressBar progressBar;
        public ImageView retryIcon, infoIcon;

        public ViewHolder(View view) {
            super(view);

            filenameLayout = view.findViewById(R.id.filenameLL);
            filenameView = view.findViewById(R.id.filename);
            messageView = view.findViewById(R.id.msg);
            progressBar = view.findViewById(R.id.merge_progress);
            retryIcon = view.findViewById(R.id.retry_iv);
            infoIcon = view.findViewById(R.id.info_iv);
        }
    }

    /**
     * Stores status "0" and redraws the row, which then shows the retry icon. The file must still
     * be in files; otherwise indexOf returns -1 and set throws IndexOutOfBoundsException.
     */
    public void retryFile(FileItem file) {
        int index = files.indexOf(file);
        file.setStatus("0");
        store.updateFile(file);
        files.set(index, file);
        notifyItemChanged(index);
    }
    /**
     * Inflates info_menu into a MenuBuilder and shows it through MenuPopupHelper with icons forced
     * on. These are restricted AppCompat classes, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")

   public void  showPopupMenu( final int position,  View anchor) {
        MenuBuilder builder=new MenuBuilder(activity);
        MenuInflater inflater=new MenuInflater(activity);
        inflater.inflate(R.menu.info_menu,builder);
        MenuPopupHelper popupMenu = new MenuPopupHelper(activity, builder, anchor);
        popupMenu.setForceShowIcon(true);
        // MenuActionListener reads files.get(position) only when an item is chosen, not when the
        // menu opens.
        builder.setCallback(new MenuActionListener(this, position));

        popupMenu.show();
    }

    /**
     * Opens an existing output in a viewer app. A missing output is instead removed from the
     * database, the list and the screen.
     */
    public void openFile( FileItem file) {
        try {
            File output = new File(file.getPath());

            if (output.exists()) {
                // The authority is the package name followed by the file_provider_authority
                // string. FileProvider throws IllegalArgumentException if no provider with that
                // authority covers the file.
                Uri uriData = FileProvider.getUriForFile(activity, activity.getPackageName()+activity.getString(R.string.file_provider_authority), output);
                String mime = activity.getContentResolver().getType(uriData);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uriData, mime);
                // Without this flag the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } else {
                // pos is -1 when the file is not in the list, and files.get(pos) below would then
                // throw.
                int pos = files.indexOf(file);
                store.deleteFile(file.getId());
                FileUtils.showMessage(activity, "File does not exist !!!");

                // indexOf returns the first equal element, so i normally equals pos.
                int i = files.indexOf(files.get(pos));
                files.remove(i);
                notifyItemRemoved(i);
                // Rows after the removed one must be rebound. Their click listeners captured their
                // old positions, which have each shifted down by one.
                notifyItemRangeChanged(i, files.size());

                if (listener != null)
                    listener.onFilesChanged();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the merge task's messages onto this file's status. what == 4 sets "2" in memory only.
     * obj "done" with the output on disk sets "3" and saves it. "memory" shows a toast and resets
     * the file to retry, and any other message also resets it. Each of those ends the task and
     * reloads the list through the listener.
     */
    public final void setMergeHandler(  final FileItem file) {
        // A Handler built with a callback binds to the calling thread's Looper. Because this runs
        // from onBindViewHolder, messages are handled on the UI thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage( Message message) {
                // Looked up on every message because rows may have been removed or moved since the
                // task started.
                int pos = files.indexOf(file);
                if (message.what == 4) {
                    file.setStatus("2");
                    files.set(pos, file);
                    notifyItemChanged(pos);
                } else if (new File(file.getPath()).exists() && message.obj.toString().equalsIgnoreCase("done")) {

                    file.setStatus("3");
                    store.updateFile(file);

                    files.set(pos, file);
                    notifyItemChanged(pos);

                } else if (message.obj.toString().equalsIgnoreCase("memory")) {
                    FileUtils.showMessage(activity, "Device memory is low and your files are larger than your memory capacity !!!");
                    retryFile(file);
                } else {
                    retryFile(file);
                }
                // The task has ended: reload the list, as a newer adapter may be showing this row.
                if (message.what != 4) {
                    // Clearing the id lets a later bind of a row that is still "1" start a new
                    // task.
                    merging.remove(file.getId());
                    if (listener != null)
                        listener.onFilesChanged();
                }
                return true;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_convert, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are recycled, so the bind first resets every part a previous row may have changed.
     * It then applies the status, and finally wires click listeners that capture this position.
     */
    @SuppressLint({"SetTextI18n","WrongConstant"})
    @Override
    public void onBindViewHolder( final ViewHolder holder, @SuppressLint("RecyclerView")  final int position) {

        String status = files.get(position).getStatus();

        // set file name here
        holder.filenameView.setText(new File(files.get(position).getPath()).getName());

        // Without this reset a recycled holder could keep another row's progress bar, info icon or
        // clickable name.
        holder.messageView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        holder.retryIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.infoIcon.setVisibility(View.GONE);
        // The name stays disabled unless the status is "3", so openFile is reached from finished
        // rows only.
        holder.filenameLayout.setEnabled(false);

        // Statuses are strings compared without case. A value outside "0" to "3" matches no branch
        // and keeps the hidden icons and disabled name set above.
        if (status.equalsIgnoreCase("0")) {

            holder.messageView.setText(activity.getResources().getString(R.string.retry_file));
            holder.messageView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            holder.retryIcon.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("1")) {

            holder.messageView.setText(activity.getResources().getString(R.string.merging_file));
            holder.progressBar.setVisibility(View.VISIBLE);

            // A bind of a row that is still "1" starts a MergeTask unless one is already running
            // for it, so rebinds from scrolling, notifyItemChanged or a reload start no other.
            if (FileUtils.isSourceValid(files.get(position).getSourcePath()) && !merging.contains(files.get(position).getId())) {

                // When offline, only a toast is shown and the id is not marked, so each later bind
                // of this row shows the toast again and tries again.
                if (FileUtils.isOnline(activity)) {
                    // The id is marked before the task starts, so any bind that happens while the
                    // task runs sees it and starts no second task.
                    merging.add(files.get(position).getId());
                    // Must come before the task is built, since MergeTask receives the handler
                    // field's current value.
                    setMergeHandler(files.get(position));
                    new MergeTask(files.get(position), handler).execute();
                } else {
                    FileUtils.showMessage(activity, activity.getString(R.string.no_internet));
                }
            }

        } else if (status.equalsIgnoreCase("2")) {

            // Sets the text only when it differs, so repeated binds of a downloading row leave the
            // view alone.
            if (!holder.messageView.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.downloading_file))) {
                holder.messageView.setText(activity.getResources().getString(R.string.downloading_file));
            }
            holder.progressBar.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("3")) {

            // Shows output size "from" source size when both files exist, and the output size
            // alone when only the source is gone.
            if (new File(files.get(position).getSourcePath()).exists() && new File(files.get(position).getPath()).exists()) {
                String sourceSize=FileUtils.getFileSize(new File(files.get(position).getSourcePath()));
                String outputSize= FileUtils.getFileSize(new File(files.get(position).getPath()));

                holder.messageView.setText(outputSize+" from "+sourceSize);
                holder.messageView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            } else if ((!new File(files.get(position).getSourcePath()).exists()) && new File(files.get(position).getPath()).exists()) {
                holder.messageView.setText(FileUtils.getFileSize(new File(files.get(position).getPath())));
            } else {
                holder.messageView.setText("File does not exist");
                holder.messageView.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.retryIcon.setVisibility(View.GONE);
            holder.infoIcon.setVisibility(View.VISIBLE);
            holder.filenameLayout.setEnabled(true);
        }

        // this block is for retry_iv file
        holder.retryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a valid source and a connection, storing "1" and calling notifyItemChanged
                // rebinds the row, and the "1" branch then starts the merge. With an invalid
                // source the row is removed instead.
                if (FileUtils.isSourceValid(files.get(position).getSourcePath())) {
                    if (FileUtils.isOnline(activity)) {
                        files.get(position).setStatus("1");
                        store.updateFile(files.get(position));
                        notifyItemChanged(position);
                    } else {
                        FileUtils.showMessage(activity, activity.getString(R.string.no_internet));
                    }
                } else {
                    // Removal follows the adapter's order: database row, list entry, then
                    // notifications.
                    store.deleteFile(files.get(position).getId());
                    files.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, files.size());

                    FileUtils.showMessage(activity, activity.getString(R.string.file_not_found));
                    listener.onFilesChanged();
                }
            }
        });

        // this block is for info file
        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A present output opens the popup; a missing one drops the row the same way
                // openFile does.
                if (new File(files.get(position).getPath()).exists()) {
                    showPopupMenu(position, holder.infoIcon);
                } else {

                    store.deleteFile(files.get(position).getId());
                    FileUtils.showMessage(activity, "File does not exist !!!");

                    files.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, files.size());

                    if (listener != null)
                        listener.onFilesChanged();
                }
            }
        });

        // open the file by clicking on the file name layout
        holder.filenameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item found at the position captured when the row was bound.
                openFile(files.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Ids equal positions, so they are not tied to a file and change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
