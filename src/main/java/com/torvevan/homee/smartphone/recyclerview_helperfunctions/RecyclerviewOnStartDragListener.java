package com.torvevan.homee.smartphone.recyclerview_helperfunctions;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called by an adapter when a row asks to be dragged, typically by ItemTouchHelper.startDrag.
 */
public interface RecyclerviewOnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
