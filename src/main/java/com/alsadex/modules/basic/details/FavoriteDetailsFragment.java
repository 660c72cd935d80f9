/*
 * Builds a details screen in two phases. First, subclass code calls the protected add and set
 * builders, which only record header values and Section objects and register tracking codes for
 * some items. Later, onPendingReady turns that record into views inside the sections layout, in
 * the order the sections were added. The favourite flag, written note, audio note and rating are
 * read from the first visit row of getFavoriteEntity; updateVisit writes them back through the DAO
 * that matches the entity type and then refreshes the star. A tap on a section row runs the item's
 * action, then dispatches through itemHooks or the item's type to an empty tracking hook.
 * onDataChanged empties the record so that a new load starts from nothing.
 */
package com.alsadex.modules.basic.details;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.common.actions.Action;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.menu.ActionItem;
import com.alsadex.common.menu.BookItem;
import com.alsadex.common.menu.BusinessItem;
import com.alsadex.common.menu.CategoryExhibItem;
import com.alsadex.common.menu.CategoryProductItem;
import com.alsadex.common.menu.CategorySchedulerItem;
import com.alsadex.common.menu.DocumentItem;
import com.alsadex.common.menu.EmailItem;
import com.alsadex.common.menu.ExhibitorItem;
import com.alsadex.common.menu.FaxItem;
import com.alsadex.common.menu.GalleryImageAdapter;
import com.alsadex.common.menu.LnsEntityItem;
import com.alsadex.common.menu.PhoneItem;
import com.alsadex.common.menu.PlainItem;
import com.alsadex.common.menu.PlanItem;
import com.alsadex.common.menu.PlanItem2;
import com.alsadex.common.menu.ProductItem;
import com.alsadex.common.menu.ProfileItem;
import com.alsadex.common.menu.ScheduleMenuItem;
import com.alsadex.common.menu.SpeakerItem;
import com.alsadex.common.menu.VisitItem;
import com.alsadex.common.menu.WebsiteItem;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.NoteMDialog;
import com.alsadex.common.ui.dialogs.RateDialog;
import com.alsadex.common.ui.dialogs.audio.AudioDialog;
import com.alsadex.dao.AExhibCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.flipimageview.OnFlipListener;
import com.alsadex.meditalger.R;
import com.alsadex.models.AExhibCate;
import com.alsadex.models.AExhibProduct;
import com.alsadex.models.AProductCate;
import com.alsadex.models.AScheduleCate;
import com.alsadex.models.AScheduleSpeaker;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.util2.IntentLauncher;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common base of the exhibitor, product, schedule and speaker details screens. The subclass fills
 * the header and the sections from clearModel (background thread); onPendingReady then shows them
 * under the header, with the favourite star and the note, audio note and rating actions that are
 * stored in the entity's visit row. The on*Clicked / on*Added hooks are for tracking.
 */
public abstract class FavoriteDetailsFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> {

    /** Separators of the documents string: between documents, and between title and url. */
    private static final String DOC_SEP = Character.toString((char) 29);
    /**
     * Both separators are passed to String.split, which takes a regular expression; these control
     * characters have no special meaning there, so they split literally.
     */
    private static final String FIELD_SEP = Character.toString((char) 30);

    /**
     * Tracking codes stored per item in itemHooks; onItemClicked maps each code to its on*Clicked
     * hook. The contact person's phone and mail have their own codes, so they are tracked apart
     * from the main phone and mail.
     */
    private static final int HOOK_PHONE = 1, HOOK_MAIL = 2, HOOK_URL = 3, HOOK_FAX = 4, HOOK_LOCATION = 5,
            HOOK_CONTACT_PHONE = 6, HOOK_CONTACT_MAIL = 7;

    /** One titled block of the screen: a text, a gallery or a list of items. */
    static class Section {
        /**
         * The builders set exactly one of text, pictures or items. onPendingReady checks items
         * first, then pictures, and otherwise renders the section as text.
         */
        String title;
        String text;
        String[] pictures;
        List<ActionItem> items;
    }

    /**
     * Recorded by setHeader and shown by onPendingReady; share also reads the title and first
     * subtitle.
     */
    private String headerIcon, headerTitle, headerSubtitle, headerSubtitle2;
    /**
     * Filled by the builders and replaced by a fresh list in onDataChanged; the order of addition
     * is the display order.
     */
    private List<Section> sections = new ArrayList<Section>();
    /**
     * IdentityHashMap keys by object identity, so two items that compare equal still keep separate
     * codes. Items never passed to hooked have no entry.
     */
    private final Map<ActionItem, Integer> itemHooks = new IdentityHashMap<ActionItem, Integer>();
    /**
     * Null until onPendingReady has run; bindFavorite does nothing before then.
     */
    private FlipImageView favoriteView;
    private LinearLayout sectionsLayout;

    /**
     * The shown entity, whose visit row keeps the favourite flag and the notes.
     */
    protected abstract EventInfo getFavoriteEntity();

    @Override
    public int getLayoutId() {
        return R.layout.details_fragment;
    }

    @Override
    protected void onDataChanged() {
        // Drops the previous load's sections and codes, so builders called for new data do not
        // append to them.
        sections = new ArrayList<Section>();
        itemHooks.clear();
    }

    /**
     * Shows the header, the actions and the sections gathered by clearModel, then runs the service
     * the screen was opened for by NFC or QR code.
     */
    @Override
    protected void onPendingReady(Object pending) {
        View view = getView();
        // The data can arrive after the fragment has left its activity; in that case there is no
        // view to fill and nothing is shown.
        if (view == null || getActivity() == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.textview_details_title)).setText(headerTitle);
        setText((TextView) view.findViewById(R.id.textview_details_subtitle), headerSubtitle);
        setText((TextView) view.findViewById(R.id.textview_details_subtitle2), headerSubtitle2);
        ImageView icon = (ImageView) view.findViewById(R.id.imageview_details_icon);
        // Without an icon URL, the image view is hidden rather than left blank.
        if (!TextUtils.isEmpty(headerIcon)) {
            PicassoHolder.getPicasso(getActivity()).load(headerIcon).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }

        favoriteView = (FlipImageView) view.findViewById(R.id.flipimageview_details_favorite);
        // The star shows only when the subclass allows favourites and there is an entity to store
        // them on; bindFavorite then sets its starting state.
        favoriteView.setVisibility(isFavoriteEnabled() && getFavoriteEntity() != null ? View.VISIBLE : View.GONE);
        bindFavorite(getFavoriteEntity());
        favoriteView.setOnFlipListener(new OnFlipListener() {
            @Override
            public void onClick(boolean flipped) {
                // flipped is the star's new state. True marks the entity as a favourite; false
                // clears only the flag and keeps any notes in the visit row.
                updateVisit(NoteType.favorite, flipped);
                if (flipped) {
                    onFavoriteSaved();
                } else {
                    onFavoriteRemoved();
                }
            }

            @Override
            public void onFlipStart() {
            }

            @Override
            public void onFlipEnd() {
            }
        });

        sectionsLayout = (LinearLayout) view.findViewById(R.id.layout_details_sections);
        // Cleared first because onPendingReady can run again for new data, and the previous run's
        // views would otherwise remain.
        sectionsLayout.removeAllViews();
        if (getFavoriteEntity() != null) {
            // The note, audio and rating actions come first and have no title. They need an entity
            // because their dialogs read its visit row.
            showItems(null, getActionItems());
        }
        for (Section section : sections) {
            if (section.items != null) {
                showItems(section.title, section.items);
            } else if (section.pictures != null) {
                addTitle(section.title);
                Gallery gallery = new Gallery(getActivity());
                gallery.setAdapter(new GalleryImageAdapter(getActivity(), section.pictures));
                sectionsLayout.addView(gallery);
            } else {
                addTitle(section.title);
                TextView text = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_image_text, sectionsLayout, false);
                // Section text is parsed as HTML, so tags in it are rendered rather than shown as
                // text.
                text.setText(Html.fromHtml(section.text));
                sectionsLayout.addView(text);
            }
        }

        // nfcQrCodeAction and the launch flags come from the base fragment. The action runs at
        // most once, because it is cleared after onServiceSelected even when that returns false.
        if (nfcQrCodeAction != null && (launchedByNfc || launchedByQrCode)) {
            onServiceSelected(nfcQrCodeAction);
            nfcQrCodeAction = null;
        }
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so a missing subtitle leaves no gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void addTitle(String title) {
        // A null title adds no separator; this is how addActionItems and the visit actions appear
        // untitled.
        if (title != null) {
            TextView separator = (TextView) getActivity().getLayoutInflater().inflate(R.layout.list_separator, sectionsLayout, false);
            separator.setText(title);
            sectionsLayout.addView(separator);
        }
    }

    private void showItems(String title, List<ActionItem> items) {
        // An empty list adds neither title nor rows, so builders can call addSection without
        // checking for content first.
        if (items.isEmpty()) {
            return;
        }
        addTitle(title);
        ImageTextAdapter adapter = new ImageTextAdapter(getActivity(), items);
        for (int i = 0; i < adapter.getCount(); i++) {
            final ActionItem item = adapter.getItemAt(i);
            // The adapter builds each row with no recycled view, and the row is added straight to
            // the linear layout, one view per item.
            View row = adapter.getView(i, null, sectionsLayout);
            // Items that report themselves not clickable get no listener, so they are also never
            // tracked.
            if (item.isClickable()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action runs before tracking, so a hook is called only after the item
                        // has done its work.
                        item.performAction();
                        onItemClicked(item);
                    }
                });
            }
            sectionsLayout.addView(row);
        }
    }

    /**
     * Hands a clicked item on to its tracking hook.
     */
    void onItemClicked(ActionItem item) {
        // Codes registered through hooked are checked first. Otherwise only documents and plan
        // items are tracked, chosen by their type, and any other item is ignored.
        Integer hook = itemHooks.get(item);
        if (hook == null) {
            if (item instanceof DocumentItem) {
                onDocumentClicked();
            } else if (item instanceof PlanItem || item instanceof PlanItem2) {
                onMapOpened();
            }
            return;
        }
        // A code that matches no case is ignored.
        switch (hook) {
            case HOOK_PHONE: onPhoneClicked(); break;
            case HOOK_MAIL: onMailClicked(); break;
            case HOOK_URL: onUrlClicked(); break;
            case HOOK_FAX: onFaxClicked(); break;
            case HOOK_LOCATION: onLocationClicked(); break;
            case HOOK_CONTACT_PHONE: onContactPhoneClicked(); break;
            case HOOK_CONTACT_MAIL: onContactMailClicked(); break;
        }
    }

    // ==========================================
    // Sections, called from clearModel
    // ==========================================

    protected void setHeader(String icon, String title, String subtitle, String subtitle2) {
        // Only stores the values; they appear when onPendingReady runs.
        headerIcon = icon;
        headerTitle = title;
        headerSubtitle = subtitle;
        headerSubtitle2 = subtitle2;
    }

    /**
     * Adds a titled list; a null title shows the items without a separator.
     */
    protected void addSection(String title, List<ActionItem> items) {
        Section section = new Section();
        section.title = title;
        section.items = items;
        sections.add(section);
    }

    protected void addActionItems(List<ActionItem> items) {
        addSection(null, items);
    }

    /**
     * Adds a titled text (HTML allowed); an empty text adds nothing.
     */
    protected void addTextSection(String title, String text) {
        // TextUtils.isEmpty treats null as empty, so a missing field adds no section.
        if (!TextUtils.isEmpty(text)) {
            Section section = new Section();
            section.title = title;
            section.text = text;
            sections.add(section);
        }
    }

    protected void addDescription(String description) {
        addTextSection(getString(R.string.details_description), description);
    }

    protected void setGallery(String title, String pictures) {
        if (!TextUtils.isEmpty(pictures)) {
            Section section = new Section();
            section.title = title;
            // Pictures use the document separator, so for example a 29 b becomes the two-picture
            // gallery {a, b}.
            section.pictures = pictures.split(DOC_SEP);
            sections.add(section);
        }
    }

    private ActionItem hooked(ActionItem item, int hook) {
        // Registering the same item again replaces its code. Returning the item lets the call be
        // nested inside items.add.
        itemHooks.put(item, hook);
        return item;
    }

    /**
     * Address, phone, fax, mail, web site and function; empty values are left out.
     */
    protected void addContactInfo(final String address, String phone, String fax, String email, String web, String function) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        // The function row comes first and has no code, so tapping it is not tracked.
        if (!TextUtils.isEmpty(function)) {
            items.add(new BusinessItem(getActivity(), function));
        }
        if (!TextUtils.isEmpty(address)) {
            // address is final so the anonymous action can capture it; tapping the row opens it
            // through IntentLauncher.openAddress.
            items.add(hooked(new ActionItem(getResources().getDrawable(R.drawable.ic_action_place_holo_light), address, new Action() {
                @Override
                public void run() {
                    IntentLauncher.openAddress(getActivity(), address);
                }
            }), HOOK_LOCATION));
        }
        if (!TextUtils.isEmpty(phone)) {
            items.add(hooked(new PhoneItem(getActivity(), phone), HOOK_PHONE));
        }
        if (!TextUtils.isEmpty(fax)) {
            items.add(hooked(new FaxItem(getActivity(), fax), HOOK_FAX));
        }
        if (!TextUtils.isEmpty(email)) {
            items.add(hooked(new EmailItem(getActivity(), email), HOOK_MAIL));
        }
        if (!TextUtils.isEmpty(web)) {
            items.add(hooked(new WebsiteItem(getActivity(), web), HOOK_URL));
        }
        // The section is added even when every value is empty; showItems then drops it.
        addSection(getString(R.string.details_contact), items);
    }

    protected void addContactInfo(Exhibitor exhibitor) {
        // The company is passed as the function, so it becomes the first, untracked row of the
        // contact list.
        addContactInfo(exhibitor.getCompleteAddress(), exhibitor.getTel(), exhibitor.getFax(), exhibitor.getEmail(),
                exhibitor.getWeb(), exhibitor.getCompany());
    }

    protected void addContactPerson(String name, String function, String phone, String email) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        if (!TextUtils.isEmpty(name)) {
            items.add(new ProfileItem(getActivity(), name));
        }
        if (!TextUtils.isEmpty(function)) {
            items.add(new BusinessItem(getActivity(), function));
        }
        if (!TextUtils.isEmpty(phone)) {
            // The contact person's phone and mail use their own codes.
            items.add(hooked(new PhoneItem(getActivity(), phone), HOOK_CONTACT_PHONE));
        }
        if (!TextUtils.isEmpty(email)) {
            items.add(hooked(new EmailItem(getActivity(), email), HOOK_CONTACT_MAIL));
        }
        addSection(getString(R.string.details_contact_person), items);
    }

    /**
     * Documents are separated by character 29; a document is "url" or "title" 30 "url".
     */
    protected void addDocuments(String documents) {
        if (!TextUtils.isEmpty(documents)) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            for (String doc : documents.split(DOC_SEP)) {
                // Example: Guide 30 u1 29 u2 yields a titled document and an untitled one. An
                // empty entry, such as the one between two adjacent separators, splits to a single
                // empty field and is skipped.
                String[] fields = doc.split(FIELD_SEP);
                // Any text after a second field separator is ignored.
                if (fields.length > 1) {
                    items.add(new DocumentItem(getActivity(), fields[0], fields[1]));
                } else if (fields[0].length() > 0) {
                    items.add(new DocumentItem(getActivity(), fields[0]));
                }
            }
            addSection(getString(R.string.global_doc), items);
        }
    }

    /**
     * Offers the documentation request form (DdeDocDialog) for the entity.
     */
    protected void addDdeDocSheet(String moduleKey, long entityId, String text, String entityName) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        // Always exactly one item, shown without a title.
        items.add(new BookItem(getActivity(), moduleKey, entityId, text, ShareType.TYPE_SHEET, getFragmentManager(), entityName));
        addActionItems(items);
    }

    /**
     * Parses a comma-separated list of ids; blank entries are skipped.
     */
    static long[] parseIds(String ids) {
        List<Long> values = new ArrayList<Long>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                // Blank entries are skipped, but a non-numeric entry makes Long.valueOf throw
                // NumberFormatException.
                if (id.trim().length() > 0) {
                    values.add(Long.valueOf(id.trim()));
                }
            }
        }
        // The values are copied into a primitive array for the repository lookups. For example, "
        // 3, ,7" gives {3, 7}, and null or blank input gives an empty array.
        long[] result = new long[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    protected void addScheduleLinks(String ids) {
        long[] values = parseIds(ids);
        // With no ids, no section is added and the repository is not queried. Ids that match
        // nothing still add a section, which showItems later drops as empty.
        if (values.length > 0) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            for (ScheduleItem item : ScheduleRepository.getInstance().getItemsByIds(values)) {
                items.add(new ScheduleMenuItem(getActivity(), item));
            }
            addSection(getString(R.string.details_schedule), items);
        }
    }

    protected void addSpeakerLinks(String ids) {
        long[] values = parseIds(ids);
        if (values.length > 0) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            for (Speaker speaker : SpeakerRepository.getInstance().getSpeakersByIds(values)) {
                items.add(new SpeakerItem(getActivity(), speaker));
            }
            addSection(getString(R.string.details_speakers), items);
        }
    }

    protected void addExhibitorLinks(String ids) {
        long[] values = parseIds(ids);
        if (values.length > 0) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            for (Exhibitor exhibitor : ExhibitorRepository.getInstance().getExhibitorsByIds(values)) {
                items.add(new ExhibitorItem(getActivity(), exhibitor));
            }
            addSection(getString(R.string.details_exhibitors), items);
        }
    }

    protected void addProductLinks(String ids) {
        long[] values = parseIds(ids);
        if (values.length > 0) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            for (Product product : ProductCache.getInstance().getProductsByIds(values)) {
                items.add(new ProductItem(getActivity(), product));
            }
            addSection(getString(R.string.details_products), items);
        }
    }

    /**
     * Links to other sections' entities, given as comma-separated entity ids.
     */
    protected void addLnsLinks(String ids) {
        // Unlike the other link builders, ids stay strings and each entity is loaded one by one;
        // ids with no entity are skipped.
        if (!TextUtils.isEmpty(ids)) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            LnsRepository repository = new LnsRepository();
            for (String id : ids.split(",")) {
                LnsEntity entity = repository.loadEntity(id.trim());
                if (entity != null) {
                    items.add(new LnsEntityItem(getActivity(), entity));
                }
            }
            addSection(getString(R.string.details_links), items);
        }
    }

    protected void addCategories(Exhibitor exhibitor) {
        // Queries the join rows of the current session by exhibitor id. Links whose category
        // cannot be resolved are left out, so missing categories produce no empty rows.
        List<AExhibCate> links = Application.getInstance().getCurrentSession().getAExhibCateDao().queryBuilder()
                .where(AExhibCateDao.Properties.ExhId.eq(exhibitor.getId())).list();
        List<ActionItem> items = new ArrayList<ActionItem>();
        for (AExhibCate link : links) {
            if (link.getCategory() != null) {
                items.add(new CategoryExhibItem(getActivity(), link.getCategory()));
            }
        }
        addSection(getString(R.string.details_categories), items);
    }

    /**
     * The product's exhibitors and categories.
     */
    protected void setProductInfo(Product product) {
        List<ActionItem> exhibitors = new ArrayList<ActionItem>();
        // Links whose exhibitor or category is missing are skipped, in both lists alike.
        for (AExhibProduct link : product.getExhibitors()) {
            if (link.getExhibitor() != null) {
                exhibitors.add(new ExhibitorItem(getActivity(), link.getExhibitor()));
            }
        }
        addSection(getString(R.string.details_exhibitors), exhibitors);

        List<ActionItem> categories = new ArrayList<ActionItem>();
        for (AProductCate link : product.getCategories()) {
            if (link.getCategory() != null) {
                categories.add(new CategoryProductItem(getActivity(), link.getCategory()));
            }
        }
        addSection(getString(R.string.details_categories), categories);
    }

    /**
     * The three extra values, each under the module's label of the same rank.
     */
    private void addExtraFields(String[] labels, String... values) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        for (int i = 0; i < values.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                // A value with no label of the same rank is shown bare. For example, labels
                // {Stand, Hall} with values A1, empty and x give "Stand : A1" and "x"; the empty
                // second value is dropped along with its label.
                items.add(new PlainItem(getActivity(), (i < labels.length ? labels[i] + " : " : "") + values[i]));
            }
        }
        addSection(getString(R.string.details_more), items);
    }

    protected void addExtraFields(Exhibitor exhibitor) {
        addExtraFields(ExhibitorRepository.getInstance().getExtraFields(), exhibitor.getExtra1(), exhibitor.getExtra2(),
                exhibitor.getExtra3());
    }

    protected void setProductDetails(Product product) {
        addExtraFields(ProductCache.getInstance().getExtras(), product.getExtra1(), product.getExtra2(), product.getExtra3());
    }

    /**
     * The session's categories, each opening the program at the session's day.
     */
    protected void showCustomFields(ScheduleItem item) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        for (AScheduleCate link : item.getCategories()) {
            if (link.getCategory() != null) {
                // Each category item also carries the session's start date.
                items.add(new CategorySchedulerItem(getActivity(), link.getCategory(), item.getStartDate()));
            }
        }
        addSection(getString(R.string.details_categories), items);
    }

    protected void showSpeakers(ScheduleItem item) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        for (AScheduleSpeaker link : item.getSpeakers()) {
            if (link.getSpeaker() != null) {
                items.add(new SpeakerItem(getActivity(), link.getSpeaker()));
            }
        }
        addSection(getString(R.string.details_speakers), items);
    }

    /**
     * Buttons under the sections, one per "title" 30 "url" entry (entries separated by character
     * 29), each opening its url. Called on the UI thread once the sections are shown.
     */
    protected void showBottomButtons(String buttons) {
        // Unlike the builders, this works on views directly, so it needs the fragment's view to
        // exist.
        LinearLayout layout = getView() == null ? null : (LinearLayout) getView().findViewById(R.id.layout_details_buttons);
        if (layout == null || TextUtils.isEmpty(buttons)) {
            return;
        }
        // Old buttons are removed only when new ones are given; an empty string leaves the
        // existing row unchanged.
        layout.removeAllViews();
        for (String button : buttons.split(DOC_SEP)) {
            final String[] fields = button.split(FIELD_SEP);
            // Entries without a url are skipped; for example, Map 30 u 29 Broken gives a single
            // button.
            if (fields.length > 1) {
                Button view = new Button(getActivity());
                view.setText(fields[0]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentLauncher.openWeb(getActivity(), fields[1]);
                    }
                });
                // Zero width with weight 1 makes the buttons share the row's width equally.
                layout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    // ==========================================
    // Favourite and notes
    // ==========================================

    protected boolean isFavoriteEnabled() {
        // A subclass returns false here to hide the favourite star.
        return true;
    }

    /**
     * Shows the entity's favourite state on the star.
     */
    protected void bindFavorite(EventInfo entity) {
        if (favoriteView != null && entity != null) {
            Visit2 visit = getVisit(entity);
            // A missing row and a null flag both show as not favourite.
            favoriteView.setFlipped(visit != null && Boolean.TRUE.equals(visit.getFavorite()), false);
        }
    }

    static Visit2 getVisit(EventInfo entity) {
        // Only the first visit row is used. The entity and its visit list must not be null.
        return entity.getVisit().isEmpty() ? null : (Visit2) entity.getVisit().get(0);
    }

    /**
     * Written note, audio note and rating of the entity. Subclasses add their own items.
     */
    protected List<ActionItem> getActionItems() {
        // Shown only when there is a favourite entity, which the three dialogs rely on when they
        // read its visit row.
        List<ActionItem> items = new ArrayList<ActionItem>();
        items.add(new VisitItem(getActivity(), new Action() {
            @Override
            public void run() {
                showNoteDialog();
            }
        }));
        items.add(new ActionItem(getResources().getDrawable(R.drawable.ic_action_mic_holo_light),
                getString(R.string.visit_notea), new Action() {
            @Override
            public void run() {
                showAudioDialog();
            }
        }));
        items.add(new ActionItem(getResources().getDrawable(R.drawable.ic_action_star_5_holo_dark),
                getString(R.string.visit_note5), new Action() {
            @Override
            public void run() {
                showRateDialog();
            }
        }));
        return items;
    }

    /**
     * Shared cancel action for the note and rating dialogs.
     */
    private final DialogClickListener dismissListener = new DialogClickListener() {
        @Override
        public void onClick(Dialog dialog) {
            dialog.dismiss();
        }
    };

    void showNoteDialog() {
        Visit2 visit = getVisit(getFavoriteEntity());
        // The dialog starts from the stored written note, or from null when there is no visit row.
        NoteMDialog dialog = NoteMDialog.newInstance(getString(R.string.visit_notem), visit == null ? null : visit.getNoteM());
        dialog.setSoftInputAdjust(true);
        dialog.setPositive(getString(R.string.global_submit), new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The text is read back from the dialog's EditText on submit; onWrittenNoteAdded
                // runs even when the text is empty.
                updateVisit(NoteType.notem, ((EditText) dialog.findViewById(R.id.visit_writing)).getText().toString());
                onWrittenNoteAdded();
                dialog.dismiss();
            }
        });
        dialog.setNegative(getString(R.string.global_cancel), dismissListener);
        dialog.show(getFragmentManager(), "writingDialog");
    }

    void showAudioDialog() {
        EventInfo entity = getFavoriteEntity();
        Visit2 visit = getVisit(entity);
        final AudioDialog dialog = AudioDialog.newInstance(getString(R.string.visit_notea),
                entity.getAudioType() + "_" + entity.getId(), visit == null ? null : visit.getNoteA());
        dialog.setPositive(getString(R.string.global_submit), new DialogClickListener() {
            @Override
            public void onClick(Dialog d) {
                dialog.onNegativeClick();
                // When the dialog returns null, nothing is stored and no hook runs.
                if (dialog.onPositiveClick() != null) {
                    updateVisit(NoteType.notea, dialog.onPositiveClick());
                    onAudioNoteAdded();
                }
                d.dismiss();
            }
        });
        dialog.setNegative(getString(R.string.global_cancel), new DialogClickListener() {
            @Override
            public void onClick(Dialog d) {
                dialog.onNegativeClick();
                d.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "audio");
    }

    void showRateDialog() {
        Visit2 visit = getVisit(getFavoriteEntity());
        RateDialog dialog = RateDialog.newInstanceWithRating(getString(R.string.visit_note5),
                visit == null || visit.getNote5() == null ? 0 : visit.getNote5());
        dialog.setPositive(getString(R.string.global_submit), new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The rating is cut to a whole number; for example, 3.5 stars is stored as 3.
                updateVisit(NoteType.note5, (int) ((RatingBar) dialog.findViewById(R.id.visit_rating)).getRating());
                onRatingAdded();
                dialog.dismiss();
            }
        });
        dialog.setNegative(getString(R.string.global_cancel), dismissListener);
        dialog.show(getFragmentManager(), "ratingDialog");
    }

    /**
     * Stores a note or the favourite flag in the entity's visit row, creating the row when there
     * is none. Any note also makes the entity a favourite.
     */
    void updateVisit(NoteType type, Object value) {
        EventInfo entity = getFavoriteEntity();
        Visit2 visit = getVisit(entity);
        // With no existing row, a row of the entity's kind is created. Any entity that is not a
        // schedule item, speaker or exhibitor gets a product row.
        if (visit == null) {
            if (entity instanceof ScheduleItem) {
                visit = new MvScheduleItem();
            } else if (entity instanceof Speaker) {
                visit = new MvSpeaker();
            } else if (entity instanceof Exhibitor) {
                visit = new MvExhibitor();
            } else {
                visit = new MvProduct();
            }
            visit.setEntId(entity.getId());
            // The new row is tied to the entity id and the current event.
            visit.setEvt_id(Application.getInstance().getCurrentEventId());
        }
        switch (type) {
            case note5: visit.setNote5((Integer) value); break;
            case notem: visit.setNoteM((String) value); break;
            case notea: visit.setNoteA((String) value); break;
            case favorite: visit.setFavorite((Boolean) value); break;
        }
        if (type != NoteType.favorite) {
            visit.setFavorite(true);
        }

        // insertOrReplace writes a new row and overwrites an existing one alike, so both paths
        // store the row the same way.
        DaoSession session = Application.getInstance().getCurrentSession();
        if (visit instanceof MvScheduleItem) {
            session.getMvScheduleItemDao().insertOrReplace((MvScheduleItem) visit);
        } else if (visit instanceof MvSpeaker) {
            session.getMvSpeakerDao().insertOrReplace((MvSpeaker) visit);
        } else if (visit instanceof MvExhibitor) {
            session.getMvExhibitorDao().insertOrReplace((MvExhibitor) visit);
        } else {
            session.getMvProductDao().insertOrReplace((MvProduct) visit);
        }
        // The entity's cached list is replaced by the stored row, so later getVisit calls see it
        // without reloading. The raw List cast lets a Visit2 go into the entity's typed list.
        entity.getVisit().clear();
        ((List) entity.getVisit()).add(visit);
        // Keeps the star in step, for example after a note has made the entity a favourite.
        bindFavorite(entity);
    }

    // ==========================================
    // Options menu: share, add to contacts, calendar
    // ==========================================

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.global_share)
                .setIcon(R.drawable.ic_action_share_holo_light).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The contact and calendar entries appear only when a subclass enables them.
        if (canAddContact()) {
            menu.add(Menu.NONE, R.id.menu_contact, Menu.NONE, R.string.menu_action_contacts)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        if (isCalendarEnabled()) {
            menu.add(Menu.NONE, R.id.menu_calendar, Menu.NONE, R.string.details_calendar)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            share();
            onShareClicked();
        } else if (item.getItemId() == R.id.menu_contact) {
            addContact();
            onContactSaved();
        } else if (item.getItemId() == R.id.menu_calendar) {
            // The calendar click and saved hooks run back to back; the base onCalendarClicked does
            // nothing.
            onCalendarClicked();
            onCalendarSaved();
        } else {
            // Other items go to the superclass; the three handled items return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shares the header title and subtitle as text.
     */
    protected void share() {
        // For example, title Hall A and subtitle Booth 3 are shared as "Hall A\nBooth 3"; without
        // a subtitle, only the title is sent.
        IntentLauncher.shareText(getActivity(), headerSubtitle == null ? headerTitle : headerTitle + "\n" + headerSubtitle);
    }

    protected boolean canAddContact() {
        // A subclass returns true here to add the contact menu entry; a tap on that entry then
        // calls addContact.
        return false;
    }

    protected void addContact() {
    }

    protected boolean isCalendarEnabled() {
        return false;
    }

    protected void onCalendarClicked() {
    }

    /**
     * Called once the data is shown when the screen was opened by NFC or QR code with an action.
     *
     * @return true when the action was handled
     */
    protected boolean onServiceSelected(String serviceId) {
        // The base handles nothing; onPendingReady does not read the result.
        return false;
    }

    // ==========================================
    // Tracking hooks
    // ==========================================

    protected void onFavoriteSaved() {}

    /**
     * Empty by default, like every hook below; overriding any of them is optional.
     */
    protected void onFavoriteRemoved() {}

    protected void onWrittenNoteAdded() {}

    protected void onAudioNoteAdded() {}

    protected void onRatingAdded() {}

    /**
     * The click hooks run only after the matching item's action has run.
     */
    protected void onPhoneClicked() {}

    protected void onMailClicked() {}

    protected void onUrlClicked() {}

    protected void onFaxClicked() {}

    protected void onLocationClicked() {}

    protected void onContactPhoneClicked() {}

    protected void onContactMailClicked() {}

    /**
     * Document and map hooks are chosen by the item's type, not through itemHooks.
     */
    protected void onDocumentClicked() {}

    protected void onMapOpened() {}

    protected void onShareClicked() {}

    protected void onContactSaved() {}

    /**
     * Runs right after onCalendarClicked from the options menu.
     */
    protected void onCalendarSaved() {}
}
