/*
 * Shows the list of groups and navigates from it: a tap opens that group's entry list, the add
 * button opens the group editor for a new group, and a long press shows an action menu. CV groups
 * get only the view item in that menu, so they cannot be edited or deleted from this screen.
 * Deleting a group removes its group fields in one transaction and then the group row by key, and
 * then asks the adapter to refresh. All screens are pushed through MainActivity.showFragment, and
 * back pops the activity's back stack.
 */
package com.belvonia.pocket.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.adapter.GroupRecyclerViewAdapter;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.callback.ListItemClickListener;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.dialog.PocketAlertDialog;
import com.belvonia.pocket.widget.EmptyRecyclerView;

public class ListGroupFragment extends Fragment implements View.OnClickListener,
        ListItemClickListener, BackPressedListener {
    /**
     * Log tag, taken from the class's simple name.
     */
    private final static String TAG = ListGroupFragment.class.getSimpleName();
    GroupRecyclerViewAdapter mAdapter;
    MainActivity parent;

    public static ListGroupFragment newInstance() {
        // The bundle is empty; the fragment gets arguments but reads none of them.
        Bundle arguments = new Bundle();
        ListGroupFragment frag = new ListGroupFragment();
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        parent = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listgroup_list, container, false);
        initViews(view);
        return view;
    }

    /**
     * initialize layout components.
     *
     * @param view component's parent view.
     */
    private void initViews(View view) {
        // Toolbar setup runs each time the view is created, not in onResume as in
        // ListEntryFragment.
        parent.setupFragment(getString(R.string.app_name), null, null, this, null, this);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.list);

        // Set the adapter
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty_view));
        // The adapter gets this fragment, which implements the item click callbacks below.
        mAdapter = new GroupRecyclerViewAdapter(this);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // The no-argument editor instance is used for creating a new group.
                ManageGroupFragment fragment = ManageGroupFragment.newInstance();
                parent.showFragment(fragment, true);
                break;
        }
    }

    /**
     * shows group's context menu.
     *
     * @param position list item position of selection.
     */
    public void showPopup(final int position) {
        // Fetched before the dialog opens and captured by the handler, so the action applies to
        // the group that was long-pressed.
        final Groups group = mAdapter.getItem(position);
        // Local array assigned once in each branch, so the anonymous handler below can read it as
        // effectively final.
        String[] items;
        if (DbHelper.isCV(group)) {
            items = new String[]{
                    getString(R.string.view_item)
            };
        } else {
            items = new String[]{
                    getString(R.string.view_item),
                    getString(R.string.edit_item),
                    getString(R.string.delete_item)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String viewItem = getString(R.string.view_item);
                String editItem = getString(R.string.edit_item);
                String deleteItem = getString(R.string.delete_item);
                // Actions are matched by label text, so the one-item CV menu and the three-item
                // menu share one handler.
                if (items[item].equalsIgnoreCase(viewItem)) {
                    // Viewing a group opens the same entry list a plain tap opens.
                    ListEntryFragment fragment = ListEntryFragment.newInstance(group.getId());
                    parent.showFragment(fragment, true);
                } else if (items[item].equalsIgnoreCase(editItem)) {
                    ManageGroupFragment fragment = ManageGroupFragment.newInstance(group.getId());
                    parent.showFragment(fragment, true);
                } else if (items[item].equalsIgnoreCase(deleteItem)) {
                    deleteConfirmationDialog(group);
                } else {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * shows dialog asking, group deletion confirmation for current group.
     *
     * @param group object of type {@link com.belvonia.pocket.dao.Groups} for current group.
     */
    private void deleteConfirmationDialog(final Groups group) {

        PocketAlertDialog.build(parent, getString(R.string.delete_group_title),
                getString(R.string.delete_group_msg), getString(R.string.delete_item),
                getString(android.R.string.cancel),
                true, new PocketAlertDialog.PocketAlertListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        //do delete
                        dialog.dismiss();
                        // Group field rows are removed in one transaction before the group row;
                        // entries of the group are not touched here.
                        DbHelper.daoGroupfields.deleteInTx(DbHelper.getAllGroupFieldsByGroupID(group.getId()));
                        DbHelper.daoGroups.deleteByKey(group.getId());
                        // Refresh comes after both deletes, so the removed group disappears from
                        // the list.
                        mAdapter.notifyDataChanged();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        //do no thing - just dismiss the dialog
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Back removes the top transaction from the activity's fragment back stack.
        parent.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onListItemClick(int position) {
        Log.v(TAG, "List item clicked at index: " + position);
        // A tap opens the entry list for the tapped group's id.
        ListEntryFragment fragment = ListEntryFragment.newInstance(mAdapter.getItem(position).getId());
        parent.showFragment(fragment, true);
    }

    @Override
    public void onListItemLongClick(int position) {
        // Logs the same message as a plain tap, then shows the action menu for that position.
        Log.v(TAG, "List item clicked at index: " + position);
        showPopup(position);
    }
}
