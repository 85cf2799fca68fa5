/* Stand-in for the material library's DialogFragment, on the support library: shows its Builder as an AlertDialog. */
package com.rey.material.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends android.support.v4.app.DialogFragment implements DialogInterface.OnClickListener {
    private Dialog.Builder builder;

    /**
     * Keeps the builder only in a field, unlike the library, which passes it through the
     * fragment's arguments.
     */
    public static DialogFragment newInstance(Dialog.Builder builder) {
        DialogFragment fragment = new DialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), builder.styleId).setTitle(builder.title)
                .setPositiveButton(builder.positive, this).setNegativeButton(builder.negative, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            builder.onPositiveActionClicked(this);
        } else {
            builder.onNegativeActionClicked(this);
        }
    }
}
