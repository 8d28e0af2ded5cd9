/*
 * Links RecyclerView gestures, through ItemTouchHelper, to an ItemActionListener: a long press
 * starts a vertical drag that reports moves, and a horizontal swipe reports a dismissal.
 */
package com.fensara.biblia.views;

import listeners.ItemActionListener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listens for item move or swipe
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemActionListener listener;

    public ItemTouchCallback(ItemActionListener adapter) {
        listener = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag only up or down; swipe either way along the row, with START and END following the
        // layout direction.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Passes both adapter positions, and returning true tells ItemTouchHelper the move was
        // accepted every time.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // direction is ignored, so a swipe either way dismisses the item.
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
