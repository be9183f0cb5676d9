/*
 * Small working replacement of the expandable-list library's child row holder (no registry serves
 * it), written from its caller: a plain RecyclerView.ViewHolder.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
