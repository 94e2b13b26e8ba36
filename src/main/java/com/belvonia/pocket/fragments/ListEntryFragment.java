/*
 * Shows the entries of one group as a list and routes taps, long presses and the add button to
 * viewing, editing, sharing, printing or deleting them. The group id comes from the arguments.
 * onCreate loads that group and decides once whether it is a CV group. That flag then chooses the
 * menu labels, what a plain tap does and which editor the add button opens. The adapter is built
 * from the group loaded in onCreate, so onCreate must run before onCreateView. Deleting an entry
 * removes its fields and then the entry, cancels its alarm and asks the adapter to refresh.
 */
package com.belvonia.pocket.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.adapter.EntryRecyclerViewAdapter;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.callback.ListItemClickListener;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.dialog.PocketAlertDialog;
import com.belvonia.pocket.helper.IntentHelper;
import com.belvonia.pocket.helper.Utility;
import com.belvonia.pocket.widget.EmptyRecyclerView;

public class ListEntryFragment extends Fragment implements View.OnClickListener,
        ListItemClickListener, BackPressedListener {
    /**
     * Key under which newInstance stores the group id; onCreate reads it back with -1 as the
     * default when the key is missing.
     */
    public static final String EXTRA_GROUP_ID = "group_id";    // Arguments
    EntryRecyclerViewAdapter mAdapter;
    Groups mGroup;
    /**
     * Labels of the menu most recently built by showPopup; the dialog's click handler indexes into
     * this field with the tapped position, so it must hold the array of the dialog that is open.
     */
    String[] items = null;
    /**
     * Set once in onCreate from DbHelper.isCV on the loaded group, and read by onClick, showPopup
     * and onListItemClick to pick between the file-based and field-based behaviour.
     */
    boolean isCvEntry;
    private MainActivity parent;
    private long mGroupId;

    public static ListEntryFragment newInstance(long groupId) {
        ListEntryFragment frag = new ListEntryFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_GROUP_ID, groupId);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        parent = (MainActivity) getActivity();
        if (getArguments() != null) {
            mGroupId = getArguments().getLong(EXTRA_GROUP_ID, -1);
            mGroup = DbHelper.daoGroups.load(mGroupId);
            isCvEntry = DbHelper.isCV(mGroup);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listentry_list, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in initViews, so the activity's toolbar and
        // listeners are set up again when this fragment comes back to the front after a pushed
        // fragment is popped.
        parent.setupFragment(getString(R.string.app_name), null, null, this, null, this);
    }

    /**
     * initialize layout components.
     *
     * @param view component's parent view.
     */
    private void initViews(View view) {
        EmptyRecyclerView recyclerView = view.findViewById(R.id.list);

        // Set the adapter
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty_view));
        // The adapter gets this fragment, which implements the item click callbacks below, and the
        // id of the group loaded in onCreate; if onCreate found no arguments, mGroup is still null
        // at this point.
        mAdapter = new EntryRecyclerViewAdapter(this, mGroup.getId());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * onClick event handler.
     * this method is automatically called by clicking any child views.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // CV groups open the file-based editor and other groups open the field editor;
                // each gets only the group id, which for ManageCvEntryFragment means a new entry
                // rather than an edit.
                if (isCvEntry) {
                    ManageCvEntryFragment fragment = ManageCvEntryFragment.newInstance(mGroupId);
                    parent.showFragment(fragment, true);
                } else {
                    ManageEntryFragment fragment = ManageEntryFragment.newInstance(mGroupId);
                    parent.showFragment(fragment, true);
                }
                break;
        }
    }

    /**
     * shows entry's context menu.
     *
     * @param position list item position of selection.
     */
    public void showPopup(final int position) {
        // Fetched before the dialog opens and captured by the handler, so the chosen action
        // applies to the entry that was long-pressed.
        Entries entry = mAdapter.getItem(position);
        // CV entries get view, share, print and delete; other entries get view, edit and delete.
        if (isCvEntry) {
            items = new String[]{
                    getString(R.string.view_item),
                    getString(R.string.share_item),
                    getString(R.string.print_item),
                    getString(R.string.delete_item)};
        } else {
            items = new String[]{
                    getString(R.string.view_item),
                    getString(R.string.edit_item),
                    getString(R.string.delete_item)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Actions are matched by label text rather than by index because the two menus
                // place them differently, e.g. delete is index 3 in the CV menu but index 2 in the
                // other.
                String viewItem = getString(R.string.view_item);
                String editItem = getString(R.string.edit_item);
                String deleteItem = getString(R.string.delete_item);
                String shareItem = getString(R.string.share_item);
                String printItem = getString(R.string.print_item);
                if (items[item].equalsIgnoreCase(viewItem)) {
                    // For a CV entry the decrypted notes hold the path of the copied document, as
                    // saved by ManageCvEntryFragment, and the helper builds a viewing intent for
                    // that file.
                    if (isCvEntry) {
                        try {
                            startActivity(IntentHelper.
                                    getResumeViewIntent(parent, entry.getDecryptNotes()));
                        } catch (ActivityNotFoundException anf) {
                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles the intent; it is caught and reported with a toast instead.
                            Toast.makeText(parent, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // For a non-CV entry, the view item opens CopyEntriesFragment with the
                        // group and entry ids, while a plain tap opens the editor instead.
                        CopyEntriesFragment fragment = CopyEntriesFragment.newInstance(entry.getGroup_id(), entry.getId());
                        parent.showFragment(fragment, true);
                    }
                } else if (items[item].equalsIgnoreCase(editItem)) {
                    ManageEntryFragment fragment = ManageEntryFragment.newInstance(entry.getGroup_id(), entry.getId());
                    parent.showFragment(fragment, true);
                } else if (items[item].equalsIgnoreCase(deleteItem)) {
                    deleteConfirmationDialog(entry);
                } else if (items[item].equalsIgnoreCase(shareItem)) {
                    try {
                        startActivity(IntentHelper.
                                getResumeShareIntent(parent, entry.getDecryptNotes()));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(parent, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                } else if (items[item].equalsIgnoreCase(printItem)) {
                    try {
                        startActivity(IntentHelper.
                                getPrintIntent(parent, entry.getDecryptNotes()));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(parent, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Fallback for a tapped label that matches none of the five actions; it only
                    // closes the dialog.
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * shows dialog asking, entry deletion confirmation for current entry.
     *
     * @param entry object of type {@link com.belvonia.pocket.dao.Entries} for current entry.
     */
    private void deleteConfirmationDialog(final Entries entry) {
        PocketAlertDialog.build(parent, getString(R.string.delete_entry_title),
                getString(R.string.delete_entry_msg), getString(R.string.delete_item),
                getString(android.R.string.cancel),
                true, new PocketAlertDialog.PocketAlertListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        //do delete
                        dialog.dismiss();
                        // All field rows of the entry are deleted in one transaction before the
                        // entry row itself.
                        DbHelper.daoFields.deleteInTx(DbHelper.getAllFieldsByEntryID(entry.getId()));
                        DbHelper.daoEntries.delete(entry);
                        // The alarm id is the entry id passed through its decimal string, e.g. id
                        // 42 cancels alarm 42; an id above Integer.MAX_VALUE makes parseInt throw
                        // NumberFormatException.
                        Utility.cancelAlarm(parent, Integer.parseInt(String.valueOf(entry.getId())));
                        // Refresh comes last, after both deletes, so the list no longer shows the
                        // removed entry.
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
        // Back removes the top transaction from the activity's fragment back stack, returning to
        // the previous screen.
        parent.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onListItemClick(int position) {
        // A plain tap opens a CV entry's document in a viewer and any other entry in the editor
        // with its group and entry ids.
        Entries entry = mAdapter.getItem(position);
        if (isCvEntry) {
            try {
                startActivity(IntentHelper.
                        getResumeViewIntent(parent, entry.getDecryptNotes()));
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(parent, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        } else {
            ManageEntryFragment fragment = ManageEntryFragment.newInstance(entry.getGroup_id(), entry.getId());
            parent.showFragment(fragment, true);
        }
    }

    @Override
    public void onListItemLongClick(int position) {
        // A long press shows the same action menu as showPopup, built for the tapped position.
        showPopup(position);
    }
}
