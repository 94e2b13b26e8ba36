/*
 * Shows a list of entries for a search keyword inside MainActivity and lets the user view, edit or
 * delete them. The keyword travels from newInstance through the fragment arguments into onCreate,
 * and initViews hands it to the adapter together with this fragment. A tap opens the entry view; a
 * long press goes through showPopup, whose delete choice leads to deleteConfirmationDialog, which
 * removes the rows, cancels the entry's alarm and refreshes the adapter. Back pops the activity's
 * fragment back stack.
 */
package com.belvonia.pocket.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.adapter.EntryRecyclerViewAdapter;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.callback.ListItemClickListener;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.dialog.PocketAlertDialog;
import com.belvonia.pocket.helper.Utility;
import com.belvonia.pocket.widget.EmptyRecyclerView;

/**
 * A fragment representing a list of Items.
 */
public class SearchEntryFragment extends Fragment implements ListItemClickListener, BackPressedListener{

    public static final String EXTRA_KEYWORD = "keyword";
    String[] items = null;
    EntryRecyclerViewAdapter mAdapter;
    private String keyword;

    private MainActivity parent;

    /**
     * Mandatory constructor for instantiating the fragment (e.g. upon screen orientation changes).
     */
    public SearchEntryFragment() {
    }

    /**
     * Keeps the keyword in the arguments bundle, so it is still there when the fragment is
     * recreated through its no-argument constructor.
     */
    public static SearchEntryFragment newInstance(String keyword){
        SearchEntryFragment fragment = new SearchEntryFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment; parent is
        // used later for toolbar setup, dialogs and navigation.
        parent = (MainActivity) getActivity();
        if (getArguments() != null) {
            // A bundle without the key yields an empty keyword; with no arguments at all, keyword
            // is still null when the adapter is built.
            keyword = getArguments().getString(EXTRA_KEYWORD, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_listentry_list, container, false);

        // Set Header, Footer and Toolbar
        initViews(view);

        return view;
    }


    /**
     * Initialise all the views used in activity
     *
     * @param view - Main View
     */
    private void initViews(View view) {

        // Set Header, Footer and Toolbar
        parent.setupFragment(getString(R.string.app_name), null,
                null, this, null, null);

        // Set the adapter
        EmptyRecyclerView recyclerView = view.findViewById(R.id.list);
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty_view));
        mAdapter = new EntryRecyclerViewAdapter(this, keyword);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Builds a three-choice dialog for the entry at the given adapter position; the entry is
     * fetched once here and captured by the click listener.
     */
    public void showPopup(final int position) {

        final Entries entry = mAdapter.getItem(position);

        String[] items = new String[]{getString(R.string.view_item),
                getString(R.string.edit_item), getString(R.string.delete_item)};
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                String viewItem = getString(R.string.view_item);
                String editItem = getString(R.string.edit_item);
                String deleteItem = getString(R.string.delete_item);

                // The tapped index is mapped back to its label in the local array and compared
                // with freshly read strings, case ignored. For example, index 2 gives the delete
                // label and leads to the confirmation dialog. If two labels were equal ignoring
                // case, the earlier branch would always win.
                if (items[item].equalsIgnoreCase(viewItem)) {
                    CopyEntriesFragment fragment = CopyEntriesFragment
                            .newInstance(entry.getGroup_id(), entry.getId());
                    parent.showFragment(fragment, true);
                } else if (items[item].equalsIgnoreCase(editItem)) {
                    ManageEntryFragment fragment = ManageEntryFragment.newInstance(entry.getGroup_id(),
                            entry.getId());
                    parent.showFragment(fragment, true);
                } else if (items[item].equalsIgnoreCase(deleteItem)) {
                    deleteConfirmationDialog(entry);
                } else {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Nothing is deleted until the positive button is pressed; the negative button only closes the
     * dialog.
     */
    private void deleteConfirmationDialog(final Entries entry) {

        PocketAlertDialog.build(parent,
                getString(R.string.delete_entry_title),
                getString(R.string.delete_entry_msg),
                getString(R.string.delete_item),
                getString(android.R.string.cancel),
                true,
                new PocketAlertDialog.PocketAlertListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        // The entry's fields are deleted first, in one transaction, then the entry
                        // itself, then its alarm. The adapter is refreshed last, so the list stops
                        // showing the entry.
                        DbHelper.daoFields.deleteInTx(DbHelper.getAllFieldsByEntryID(entry.getId()));
                        DbHelper.daoEntries.delete(entry);
                        // The alarm is keyed by the entry id turned into text and parsed as an
                        // int, so the id must lie within int range or parseInt throws
                        // NumberFormatException.
                        Utility.cancelAlarm(parent, Integer.parseInt(String.valueOf(entry.getId())));
                        mAdapter.notifyDataChanged();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onListItemClick(int position) {
        // A plain tap goes straight to the same view screen as the popup's first choice.
        Entries entry = mAdapter.getItem(position);

        CopyEntriesFragment fragment = CopyEntriesFragment
                .newInstance(entry.getGroup_id(), entry.getId());
        parent.showFragment(fragment, true);
    }

    @Override
    public void onListItemLongClick(int position) {
        showPopup(position);
    }

    @Override
    public void onBackPressed() {
        parent.getSupportFragmentManager().popBackStack();
    }
}
