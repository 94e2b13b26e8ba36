package com.belvonia.pocket.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Fields;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.Utility;

/**
 * Read-only view of one entry. Tapping a field copies its value to the clipboard; a hidden
 * field's value is masked on screen but still copied.
 */
public class CopyEntriesFragment extends Fragment implements BackPressedListener {
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_ENTRY_ID = "entry_id";
    private MainActivity parent;
    private long mGroupId;
    private long mEntryId;

    public CopyEntriesFragment() {
    }

    public static CopyEntriesFragment newInstance(long groupId, long entryId) {
        CopyEntriesFragment fragment = new CopyEntriesFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_GROUP_ID, groupId);
        args.putLong(EXTRA_ENTRY_ID, entryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (MainActivity) getActivity();
        mGroupId = getArguments().getLong(EXTRA_GROUP_ID);
        mEntryId = getArguments().getLong(EXTRA_ENTRY_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_copy_entries, container, false);
        Entries entry = DbHelper.daoEntries.load(mEntryId);
        parent.setupFragment(entry.getDecryptTitle(), DbHelper.daoGroups.load(mGroupId).getDecryptTitle(),
                null, this, null, null);
        ((TextView) view.findViewById(R.id.tv_notes)).setText(entry.getDecryptNotes());
        LinearLayout fields = view.findViewById(R.id.fields);
        for (final Fields field : DbHelper.getAllFieldsByEntryID(mEntryId)) {
            View row = inflater.inflate(R.layout.item_copy_field, fields, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(field.getDecryptTitle());
            ((TextView) row.findViewById(R.id.tv_value)).setText(field.getIs_hidden()
                    ? getString(R.string.hidden_value) : field.getDecryptValue());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(field.getDecryptTitle(), field.getDecryptValue());
                }
            });
            fields.addView(row);
        }
        return view;
    }

    private void copyToClipboard(String title, String value) {
        ClipboardManager clipboard = (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(title, value));
        Utility.showToast(parent, getString(R.string.copied, title));
    }

    @Override
    public void onBackPressed() {
        parent.getSupportFragmentManager().popBackStack();
    }
}
