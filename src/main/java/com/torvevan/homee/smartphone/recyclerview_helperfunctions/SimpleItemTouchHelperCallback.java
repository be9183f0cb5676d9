package com.torvevan.homee.smartphone.recyclerview_helperfunctions;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drives a RecyclerviewItemTouchHelperAdapter from an ItemTouchHelper: rows move up and down, and
 * the holder hears when its drag starts and ends. Drags are started by the adapter through
 * RecyclerviewOnStartDragListener, so the helper's own long press is off; rows are not swiped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecyclerviewItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(RecyclerviewItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * Not reached: no swipe direction is enabled.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof RecyclerviewItemTouchHelperViewHolder) {
            ((RecyclerviewItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Called when the drag is over; the holder then sends the new order.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof RecyclerviewItemTouchHelperViewHolder) {
            ((RecyclerviewItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
