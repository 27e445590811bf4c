package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuPopupHelper;

/**
 * Shows a PopupMenuBuilder anchored to a view.
 */
@SuppressLint("RestrictedApi")
public class PopupMenuHelper extends MenuPopupHelper {
    public PopupMenuHelper(Context context, PopupMenuBuilder menu, View anchor) {
        super(context, menu, anchor);
    }
}
