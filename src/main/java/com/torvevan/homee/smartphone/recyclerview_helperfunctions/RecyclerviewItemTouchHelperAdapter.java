package com.torvevan.homee.smartphone.recyclerview_helperfunctions;

/**
 * Implemented by an adapter whose rows SimpleItemTouchHelperCallback moves or dismisses.
 */
public interface RecyclerviewItemTouchHelperAdapter {

    void onItemDismiss(int position);

    /**
     * @return true if the row was moved to toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
