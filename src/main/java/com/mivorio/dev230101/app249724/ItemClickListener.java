package com.mivorio.dev230101.app249724;

/**
 * Told which item of a list was clicked.
 */
public interface ItemClickListener {

    /**
     * position is the index of the clicked item in its list.
     */
    void onItemClick(int position);
}
