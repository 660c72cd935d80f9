package com.alsadex.repository;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.EncounterDao;
import com.alsadex.models.Encounter;

import java.util.List;

/**
 * Networking data of the current event: the user's own card (the encounter flagged myCarte) and
 * the contacts met, all in the Encounter table, plus the networking counters in preferences.
 */
public class EncounterStore extends ModuleProvider {

    private static volatile EncounterStore instance;

    public static EncounterStore getInstance() {
        if (needsInstance(instance)) {
            synchronized (EncounterStore.class) {
                if (needsInstance(instance)) {
                    instance = new EncounterStore();
                }
            }
        }
        return instance;
    }

    protected EncounterStore() {
    }

    public static String getKey() {
        return "networking";
    }

    @Override
    public String getModuleKey() {
        return getKey();
    }

    private EncounterDao getDao() {
        return Application.getInstance().getCurrentSession().getEncounterDao();
    }

    /**
     * The contacts met, without the user's own card, newest first.
     */
    public List<Encounter> getEncounters() {
        return getDao().queryBuilder()
                .whereOr(EncounterDao.Properties.MyCarte.isNull(), EncounterDao.Properties.MyCarte.eq(false))
                .orderDesc(EncounterDao.Properties.Date)
                .list();
    }

    public long countEncounters() {
        return getDao().queryBuilder()
                .whereOr(EncounterDao.Properties.MyCarte.isNull(), EncounterDao.Properties.MyCarte.eq(false))
                .count();
    }

    /**
     * The user's own card, or null when none is stored.
     */
    public Encounter getCurrentEncounter() {
        List<Encounter> cards = getDao().queryBuilder()
                .where(EncounterDao.Properties.MyCarte.eq(true))
                .limit(1)
                .list();
        return cards.isEmpty() ? null : cards.get(0);
    }

    /**
     * Stores an encounter for the current event. With myCard it becomes the user's own card and
     * takes the place of the one stored before.
     */
    public void saveEncounter(Encounter encounter, boolean myCard) {
        encounter.setEvt_id(Application.getInstance().getCurrentEventId());
        if (myCard) {
            encounter.setMyCarte(true);
            Encounter current = getCurrentEncounter();
            if (current != null && encounter.getId() == null) {
                encounter.setId(current.getId());
            }
        }
        getDao().insertOrReplace(encounter);
    }

    /**
     * The user is connected to networking once an own card is stored.
     */
    public boolean isConnected() {
        return getCurrentEncounter() != null;
    }

    /**
     * A login is needed when the event lists connection modes ("connect") and the own card has no
     * badge from such a login yet.
     */
    public boolean needsLogin() {
        String connect = getPrefs().getString(String.format("network_connect_%d", getEventId()), null);
        Encounter current = getCurrentEncounter();
        return !TextUtils.isEmpty(connect) && (current == null || TextUtils.isEmpty(current.getBadge()));
    }

    /**
     * Stores a networking counter (msge, whogo, whothere) of the event, e.g. "network_msge_42".
     */
    public void setCounter(String name, int value) {
        getPrefs().edit().putInt(String.format("network_%s_%d", name, getEventId()), value).commit();
    }

    /**
     * Deletes every encounter of the event, the own card included.
     */
    public void clearAll() {
        getDao().deleteAll();
    }

    private SharedPreferences getPrefs() {
        return Application.getInstance().getPrefs();
    }

    public static void resetInstance() {
        instance = null;
    }
}
