/*
 * Shows the dialog_rating layout in a CustomDialog and can pre-fill its RatingBar with a rating
 * carried in the fragment arguments.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.alsadex.meditalger.R;

public class RateDialog extends CustomDialog{

    public static RateDialog newInstanceWithRating(String description, int rating) {
        RateDialog dialog = new RateDialog();
        Bundle bundle = CustomDialog.createArguments(CustomDialog.CUSTOM_DIALOG, description, -1, -1, null, true);
        // The rating goes into the arguments, so it survives fragment recreation and is read back
        // in createView.
        bundle.putInt("key_rate", rating);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_rating, null);

        int rate = getArguments().getInt("key_rate", -1);
        // The -1 default means no rating was passed. Any value of 0 or above is applied, so 3
        // shows three filled stars.
        if (rate >= 0) {
            ((RatingBar) view.findViewById(R.id.visit_rating)).setRating(rate);
        }
        return view;
    }

}
