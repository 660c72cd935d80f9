/*
 * Completes an encounter deletion when the row's animation ends: it resets the row's offset,
 * removes the encounter from the adapter's list, refreshes the list and deletes it through
 * VisitManager. The other callbacks do nothing.
 */
package com.alsadex.modules.networking.encounters;

import com.alsadex.repository.VisitManager;

class DeleteAnimationListener implements android.animation.Animator.AnimatorListener {
    final DeleteClickListener listener;

    DeleteAnimationListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        // The adapter recycles rows, so the offset must be cleared here or a reused row would
        // still appear shifted.
        listener.itemView.setTranslationX(0.0f);
        listener.adapter.encounters.remove(listener.encounter);
        listener.adapter.notifyDataSetChanged();
        VisitManager.getInstance().deleteEncounter(listener.encounter);
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
    }
}
