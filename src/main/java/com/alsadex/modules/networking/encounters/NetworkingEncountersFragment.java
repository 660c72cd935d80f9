/*
 * Shows the user's encounters in a themed list and opens an encounter's details when a row is
 * tapped. Views are bound in bindAdvertViews and the adapter is created empty in hideAdverts. Each
 * onResume reloads the encounters from EncounterStore into that adapter, so hideAdverts must have
 * run before onResume. An always-visible QR code menu action shows a loading dialog and launches
 * QrCodeActivity from a background task. Attaching the fragment records a stat and a tracked page
 * view.
 */
package com.alsadex.modules.networking.encounters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.NetworkingButton;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.xiti.XitiTracker;

import java.util.ArrayList;
import java.util.List;

public class NetworkingEncountersFragment extends GEBasicFragment
        implements AdapterView.OnItemClickListener {
    
    private View emptyView;
    private ListView listView;
    private EncountersAdapter adapter;
    
    @Override
    public DefaultTheme createThemeHelper() {
        return getEncounterService();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataService();
    }

    @Override
    protected void bindAdvertViews(View view) {
        super.bindAdvertViews(view);

        // This only looks the views up; the empty view is attached to the list later, in
        // hideAdverts.
        listView = (ListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    protected void hideAdverts() {
        listView.setOnItemClickListener(this);
        // The adapter starts with an empty list so the list is usable before data arrives;
        // fadeInContent later swaps in the real encounters.
        adapter = new EncountersAdapter(this, new ArrayList<Encounter>(),
                NetworkingButton.getInstance());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        
        super.hideAdverts();
    }

    @Override
    protected boolean shouldRefresh() {
        return true;
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }
    
    @Override
    public void onResume() {
        // Data is reloaded before the base resume each time this screen resumes, so the list
        // reflects the store's current contents.
        fadeInContent();
        super.onResume();
    }
    public void fadeInContent() {
        List<Encounter> encounters;
        encounters = EncounterStore.getInstance().getEncounters();
        // setEncounters closes the previous list if it is Closeable and notifies the list view of
        // the change.
        adapter.setEncounters(encounters);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_help;
    }

    public NetworkingButton getEncounterService() {
        return NetworkingButton.getInstance();
    }

    public EncounterStore getDataService() {
        return EncounterStore.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tapped position indexes the adapter's current list. Only the encounter's id is
        // passed on, and the details fragment is pushed onto the main activity under the tag
        // "enc_det".
        final EncounterDetailsFragment fragment = EncounterDetailsFragment.newInstance(adapter.getEncounter(position).getId());
        ((GEMainActivity) getActivity()).pushFragment(fragment, "enc_det");
    }
    
    private void openQrCode() {

        new AsyncTaskBase<Void, Void, Void>() {
            Intent intent;
            LoadingDialog progressDialog;

            @Override
            protected Void doInBackground(Void... params) {
                return startQrCodeActivity(params);
            }

            // This runs in the background step after a 100 ms pause; the new-task flag is added to
            // the intent before it is started.
            protected Void startQrCodeActivity(Void... params) {
                Thread.currentThread();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                intent = new Intent(getActivity(), QrCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return null;
            }

            // Called from onPostExecute to close the loading dialog shown in onPreExecute.
            protected void dismissProgress(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
            }

            // Shows a loading dialog with no title and the global loading text before the
            // background work begins.
            protected void onPreExecute() {
                progressDialog = LoadingDialog
                        .newInstance(
                                null,
                                Application.getInstance().getString(
                                        R.string.global_loading));
                progressDialog.show(getFragmentManager(), null);
                super.onPreExecute();
            };

            protected void onPostExecute(Void result) {
                dismissProgress(result);
            }
        }.execute();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The icon is chosen between dark and light barcode drawables according to the activity's
        // theme, and the action always shows in the action bar.
        menu.add(0, R.id.menu_qrcode, 0, R.string.qr_title).setIcon(
                ((GEBaseActivity) getActivity()).pickByTheme(
                        R.drawable.ic_action_barcode_holo_dark,
                        R.drawable.ic_action_barcode_holo_light)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result defaults to handled for the QR item; for any other item it comes from the
        // base class.
        boolean handled = true;
        switch (item.getItemId())
        {
        case R.id.menu_qrcode:
            openQrCode();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        // Each attach saves the "MENVST" stat and reports a page view to the tracker.
        StatsRepository.getInstance().saveStat("MENVST");
        XitiTracker.getInstance(getActivity()).trackPage("3", "Rencontres");
    }

}
