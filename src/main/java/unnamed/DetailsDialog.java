package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that a finished merge's details are shown in.
 */
public class DetailsDialog extends Dialog {
    public DetailsDialog(Context context) {
        super(context);
    }
}
