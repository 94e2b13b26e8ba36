/*
 * RecyclerView adapter for either one group's entries or keyword search results. The constructor
 * picks the source and the layout, and binding writes the decrypted title and, for CV groups, the
 * reminder date. Each holder reports taps and long presses to the ListItemClickListener by adapter
 * position, and the caller maps that position back to an entry with getItem. After the data
 * changes, the caller must call notifyDataChanged, which re-queries before refreshing.
 */
package com.belvonia.pocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvonia.pocket.R;
import com.belvonia.pocket.callback.ListItemClickListener;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.AppConstant;

import java.util.List;

public class EntryRecyclerViewAdapter extends RecyclerView.Adapter<EntryRecyclerViewAdapter.EntryViewHolder> {

    private static final String TAG = EntryRecyclerViewAdapter.class.getSimpleName();
    List<Entries> mValues;
    ListItemClickListener mListener;
    private long groupID;
    /**
     * Set once from the group. The keyword constructor leaves it false, so search results never
     * show dates.
     */
    private boolean isCV = false;
    private boolean isSearch;
    private String keyword;

    public EntryRecyclerViewAdapter(ListItemClickListener mListener, long groupID) {
        this.mListener = mListener;
        this.groupID = groupID;
        isCV = DbHelper.isCV(DbHelper.daoGroups.load(groupID));
        isSearch = false;
        mValues = DbHelper.getAllEntriesByGroupID(groupID);
    }

    public EntryRecyclerViewAdapter(ListItemClickListener mListener, String keyword) {
        this.mListener = mListener;
        this.keyword = keyword;
        isCV = false;
        isSearch = true;
        mValues = DbHelper.searchEntryByKeyword(keyword);
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (isCV)
            view = LayoutInflater.from(context).inflate(R.layout.fragment_listentry_cv, parent, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.fragment_listentry, parent, false);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntryViewHolder holder, int position) {
        Entries entry = getItem(position);
        holder.tvTitle.setText(entry.getDecryptTitle());
        if (isCV)
            holder.tvDate.setText(AppConstant.sdfDateFormat.format(entry.getRemindertime()));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns null when the list is null or empty. Otherwise an out-of-range position still throws
     * from List.get.
     */
    public Entries getItem(int position) {
        Entries entry = null;
        if (mValues != null && !mValues.isEmpty())
            entry = mValues.get(position);
        return entry;
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView tvTitle;
        public final TextView tvDate;

        public EntryViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_entry_name);
            tvDate = view.findViewById(R.id.tv_date);
            // The whole row view is the click target, so a tap anywhere on it reaches the
            // listener.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvTitle.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            // This may be RecyclerView.NO_POSITION (-1) while the row is being removed or re-laid
            // out; the value is passed on unchecked.
            int position = getAdapterPosition();
            if (mListener != null)
                mListener.onListItemClick(position);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mListener != null)
                mListener.onListItemLongClick(position);
            // Returning true consumes the long press, so the plain click is not also delivered.
            return true;
        }
    }

    /**
     * Re-queries the source chosen at construction, then has every visible row rebound.
     */
    public void notifyDataChanged() {
        if (isSearch)
            mValues = DbHelper.searchEntryByKeyword(keyword);
        else
            mValues = DbHelper.getAllEntriesByGroupID(groupID);
        super.notifyDataSetChanged();
    }
}
