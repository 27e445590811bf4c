package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The merge list's row separator.
 */
public class ItemSpacingDecoration extends DividerItemDecoration {
    public ItemSpacingDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
