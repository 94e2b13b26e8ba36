/*
 * Reports taps and long presses on list rows by adapter position.
 */
package com.belvonia.pocket.callback;

public interface ListItemClickListener {
    public void onListItemClick(int position);

    public void onListItemLongClick(int position);
}
