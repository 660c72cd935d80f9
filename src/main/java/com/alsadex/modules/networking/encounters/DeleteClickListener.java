/*
 * On click, slides the row from 0 to its measured width over 500 ms, then hands itself to
 * DeleteAnimationListener, which reads adapter, itemView and encounter to remove the entry once
 * the slide ends.
 */
package com.alsadex.modules.networking.encounters;

import android.view.View;
import android.view.animation.AnticipateInterpolator;

import android.animation.ObjectAnimator;
import com.alsadex.models.Encounter;

class DeleteClickListener implements View.OnClickListener {
    final EncountersAdapter adapter;
    final View itemView;
    final Encounter encounter;

    DeleteClickListener(EncountersAdapter adapter, View convertView,
            Encounter encounter) {
        this.adapter = adapter;
        this.itemView = convertView;
        this.encounter = encounter;
    }

    @Override
    public void onClick(View v) {
        // The end value is the row's measured width, read when the click happens.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(itemView, "translationX",
                0F, itemView.getMeasuredWidth()).setDuration(500);
        // AnticipateInterpolator makes the row move slightly backward before it slides out.
        anim.setInterpolator(new AnticipateInterpolator());
        anim.addListener(new DeleteAnimationListener(this));
        anim.start();
    }
}
