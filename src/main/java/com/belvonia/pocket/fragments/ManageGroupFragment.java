/*
 * Builds a create-or-edit screen for a group: its title, an icon picked from a gallery of drawable
 * names, image and reminder flags, and a list of field rows that can be added and removed. Edit
 * mode is chosen when the arguments carry a group id; the group and its fields are then loaded
 * through DbHelper and each field becomes a row via addField. Each row stores its field id and
 * visibility state in view tags, and getGroupFields reads them back on save. Save checks the
 * input, writes the group and then its fields, and removes any persisted fields collected in
 * deletedItems. Save, cancel and delete all end by popping the back stack.
 */
package com.belvonia.pocket.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvonia.pocket.R;
import com.belvonia.pocket.activity.MainActivity;
import com.belvonia.pocket.callback.BackPressedListener;
import com.belvonia.pocket.dao.GroupFields;
import com.belvonia.pocket.dao.Groups;
import com.belvonia.pocket.db.DbHelper;
import com.belvonia.pocket.dialog.PocketAlertDialog;
import com.belvonia.pocket.helper.Debug;
import com.belvonia.pocket.helper.DrawableHelper;
import com.belvonia.pocket.helper.Utility;

import java.util.ArrayList;
import java.util.List;

public class ManageGroupFragment extends Fragment implements View.OnClickListener, BackPressedListener {

    public static final String EXTRA_GROUP_ID = "group_id";
    private OnFragmentInteractionListener mListener;
    private MainActivity parent;
    /**
     * Set only in edit mode, from the arguments; getLong falls back to -1 if the stored value is
     * missing.
     */
    private Long mGroupId;
    /**
     * Container of row wrappers. The code assumes each wrapper's first child is the inflated item,
     * whose children are the delete icon, the title text and the eye icon, in that order.
     */
    LinearLayout mLinearFields;

    Button btn_AddField;
    Button btn_footer_left;
    Button btn_footer_right;
    Button btn_footer_center;

    EditText edGroupTitle;
    CheckBox cbGroupImage;
    CheckBox cbGroupReminder;
    /**
     * Stays false when there are no arguments or they lack EXTRA_GROUP_ID.
     */
    boolean isEditMode;
    /**
     * Index of the last row, so -1 means no rows and a hidden container; each new row's delete
     * icon is tagged with this value after it is incremented.
     */
    int item_count = -1;
    /**
     * A blank entity for create mode, replaced by the loaded entity in edit mode so that update
     * writes back to the same key.
     */
    Groups mGroup = new Groups();
    /**
     * Ids of already persisted fields whose rows were removed; they are deleted only when an edit
     * is saved.
     */
    List<Long> deletedItems = new ArrayList<>();
    View viewVertical;


    Gallery gallery;
    ImageView ivIcon;
    /**
     * The last selected item from the gallery
     */
    View lastSelectedView = null;
    GalleryImageAdapter galleryImageAdapter;


    public ManageGroupFragment() {
    }

    public static ManageGroupFragment newInstance() {
        ManageGroupFragment fragment = new ManageGroupFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public static ManageGroupFragment newInstance(Long mGroupId) {
        ManageGroupFragment fragment = new ManageGroupFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_GROUP_ID, mGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a MainActivity host; parent is later used for the toolbar setup,
        // dialogs and back-stack pops.
        parent = (MainActivity) getActivity();
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_GROUP_ID)) {
                isEditMode = true;
                mGroupId = getArguments().getLong(EXTRA_GROUP_ID, -1L);
            } else {
                isEditMode = false;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_group, container, false);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {

        ivIcon = view.findViewById(R.id.icon);
        gallery = view.findViewById(R.id.gallery);

        gallery.setSpacing(1);
        galleryImageAdapter = new GalleryImageAdapter(view.getContext());
        gallery.setAdapter(galleryImageAdapter);

        // A tap only changes the preview icon; the value saved comes from the gallery's selected
        // position, not from the tap.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                ivIcon.setImageResource(DrawableHelper.getIdentifier(galleryImageAdapter.getItem(position)));
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Resets the previous highlight so that only the current selection shows the
                // focused background.
                if (lastSelectedView != null) {
                    lastSelectedView
                            .setBackgroundResource(R.drawable.gallery_selected_default);
                }

                v.setBackgroundResource(R.drawable.gallery_selected_focused);
                lastSelectedView = v;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /**
         * Ui work
         */
        edGroupTitle = view.findViewById(R.id.ed_group_title);
        mLinearFields = view.findViewById(R.id.fields);
        // Hidden until addField adds the first row.
        mLinearFields.setVisibility(View.INVISIBLE);
        btn_AddField = view.findViewById(R.id.add_field);
        btn_AddField.setOnClickListener(this);

        cbGroupImage = view.findViewById(R.id.cb_image);
        cbGroupReminder = view.findViewById(R.id.cb_reminder);
        btn_footer_left = view.findViewById(R.id.btn_left);
        btn_footer_left.setText(getString(R.string.save));
        btn_footer_left.setOnClickListener(this);

        btn_footer_right = view.findViewById(R.id.btn_right);
        btn_footer_right.setText(getString(R.string.cancel));
        btn_footer_right.setOnClickListener(this);

        viewVertical = view.findViewById(R.id.Vertical_view2);

        btn_footer_center = view.findViewById(R.id.btn_center);
        btn_footer_center.setOnClickListener(this);

        if (isEditMode) {
            // Loads the stored group so the form can be prefilled and later updated under the same
            // key.
            mGroup = DbHelper.daoGroups.load(mGroupId);
            // setup fragment toolbar and menu
            parent.setupFragment(String.format(getString(R.string.group_edit), mGroup.getDecryptTitle()), null, null, this, null, null);
            btn_footer_center.setVisibility(View.VISIBLE);
            btn_footer_center.setText(getString(R.string.delete));
            List<GroupFields> fields = DbHelper.getAllGroupFieldsByGroupID(mGroup.getId());
            for (GroupFields object : fields) {
                // The id is passed as a string tag, and is_hidden maps to "0" (hidden) or "1"
                // (visible), matching the eye icon's tag scheme.
                addField(String.valueOf(object.getId()), object.getDecryptTitle(), object.getIs_hidden() ? "0" : "1");
            }

            // Finds the stored icon name's position in the drawable list so the gallery starts on
            // it.
            gallery.setSelection(DrawableHelper.drawables.indexOf(mGroup.getIcon()), true);
            ivIcon.setImageResource(DrawableHelper.getIdentifier(mGroup.getIcon()));

            cbGroupImage.setChecked(mGroup.getIs_image_required());
            cbGroupReminder.setChecked(mGroup.getIs_reminder_required());
            edGroupTitle.setText(mGroup.getDecryptTitle());

            viewVertical.setVisibility(View.VISIBLE);

        } else {
            viewVertical.setVisibility(View.GONE);
            parent.setupFragment(getString(R.string.group_new), null, null, this, null, null);
            btn_footer_center.setVisibility(View.GONE);
        }

    }

    private void deleteConfirmationDialog() {
        PocketAlertDialog.build(parent,
                getString(R.string.delete_group_title),
                getString(R.string.delete_group_msg),
                getString(R.string.delete_item),
                getString(android.R.string.cancel),
                true, new PocketAlertDialog.PocketAlertListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();

                        // Deletes the group's fields before the group row itself, then leaves the
                        // screen.
                        DbHelper.daoGroupfields.deleteInTx(DbHelper.getAllGroupFieldsByGroupID(mGroup.getId())); // delete groupfields for this group
                        DbHelper.daoGroups.deleteByKey(mGroup.getId()); // delete group entry
                        onBackPressed();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_field:
                // A new row gets id tag "0", which means not yet persisted, an empty title and the
                // visible state.
                addField(String.valueOf(0), "", "1");

                break;
            case R.id.btn_left:
                // The trimmed title must be non-empty. Each field title must also be non-empty,
                // and on the first blank one a toast is shown and the method returns before any
                // database write.
                if (edGroupTitle.getText().toString().trim().length() > 0) {
                    List<GroupFields> groupFields = getGroupFields();
                    for (GroupFields object : groupFields) {
                        if (object.getDecryptTitle().trim().length() <= 0) {
                            Utility.showToast(getContext(), getString(R.string.message2));
                            return;
                        }
                    }

                    // Maps the gallery position to a drawable name; for example, position 3 stores
                    // drawables.get(3), and no selection (-1) falls back to the first entry.
                    mGroup.setIcon(DrawableHelper.drawables.get(gallery.getSelectedItemPosition() == -1 ? 0 : gallery.getSelectedItemPosition()));
                    mGroup.setIs_image_required(cbGroupImage.isChecked());
                    mGroup.setIs_reminder_required(cbGroupReminder.isChecked());
                    mGroup.setEncryptTitle(edGroupTitle.getText().toString());
                    Debug.trace("groupFields.size() = " + groupFields.size());
                    // In edit mode the group is updated in place and each row is updated or
                    // inserted; in create mode the group is inserted first so its key can be given
                    // to every field.
                    if (isEditMode) {
                        DbHelper.daoGroups.update(mGroup); // Edit Group
                        for (GroupFields object : groupFields) {

                            Debug.trace("groupFields = " + String.valueOf(object.getId()) + " " + object.getDecryptTitle() + " " + (object.getIs_hidden() ? "1" : "0"));
                            object.setGroup_id(mGroup.getId());

                            // Rows tagged "0" leave the id null in getGroupFields, so they take
                            // the insert branch; loaded rows keep their id and are updated.
                            if (object.getId() != null) DbHelper.daoGroupfields.update(object); // Edit GroupFields
                            else DbHelper.daoGroupfields.insert(object); // Insert GroupFields
                        }
                        Debug.trace("Delete Items" + deletedItems.size());
                        // Removes persisted fields whose rows were deleted during this edit; new
                        // rows never enter this list because their id is 0.
                        for (int i = 0; i < deletedItems.size(); i++) {
                            DbHelper.daoGroupfields.deleteByKey(deletedItems.get(i)); // Delete GroupFields
                        }
                    } else {
                        // The key returned by the insert becomes each field's group_id before the
                        // batch insert, so the fields must be inserted after the group.
                        Long groupId = DbHelper.daoGroups.insert(mGroup); // Insert group

                        for (int i = 0; i < groupFields.size(); i++) {
                            groupFields.get(i).setGroup_id(groupId);
                        }
                        DbHelper.daoGroupfields.insertInTx(groupFields); // Insert GroupFields
                    }
                    onBackPressed();
                } else {
                    Utility.showToast(getContext(), getString(R.string.message1));
                }
                break;

            case R.id.btn_center:
                deleteConfirmationDialog();
                break;

            case R.id.btn_right:
                onBackPressed();
                break;
        }
    }


    private void addField(String id, String name, String status) {
        // The first row after an empty state makes the container visible again.
        if (item_count == -1) mLinearFields.setVisibility(View.VISIBLE);
        item_count++;

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Inflated without a parent and added to a vertical wrapper that also holds a separator
        // line, so each row is one child of mLinearFields.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.item_manage_group, null, true);
        // This tag carries the field id as a string; getGroupFields and the delete handler parse
        // it back.
        view.setTag(id);
        linearLayout.addView(view);


        ImageView ivDelete = view.findViewById(R.id.iv_delete_icon);


        // The tag equals the index this row will have in mLinearFields, provided item_count
        // matches the child count minus one.
        ivDelete.setTag(String.valueOf(item_count));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String tag = view.getTag().toString();

                // Finds the row through the icon's current index tag, which is renumbered after
                // every removal.
                LinearLayout row = (LinearLayout)
                        mLinearFields.getChildAt(Integer.parseInt(tag));

                RelativeLayout relativeLayout = (RelativeLayout) row.getChildAt(0);
                Long fieldId = Long.valueOf(String.valueOf(relativeLayout.getTag()));

                mLinearFields.removeView(mLinearFields.getChildAt(Integer.parseInt(view.getTag().toString())));

                Debug.trace("Deleteing Items " + deletedItems.size() + " : id " + fieldId);


                // Only rows backed by a stored field (id not 0) need a database delete on save.
                if (fieldId != 0)
                    deletedItems.add(fieldId);


                int count = mLinearFields.getChildCount();

                // re-number the delete icons so their tags match the remaining rows
                for (int i = 0; i < count; i++) {
                    LinearLayout layout = (LinearLayout) mLinearFields.getChildAt(i);
                    RelativeLayout rowLayout = (RelativeLayout) layout.getChildAt(0);

                    View ivRowDelete = rowLayout.getChildAt(0);
                    ivRowDelete.setTag(String.valueOf(i));
                }

                // Keeps item_count equal to the child count minus one, so the next added row gets
                // the correct index tag.
                item_count--;
                mLinearFields.invalidate();

                Debug.trace("child=> " + mLinearFields.getChildCount());
                // With no rows left, the container is hidden and the counter is reset so the next
                // add shows it again.
                if (mLinearFields.getChildCount() == 0) {
                    mLinearFields.setVisibility(View.INVISIBLE);
                    item_count = -1;
                }

            }
        });


        final ImageView ivEye = view.findViewById(R.id.iv_eye_icon);
        // The tag records visibility: "0" means hidden and anything else means visible;
        // getGroupFields reads it to set is_hidden.
        ivEye.setTag(status);
        if (status.equalsIgnoreCase("0"))
            ivEye.setBackgroundResource(R.drawable.ic_visibility_off_black);
        else
            ivEye.setBackgroundResource(R.drawable.ic_visibility_black);


        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;

                // Toggles the tag and icon between hidden and visible and shows a toast for the
                // new state.
                if (v.getTag().toString().equals("0")) {
                    ivEye.setTag("1");
                    message = getString(R.string.message3);
                    ivEye.setBackgroundResource(R.drawable.ic_visibility_black);
                } else {
                    ivEye.setTag("0");
                    ivEye.setBackgroundResource(R.drawable.ic_visibility_off_black);
                    message = getString(R.string.message4);
                }
                Utility.showToast(getContext(), message);


            }
        });


        EditText edTitle = view.findViewById(R.id.ed_fields);
        edTitle.setText(name);
        edTitle.setTextColor(getResources().getColor(R.color.edit_key_color));


        // Separator added as the wrapper's second child; code that reads rows only looks at the
        // first child.
        @SuppressLint("InflateParams") View viewHLine = getLayoutInflater().inflate(R.layout.item_horizontal_line, null, true);
        linearLayout.addView(viewHLine);

        mLinearFields.addView(linearLayout);

    }


    /**
     * Builds new GroupFields objects from the rows in display order. Tag "0" leaves the id null,
     * the title goes through setEncryptTitle, and is_hidden is true when the eye tag is "0".
     */
    List<GroupFields> getGroupFields() {
        List<GroupFields> fields = new ArrayList<>();
        int count = mLinearFields.getChildCount();
        for (int i = 0; i < count; i++) {
            GroupFields field = new GroupFields();
            LinearLayout layout = (LinearLayout) mLinearFields.getChildAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) layout.getChildAt(0);
            if (!relativeLayout.getTag().equals("0"))
                field.setId(Long.parseLong((String) relativeLayout.getTag()));
            field.setEncryptTitle(((TextView) relativeLayout.getChildAt(1)).getText().toString());
            field.setIs_hidden(relativeLayout.getChildAt(2).getTag().equals("0"));
            fields.add(field);
        }
        return fields;
    }

    /**
     * Forwards to the attached host listener; it does nothing once the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the interaction interface; otherwise attaching fails
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onBackPressed() {
        // Pops this fragment off the back stack; cancel, a completed save and a confirmed delete
        // all leave the screen this way.
        parent.getSupportFragmentManager().popBackStack();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Image Selection Gallery Adapter class
     */
    public class GalleryImageAdapter extends BaseAdapter {
        private Context mContext;
        int imageBackground;


        public GalleryImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return DrawableHelper.drawables.size();
        }

        @Override
        public String getItem(int position) {
            return DrawableHelper.drawables.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id because the items are plain names with no key of their
            // own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;

            LayoutInflater mInflater = getLayoutInflater();

            // Inflates a cell only when there is no recycled view and keeps its ImageView in a
            // holder in the tag, so reused cells skip the lookup.
            if (view == null) {
                viewHolder = new ViewHolder();

                view = mInflater.inflate(R.layout.item_gallery, null);

                viewHolder.ivIcon = view.findViewById(R.id.imageView1);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.ivIcon.setImageResource(DrawableHelper.getIdentifier(getItem(position)));

            return view;
        }

        public class ViewHolder {
            public ImageView ivIcon;
        }
    }
}
