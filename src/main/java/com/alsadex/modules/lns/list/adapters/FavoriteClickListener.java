/*
 * Toggles an entity's favourite state from its star, saving it in the entity's MV_LNS visit record
 * and then notifying the adapter's favourite listener.
 */
package com.alsadex.modules.lns.list.adapters;

import android.view.View;

import com.alsadex.Application;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;

class FavoriteClickListener implements View.OnClickListener {
    private String entityId;
    final EntityCursorAdapter adapter;

    public FavoriteClickListener(EntityCursorAdapter adapter, String entityId) {
        this.adapter = adapter;
        this.entityId = entityId;
    }

    @Override
    public void onClick(View view) {
        // Update to database
        LnsEntity entity = new LnsRepository().loadEntity(entityId);
        // When the visit account is missing nothing changes, not even the star.
        if (!VisitManager.getInstance().isVisitAccountMissing()) {
            // The new state is read before toggleFlip, as the inverse of the star's current state.
            boolean checked = !((FlipImageView) view).isFlipped();
            ((FlipImageView) view).toggleFlip();
            MvLns visit = entity.getVisit();
            if (visit == null) {
                visit = new MvLns();
                visit.setEntId(entity.getId());
                entity.setVisit(visit);
            }
            visit.setFavorite(checked);
            Application.getInstance().getCurrentSession().getMvLnsDao().insertOrReplace(visit);
            // Runs after insertOrReplace, so the entity is linked with the visit's id as saved.
            entity.setVisitId(visit.getId());
            entity.update();
            if (adapter.favoriteListener != null) {
                adapter.favoriteListener.onFavoriteChanged(entityId, (FlipImageView) view);
            }
        }
    }
}
