/*
 * Handles the toolbar's home button by finishing the activity and reporting the item as handled.
 * Any other item returns false, so the caller's own menu handling can run.
 */
package com.mivorio.dev337735.app728764;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuActions {

    private MenuActions() {
    }

    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }

        return false;
    }
}
