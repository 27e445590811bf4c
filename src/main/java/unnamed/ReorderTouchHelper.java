package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;

public class ReorderTouchHelper extends ItemTouchHelper {
    public ReorderTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
