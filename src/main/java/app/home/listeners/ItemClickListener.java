/*
 * Callback contract for an item click: receives the clicked view and an int.
 */
package app.home.listeners;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int i);
}
