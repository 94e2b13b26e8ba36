/*
 * Lets the user pick a .doc, .docx or .pdf document and saves it as a new CV entry in a group.
 * initViews hides the usual entry widgets and adds a single "select file" row; tapping it launches
 * the system document picker. onActivityResult turns the returned URI into a file path, checks the
 * extension and stores the path as that row's tag. Save requires a non-empty title and that tag;
 * it copies the file into FileUtil.CV_STORAGE_DIRECTORY under a timestamp name, inserts an entry
 * whose notes hold the copy's path, and pops back.
 */
package com.belvonia.pocket.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.callback.ActivityResultListener;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.helper.Debug;
import com.belvonia.pocket.helper.FileUtil;
import com.belvonia.pocket.helper.StorageHelper;
import com.belvonia.pocket.helper.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManageCvEntryFragment extends Fragment implements View.OnClickListener,
        BackPressedListener, ActivityResultListener {
    // Arguments
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_ENTRY_ID = "entry_id";
    /**
     * Request code for the document picker; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int FILE_RESULT = 1;
    /**
     * Starts at -1 meaning no row added yet; the first addField makes the container visible and
     * raises the count to 0.
     */
    int item_count = -1;
    ImageView ivIcon;
    EditText edTitle;
    EditText edNotes;
    LinearLayout buttonLayout;
    Button btn_footer_left;
    Button btn_footer_right;
    Button btn_footer_center;
    View viewVertical;
    /**
     * Replaced in initViews by the group loaded from mGroupId; the entry saved in onClick takes
     * this group's id.
     */
    Groups mGroup = new Groups();
    /**
     * Filled with title, group, reminder time and file path and inserted when save succeeds.
     */
    Entries mEntry = new Entries();
    LinearLayout mLinearFields;
    LinearLayout mLinearImageDate;
    List<Long> deletedItems = new ArrayList<>();
    boolean isEditMode;
    private MainActivity parent;
    private long mGroupId;
    private Uri mUri;


    /**
     * The Long is unboxed by putLong, so a null groupId throws NullPointerException.
     */
    public static ManageCvEntryFragment newInstance(Long groupId) {
        ManageCvEntryFragment frag = new ManageCvEntryFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_GROUP_ID, groupId);
        frag.setArguments(arguments);
        return frag;
    }

    public static ManageCvEntryFragment newInstance(Long groupId, Long entryId) {
        ManageCvEntryFragment frag = new ManageCvEntryFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_GROUP_ID, groupId);
        arguments.putLong(EXTRA_ENTRY_ID, entryId);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (MainActivity) getActivity();
        if (getArguments() != null) {
            // The presence of the entry id key alone decides edit mode; without it, the fragment
            // is for a new entry.
            if (getArguments().containsKey(EXTRA_ENTRY_ID)) {
                isEditMode = true;
                mGroupId = getArguments().getLong(EXTRA_GROUP_ID, -1);
                getArguments().getLong(EXTRA_ENTRY_ID, -1);
            } else {
                isEditMode = false;
                mGroupId = getArguments().getLong(EXTRA_GROUP_ID, -1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_entry, container,
                false);
        initViews(view);
        return view;
    }

    /**
     * initialize layout components.
     *
     * @param view component's parent view.
     */
    private void initViews(View view) {
        // The toolbar title is always the new entry string.
        parent.setupFragment(getString(R.string.entry_new), null, null, this, this, null);
        ivIcon = view.findViewById(R.id.icon);
        ivIcon.setVisibility(View.VISIBLE);
        edNotes = view.findViewById(R.id.tv_notes);
        edNotes.setVisibility(View.GONE);
        edTitle = view.findViewById(R.id.ed_title);
        // mGroupId is -1 when the arguments lacked a group id.
        mGroup = DbHelper.daoGroups.load(mGroupId);
        mLinearFields = view.findViewById(R.id.fields);
        // INVISIBLE keeps the container's space in the layout until addField makes it visible.
        mLinearFields.setVisibility(View.INVISIBLE);
        mLinearImageDate = view.findViewById(R.id.ll_image_date);
        mLinearImageDate.setVisibility(View.GONE);
        btn_footer_left = view.findViewById(R.id.btn_left);
        btn_footer_left.setText(getString(R.string.save));
        btn_footer_left.setOnClickListener(this);
        btn_footer_right = view.findViewById(R.id.btn_right);
        btn_footer_right.setText(getString(R.string.cancel));
        btn_footer_right.setOnClickListener(this);
        viewVertical = view.findViewById(R.id.Vertical_view2);
        viewVertical.setVisibility(View.GONE);
        btn_footer_center = view.findViewById(R.id.btn_center);
        btn_footer_center.setVisibility(View.GONE);
        buttonLayout = view.findViewById(R.id.ll_add_buttons);
        buttonLayout.setVisibility(View.GONE);
        // Adds the one file-picker row that onClick and onActivityResult read as child 0.
        addField("0", "", "", 0, "1");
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


            case R.id.btn_left:
                // The title is trimmed before the check, so a title of only spaces shows message1
                // and saves nothing.
                if (edTitle.getText().toString().trim().length() > 0) {

                    // Child 0 is the picker row; its tag is set only after a supported file was
                    // picked, so a null tag means nothing was selected.
                    if (mLinearFields.getChildAt(0).getTag() != null) {
                        String path = mLinearFields.getChildAt(0).getTag().toString();
                        File sourceFile = new File(path);
                        // The copy keeps the source extension with the current milliseconds as its
                        // name, e.g. "/sdcard/cv.pdf" picked at time 1234 becomes "1234.pdf"; the
                        // extension check in onActivityResult guarantees the path has a dot.
                        String fileName = String.valueOf(System.currentTimeMillis()) + path.substring(path.lastIndexOf("."));
                        File folder = new File(FileUtil.CV_STORAGE_DIRECTORY);

                        // Creates the storage directory and any missing parents on the first save.
                        if (!folder.isDirectory()) {
                            folder.mkdirs();
                        }
                        File destinationFile = new File(folder, fileName);
                        try {
                            // If the copy throws, the trace is printed, a message is shown and
                            // no entry is saved.
                            FileUtil.copyFile(sourceFile, destinationFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utility.showToast(parent, getString(R.string.cv_copy_failed));
                            return;
                        }
                        // The entry is written only after the copy succeeded, so a failed copy
                        // leaves no row behind.
                        mEntry.setEncryptTitle(edTitle.getText().toString());
                        mEntry.setGroup_id(mGroup.getId());
                        // The reminder time is set to the moment of saving.
                        mEntry.setRemindertime(new Date().getTime());
                        // The notes field stores the copy's absolute path, which ListEntryFragment
                        // later hands to the view, share and print intents.
                        mEntry.setEncryptNotes(destinationFile.getAbsolutePath());
                        DbHelper.daoEntries.insert(mEntry);
                        // Leaves the screen after the insert, returning to the entry list.
                        onBackPressed();
                    } else {
                        // Shown when the title is present but no supported file has been picked
                        // yet.
                        Utility.showToast(parent, getString(R.string.message5));
                    }
                } else {
                    Utility.showToast(parent, getString(R.string.message1));
                }
                break;
            case R.id.btn_right:
                onBackPressed();
                break;
        }

    }

    /**
     * Adds one tappable row that opens the system document picker. Only fieldId and groupFieldId
     * reach the container tag, as "fieldId;groupFieldId"; the call in initViews gives "0;0".
     */
    private void addField(String fieldId, String title, String value, long groupFieldId, String visibility) {

        // Traces the field ids, visibility and title to the debug log.
        Debug.trace(groupFieldId + " : " + fieldId + " : " + visibility + " : " + title);
        if (item_count == -1) {

            mLinearFields.setVisibility(View.VISIBLE);
        }
        mLinearFields.setTag(fieldId + ";" + groupFieldId);
        item_count++;

        TextView clickedTxt = new TextView(parent);


        clickedTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        clickedTxt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        clickedTxt.setText(getString(R.string.select_file));
        clickedTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_OPEN_DOCUMENT lets the user choose a document through the system picker.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                // Filter to only show results that can be "opened", such as
                // a
                // file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // Filter to all file types
                intent.setType("*/*");
                // The result arrives in onActivityResult with FILE_RESULT as the request code.
                startActivityForResult(intent, FILE_RESULT);
            }
        });
        // Padding values are raw pixels, not density-independent units.
        clickedTxt.setPadding(15, 5, 5, 5);

        LinearLayout.LayoutParams textParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.cv_edittext_height));

        mLinearFields.addView(clickedTxt, textParms);
    }


    private boolean CheckSdcard() {
        return Environment.getExternalStorageState().endsWith(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results with other request codes are ignored.
        if (requestCode == FILE_RESULT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri pathUri = data.getData();

                Debug.trace("Uri: " + pathUri.toString());
                // Converts the picker's content URI to a file system path, which the copy on save
                // needs.
                String path = StorageHelper.getRealPathFromUri(parent, pathUri);
                Debug.trace("path: " + path);
                // The check is case-sensitive, so a name ending in ".PDF" is rejected, as is a
                // document with no file on this device (null path), such as one in a cloud.
                if (path != null && (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".pdf"))) {
                    // The only child of the container is the picker row added in initViews.
                    TextView clickedTxt = (TextView) mLinearFields.getChildAt(0);
                    // Shows just the name after the last slash, e.g. "/storage/docs/cv.pdf"
                    // displays as "cv.pdf".
                    clickedTxt.setText(path.substring(path.lastIndexOf("/") + 1));
                    // The full path kept as the tag is what onClick reads when saving.
                    clickedTxt.setTag(path);
                } else {
                    Toast.makeText(parent, "Not supported! Please select docs and pdf files", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back removes the top transaction from the activity's fragment back stack, discarding any
        // unsaved selection.
        parent.getSupportFragmentManager().popBackStack();
    }
}
