/*
 * Shows one entity: a header view with image, icon and top actions, above a sticky list of the
 * entity's fields. It can add bottom actions in the overflow menu, a section drop-down when the
 * module has a table of contents, and a social bar. Static factories pick a subclass by type
 * through the annotation-built map and fill the argument bundle. clearModel loads the entity,
 * fields, comments and actions, and onPendingReady builds the adapter and header from them.
 * Scrolling feeds HeaderScrollListener and, with sections, keeps the drop-down in step with the
 * list; scrollSyncEnabled skips one pass after a programmatic scroll.
 */
package com.alsadex.modules.lns.details;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.common.actions.lnsactions.BaseLnsAction;
import com.alsadex.common.annotations.AnnotationNoteHolder;
import com.alsadex.common.fieldviews.FieldViewHolder;
import com.alsadex.common.flags.BooleanHolder;
import com.alsadex.common.labels.LabeledText;
import com.alsadex.common.posts.IntentEntry;
import com.alsadex.common.posts.Post;
import com.alsadex.common.stubs.EmptyStub;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.common.ui.dialogs.lns.AnnotationNoteDialog;
import com.alsadex.common.ui.socialbar.SocialBarController;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.meditalger.R;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.AnnotationSpanFactory;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.UI.LnsHeaderView;
import com.alsadex.modules.lns.details.UI.QuickReturnStickyListView;
import com.alsadex.modules.lns.details.abstracts.AbstractsLnsDetailsFragment;
import com.alsadex.modules.lns.details.actionmode.AnnotationActionModeCallback;
import com.alsadex.modules.lns.details.actionmode.Dismissible;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.adapters.LnsFieldTextBinder;
import com.alsadex.modules.lns.details.annotation.DetailsFragments;
import com.alsadex.modules.lns.details.annotation.LnsDetailsTab;
import com.alsadex.modules.lns.details.news.NewsLnsDetailsFragment;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.services.social.RefreshSocialService;
import com.alsadex.util2.CollectionUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.EmailNotConfirmedDialog;
import com.alsadex.logging.core.Logger;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the subclasses that the static block scans for their LnsDetailsTab type.
 */
@DetailsFragments(fragments = { AbstractsLnsDetailsFragment.class, NewsLnsDetailsFragment.class })
public class LnsDetailsFragment extends GELnsBasicFragment implements AbsListView.OnScrollListener, Dismissible,
        LnsFieldTextBinder {

    // Maps the LnsDetailsTab value of each listed subclass to that class; it is filled once here
    // and read by newInstanceOfType.
    private static final HashMap<String, Class<? extends LnsDetailsFragment>> fragmentTypes = new HashMap<String, Class<? extends LnsDetailsFragment>>();

    static {
        // Classes with no LnsDetailsTab or an empty value are skipped, and a later class with the
        // same value replaces an earlier one.
        DetailsFragments annotation = LnsDetailsFragment.class.getAnnotation(DetailsFragments.class);
        if (annotation != null) {
            Class<? extends LnsDetailsFragment>[] fragments = annotation.fragments();
            if (fragments != null) {
                for (Class<? extends LnsDetailsFragment> fragmentClass : fragments) {
                    LnsDetailsTab tabAnnotation = fragmentClass.getAnnotation(LnsDetailsTab.class);
                    if (tabAnnotation != null) {
                        String type = tabAnnotation.value();
                        if (!TextUtils.isEmpty(type)) {
                            fragmentTypes.put(type, fragmentClass);
                        }
                    }
                }
            }
        }
    }

    protected QuickReturnStickyListView listView;
    // Created in bindAdvertViews and added to the list in onPendingReady; HeaderScrollListener
    // reads it directly.
    protected LnsHeaderView headerView;
    protected LnsBaseAdapter adapter;

    private HeaderScrollListener scrollListener;
    private final SectionNavigationListener navigationListener = new SectionNavigationListener(this);

    // Set false before a programmatic scroll so the next onScroll does not move the section
    // selection; that call sets it back to true.
    private boolean scrollSyncEnabled;

    protected AnnotationActionModeCallback annotationCallback;
    // Non-null while the annotation action mode is showing; dismiss resets it so the next long
    // press can start a new one.
    protected ActionMode actionMode;

    private SocialBarController socialBar;

    private List<Comment> comments;

    public static LnsDetailsFragment newInstance(String type, String moduleId, String entityId,
            Long fieldId) {
        // Fragments made this way have the social bar off and no social bar params.
        return newInstanceOfType(type, buildArguments(moduleId, entityId, fieldId, false, null));
    }

    public static LnsDetailsFragment newInstanceForEntity(LnsEntity entity) {
        final Bundle arguments;

        // Without settings, the social bar stays off and its params stay null.
        LnsSettings settings = entity.getLnsModule().getLnsSettings();
        boolean socialBarActivated = false;
        String params = null;
        if (settings != null) {
            socialBarActivated = settings.getSocialBarActivated();
            params = settings.getSocialBarParams();
        }

        arguments = buildArguments(entity.getIdModule(), entity.getId(), null, socialBarActivated, params);
        return newInstanceOfType(entity.getLnsModule().getType(), arguments);
    }

    private static Bundle buildArguments(String moduleId, String entityId, Long fieldId,
            boolean socialBarActivated, String socialBarParams) {
        return buildArgumentsWithFlags(moduleId, entityId, fieldId, socialBarActivated, socialBarParams, false, false);
    }

    private static Bundle buildArgumentsWithFlags(String moduleId, String entityId, Long fieldId,
            boolean socialBarActivated, String socialBarParams, boolean loadedFromQRCode,
            boolean loadedFromNFC) {
        Bundle args = new Bundle();
        args.putString("key_lns_module_id", moduleId);
        args.putString("key_entity_id", entityId);
        // A null fieldId is stored as 0, so the key is always present and getFieldId returns 0,
        // not null, for bundles built here.
        args.putLong("key_field_id", fieldId == null ? 0L : fieldId);
        args.putBoolean("key_socialbar_activated", socialBarActivated);
        args.putString("key_socialbar_params", socialBarParams);
        args.putBoolean("key_qrcode", loadedFromQRCode);
        args.putBoolean("key_nfc", loadedFromNFC);
        return args;
    }

    public static LnsDetailsFragment newInstanceFromBundle(Bundle bundle) {
        // The type is read from key_type in the same bundle, which is then passed on unchanged as
        // the arguments.
        return newInstanceOfType(bundle.getString("key_type"), bundle);
    }

    public static LnsDetailsFragment newInstanceOfType(String type, Bundle args) {
        LnsDetailsFragment fragment = null;
        // An unknown or null type finds no class and falls through to the plain LnsDetailsFragment
        // below.
        Class<? extends LnsDetailsFragment> fragmentClass = fragmentTypes.get(type);
        if (fragmentClass != null) {
            try {
                // Class.newInstance needs a public no-argument constructor; any failure is logged
                // and the base class is used instead.
                fragment = fragmentClass.newInstance();
            }
            catch (Exception ex) {
                Logger.error(ex, "Error while instantiating " + fragmentClass.getName()
                        + "\nNow instantiate LnsDetailsFragment");
                fragment = null;
            }
        }
        if (fragment == null) {
            fragment = new LnsDetailsFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindAdvertViews(View v) {
        super.bindAdvertViews(v);
        listView = (QuickReturnStickyListView) v.findViewById(R.id.listview_lns_details);
        // The header is inflated with the list as parent for layout params but not attached;
        // onPendingReady adds it.
        headerView = createHeaderView();

        listView.setDivider(null);
        listView.setDividerHeight(0);

        // socialBar exists only when the flag is set, which is why other methods check it for null
        // or check the flag.
        if (isSocialBarActivated()) {
            socialBar = new SocialBarController(getActivity(), getThemeHelper(),
                    v.findViewById(R.id.slidinguppanellayout), getEventId(), getModuleId(),
                    getEntityId());
        }
    }

    protected LnsHeaderView createHeaderView() {
        return (LnsHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.widget_lns_header,
                getListView(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    @Override
    public boolean isCustomBackEnabled() {
        // Returns collapsePanel's result; without a social bar it returns false.
        if (socialBar != null) {
            return socialBar.collapsePanel();
        }
        return false;
    }

    @Override
    protected AdapterView getAdapterView() {
        return listView;
    }

    @Override
    public int getLayoutId() {
        // The layout must match the flag, because bindAdvertViews looks up slidinguppanellayout
        // only when the social bar is on.
        return isSocialBarActivated() ? R.layout.lns_details_socialbar_layout : R.layout.lns_details_layout;
    }

    protected QuickReturnStickyListView getListView() {
        return listView;
    }

    protected LnsEntity entity;

    protected LnsEntity getEntity() {
        // Cached after the first successful load; a null result is not cached, so the next call
        // loads again.
        if (entity == null) {
            entity = ((LnsRepository) getDataModel()).loadEntity(getEntityId());
        }
        return entity;
    }

    protected String getEntityId() {
        return getArguments().getString("key_entity_id");
    }

    protected Long getFieldId() {
        // Returns null only when the key is absent; bundles from buildArguments always contain it.
        return getArguments().containsKey("key_field_id") ? Long.valueOf(getArguments().getLong(
                "key_field_id")) : null;
    }

    public boolean matches(long eventId, String moduleId, String entityId) {
        // The Post handler passes a post's id, title and body here as event id, module id and
        // entity id.
        return eventId == getEventId() && moduleId.equals(getModuleId()) && entityId.equals(getEntityId());
    }

    protected boolean isSocialBarActivated() {
        return getArguments().getBoolean("key_socialbar_activated", false);
    }

    private HashMap<String, Boolean> socialBarParamSet;

    protected HashMap<String, Boolean> getSocialBarParamSet() {
        if (socialBarParamSet == null) {
            // Double-checked creation on this. A param "a,b" becomes {a=true, b=true}, while a
            // null or empty param gives an empty map.
            synchronized (this) {
                if (socialBarParamSet == null) {
                    socialBarParamSet = new HashMap<String, Boolean>();
                    String param = getArguments().getString("key_socialbar_params");
                    if (!TextUtils.isEmpty(param)) {
                        String[] splits = param.split(",");
                        for (String string : splits) {
                            socialBarParamSet.put(string, true);
                        }
                    }
                }
            }
        }
        return socialBarParamSet;
    }

    @Override
    protected String getTitle() {
        // The title is empty with a table of contents, because resetActionBar then shows the
        // section drop-down instead.
        return getModule().hasTableOfContents() ? "" : ((LnsAdapterHelper) getThemeHelper()).getButtonTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private List<BaseLnsAction> lnsActionItems;
    // Package-private so SectionNavigationListener can read the selected section.
    ArrayAdapter<LnsSection> sectionAdapter;
    private List<LnsSection> sections;

    private List<LnsAction> actions;
    private List<LnsAction> headerActions;

    @Override
    protected Object clearModel() {
        // When the entity is missing, the fragment pops itself and returns null fields. Otherwise
        // comments load only with the social bar on, and an empty bottom-action list is turned
        // into null so later checks skip it.
        super.clearModel();
        List<LnsField> fields = null;
        if (getEntity() != null) {
            if (isSocialBarActivated()) {
                comments = ((LnsRepository) getDataModel()).loadComments(getEntityId());
            }
            fields = ((LnsRepository) getDataModel()).loadFields(getArguments().getString("key_entity_id"));
            headerActions = ((LnsRepository) getDataModel()).loadTopActions(getModule().getIdStructure());
            actions = ((LnsRepository) getDataModel()).loadBottomActions(getModule().getIdStructure());
            if (actions != null && !actions.isEmpty()) {
                lnsActionItems = new ArrayList<BaseLnsAction>();
                for (LnsAction lnsAction : actions) {
                    // Each action's index in this list later becomes its menu item id.
                    lnsActionItems.add(BaseLnsAction.create(getActivity(), lnsAction, getEntity(), null));
                }
            }
            else {
                actions = null;
            }
        }
        else {
            ((GEMainActivity) getActivity()).popFragment();
        }
        return fields;
    }

    @Override
    protected void onPendingReady(Object data) {
        updateHeader(getEntity(), headerActions);
        List<LnsField> fields = (List<LnsField>) data;
        adapter = new LnsBaseAdapter(getActivity(), fields, ((LnsRepository) getDataModel()).hasStabilo(getModule()
                .getIdStructure()), getEntity(), getThemeHelper());
        // Removing the header and clearing the adapter first lets this run again without adding
        // the header twice, and the adapter is set only after the header is added.
        listView.removeHeaderView(headerView);
        listView.setAdapter(null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Saved scroll state is restored before scrollToField, so a requested field overrides it.
        restoreScrollState(listView);
        adapter.setOnTextLongPressedListener(this);

        if (adapter.getCount() > 0) {
            scrollToField(getFieldId());
        }

        if (actions != null && !actions.isEmpty()) {
            // Rebuilding the menu lets onCreateOptionsMenu add the bottom actions loaded in
            // clearModel.
            getSherlockActivity().invalidateOptionsMenu();
        }

        if (isSocialBarActivated()) {
            socialBar.setEnabledActions(getSocialBarParamSet());
            if (!CollectionUtils.isEmpty(comments)) {
                socialBar.showComments(comments);
            }
            // kickoff a manual refresh
            RefreshSocialService.start(getActivity(), getEventId(), getModuleId(), getEntityId());
        }
        super.onPendingReady(data);
    }

    private void updateHeader(LnsEntity entity, List<LnsAction> actions) {
        headerView.setEntity(entity);
        headerView.setHeaderImage(entity.getHeaderImage());
        headerView.setTitleImage(entity.getIcon());
        headerView.setActions(actions);
    }

    @Override
    public void bindText(TextView textview, LnsField field) {
        // The callback keeps the field from the first call; later calls only change its text view.
        if (annotationCallback == null) {
            annotationCallback = new AnnotationActionModeCallback(field);
            annotationCallback.setDismissListener(this);
        }
        annotationCallback.setTextView(textview);
        if (actionMode == null) {
            // Only one action mode is started at a time; dismiss clears actionMode so a later
            // press can start another.
            actionMode = getSherlockActivity().startActionMode(annotationCallback);
        }
    }

    @Override
    public void dismiss() {
        actionMode = null;
    }

    // Builds a note from the current text selection, marks it as a highlight when holder.index is
    // 1, and spans the selection with SPAN_INCLUSIVE_INCLUSIVE. It then stores the note through
    // insertOrReplace and posts EmptyStub, which makes this fragment reload its fields.
    private void saveAnnotation(FieldViewHolder holder, String text, LnsField field) {
        if (getEntity() == null) {
            return;
        }
        // The visit is created first so entity.getVisitId below has a value to give the note.
        ensureVisit();
        TextView view = holder.view;
        Spannable span = (Spannable) view.getText();
        boolean stabiloAction = false;
        final MvLnsAnnotationNote note;
        note = new MvLnsAnnotationNote();

        note.setFieldId(field.getId());
        note.setVisitId(entity.getVisitId());

        if (holder.index == 1) {
            stabiloAction = true;
        }
        note.setStabilo(stabiloAction);
        note.setOffsetStart(view.getSelectionStart());
        note.setText(span.subSequence(view.getSelectionStart(), view.getSelectionEnd()).toString());
        // The length is taken from the extracted text, so it equals selectionEnd minus
        // selectionStart.
        note.setLength(note.getText().length());
        note.setNote(text);

        final Object noteSpan = AnnotationSpanFactory.createSpan(note.getStabilo(), note);
        span.setSpan(noteSpan, view.getSelectionStart(), view.getSelectionEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().insertOrReplace(note);

        EventBus.getDefault().post(new EmptyStub());
        StatsRepository.getInstance().saveStat("NOTES");
    }

    /**
     * Create the visit associated with this entity if it is not already filed
     */
    private void ensureVisit() {
        if (getEntity() != null) {
            entity.createVisitIfNeeded();
        }
    }

    // Does not save anything; it fills a non-highlight note from the selection and hands it to the
    // note dialog.
    public void addNote(FieldViewHolder holder) {
        final String annotation = holder.view.getText()
                .subSequence(holder.view.getSelectionStart(), holder.view.getSelectionEnd())
                .toString();

        MvLnsAnnotationNote note = new MvLnsAnnotationNote();

        note.setFieldId(holder.field.getId());

        // Must come before getVisitId; it also loads the entity field through getEntity.
        ensureVisit();
        note.setVisitId(entity.getVisitId());
        note.setStabilo(false);
        note.setLength(annotation.length());
        note.setText(annotation);
        note.setOffsetStart(holder.view.getSelectionStart());
        showNoteDialog(note);
    }

    private void showNoteDialog(MvLnsAnnotationNote note) {
        AnnotationNoteDialog dialog = AnnotationNoteDialog.newInstance(note);

        dialog.show(getFragmentManager(), "tag_annotationnotedialog");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (lnsActionItems != null) {
            // The loop index becomes the item id, which onOptionsItemSelected uses to look the
            // action up; display order follows each action's prio.
            int i = 0;
            for (BaseLnsAction lnsActionItem : lnsActionItems) {
                menu.add(0, i, lnsActionItem.getAction().getPrio(),
                        lnsActionItem.getTitle()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                i++;
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids outside 0..size-1 are passed to super.
        if (lnsActionItems != null && !lnsActionItems.isEmpty() && item.getItemId() >= 0
                && item.getItemId() < lnsActionItems.size()) {
            BaseLnsAction action = lnsActionItems.get(item.getItemId());
            if (action != null) {
                action.run();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        // Reapplies the theme to the header, the list's action colour and the social bar.
        // currentHeaderIndex goes back to 0, matching the first drop-down item.
        headerView.setDesign(getThemeHelper());
        if (!DeviceUtils.keepsDefaultActionsColor()) {
            listView.setActionsColor(((LnsAdapterHelper) getThemeHelper()).getActionBarColor());
        }
        if (isSocialBarActivated()) {
            socialBar.applyTheme(getThemeHelper(), ((GEBaseActivity) getActivity()).isLightTheme());
        }

        currentHeaderIndex = 0;
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the first scroll after resuming syncs the sections.
        scrollSyncEnabled = true;
        if (socialBar != null) {
            socialBar.refreshHeader();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (socialBar != null) {
            socialBar.hideLoading();
        }
    }

    @Override
    protected void resetActionBar(ActionBar actionBar) {
        if (getModule().hasTableOfContents()) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        }
        else {
            super.resetActionBar(actionBar);
        }
    }

    @Override
    protected void updateActionBar() {
        super.updateActionBar();
        // A new HeaderScrollListener is created on each call. Without sections it is the list's
        // listener; with sections this fragment listens and forwards to it.
        scrollListener = new HeaderScrollListener(this);
        listView.setAreHeadersSticky(false);
        if (!getModule().hasTableOfContents()) {
            listView.setOnScrollListener(scrollListener);
        }
        else {
            sections = ((LnsRepository) getDataModel()).loadSections(getEntityId());
            Context themedContext = getSherlockActivity().getSupportActionBar().getThemedContext();
            // The themed action bar context is used for the drop-down, with the activity as a
            // fallback.
            if (themedContext != null) {
                sectionAdapter = new LnsSectionAdapter(themedContext, sections,
                        ((LnsAdapterHelper) getThemeHelper()).getButtonTitle(),
                        ((LnsAdapterHelper) getThemeHelper()).getFillColor());
            }
            else {
                sectionAdapter = new LnsSectionAdapter(getActivity(), sections,
                        ((LnsAdapterHelper) getThemeHelper()).getButtonTitle(),
                        ((LnsAdapterHelper) getThemeHelper()).getFillColor());
            }
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

            getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(sectionAdapter,
                    navigationListener);
            // currentSectionIndex starts at 0, so selecting item 0 here does not make
            // SectionNavigationListener scroll.
            getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(0);
            listView.setOnScrollListener(this);
        }
    }

    int currentSectionIndex;
    private int currentHeaderIndex;

    private void selectSectionById(long id) {
        // An id of -1 is ignored. With section ids 10, 20 and 30, an id of 20 gives index 1.
        if (id != -1) {
            if (sectionAdapter.getItem(currentSectionIndex).getId() != id) {
                int sectionIndex = 0;
                for (LnsSection mySection : sections) {
                    if (mySection.getId() == id) {
                        break;
                    }
                    sectionIndex++;
                }
                if (currentSectionIndex != sectionIndex) {
                    // The index is stored before selecting the item, so SectionNavigationListener
                    // sees no change and does not scroll back.
                    currentSectionIndex = sectionIndex;
                    getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(sectionIndex);
                }
            }
        }
    }

    private void scrollToField(Long fieldId) {
        if (fieldId != null) {
            // A negative position means the field was not found, and nothing scrolls.
            final int position = adapter.getFieldPositionForField(fieldId);
            if (position >= 0) {
                scrollSyncEnabled = false;
                // Offset by the actions height so the field ends up below the pinned actions view.
                listView.selectFromTop(position, headerView.getActionsHeight());
                // Clear the selection state
                listView.setSelected(false);
            }
        }
    }

    void scrollToSection(LnsSection section) {
        scrollSyncEnabled = false;
        int toScrollTo = adapter.getFieldPositionForSection(section);
        listView.selectFromTop(toScrollTo, headerView.getActionsHeight());
        // Clear the selection state
        listView.setSelected(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated on every call; section sync only happens here because this
        // listener is installed only when there is a table of contents.
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (scrollSyncEnabled) {
            int scrollY = listView.getPaddingTop();
            int headerHeight = headerView.getActionsHeight();
            // check which index is the topmost visible.
            // If that is the header, select the first navigation item
            // otherwise select the corresponding section
            View topItemView = listView.getChildAt(0);
            int newHeaderIndex = firstVisibleItem;
            // Walks the visible children from the bottom up, stopping at child 1, to find the
            // lowest one whose top sits at or above the padding plus the actions height. For
            // example, with padding 0, height 100 and child tops -20, 60 and 140, child 2 gives 40
            // and child 1 gives -40, so the index becomes firstVisibleItem + 1.
            for (int i = visibleItemCount - 1; i > 0; i--) {
                View child = listView.getChildAt(i);
                // A missing child, or one that is the top item, ends this call with no section
                // change.
                if (child == null || child == topItemView) {
                    return;
                }
                if (child.getTop() - scrollY - headerHeight <= 0) {
                    newHeaderIndex = firstVisibleItem + i;
                    break;
                }
            }
            // The list header takes position 0, so positions after it are shifted down by one to
            // match adapter rows.
            if (newHeaderIndex > 0) {// remove the header from the
                                     // calculation
                newHeaderIndex--;
            }
            if (newHeaderIndex != currentHeaderIndex) {
                currentHeaderIndex = newHeaderIndex;
                // The adapter's header id for that row is the section id passed to
                // selectSectionById.
                selectSectionById(adapter.getHeaderId(currentHeaderIndex));
            }
        }
        else {
            // Skips exactly one call after a programmatic scroll, then turns sync back on.
            scrollSyncEnabled = true;
        }
    }

    final void clearHeaderDraw() {
        // Called by HeaderScrollListener; null stops drawing the pinned actions view.
        listView.setViewToDraw(null);
    }

    final void showHeaderDraw() {
        listView.setViewToDraw(headerView.getActionsView());
    }

    // greenrobot EventBus delivers onEventMainThread methods on the main thread.
    public void onEventMainThread(FieldViewHolder fieldViewHolder) {
        if (fieldViewHolder.index == 1) { // index 1 = STABILO
            // A highlight is saved at once with no note text; any other index opens the note
            // dialog first.
            saveAnnotation(fieldViewHolder, null, fieldViewHolder.field);
        } else {
            addNote(fieldViewHolder);
        }
    }

    public void onEventMainThread(AnnotationNoteHolder noteHolder) {
        showNoteDialog(noteHolder.note);
    }

    public void onEventMainThread(EmptyStub emptyStub) {
        // The entity is refreshed and its field list reset before the fields are reloaded, so the
        // adapter gets the stored notes.
        entity.refresh();
        entity.resetLnsFieldList();

        List<LnsField> fields = ((LnsRepository) getDataModel()).loadFields(getArguments().getString("key_entity_id"));
        adapter.setNewData(fields);
    }

    public void onEventMainThread(BooleanHolder event) {
        // Runs the header's "fav" actions, then rebuilds the menu.
        headerView.performActionsOfType("fav");
        getSherlockActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(LabeledText text) {
        // A null text is passed to the dialog as null.
        WebViewDialog dialog = WebViewDialog.newInstance(text.label, text.text == null ? null
                : text.text.toString());
        dialog.show(getFragmentManager(), "webviewdialog");
    }

    public void onEventMainThread(Post post) {
        // The post's id, title and body are matched as event, module and entity, so only this
        // entity's posts reach the social bar.
        if (socialBar != null && matches(post.id, post.title, post.body)) {
            socialBar.handleStateChange(post);
        }
    }

    public void onEventMainThread(IntentEntry intentEntry) {
        // For this event, the message shows in the social bar only when its panel is expanded and
        // is dismissed otherwise; input is re-enabled in both cases.
        if (intentEntry.getId() == getEventId()) {
            AppMsg messageBar = EmailNotConfirmedDialog.create(getActivity(), null);
            if (socialBar != null && socialBar.isPanelExpanded()) {
                socialBar.showMessage(messageBar);
            }
            else {
                EmailNotConfirmedDialog.dismiss(messageBar);
            }
            if (socialBar != null) {
                socialBar.enableInput();
            }
        }
    }

    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        // Records a stat with the entity id each time the fragment attaches.
        StatsRepository.getInstance().saveStat("FLNS", getArguments().getString("key_entity_id"));
    }
}
