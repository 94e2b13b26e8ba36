/*
 * Builds the form for creating or editing one entry of a group: a title, notes, a list of
 * key/value field rows, an optional image and an optional reminder. onCreate reads the group and
 * entry ids from the arguments and sets edit mode, then initViews loads the group (and in edit
 * mode the entry and its fields) and fills the form through addField, addImageValues and
 * addDateValue. Form state lives in view tags: each field row carries "fieldId;groupFieldId",
 * mLinearImage carries the Base64 image and mLinearDate carries the reminder millis. The save
 * branch of onClick reads these back through getFields, writes through the DbHelper DAOs and
 * schedules alarms. Images go through ImageDialog, takePicture or chooseImage, onActivityResult,
 * onImagesChosen and enhanceAlert, and end in addImageValues either from an external editor result
 * or from saveImage.
 */
package com.belvonia.pocket.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.callback.ActivityResultListener;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.dao.Entries;
import com.belvonia.pocket.dao.Fields;
import com.belvonia.pocket.dao.GroupFields;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.dialog.ImageDialog;
import com.belvonia.pocket.dialog.PocketAlertDialog;
import com.belvonia.pocket.helper.AppConstant;
import com.belvonia.pocket.helper.DateTimePicker;
import com.belvonia.pocket.helper.Debug;
import com.belvonia.pocket.helper.DrawableHelper;
import com.belvonia.pocket.helper.FileUtil;
import com.belvonia.pocket.helper.HTMLUtil;
import com.belvonia.pocket.helper.IntentHelper;
import com.belvonia.pocket.helper.ScalingUtilities;
import com.belvonia.pocket.helper.Utility;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for every button, its own image picker callback,
 * back-press handler and menu handler, and it is handed to parent.setupFragment in those roles.
 */
public class ManageEntryFragment extends Fragment implements View.OnClickListener, ImagePickerCallback, BackPressedListener, MenuItem.OnMenuItemClickListener, ActivityResultListener {
    public static final String EXTRA_ENTRY_ID = "entry_id";
    public static final String EXTRA_GROUP_ID = "group_id";
    /**
     * Request code for the external editor started from enhanceAlert; onActivityResult tells it
     * apart from the picker request codes.
     */
    private static final int CROP_RESULT = 3;
    private CameraImagePicker cameraImagePicker;
    Button btn_AddAlarm;
    Button btn_AddField;
    Button btn_AddImage;
    Button btn_footer_center;
    Button btn_footer_left;
    Button btn_footer_right;
    private ImagePicker deviceImagePicker;
    EditText edNotes;
    EditText edTitle;
    /**
     * Path returned by the camera picker in takePicture, handed to reinitialize when
     * onActivityResult has to rebuild a picker that is no longer held.
     */
    private String filePath;
    ImageView ivIcon;
    /**
     * -1 means no row has been added yet; the first addField raises it to 0, so it always equals
     * the index of the last row and is used as that row's delete-icon tag.
     */
    int item_count = -1;
    private long mEntryId;
    Entries mEntry;
    private long mGroupId;
    Groups mGroup;
    LinearLayout mLinearDate;
    LinearLayout mLinearImage;
    LinearLayout mLinearImageDate;
    LinearLayout mLinearFields;
    private MainActivity parent;
    View viewVertical;

    /**
     * True when the arguments held EXTRA_ENTRY_ID; it chooses between update and insert on save
     * and between the two setups in initViews.
     */
    boolean isEditMode;

    /**
     * Placeholder objects keep mGroup and mEntry non-null until initViews loads them; in new-entry
     * mode this fresh mEntry is the object inserted on save.
     */
    public ManageEntryFragment() {

        this.mGroup = new Groups();
        this.mEntry = new Entries();

    }

    /**
     * Ids of stored fields whose rows were removed; they are deleted from the database only when
     * an edit is saved, so cancelling keeps them.
     */
    List<Long> deletedItems = new ArrayList<>();

    /**
     * The presence of the entry id key is what switches onCreate into edit mode; both Long
     * arguments are unboxed by putLong, so neither may be null.
     */
    public static ManageEntryFragment newInstance(Long groupId, Long entryId) {
        ManageEntryFragment fragment = new ManageEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_GROUP_ID, groupId);
        bundle.putLong(EXTRA_ENTRY_ID, entryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without an entry id the fragment opens in new-entry mode for the given group.
     */
    public static ManageEntryFragment newInstance(Long groupId) {
        ManageEntryFragment fragment = new ManageEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity must be a MainActivity or the cast throws. A missing group id reads as -1;
     * with no arguments at all, mGroupId stays 0 and edit mode stays off.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.parent = (MainActivity) getActivity();
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_ENTRY_ID)) {
                isEditMode = true;
                this.mGroupId = getArguments().getLong(EXTRA_GROUP_ID, -1);
                this.mEntryId = getArguments().getLong(EXTRA_ENTRY_ID, -1);
            } else {
                isEditMode = false;
                this.mGroupId = getArguments().getLong(EXTRA_GROUP_ID, -1);
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View fragmentView = inflater.inflate(R.layout.fragment_manage_entry, viewGroup, false);
        initViews(fragmentView);
        return fragmentView;
    }

    /**
     * Every container starts hidden and is shown only when a row, image or date is added, so an
     * empty section takes no visible space.
     */
    private void initViews(View fragmentView) {
        this.ivIcon = fragmentView.findViewById(R.id.icon);
        this.edNotes = fragmentView.findViewById(R.id.tv_notes);
        this.edTitle = fragmentView.findViewById(R.id.ed_title);
        this.mLinearFields = fragmentView.findViewById(R.id.fields);
        this.mLinearFields.setVisibility(View.INVISIBLE);
        this.mLinearImage = fragmentView.findViewById(R.id.ll_image);
        this.mLinearImage.setVisibility(View.INVISIBLE);
        this.mLinearDate = fragmentView.findViewById(R.id.ll_date);
        this.mLinearDate.setVisibility(View.INVISIBLE);
        this.mLinearImageDate = fragmentView.findViewById(R.id.ll_image_date);
        this.mLinearImageDate.setVisibility(View.GONE);
        this.btn_AddField = fragmentView.findViewById(R.id.add_field);
        this.btn_AddField.setOnClickListener(this);
        this.btn_AddImage = fragmentView.findViewById(R.id.add_image);
        this.btn_AddImage.setOnClickListener(this);
        this.btn_AddAlarm = fragmentView.findViewById(R.id.add_notification);
        this.btn_AddAlarm.setOnClickListener(this);
        this.btn_footer_left = fragmentView.findViewById(R.id.btn_left);
        this.btn_footer_left.setText(getString(R.string.save));
        this.btn_footer_left.setOnClickListener(this);
        this.btn_footer_right = fragmentView.findViewById(R.id.btn_right);
        this.btn_footer_right.setText(getString(R.string.cancel));
        this.btn_footer_right.setOnClickListener(this);
        this.viewVertical = fragmentView.findViewById(R.id.Vertical_view2);
        this.btn_footer_center = fragmentView.findViewById(R.id.btn_center);
        // The group must load before its icon and its image and reminder flags are read, which
        // decide whether the add-image and add-reminder buttons show.
        this.mGroup = DbHelper.daoGroups.load(Long.valueOf(this.mGroupId));
        this.ivIcon.setImageResource(DrawableHelper.getIdentifier(this.mGroup.getIcon()));
        if (this.mGroup.getIs_image_required()){
            this.btn_AddImage.setVisibility(View.VISIBLE);
        } else {
            this.btn_AddImage.setVisibility(View.INVISIBLE);
        }
        if (this.mGroup.getIs_reminder_required()){
            this.btn_AddAlarm.setVisibility(View.VISIBLE);
        } else {
            this.btn_AddAlarm.setVisibility(View.INVISIBLE);
        }

        // In edit mode rows are rebuilt from stored fields with their own ids, so save updates
        // them; in new mode they are seeded from the group's template fields with id "0", so save
        // inserts them.
        if (isEditMode) {
            this.mEntry = DbHelper.daoEntries.load(Long.valueOf(this.mEntryId));
            this.parent.setupFragment(getString(R.string.entry_edit, this.mEntry.getDecryptTitle()), null, this, this, this, null);
            this.btn_footer_center.setVisibility(View.VISIBLE);
            this.btn_footer_center.setText(getString(R.string.delete));
            this.viewVertical.setVisibility(View.VISIBLE);
            this.edTitle.setText(this.mEntry.getDecryptTitle());
            this.edNotes.setText(this.mEntry.getDecryptNotes());
            for (Fields field : DbHelper.getAllFieldsByEntryID(this.mEntry.getId())) {
                // A hidden field is passed as "0" and a visible one as "1", the same codes the eye
                // icon toggles and getFields reads back.
                addField(String.valueOf(field.getId()), field.getDecryptTitle(), field.getDecryptValue(), field.getGroupfield_id(), field.getIs_hidden() ? "0" : "1");
            }
            if (this.mEntry.getDecryptImage() != null) {
                addImageValues(this.mEntry.getDecryptImage());
            }
            if (this.mEntry.getRemindertime() != null) {
                addDateValue(this.mEntry.getRemindertime());
            }
        } else {
            this.parent.setupFragment(getString(R.string.entry_new), null, null, this, this, null);
            this.viewVertical.setVisibility(View.GONE);
            this.btn_footer_center.setVisibility(View.GONE);
            List<GroupFields> groupFields = DbHelper.getAllGroupFieldsByGroupID(this.mGroup.getId());
            for (GroupFields groupField : groupFields) {
               // Passing the template field's id as groupFieldId makes addField lock the title and
               // hide the delete icon for this row.
               addField("0", groupField.getDecryptTitle(), "", groupField.getId(), groupField.getIs_hidden() ? "0" : "1");
            }
        }
        // Set after both branches, though in new mode the center (delete) button is gone and
        // cannot be clicked.
        this.btn_footer_center.setOnClickListener(this);
    }

    /**
     * On confirmation the entry's fields are deleted in one transaction before the entry itself,
     * then the alarm keyed by the entry id is cancelled; the id is converted through parseInt,
     * which throws for ids beyond int range.
     */
    private void deleteConfirmationDialog() {
        PocketAlertDialog.build(parent, getString(R.string.delete_entry_title), getString(R.string.delete_entry_msg), getString(R.string.delete_item), getString(android.R.string.cancel), true, new PocketAlertDialog.PocketAlertListener() {

            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                DbHelper.daoFields.deleteInTx(DbHelper.getAllFieldsByEntryID(mEntry.getId()));
                DbHelper.daoEntries.delete(mEntry);
                Utility.cancelAlarm(parent, Integer.parseInt(String.valueOf(mEntry.getId())));

                // Closes the form by popping the back stack once the entry is gone.
                ManageEntryFragment.this.onBackPressed();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    public void onClick(View view) {
        // Shared counter for the save branch; only one of its two while loops runs per click, so
        // it starts at 0 for whichever runs.
        int i = 0;
        switch (view.getId()) {
            case R.id.add_field:
                // A manually added row has field id "0" and groupFieldId 0, so its title is
                // editable and it can be deleted.
                addField("0", "", "", 0, "1");
                return;
            case R.id.add_image:
                // Only one image is allowed per entry; a child in mLinearImage means one is
                // already shown.
                if (this.mLinearImage.getChildCount() <= 0) {
                    ImageDialog.newInstance(new ImageDialog.ImageDialogDialogListener() {

                        @Override
                        public void onItemSelected(DialogInterface dialog, int which) {
                            // Choice 0 takes a picture and choice 1 picks from the device; both
                            // require mounted external storage.
                            if (which == 0) {
                                if (CheckSdcard()) {
                                    takePicture();
                                } else {
                                    Toast.makeText(parent, "SDCard not found", Toast.LENGTH_SHORT).show();
                                }
                            } else if (which == 1) {
                                if (CheckSdcard()) {
                                    chooseImage();
                                } else {
                                    Toast.makeText(parent, "SDCard not found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).show(parent.getSupportFragmentManager(), "imagedialog");
                    return;
                }
                Toast.makeText(this.parent, "You can not add more than 1 image.", Toast.LENGTH_SHORT).show();
                return;
            case R.id.add_notification:
                showDateTimeDialog();
                return;
            case R.id.btn_center:
                deleteConfirmationDialog();
                return;
            case R.id.btn_left:
                // Validation runs before anything is written: an empty title or any field with an
                // empty title aborts the save with a toast.
                if (this.edTitle.getText().toString().trim().length() <= 0) {
                    Utility.showToast(this.parent, getString(R.string.message1));
                    return;
                }
                List<Fields> fields = getFields();
                for (Fields field : fields) {
                    if (field.getDecryptTitle().trim().length() <= 0) {
                        Utility.showToast(this.parent, getString(R.string.message2));
                        return;
                    }
                }
                this.mEntry.setEncryptNotes(this.edNotes.getText().toString());
                // The image comes from mLinearImage's tag, which is null after the image was
                // removed, so the entry then stores no image.
                if (this.mLinearImage.getTag() != null) {
                    this.mEntry.setEncryptImage(this.mLinearImage.getTag().toString());
                } else {
                    this.mEntry.setEncryptImage(null);
                }
                this.mEntry.setEncryptTitle(this.edTitle.getText().toString());
                this.mEntry.setGroup_id(this.mGroup.getId());
                Debug.trace("fields.size() = " + fields.size());
                if (isEditMode) {
                    // No date tag means the reminder was removed, so the stored time is cleared
                    // and its alarm cancelled.
                    if (this.mLinearDate.getTag() == null) {
                        this.mEntry.setRemindertime(null);
                        Utility.cancelAlarm(this.parent, Integer.parseInt(String.valueOf(this.mEntry.getId())));
                    } else if (!this.mLinearDate.getTag().toString().equals(String.valueOf(this.mEntry.getRemindertime()))) {
                        if (this.mLinearDate.getTag() != null) {
                            this.mEntry.setRemindertime(Long.parseLong(this.mLinearDate.getTag().toString().trim()));
                        }
                        // The old alarm is cancelled before the new one is set under the same
                        // entry-id request code.
                        Utility.cancelAlarm(this.parent, Integer.parseInt(String.valueOf(this.mEntry.getId())));
                        Utility.setAlarm(this.parent, Integer.parseInt(String.valueOf(this.mEntry.getId())), Long.parseLong(this.mLinearDate.getTag().toString().trim()));
                    }
                    DbHelper.daoEntries.update(this.mEntry);
                    // Rows rebuilt from stored fields carry an id and are updated; rows added in
                    // this session have a null id and are inserted.
                    for (Fields field : fields) {
                        Debug.trace(field.toString());
                        field.setGroup_id(this.mGroup.getId());
                        field.setEntry_id(this.mEntry.getId());
                        if (field.getId() != null) {
                            DbHelper.daoFields.update(field);
                        } else {
                            DbHelper.daoFields.insert(field);
                        }
                    }
                    // Deletions run after the upserts, removing the fields whose rows were taken
                    // out of the form.
                    while (i < this.deletedItems.size()) {
                        DbHelper.daoFields.deleteByKey(this.deletedItems.get(i));
                        i++;
                    }
                } else {
                    // The reminder time is copied before insert so it is stored with the entry.
                    if (this.mLinearDate.getTag() != null) {
                        this.mEntry.setRemindertime(Long.parseLong(this.mLinearDate.getTag().toString().trim()));
                    }
                    // The entry is inserted first because its generated id is needed as each
                    // field's entry_id and as the alarm request code.
                    Long entryId = DbHelper.daoEntries.insert(this.mEntry);
                    while (i < fields.size()) {
                        fields.get(i).setGroup_id(this.mGroup.getId());
                        fields.get(i).setEntry_id(entryId);
                        i++;
                    }
                    // All new fields are written in a single transaction.
                    DbHelper.daoFields.insertInTx(fields);
                    if (this.mLinearDate.getTag() != null) {
                        Utility.setAlarm(this.parent, Integer.parseInt(String.valueOf(entryId)), Long.parseLong(this.mLinearDate.getTag().toString().trim()));
                    }
                }
                // Leaves the form after a successful save in either mode.
                this.parent.onBackPressed();
                return;
            case R.id.btn_right:
                onBackPressed();
                return;
            default:
        }
    }

    /**
     * Each row is a vertical LinearLayout holding the inflated item and a separator line.
     * getFields and the delete handler rely on that shape: the item's root is a RelativeLayout
     * whose child 0 is the delete icon, child 1 a LinearLayout with the title and value EditTexts,
     * and child 2 the eye icon.
     */
    private void addField(String fieldId, String title, String value, long groupFieldId, String visibility) {
        Debug.trace(groupFieldId + " : " + fieldId + " : " + visibility + " : " + title);
        // The container is revealed only for the first row after it was empty.
        if (this.item_count == -1) {
            this.mLinearFields.setVisibility(View.VISIBLE);
        }
        this.item_count++;
        LinearLayout linearLayout = new LinearLayout(this.parent);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View fieldItem = getLayoutInflater().inflate(R.layout.item_manage_entry, null, true);
        // tag holds "fieldId;groupFieldId"
        fieldItem.setTag(fieldId + ";" + groupFieldId);
        linearLayout.addView(fieldItem);
        ImageView ivDelete = fieldItem.findViewById(R.id.iv_delete_icon);
        EditText edTitle = fieldItem.findViewById(R.id.ed_fields);
        EditText edValue = fieldItem.findViewById(R.id.ed_value);
        edTitle.setTextColor(this.getResources().getColor(R.color.edit_key_color));
        // A groupFieldId of 0 marks a user-added field that can be deleted and renamed; rows from
        // the group template keep a read-only title and cannot be removed.
        if (groupFieldId == 0) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.INVISIBLE);
            edTitle.setKeyListener(null);
            edTitle.setFocusable(false);
        }
        // The tag is the row's index at creation; the third row added gets item_count 2 and tag
        // "2".
        ivDelete.setTag(String.valueOf(this.item_count));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The delete icon's tag is the row's current index in mLinearFields. The row's
                // first child is the RelativeLayout whose tag starts with the field id, so
                // split(";")[0] gives that id. The row must be looked up before removeView,
                // because removing it shifts every later index down by one.
                Long deletedFieldId = Long.valueOf(((String) ((RelativeLayout) ((LinearLayout) ManageEntryFragment.this.mLinearFields.getChildAt(Integer.parseInt(view.getTag().toString()))).getChildAt(0)).getTag()).split(";")[0]);
                ManageEntryFragment.this.mLinearFields.removeView(ManageEntryFragment.this.mLinearFields.getChildAt(Integer.parseInt(view.getTag().toString())));
                // Rows with id 0 were never stored, so there is nothing to delete for them on
                // save.
                if (deletedFieldId.longValue() != 0L) {
                    ManageEntryFragment.this.deletedItems.add(deletedFieldId);
                }
                // Indexes are rewritten after a removal; with rows 0, 1 and 2, deleting row 1
                // retags the former row 2 as "1" so later deletes find the right row.
                int childCount = ManageEntryFragment.this.mLinearFields.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ((RelativeLayout) ((LinearLayout) ManageEntryFragment.this.mLinearFields.getChildAt(i)).getChildAt(0)).getChildAt(0).setTag(String.valueOf(i));
                }
                // Keeping item_count equal to the last index means the next added row gets a tag
                // matching its real position.
                ManageEntryFragment.this.item_count--;
                ManageEntryFragment.this.mLinearFields.invalidate();
                // When the last row goes, the container is hidden and the counter reset so the
                // next addField reveals it again.
                if (ManageEntryFragment.this.mLinearFields.getChildCount() == 0) {
                    ManageEntryFragment.this.mLinearFields.setVisibility(View.INVISIBLE);
                    ManageEntryFragment.this.item_count = -1;
                }
            }
        });
        final ImageView ivEye = fieldItem.findViewById(R.id.iv_eye_icon);
        // The tag is the row's visibility code, "0" for hidden and "1" for shown, flipped by the
        // click handler and read by getFields on save.
        ivEye.setTag(visibility);
        if (visibility.equalsIgnoreCase("0")) {
            ivEye.setBackgroundResource(R.drawable.ic_visibility_off_black);
        } else {
            ivEye.setBackgroundResource(R.drawable.ic_visibility_black);
        }
        ivEye.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getTag().toString().equals("0")) {
                    ivEye.setTag("1");
                    Utility.showToast(ManageEntryFragment.this.parent, ManageEntryFragment.this.getString(R.string.message3));
                    ivEye.setBackgroundResource(R.drawable.ic_visibility_black);
                    return;
                }
                ivEye.setTag("0");
                Utility.showToast(ManageEntryFragment.this.parent, ManageEntryFragment.this.getString(R.string.message4));
                ivEye.setBackgroundResource(R.drawable.ic_visibility_off_black);
            }
        });
        edTitle.setText(title);
        edValue.setText(value);
        // The separator is the row's second child; only child 0 is read back.
        linearLayout.addView(getLayoutInflater().inflate(R.layout.item_horizontal_line, null, true));
        this.mLinearFields.addView(linearLayout);
    }

    /**
     * Rebuilds Fields objects from the rows in display order. A field id of "0" leaves the id null
     * so save inserts it, the groupFieldId is always parsed (0 for manual rows), and is_hidden is
     * true when the eye tag is "0".
     */
    List<Fields> getFields() {
        List<Fields> fields = new ArrayList<>();
        int childCount = this.mLinearFields.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Fields field = new Fields();
            RelativeLayout relativeLayout = (RelativeLayout) ((LinearLayout) this.mLinearFields.getChildAt(i)).getChildAt(0);
            String fieldId = ((String) relativeLayout.getTag()).split(";")[0];
            String groupFieldId = ((String) relativeLayout.getTag()).split(";")[1];
            if (!fieldId.equals("0")) {
                field.setId(Long.parseLong(fieldId));
            }
            field.setGroupfield_id(Long.parseLong(groupFieldId));
            LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(1);
            field.setEncryptTitle(((EditText) linearLayout.getChildAt(0)).getText().toString());
            field.setEncryptValue(((EditText) linearLayout.getChildAt(1)).getText().toString());
            field.setIs_hidden(relativeLayout.getChildAt(2).getTag().equals("0"));
            fields.add(field);
        }
        return fields;
    }

    /**
     * The tag is cleared first so a null image leaves the entry without one. The Base64 string is
     * kept as the tag for save and decoded only for the preview.
     */
    private void addImageValues(final String image) {
        this.mLinearImage.setTag(null);
        if (image != null) {
            this.mLinearImageDate.setVisibility(View.VISIBLE);
            this.mLinearImage.setVisibility(View.VISIBLE);
            View imageItem = getLayoutInflater().inflate(R.layout.item_image_view, null, true);
            this.mLinearImage.addView(imageItem);
            this.mLinearImage.setTag(image);
            ImageView ivImageDelete = imageItem.findViewById(R.id.iv_delete_icon);
            ivImageDelete.setTag(image);
            ivImageDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Clearing the tag is what makes the next save store no image.
                    ManageEntryFragment.this.mLinearImage.setTag(null);
                    if (!ManageEntryFragment.this.isEditMode) {
                        File file = new File(image);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    ManageEntryFragment.this.mLinearImage.removeAllViews();
                    ManageEntryFragment.this.mLinearImage.setVisibility(View.INVISIBLE);
                }
            });
            try {

                // The data is decoded at roughly the target size, then scaled to fit an
                // edit_image_dimen square, and the intermediate bitmap is recycled. A decode
                // failure is only logged, leaving the tag set and the preview empty.
                byte[] decodedData = Base64.decode(image, Base64.DEFAULT);
                Bitmap temp = ScalingUtilities.decodeByteArray(this.getResources(), decodedData, this.getResources().
                        getDimensionPixelSize(R.dimen.edit_image_dimen), this.getResources().
                        getDimensionPixelSize(R.dimen.edit_image_dimen), ScalingUtilities.ScalingLogic.FIT);
                Bitmap scaled = ScalingUtilities.createScaledBitmap(temp, this.getResources().
                        getDimensionPixelSize(R.dimen.edit_image_dimen), this.getResources().
                        getDimensionPixelSize(R.dimen.edit_image_dimen), ScalingUtilities.ScalingLogic.FIT);
                temp.recycle();
                ImageView ivImage = imageItem.findViewById(R.id.iv_image);
                ivImage.setImageBitmap(scaled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any earlier date view is removed first so the entry shows at most one reminder. The millis
     * are kept as a string tag that save parses back with Long.parseLong.
     */
    private void addDateValue(long millis) {
        this.mLinearDate.setTag(null);
        this.mLinearDate.removeAllViews();
        this.mLinearImageDate.setVisibility(View.VISIBLE);
        this.mLinearDate.setVisibility(View.VISIBLE);
        View dateItem = getLayoutInflater().inflate(R.layout.item_date_view, null, true);
        this.mLinearDate.addView(dateItem);
        this.mLinearDate.setTag(String.valueOf(millis));
        dateItem.findViewById(R.id.iv_delete_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ManageEntryFragment.this.mLinearDate.setTag(null);
                ManageEntryFragment.this.mLinearDate.removeAllViews();
                ManageEntryFragment.this.mLinearDate.setVisibility(View.INVISIBLE);
            }
        });
        EditText editText = dateItem.findViewById(R.id.ed_fields);
        // The date is display-only; it changes through the dialog and is cleared through its
        // delete icon.
        editText.setClickable(false);
        editText.setKeyListener(null);
        // Shown as the date, a line break, then the time, using the app's shared formats.
        editText.setText(AppConstant.sdfDateFormat.format(Long.valueOf(millis)) + "\n" + AppConstant.sdfTimeFormat.format(Long.valueOf(millis)));
    }

    private void reinitializeImageChooser() {}

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    private boolean CheckSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Results are dispatched by request code. Editor results are moved and encoded here, while
     * picker results are handed back to the library, which then calls onImagesChosen or onError.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        String sourceLocation;

        super.onActivityResult(reqCode, resultCode, intent);


        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode != Activity.RESULT_OK) {

        } else if (reqCode == CROP_RESULT) {
            if (intent != null) {
                intent.getData();

                Log.i("TAG", "sourceLocation : " + intent.getData().toString());
                // The returned data URI string is used directly as the source file path.
                sourceLocation = intent.getData().toString();
                Log.i("TAG", "sourceLocation : " + sourceLocation);

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    extras.getBoolean("bitmap-changed");
                }
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Pocket");
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
                // The file keeps its name and moves into a Pocket folder on external storage; a
                // source ".../edit/img.jpg" becomes ".../Pocket/img.jpg".
                String movedLocation = FileUtil.moveFile(sourceLocation, new File(f, sourceLocation.substring(sourceLocation.lastIndexOf("/") + 1)).getAbsolutePath());

                this.addImageValues(Utility.doEncodeBase64(movedLocation));

                // After encoding, the editor's output folder and the moved copy are both deleted,
                // so only the Base64 data in the entry remains.
                deleteFolders(sourceLocation, movedLocation);
            }

        } else if (reqCode == ImagePicker.PICK_IMAGE_DEVICE) {
            // The picker is rebuilt when it is no longer held, restored with filePath, before it
            // receives the result.
            if (this.deviceImagePicker == null) {
                this.deviceImagePicker = new ImagePicker(this.parent);
                this.deviceImagePicker.setImagePickerCallback(this);
                this.deviceImagePicker.reinitialize(this.filePath);
            }
            this.deviceImagePicker.submit(intent);
        } else if (reqCode == CameraImagePicker.PICK_IMAGE_CAMERA) {
            if (this.cameraImagePicker == null) {
                this.cameraImagePicker = new CameraImagePicker(this.parent);
                this.cameraImagePicker.reinitialize(this.filePath);
                this.cameraImagePicker.setImagePickerCallback(this);
            }
            this.cameraImagePicker.submit(intent);
        }
    }

    /**
     * The picker follows the system 12/24-hour setting: a null setting or "12" gives the 12-hour
     * view. Set passes the picked millis to addDateValue, reset restores the picker, and cancel
     * closes it with no change.
     */
    private void showDateTimeDialog() {
        Dialog mDateTimeDialog = new Dialog(parent);

        RelativeLayout mDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
        final DateTimePicker mDateTimePicker = mDialogView.findViewById(R.id.DateTimePicker);
        String is24hour = Settings.System.getString(parent.getContentResolver(), Settings.System.TIME_12_24);
        boolean is24HourView;
        if (is24hour == null || is24hour.equals("12")) {
            is24HourView = false;
        } else {
            is24HourView = true;
        }

        mDialogView.findViewById(R.id.SetDateTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimePicker.clearFocus();
                mDateTimeDialog.dismiss();
                addDateValue(mDateTimePicker.getDateTimeMillis());
            }
        });
        mDialogView.findViewById(R.id.CancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimeDialog.cancel();
            }
        });
        mDialogView.findViewById(R.id.ResetDateTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateTimePicker.reset();
            }
        });
        mDateTimePicker.setIs24HourView(is24HourView);
        // Android requires window features to be requested before setContentView.
        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDateTimeDialog.setContentView(mDialogView);
        mDateTimeDialog.show();
    }

    /**
     * A fresh picker is made for each pick; its result returns through onActivityResult with
     * PICK_IMAGE_DEVICE. Failures to start it are only logged.
     */
    private void chooseImage() {
        this.deviceImagePicker = new ImagePicker(this.parent);
        this.deviceImagePicker.setImagePickerCallback(this);
        try {
            this.deviceImagePicker.pickImage();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void takePicture() {
        this.cameraImagePicker = new CameraImagePicker(this.parent);
        this.cameraImagePicker.setImagePickerCallback(this);
        try {
            // The returned path is kept for reinitialize in case the picker must be rebuilt when
            // the result arrives.
            this.filePath = this.cameraImagePicker.pickImage();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the picked image always goes either to the editor or to
     * saveImage.
     */
    private void enhanceAlert(final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent);
        builder.setCancelable(false);
        builder.setMessage(R.string.enhance_dialog_message).setTitle(R.string.enhance_dialog_title);
        builder.setPositiveButton(R.string.continues, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With the editor installed, its result comes back as CROP_RESULT. Otherwise a
                // store page is opened, and the chosen image is not added.
                if (IntentHelper.isAviaryInstalled()) {
                    ManageEntryFragment.this.startActivityForResult(IntentHelper.getAviaryIntent(ManageEntryFragment.this.parent, Uri.parse(new File(imagePath).toString())), CROP_RESULT);
                    return;
                }
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse("market://details?id=com.aviary.android.feather"));
                ManageEntryFragment.this.startActivity(marketIntent);
            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ManageEntryFragment.this.saveImage(imagePath);
            }
        });
        builder.create().show();
    }

    /**
     * Moves the picked file into the Pocket folder, encodes it into the form, then deletes the
     * moved file.
     */
    private void saveImage(String sourceLocation) {
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Pocket");
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        String movedLocation = FileUtil.moveFile(sourceLocation, new File(f, sourceLocation.substring(sourceLocation.lastIndexOf("/") + 1)).getAbsolutePath());
        addImageValues(Utility.doEncodeBase64(movedLocation));
        // Only the encrypted copy in the entry is kept, not the plain file in public storage.
        new File(movedLocation).delete();
    }

    /**
     * The toast is posted through runOnUiThread so it shows whichever thread the picker reports
     * from.
     */
    public void onError(String reason) {
        this.parent.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ManageEntryFragment.this.parent, reason, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Deletes the whole directory containing the source file, then the moved copy.
     */
    private void deleteFolders(String sourceLocation, String movedLocation) {
        Utility.deleteDirectory(new File(sourceLocation.substring(0, sourceLocation.lastIndexOf("/"))));
        new File(movedLocation).delete();
    }

    /**
     * Only the first chosen image is used, matching the one-image limit.
     */
    public void onImagesChosen(final List<ChosenImage> images) {
        this.parent.runOnUiThread(new Runnable() {
            public void run() {
                enhanceAlert(images.get(0).getOriginalPath());
            }
        });
    }

    /**
     * Cancel, delete and the host's back handling all close the form by popping this fragment off
     * the back stack.
     */
    public void onBackPressed() {
        this.parent.getSupportFragmentManager().popBackStack();
    }

    /**
     * Share sends an HTML rendering of the current group and entry; every menu item is reported as
     * handled by returning true.
     */
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            startActivity(IntentHelper.getShareIntent(parent, HTMLUtil.generateHTML(mGroup, mEntry)));
        }
        return true;
    }
}
