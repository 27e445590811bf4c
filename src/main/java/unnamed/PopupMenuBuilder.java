package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The info menu of a merge list row, with a callback that receives this class rather than
 * MenuBuilder.
 */
@SuppressLint("RestrictedApi")
public class PopupMenuBuilder extends MenuBuilder {

    public interface MenuCallback {
        boolean onMenuItemSelected(PopupMenuBuilder menu, MenuItem item);

        void onMenuModeChange(PopupMenuBuilder menu);
    }

    public PopupMenuBuilder(Context context) {
        super(context);
    }

    public void setCallback(final MenuCallback callback) {
        setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return callback.onMenuItemSelected(PopupMenuBuilder.this, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                callback.onMenuModeChange(PopupMenuBuilder.this);
            }
        });
    }
}
