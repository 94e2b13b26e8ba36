/*
 * RecyclerView adapter over all groups returned by DbHelper. Each row shows the group's decrypted
 * title, its icon and the number of items in the group. Holders forward taps and long presses by
 * adapter position to a ListItemClickListener, and getItem turns that position back into a group.
 * notifyDataChanged reloads the groups and rebinds the rows.
 */
package com.belvonia.pocket.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvonia.pocket.R;
import com.belvonia.pocket.callback.ListItemClickListener;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.DrawableHelper;

import java.util.List;

public class GroupRecyclerViewAdapter extends RecyclerView.Adapter<GroupRecyclerViewAdapter.GroupViewHolder> {

    private static final String TAG = GroupRecyclerViewAdapter.class.getSimpleName();
    List<Groups> mValues;
    ListItemClickListener mListener;

    public GroupRecyclerViewAdapter(ListItemClickListener mListener) {
        this.mListener = mListener;
        mValues = DbHelper.getAllGroups();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_listgroup, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        // Debug log of each bound position.
        Log.d(TAG, "#" + position);
        Groups group = getItem(position);
        holder.tvTitle.setText(group.getDecryptTitle());
        // The icon is drawn left of the title; the zeros mean no drawable on the top, right or
        // bottom.
        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getIdentifier(group.getIcon()), 0, 0, 0);
        // The count is queried again on every bind, so it stays current after notifyDataChanged.
        // Prefixing an empty string passes text rather than a number that setText would take as a
        // resource id.
        holder.tvItemCount.setText("" + DbHelper.getItemCountByGroupId(group.getId().longValue()));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public Groups getItem(int position) {
        Groups group = null;
        // Null for a null or empty list; out-of-range positions still throw from List.get.
        if (mValues != null && !mValues.isEmpty())
            group = mValues.get(position);
        return group;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvTitle;
        TextView tvItemCount;

        public GroupViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_group_title);
            tvItemCount = view.findViewById(R.id.tv_item_count);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvTitle.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListener != null)
                mListener.onListItemClick(position);
        }

        @Override
        public boolean onLongClick(View v) {
            // The position may be NO_POSITION (-1) during a removal. Returning true keeps the
            // plain click from also firing.
            int position = getAdapterPosition();
            if (mListener != null)
                mListener.onListItemLongClick(position);
            return true;
        }
    }

    public void notifyDataChanged() {
        // mValues is a snapshot from the last load, so it must be reloaded before the notify.
        mValues = DbHelper.getAllGroups();
        super.notifyDataSetChanged();
    }
}
