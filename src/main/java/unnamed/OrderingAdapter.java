/*
 * Binds the static list FilesOrderingActivity.files to a RecyclerView grid, one name cell per
 * file. Counting, binding and moving all read or rewrite that shared list directly. setTouchHelper
 * must be called before any handle is touched, because the touch listener calls startDrag on the
 * stored helper.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavia.pdfmerge.R;
import com.qualavia.pdfmerge.pdf.merge.activity.FilesOrderingActivity;

/**
 * The ordering grid over FilesOrderingActivity.files. Touching a cell's handle starts a drag, and
 * a move reorders that list.
 */
public class OrderingAdapter extends RecyclerView.Adapter<OrderingAdapter.ViewHolder> {
    public final Activity activity;
    public ItemTouchHelper touchHelper;

    public OrderingAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView dragHandle;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.cell_name);
            dragHandle = view.findViewById(R.id.drag_handle);
        }
    }

    public void moveItem(int from, int to) {
        // Removing and then inserting at to shifts the cells in between. Moving from 0 to 2 in [a,
        // b, c] gives [b, c, a], which matches notifyItemMoved(0, 2).
        FilesOrderingActivity.files.add(to, FilesOrderingActivity.files.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_ordering, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nameView.setText(FilesOrderingActivity.files.get(position).getName());
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Starting the drag on ACTION_DOWN lets the cell move from the handle at once,
                    // without waiting for a long press.
                    touchHelper.startDrag(holder);
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return FilesOrderingActivity.files.size();
    }
}
