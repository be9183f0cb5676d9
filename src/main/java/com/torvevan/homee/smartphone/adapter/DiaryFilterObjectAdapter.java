package com.torvevan.homee.smartphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.elements.DiaryFilterElement;

import java.util.ArrayList;

/**
 * Lists the diary filter rows: icon, name, cause line and a checkbox that follows the row's
 * checked flag. A tap on a row is handed to the listener, which toggles the flag and the box.
 */
public class DiaryFilterObjectAdapter extends RecyclerView.Adapter<DiaryFilterObjectAdapter.DiaryFilterObject> {

    public interface OnItemClickListener {
        void onItemClick(DiaryFilterElement filterElement, CheckBox checkbox);
    }

    private RecyclerView recyclerView;
    private Context context;
    /**
     * Kept by reference: the fragment appends its sections to this list after construction.
     */
    private ArrayList<DiaryFilterElement> diaryFilterElements;
    private OnItemClickListener listener;

    public DiaryFilterObjectAdapter(RecyclerView recyclerView, Context context, ArrayList<DiaryFilterElement> diaryFilterElements, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.diaryFilterElements = diaryFilterElements;
        this.listener = listener;
    }

    @Override
    public DiaryFilterObject onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_diary_filter_element, parent, false);
        return new DiaryFilterObject(view);
    }

    @Override
    public void onBindViewHolder(final DiaryFilterObject holder, int position) {
        final DiaryFilterElement element = diaryFilterElements.get(position);

        // getIdentifier gives 0 for a missing or unknown name, which leaves the row without icon.
        int iconID = 0;
        if (element.getIconName() != null && element.getIconName().length() > 0) {
            iconID = context.getResources().getIdentifier(element.getIconName(), "drawable", context.getPackageName());
        }
        if (iconID != 0) {
            holder.icon.setImageResource(iconID);
        } else {
            holder.icon.setImageDrawable(null);
        }

        holder.nameText.setText(element.getEventName());

        if (element.getCauseName() != null && element.getCauseName().length() > 0) {
            holder.causeText.setText(element.getCauseName());
            holder.causeText.setVisibility(View.VISIBLE);
        } else {
            holder.causeText.setVisibility(View.GONE);
        }

        holder.checkBox.setChecked(element.isChecked());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(element, holder.checkBox);
            }
        });
    }

    @Override
    public int getItemCount() {
        return diaryFilterElements.size();
    }

    /**
     * Marks every row checked; the caller redraws with notifyDataSetChanged.
     */
    public void selectAll() {
        for (DiaryFilterElement element : diaryFilterElements) {
            element.setChecked(true);
        }
    }

    /**
     * Marks every row unchecked; the caller redraws with notifyDataSetChanged.
     */
    public void unselectAll() {
        for (DiaryFilterElement element : diaryFilterElements) {
            element.setChecked(false);
        }
    }

    public class DiaryFilterObject extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public TextView causeText;
        public CheckBox checkBox;

        public DiaryFilterObject(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.diary_filter_row_icon);
            nameText = itemView.findViewById(R.id.diary_filter_row_name_text);
            causeText = itemView.findViewById(R.id.diary_filter_row_cause_text);
            checkBox = itemView.findViewById(R.id.diary_filter_row_checkbox);
        }
    }
}
