package com.torvevan.homee.smartphone.recyclerview_helperfunctions;

/**
 * Implemented by a view holder that is told when its drag starts and when it ends.
 */
public interface RecyclerviewItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
