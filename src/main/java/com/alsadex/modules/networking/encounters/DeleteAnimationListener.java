package com.alsadex.modules.networking.encounters;

import com.alsadex.repository.VisitManager;

class DeleteAnimationListener implements com.c.a.b_2 {
    final DeleteClickListener listener;

    DeleteAnimationListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.c.a.a_2 animation) {
    }

    @Override
    public void b(com.c.a.a_2 animation) {
        com.c.c.a_2.i(listener.itemView, 0.0f);
        // Removal is by object rather than position, so the right entry goes even if rows shifted.
        // The list changes before the VisitManager delete.
        listener.adapter.encounters.remove(listener.encounter);
        listener.adapter.notifyDataSetChanged();
        VisitManager.getInstance().deleteEncounter(listener.encounter);
    }

    @Override
    public void c(com.c.a.a_2 animation) {
    }

    @Override
    public void d(com.c.a.a_2 animation) {
    }
}
