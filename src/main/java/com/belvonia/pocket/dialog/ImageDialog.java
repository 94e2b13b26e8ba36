/*
 * Offers a two-item chooser, camera and gallery, and reports the tapped item's index to the
 * listener supplied to newInstance.
 */
package com.belvonia.pocket.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.belvonia.pocket.R;

public class ImageDialog extends DialogFragment {


    /**
     * Set only through newInstance and called on every tap without a null check.
     */
    ImageDialogDialogListener mListener;


    public static ImageDialog newInstance(ImageDialogDialogListener mListener) {
        ImageDialog fragment = new ImageDialog();
        fragment.mListener = mListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Array order fixes the indices the listener receives: 0 for camera, 1 for gallery.
        String[] options = new String[]{getResources().getString(R.string.camera),getResources().getString(R.string.gallary)};


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.options));

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal is requested before the callback runs, so the listener receives a
                // dialog that is already closing.
                dialog.dismiss();
                mListener.onItemSelected(dialog, which);


            }
        });


        return builder.create();

    }


    public interface ImageDialogDialogListener {
        public void onItemSelected(DialogInterface dialog, int item);
    }
}
