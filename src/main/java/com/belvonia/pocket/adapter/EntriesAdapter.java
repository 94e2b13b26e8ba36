/*
 * List adapter showing either one group's entries or the entries matching a keyword, depending on
 * which constructor is used. Each constructor loads the list once and fixes the row layout.
 * getView reuses rows through a ViewHolder kept in the view's tag. notifyDataSetChanged re-runs
 * the same query before the redraw.
 */
package com.belvonia.pocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvonia.pocket.R;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.AppConstant;

import java.util.List;

public class EntriesAdapter extends BaseAdapter {
    private List<Entries> entries;
    private LayoutInflater inflater;

    /**
     * This is fixed per instance and picks the row layout and whether a date is shown. The keyword
     * constructor always leaves it false, so search results use the plain layout.
     */
    private boolean isCV = false;
    private boolean isSearch;
    private long groupID;
    private String keyword;

    public EntriesAdapter(Context context, long groupID) {
        this.groupID = groupID;
        isCV = DbHelper.isCV(DbHelper.daoGroups.load(groupID));
        isSearch = false;
        entries = DbHelper.getAllEntriesByGroupID(groupID);
        inflater = LayoutInflater.from(context);
    }

    public EntriesAdapter(Context context, String keyword) {
        this.keyword = keyword;
        isCV = false;
        isSearch = true;
        entries = DbHelper.searchEntryByKeyword(keyword);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Entries getItem(int index) {
        return entries.get(index);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view always has this adapter's layout because isCV never changes, so the
        // holder in its tag can be reused as is.
        if (view == null) {
            if (isCV)
                view = inflater.inflate(R.layout.item_view_cv_entry, null);
            else
                view = inflater.inflate(R.layout.item_view_entry, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.tvTitle.setText(getItem(index).getDecryptTitle());
        // Only CV rows look up a date view. In the plain layout tvDate stays null and is never
        // touched.
        if (isCV)
            holder.tvDate.setText(AppConstant.sdfDateFormat.format(getItem(index).getRemindertime()));
        return view;
    }

    @Override
    public long getItemId(int index) {
        return entries.get(index).getId();
    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvDate;

        public ViewHolder(View view) {
            if (isCV) {
                tvTitle = view.findViewById(R.id.tv_entry_name);
                tvDate = view.findViewById(R.id.tv_date);
            } else {
                tvTitle = view.findViewById(R.id.tv_entry_name);
            }
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // This reloads from the source the constructor chose before the base call; without it the
        // redraw would show the old list.
        if (isSearch)
            entries = DbHelper.searchEntryByKeyword(keyword);
        else
            entries = DbHelper.getAllEntriesByGroupID(groupID);

        super.notifyDataSetChanged();
    }
}
