/*
 * Shows a non-cancelable loading dialog, then loads badge data for the first URL passed to execute
 * through BadgeModuleProvider in doInBackground. In onPostExecute it saves the badge holder as an
 * Encounter flagged as the user's own card. With skipMainActivity set, the completion listener is
 * called; otherwise GEMainActivity is opened with the badge dispatch action. The error listener
 * must be set before a lookup can raise ServiceException, and the completion listener must be set
 * before a skipMainActivity run returns data.
 */
package com.alsadex.modules.badge.lookup;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.ServiceException;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.badge.BadgeData;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.BadgeModuleProvider;
import com.alsadex.repository.EncounterStore;

/**
 * Effectue une requête WS
 *
 */
public class BadgeLookupTask extends AsyncTaskBase {
    // fragment pour le loader

    private DialogFragment loadingDialog;

    private FragmentActivity activity;
    private BadgeCallback<ServiceException> errorListener;

    // listener de fin de tache
    private BadgeCallback<Void> completionListener;
    /**
     * When true, the completion listener is called and GEMainActivity is not started.
     */
    private boolean skipMainActivity;

    public BadgeLookupTask(FragmentActivity activity, boolean skipMainActivity) {
        this.activity = activity;
        this.skipMainActivity = skipMainActivity;
    }

    public void setErrorListener(BadgeCallback<ServiceException> errorListener) {
        this.errorListener = errorListener;
    }

    public void setCompletionListener(BadgeCallback<Void> completionListener) {
        this.completionListener = completionListener;
    }


    @Override
    protected void onPreExecute() {
        // Created here and dismissed at the end of applyBadge whatever the lookup returned, so the
        // dialog is not left on screen when data is null.
        loadingDialog = LoadingDialog.newInstance(activity.getResources().getString(R.string.global_loading), activity.getResources().getString(R.string.load_dialog_default), false);
        loadingDialog.setCancelable(false);
        loadingDialog.show(activity.getSupportFragmentManager(), "loading_dialog");

        super.onPreExecute();
    }

    protected BadgeData lookupBadge(String... urls) {
        BadgeData datas = null;
        // With no URL the result is null, which applyBadge treats like a failed lookup.
        if (urls == null || urls.length == 0) {
            return null;
        }
        String url = urls[0];

        try {
            BadgeModuleProvider badgeModuleProvider = BadgeModuleProvider.getInstance();

            datas = badgeModuleProvider.loadInfos(url);

        } catch (ServiceException e2) {
            errorListener.onResult(e2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    protected void applyBadge(BadgeData data) {
        if (data != null) {
            if (skipMainActivity) {
                // The listener receives null here, and it runs before the encounter is saved.
                completionListener.onResult(null);
            }
            Encounter encounter = new Encounter();
            encounter.setMyCarte(true);
            encounter.setLastname(data.getLastName());
            encounter.setFirstname(data.getFirstName());
            encounter.setMail(data.getMail());
            encounter.setPhone(data.getPhone());
            encounter.setBadge(data.getCode());
            // Saved whether or not the main activity is opened next.
            EncounterStore.getInstance().saveEncounter(encounter, true);
            if (!skipMainActivity) {
                Intent intent = new Intent(activity, GEMainActivity.class);
                intent.setAction("key_dispatch_badge");
                activity.startActivity(intent);
            }
        }
        loadingDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return lookupBadge((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyBadge((BadgeData) o);
    }
}
