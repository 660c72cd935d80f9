/*
 * Records usage statistics as Stat rows in a given event's database session and reads or deletes
 * them per event. Save failures are logged instead of thrown, and the shorter overloads default to
 * the current event and a null value.
 */
package com.alsadex.repository;

import com.alsadex.Application;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.Stat;

import java.util.List;

public class StatsRepository extends ModuleProvider {

    private static volatile StatsRepository  instance = null;

    public static StatsRepository getInstance() {
        if (needsNewInstance(instance)) {
            synchronized (StatsRepository.class) {
                if (needsNewInstance(instance)) {
                    instance = new StatsRepository();
                }
            }
        }

        return instance;
    }

    protected StatsRepository() {

    }

    public static String getTypeName() {
        return "stats";
    }

    @Override
    public String getModuleKey() {
        return getTypeName();
    }

    /**
     * Synchronized on the shared instance, so concurrent saves run one at a time; any exception is
     * logged with the code and value and then dropped.
     */
    public synchronized void saveStat(long evtId, String code, String value) {
        try {
            Stat stat = new Stat();
            stat.setEvt_id(evtId);
            stat.setCode(code);
            stat.setValue(value);

            Application.getInstance().getSession(evtId).getStatDao().insert(stat);
            Logger.debug("Saving stats with code = %s, value = %s", code, value);
        } catch (Exception e) {
            Logger.error(e, "Error while saving stats with code = %s, value = %s", code, value);
        }
    }

    /**
     * Uses the current event's id.
     */
    public synchronized void saveStat(String code, String value) {
        saveStat(Application.getInstance().getCurrentEventId(), code, value);
    }

    public synchronized void saveStat(String code) {
        // Saves with a null value, for stats where only the code matters.
        saveStat(code, null);
    }

    public synchronized List<Stat> getStats(long evtId) {
        // Returns every stored Stat of that event's session, in no order set here.
        return Application.getInstance().getSession(evtId).getStatDao().loadAll();
    }

    /**
     * Removes every Stat of that event's session; unlike the other methods it is not synchronized.
     */
    public void clearStats(long evtId) {
        Application.getInstance().getSession(evtId).getStatDao().deleteAll();
    }

    public static void clearInstance() {
        instance = null;
    }
}
