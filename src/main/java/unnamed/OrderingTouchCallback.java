/*
 * Tells ItemTouchHelper that grid cells may be dragged up, down, left or right but never swiped,
 * and forwards each drag step's two adapter positions to OrderingAdapter.moveItem.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags grid cells in all four directions, with no swipe, and moves them in the adapter.
 */
public class OrderingTouchCallback extends ItemTouchHelper.Callback {
    public final OrderingAdapter adapter;

    public OrderingTouchCallback(OrderingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning true reports the move as done, so the drag carries on from the new position.
        // onMove may fire several times during one drag.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * The swipe flags are 0, so ItemTouchHelper does not call this.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
