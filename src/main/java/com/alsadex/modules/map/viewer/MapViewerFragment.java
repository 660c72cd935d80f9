/*
 * Shows one venue plan as an OpenGL map with a bottom action bar, a sliding strip of POI toggle
 * icons, a waypoint detail panel and a route panel. The plan id comes from the "map_key" argument
 * read in onAttach. hideAdverts loads the plan and wires every view bound by bindAdvertViews, so
 * it needs both of those to have run first. Start and destination targets, POI selection and
 * pending path steps live in the host activity, reached by casting to MapViewerHost. A route is
 * computed on a PathFindingThread behind a modal dialog. Location and compass tracking is
 * controlled by locationState, which is saved across onPause and onResume.
 */
package com.alsadex.modules.map.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.animation.EaseOutQuinticInterpolator;
import com.alsadex.common.compass.CompassListener;
import com.alsadex.common.compass.CompassSensor;
import com.alsadex.common.geo.location.LocationListener;
import com.alsadex.common.geo.location.LocationProvider;
import com.alsadex.common.geo.location.LocationProviderFactory;
import com.alsadex.common.geo.location.LocationUpdate;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.repository.MapProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MapTheme;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.errors.GenericApiException;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.map.dialog.SearchBoothDialog;
import com.alsadex.modules.map.gl.BoothItem;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.pathfinding.PathFindingThread;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.DisplayUtils;

import java.util.List;

/**
 * Acts as the action bar's list-navigation callback for switching plans, and as the location and
 * heading listener for user tracking.
 */
public class MapViewerFragment extends GEBasicFragment implements OnNavigationListener, LocationListener, CompassListener
{
    /**
     * Converted from dp to pixels once, when the class loads, and applied on all four sides of
     * every POI icon.
     */
    private static final int paddingPx = DisplayUtils.dpToPx(4);
    /**
     * Each POI icon is forced to this square size, whatever its bitmap size.
     */
    private static final int iconSizePx= DisplayUtils.dpToPx(48);

    /**
     * Built only when the plan yields a LatLonBox and null otherwise, so every start and stop call
     * checks for null first.
     */
    private LocationProvider locationProvider;
    /**
     * Created together with locationProvider, under the same condition.
     */
    private CompassSensor compassSensor;

    // The layout containing the actions
    private ViewGroup actionsLayout;

    // Layout holding the pois that can be shown
    LinearLayout poisAnimLayout;

    // Layout that holds the info of a marker
    LinearLayout waypointLayout;

    // Layout that holds the controls to select the route
    LinearLayout routeLayout;
    
    private TextView waypointTitleView;
    private TextView routeTitleView;

    TextView routeStartView;
    TextView routeDestinationView;

    private LinearLayout waypointRouteLayout;

    // Flag to indicate if the waypoint panel is shown
    boolean waypointPanelShown;
    // Flag to indicate if the route panel is shown
    boolean routePanelShown;
    /**
     * Reset to false in hideAdverts and package-private like the panel flags, so the listener
     * classes in this package can reach it.
     */
    boolean destinationSet;

    // If has pois
    private boolean hasPois;

    // If the map has path finding
    private boolean hasPathFinding;

    // True to show the clear button
    private boolean clearable;

    /**
     * Read from resources in hideAdverts. The 3d label swaps to textColorActive while 3d mode is
     * on.
     */
    int textColorNormal;
    int textColorActive;

    // If the loaded map has the possibility of using coordinates in 3d
    private boolean supports3d;

    // The id of the map to show when loaded the view
    long mapId;

    // If the user location can be tracked on the current map
    private boolean locationEnabled;

    // If user location tracking is activated
    RequestTag locationState;
    
    /**
     * Positions in this list are the action bar drop-down positions used by
     * onNavigationItemSelected and updateActionBar.
     */
    private List<Plan> plans;
    /**
     * Loaded from mapId in hideAdverts. Its 3d height, path finding flag, scale and origin drive
     * both the UI and the path search.
     */
    private Plan currentPlan;

    /**
     * Created in showPathFindingLoading and dismissed in hidePathFindingLoading.
     */
    private LoadingDialog loadingDialog;

    // The map rendering surface
    MapGLSurfaceView mapView;

    private TextView text3d;
    private TextView textPoi;
    private ImageButton compassButton;
    private ImageButton directionButton;
    private ImageButton clearButton;

    private LinearLayout poisLayout;
    private Button routeStartButton;
    private Button routeDestinationButton;

    private StickyListHeadersListView waypointList;

    /**
     * Last item passed to showSelectedPoint. onActivityResult refreshes it when it is a BoothItem.
     */
    private MapItem selectedPoint;

    // box of the map currently displayed
    private LatLonBox compassOffset;
    
    /**
     * The action bar adapters cast getThemeHelper() to MapTheme, which fits the type returned
     * here.
     */
    @Override
    public DefaultTheme createThemeHelper() { return fadeInContent(); }

    /**
     * hideAdverts casts getDataModel() back to MapProvider to read the plan list.
     */
    @Override
    public ModuleProvider createDataModel() { return getDataProvider(); }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId)
    {
        // Picking a different plan asks the host to open it and consumes the event. Re-selecting
        // the shown plan, as happens when updateActionBar sets the selection, returns false and
        // reopens nothing.
        if(plans.get(itemPosition).getId() != mapId)
        {
            ((MapViewerHost)getActivity()).openPlan(plans.get(itemPosition).getId());
            return true;
        }
        
        return false;
    }
    
    /**
     * Creates a new fragment instance with the specified arguments
     * @param extras the arguments
     * @return the fragment
     */
    public static Fragment newInstance(Bundle extras)
    {
        // The bundle is used as given. It should carry "map_key", because onAttach reads the map
        // id from it.
        MapViewerFragment frag = new MapViewerFragment();

        frag.setArguments(extras);

        return frag;
    }

    /**
     * Creates a new map viewer fragment focusing in the given map id
     * @param mapId the id of the map to show
     * @return the fragment
     */
    public static MapViewerFragment newInstance(long mapId)
    {
        // Stores the id under "map_key", the same key onAttach reads. For example, newInstance(12)
        // makes mapId 12 once attached.
        MapViewerFragment frag = new MapViewerFragment();

        Bundle args = new Bundle();
        args.putLong("map_key", mapId);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Falls back to -1 when the key is missing. Both factories set arguments, so
        // getArguments() is non-null for fragments built through them.
        mapId = getArguments().getLong("map_key", -1L);
    }

    @Override
    protected void resetActionBar(ActionBar ab)
    {
        // List mode shows the plan drop-down. Its adapter and callback are installed in
        // updateActionBar.
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    @Override
    protected void bindAdvertViews(View contentView)
    {
        super.bindAdvertViews(contentView);
        // Looks up views only. Listeners and data are attached later in hideAdverts.
        actionsLayout = (ViewGroup) contentView.findViewById(R.id.linearlayout_map_actions);

        // the map view - the actual rendering surface
        mapView = (MapGLSurfaceView) contentView.findViewById(R.id.tileMapView1);

        // text view actions
        text3d = (TextView) contentView.findViewById(R.id.textview_map_3d);
        textPoi = (TextView) contentView.findViewById(R.id.textview_map_poi);

        // images actions
        compassButton = (ImageButton)contentView.findViewById(R.id.imagebutton_map_compass);
        directionButton = (ImageButton)contentView.findViewById(R.id.imagebutton_map_direction);
        clearButton = (ImageButton) contentView.findViewById(R.id.imagebutton_map_clear);

        // pois layouts
        poisLayout = (LinearLayout)contentView.findViewById(R.id.linearlayout_map_pois);
        poisAnimLayout = (LinearLayout)contentView.findViewById(R.id.linearlayout_map_pois_anim);

        // waypoint layouts
        waypointLayout = (LinearLayout)contentView.findViewById(R.id.linearlayout_map_waypoint);
        routeStartButton = (Button)contentView.findViewById(R.id.button_map_waypoint_route_start);
        routeDestinationButton = (Button)contentView.findViewById(R.id.button_map_waypoint_route_destination);
        waypointTitleView = (TextView)contentView.findViewById(R.id.textview_map_waypoint_title);
        waypointRouteLayout = (LinearLayout) contentView.findViewById(R.id.linearlayout_map_waypoint_route);
        waypointList = (StickyListHeadersListView) contentView.findViewById(R.id.listview_map_waypoint);

        // route layouts
        routeLayout = (LinearLayout)contentView.findViewById(R.id.linearlayout_map_route);
        routeTitleView = (TextView) contentView.findViewById(R.id.textview_map_route_title);
        routeStartView = (TextView)contentView.findViewById(R.id.textview_map_route_start);
        routeDestinationView = (TextView)contentView.findViewById(R.id.textview_map_route_destination);

        // set default OpenGL renderer
        mapView.setRenderer(mapView);
        // The view is its own renderer. With RENDERMODE_WHEN_DIRTY, frames are drawn only when a
        // redraw is requested, not continuously.
        mapView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Raises the actions container above its siblings, including the GL surface, in the
        // drawing order.
        contentView.findViewById(R.id.actions_container).bringToFront();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Shows the action bar's indeterminate progress spinner while the fragment starts.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
    }

    @Override
    protected void hideAdverts()
    {
        super.hideAdverts();
        // Loads the plan synchronously from the provider singleton. Every step below depends on
        // currentPlan.
        currentPlan = MapProvider.getInstance().loadPlan(mapId);

        routePanelShown = false;
        waypointPanelShown = false;
        destinationSet = false;
        // 3d needs a positive height: a null or 0 height gives false, and the 3d toggle is then
        // hidden by updateButtonVisibility.
        supports3d = currentPlan.getHeight3d() != null && currentPlan.getHeight3d() > 0;

        textColorNormal = getActivity().getResources().getColor(R.color.quasi_white);
        textColorActive = getActivity().getResources().getColor(R.color.holo_blue_light);

        // The clear button is offered only when the map has booths.
        clearable = MapProvider.getInstance().hasBooths(mapId);
        hasPathFinding = currentPlan.hasPF();

        // Hides the route buttons for maps without path finding. showSelectedPoint narrows this
        // further for each item.
        if(hasPathFinding)
            waypointRouteLayout.setVisibility(View.VISIBLE);
        else
            waypointRouteLayout.setVisibility(View.GONE);

        // Disable the sticky headers / footers
        waypointList.setAreHeadersSticky(false);

        // register the event listener
        mapView.setOnMapMovedListener(new MapMovedListener(this));

        // set the bottom button listeners
        text3d.setOnClickListener(new Toggle3dClickListener(this));
        // Each listener receives this fragment so it can call back into the package-private
        // methods and fields.
        textPoi.setOnClickListener(new TextToggleClickListener(this));
        compassButton.setOnClickListener(new PathActionClickListener(this));
        directionButton.setOnClickListener(new RecenterClickListener(this));
        clearButton.setOnClickListener(new ResetClickListener(this));

        // Tapping the waypoint title shows all items. Tapping the route title recenters, the same
        // as the direction button.
        waypointTitleView.setOnClickListener(new ShowAllClickListener(this));
        waypointList.setOnItemClickListener(new SearchResultClickListener(this));

        routeTitleView.setOnClickListener(new RecenterClickListener(this));

        compassButton.setOnClickListener(new PathActionClickListener(this));

        // Initialize the booth selector
        routeStartView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new booth search dialog is built for this map on each tap. The chosen booth
                // goes to StartBoothListener.
                SearchBoothDialog d = SearchBoothDialog.newInstance(mapId);
                d.setCancelable(true);
                d.setOnBoothSelectedListener(new StartBoothListener(MapViewerFragment.this));
                d.show(getFragmentManager(), "searchBoothDialog");
            }
        });

        routeDestinationView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same search dialog as for the start, but the choice goes to
                // DestinationSelectListener.
                SearchBoothDialog d = SearchBoothDialog.newInstance(mapId);
                d.setCancelable(true);
                d.setOnBoothSelectedListener(new DestinationSelectListener(MapViewerFragment.this));
                d.show(getFragmentManager(), "searchBoothDialog");
            }
        });

        // colorize the text colors
        text3d.setTextColor(textColorNormal);
        textPoi.setTextColor(textColorNormal);

        // point selection
        mapView.setOnSelectableItemSelectedListener(new MapItemListener(this));
        // Both map listeners are attached before setMap hands the plan to the view.
        mapView.setOnInitializeEndListener(new MapRefreshListener(this));
        mapView.setMap(currentPlan);
        // Applies the heading for the current screen orientation.
        updateMapScale();

        // set the view mode using the default value and intent params
        // 3d mode enabled by default when available
        boolean defaultMode3D = supports3d && (currentPlan.getDefault3dActivated() == null || currentPlan.getDefault3dActivated());
        // The activity intent extra "key_3d_current" overrides the default when present. It is
        // read from the intent, not the fragment arguments.
        boolean current3d = getActivity().getIntent().getBooleanExtra("key_3d_current", defaultMode3D);
        mapView.setMode3D(current3d);
        // Must run before updateButtonVisibility, because it sets hasPois.
        loadPoiViews();

        // check if location is enabled
        compassOffset = LatLonBox.fromPlan(currentPlan);

        // Tracking stays off unless the plan yields a LatLonBox to map positions and headings
        // onto.
        locationEnabled = false;
        if(compassOffset != null)
        {
            // The provider reports to this fragment through onPositionChanged and
            // onLocationUnavailable, using the provider's geolocation settings and the plan's box.
            locationProvider = LocationProviderFactory.create(getActivity(), this, MapProvider.getInstance().getGeolocation(),
                    compassOffset);

            compassSensor = new CompassSensor(getActivity());

            locationEnabled = true;
        }

        // by default disable location tracking
        locationState = RequestTag.NONE;
        // Runs after all feature flags are computed, since both calls read them.
        updateMode3dLabel(current3d);
        updateButtonVisibility();

        // get plans for the action bar
        plans = ((MapProvider) getDataModel()).getPlans();

        // hide panels without animation
        hidePanels(0);
    }

    @Override
    protected void updateActionBar()
    {
    	// Builds the plan drop-down and selects the entry for the current plan.
    	super.updateActionBar();

    	// Prefers the action bar's themed context so the drop-down matches the bar's styling, and
    	// falls back to the activity when it is null.
    	Context actBar = getSherlockActivity().getSupportActionBar().getThemedContext();
    	final ArrayAdapter<Plan> adapter;

    	if(actBar != null)
    	{
            // ArrayAdapter shows each Plan's toString() text. The override only recolors it with
            // the MapTheme fill color.
            adapter = new ArrayAdapter<Plan>(actBar, android.R.layout.simple_list_item_1, plans)
            {
            	@Override
            	public View getView(int position, View convertView, ViewGroup parent)
            	{
            		// return the implementation of the super, but change color of the text field
            		TextView superView = (TextView) super.getView(position, convertView, parent);
            		MapTheme helper = (MapTheme) getThemeHelper();
            		superView.setTextColor(helper.getFillColor());
            		return superView;
            	}
            };
        }
    	else
        {
            // Same tinting as the themed branch, built on the activity context instead.
            adapter = new ArrayAdapter<Plan>(getActivity(), android.R.layout.simple_list_item_1, plans)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // return the implementation of the super, but change color of the text field
                    TextView superView = (TextView) super.getView(position, convertView, parent);
                    MapTheme helper = (MapTheme) getThemeHelper();
                    superView.setTextColor(helper.getFillColor());
                    return superView;
                }
            };
        }

		// Registers this fragment so onNavigationItemSelected handles drop-down picks.
		getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(adapter, MapViewerFragment.this);

		// get the map position
		int selectedItemIndex = 0;
		// Linear search by id equality. For plan ids [3, 7, 9] with current id 7 it stops at index
		// 1. The current plan is expected to be in the list.
		for(; !plans.get(selectedItemIndex).getId().equals(currentPlan.getId()); selectedItemIndex++);

		// update selection
		getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(selectedItemIndex);
    }

    /**
     * hideAdverts passes 0 to hide all three panels at once. Each hide animation sets its panel
     * GONE when it ends.
     */
    void hidePanels(int duration)
    {
        hideRoutePanel(duration);
        hideWaypointPanel(duration);
        hidePoisPanel(duration);
    }

    private void loadPoiViews()
    {
        // Empty POI list: no icons are built and the POI toggle is hidden by
        // updateButtonVisibility.
        hasPois = !MapProvider.getInstance().getMapPois(mapId).isEmpty();

        if(hasPois)
        {
            for(Poi poi : MapProvider.getInstance().getMapPois(mapId))
            {
                // Null entries are skipped, so the strip can hold fewer icons than the list has
                // entries.
                if(poi != null)
                {
                    FlipImageView view = new FlipImageView(getActivity());
                    // The WRAP_CONTENT sizes are replaced by the fixed icon size. Weight 1 spreads
                    // the icons evenly along the strip.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.height = iconSizePx;
                    params.width = iconSizePx;
                    params.weight = 1;

                    view.setLayoutParams(params);
                    // The Poi is kept on the view so handlers can get it back from the view alone.
                    view.setTag(poi);

                    // check selection - select the necessary poi points
                    boolean selected = ((MapViewerHost)getActivity()).isPoiSelected(poi.getId());

                    view.setFlipped(selected, false);
                    mapView.setPoiVisible(poi, selected);

                    view.setOnFlipListener(new PoiFlipListener(this, poi));

                    // A 500 ms bouncing flip that turns only around the Z axis.
                    view.setDuration(500);
                    view.setRotationZEnabled(true);
                    view.setRotationXEnabled(false);
                    view.setRotationYEnabled(false);
                    view.setInterpolator(new BounceInterpolator());
                    view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

                    // execute load tasks for unselected/selected states back/front
                    new BitmapLoadTask(this, false, view).execute(poi.getIcon());
                    new BitmapLoadTask(this, true, view).execute(poi.getIconSelected());

                    poisLayout.addView(view);
                }
            }
        }
    }

    @Override
    protected String getTitle()
    {
        // Empty title, since the action bar is in list mode and shows the plan drop-down.
        return "";
    }

    private void restoreSelection()
    {
        // load from provider and use the read data
        MapItem startTarget = ((MapViewerHost)getActivity()).getStartTarget();
        MapItem endTarget = ((MapViewerHost)getActivity()).getEndTarget();

        if(startTarget != null)
            mapView.setStart(startTarget);

        if(endTarget != null)
            mapView.setDestination(endTarget);
    }

    private void updateButtonVisibility()
    {
        // The actions layout becomes visible if any of the four features is on. Example: a map
        // with only 3d shows text3d alone, and the layout stays visible.
        boolean showActions = false;

        if(hasPois)
        {
            textPoi.setVisibility(View.VISIBLE);
            showActions = true;
        }
        else
            textPoi.setVisibility(View.GONE);

        if(hasPathFinding)
        {
            showActions = true;
            directionButton.setVisibility(View.VISIBLE);
        }
        else
            directionButton.setVisibility(View.GONE);

        if(supports3d)
        {
            text3d.setVisibility(View.VISIBLE);
            showActions = true;
        }
        else
            text3d.setVisibility(View.GONE);

        if(clearable)
        {
            showActions = true;
            clearButton.setVisibility(View.VISIBLE);
        }
        else
            clearButton.setVisibility(View.GONE);

        // dont'show the layout when no buttons to show
        if(showActions)
            actionsLayout.setVisibility(View.VISIBLE);
        else
            actionsLayout.setVisibility(View.GONE);

        // the compass visibility can be handled with another flag
        if(locationEnabled)
            compassButton.setVisibility(View.VISIBLE);
        else
            compassButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.module_map_viewer;
    }

    public MapTheme fadeInContent() { return MapTheme.getMapInstance(); }

    public MapProvider getDataProvider() { return MapProvider.getInstance(); }

    /**
     * The base class is told not to load on create.
     */
    @Override
    protected boolean shouldLoadOnCreate() { return false; }

    @Override
    public void onPause()
    {
        super.onPause();
        // disableLocation resets locationState to NONE, so the old state is saved and put back.
        // onResume then restarts tracking if it was active before the pause.
        RequestTag pausedState = locationState;
        disableLocation();
        locationState = pausedState;
        // The GL surface is paused, then its layers are released while the fragment is not
        // visible.
        mapView.onPause();
        mapView.releaseLayers();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // "draw_pf" is a one-shot flag. It is cleared in the arguments before resetMap so later
        // resumes don't reset the map again.
        if(getArguments().getBoolean("draw_pf", false))
        {
            getArguments().putBoolean("draw_pf", false);
            ((MapViewerHost)getActivity()).resetMap();
        }

        mapView.onResume();

    	// Restarts tracking only when it was active before the pause.
    	if(locationState == RequestTag.ACTIVATED)
            enableLocation();
    }

    @Override
    public void onStop()
    {
        // Only delegates to the base class.
        super.onStop();
    }

    @Override
    protected boolean usesImageBackground() { return false; }

    @Override
    protected boolean shouldRefresh() { return false; }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen orientation, so the heading is applied again.
        updateMapScale();
    }

    /**
     * The map heading follows the device's current screen orientation.
     */
    public void updateMapScale() { mapView.setHeading(DeviceUtils.getScreenOrientation(getActivity())); }

    /**
     * Clears the map's path highlights.
     */
    public void pauseMap() { mapView.clearPathHighlights(); }

    /**
     * Clears the map's destination highlights.
     */
    public void resumeMap() { mapView.clearDestinationHighlights(); }

    /**
     * Applies the location, exhibitor and schedule arguments to the map
     */
    public void applyMapFilters()
    {
        // Places the you-are-here marker first, then exhibitor and schedule markers. A missing or
        // empty id array is skipped.
        focusLocationArgument();

        // get the selected exhibitors and update the markers
        long[] exhibitorIds = getArguments().getLongArray("mv_exh_ids");
        long[] scheduleIds = getArguments().getLongArray("mv_sch_ids");

        if(exhibitorIds != null && exhibitorIds.length > 0)
            mapView.addExhibitorMarkers(exhibitorIds);

        if(scheduleIds != null && scheduleIds.length > 0)
            mapView.addScheduleMarkers(scheduleIds);
    }

    /**
     * Reads the argument 'location' looking for the 'you are here' relative coordinates
     */
    private void focusLocationArgument()
    {
        // Expects "x;y" relative coordinates. Example: "120.5;48" gives PointF(120.5, 48); extra
        // fields are ignored; fewer than two fields do nothing; non-numeric parts make parseFloat
        // throw NumberFormatException.
        String location = getArguments().getString("location");

        if(!TextUtils.isEmpty(location))
        {
            String[] values = location.split(";");

            if(values.length >= 2)
            {
                float x = Float.parseFloat(values[0]);
                float y = Float.parseFloat(values[1]);

                mapView.addYouAreHereMarker(new PointF(x, y));
            }
        }
    }

    /**
     * Reads the app context data for the set start and destination data for path finding and
     * applies the result to the map
     */
    public void applyPathFindingStep()
    {
        // When the host holds a step for this map, it is drawn, solved and the route panel is
        // shown. Otherwise only the stored start and destination are restored.
        PathFindingStep step = ((MapViewerHost)getActivity()).getPathStep(mapId);

        if(step != null)
        {
            mapView.setPathFindingStep(step);
            startPathFinding(step);
            // runOnUiThread posts the panel display to the UI thread when called from another
            // thread, or runs it at once when already on it.
            getActivity().runOnUiThread(this::showRoutePanel);
        }
        else
            restoreSelection();
    }

    /**
     * Shows the loading dialog for the calculation launch
     */
    private void showPathFindingLoading()
    {
        // Rendering stays suspended while the route is computed and is resumed in
        // hidePathFindingLoading.
        mapView.suspendRendering();

        // show a loading dialog
        loadingDialog = LoadingDialog.newInstance(null, getString(R.string.map_pf_calcul));

        // Not cancelable, so the user cannot dismiss it while the search thread runs.
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "loadingDialogPF");
    }

    /**
     * Hides the loading dialog for the calculation abortion
     */
    final void hidePathFindingLoading()
    {
        // Rendering resumes before the dismissal, and any exception from dismiss is swallowed, so
        // that step cannot stop the map from drawing again.
        mapView.resumeRendering();

        try { loadingDialog.dismiss(); } catch(Exception e) { /* Non important exception, just catch the exception */ }
    }

    /**
     * Executes the path finding algorithm for the given parameters
     * @param pfStep The definition of the path finding problem
     */
    private void startPathFinding(PathFindingStep pfStep)
    {
        showPathFindingLoading();

        // The search uses the plan's scale and origin to relate map coordinates to the start and
        // end points of the step.
        PathFindingThread pfThread = new PathFindingThread(mapView, currentPlan.getScale(), pfStep.getStart().getPoint(),
                pfStep.getEnd().getPoint(), currentPlan.getOriginX(), currentPlan.getOriginY(), 0);

        // Results go to PathFindingListener, and the thread runs apart from the UI thread.
        pfThread.setListener(new PathFindingListener(this));
        pfThread.start();
    }

    /**
     * Displays the bottom selected point user interface for the selected point
     * @param item The currently selected marker
     */
    public void showSelectedPoint(MapItem item)
    {
        // Kept so onActivityResult can refresh this item later.
        this.selectedPoint = item;
        String title;

        // The title is assigned inside the test. A null or empty title hides the title view.
        if(!TextUtils.isEmpty((title = item.getTitle())))
        {
            waypointTitleView.setText(title);
            waypointTitleView.setVisibility(View.VISIBLE);
        }
        else
            waypointTitleView.setVisibility(View.GONE);

        // Each selection gets a new adapter for its item. The list is hidden when the adapter has
        // no rows.
        waypointList.setAdapter(new ExhibitorPlanAdapter(this, getActivity(), item));

        if(waypointList.getAdapter().getCount() == 0)
            waypointList.setVisibility(View.GONE);
        else
            waypointList.setVisibility(View.VISIBLE);

        if(hasPathFinding)
        {
            // Route buttons show only on path-finding maps and only for path-findable items. Their
            // listeners are rebound on each call so they refer to the current item.
            waypointRouteLayout.setVisibility(item.isPathFindable() ? View.VISIBLE : View.GONE);

            routeStartButton.setOnClickListener(new SetStartTargetClickListener(this, item));
            routeDestinationButton.setOnClickListener(new SelectTargetClickListener(this, item));
        }
    }

    /**
     * Displays the bottom selected point user interface animation to a minimum scale
     */
    public void showWaypointPanel()
    {
        // hide directions panel
        if(routePanelShown)
            hideRoutePanel(500);

        // Slides down from one panel height above its place to its place. An unmeasured panel has
        // height 0, so the panel appears without moving.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -waypointLayout.getMeasuredHeight(), 0);

        anim.setDuration(500L);
        anim.setInterpolator(new EaseOutQuinticInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                waypointPanelShown = true;
                waypointLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }
        });

        waypointLayout.startAnimation(anim);
    }

    /**
     * Hides the bottom selected point user interface animation to a minimum scale
     * @param durationMs The movement duration
     */
    public void hideWaypointPanel(int durationMs)
    {
        // The flag is cleared as the slide starts, so isCustomBackEnabled treats the panel as
        // hidden right away. The view goes GONE only when the slide ends.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -waypointLayout.getMeasuredHeight());

        anim.setDuration(durationMs);
        anim.setInterpolator(new EaseOutQuinticInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { waypointPanelShown = false;}

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                waypointLayout.setVisibility(View.GONE);
            }
        });
        waypointLayout.startAnimation(anim);
    }

    public void hidePoisPanel(int durationMs)
    {
        // Slides the strip right by its own width with a bounce, then hides it when the animation
        // ends.
        TranslateAnimation anim = new TranslateAnimation(0, poisAnimLayout.getMeasuredWidth(), 0, 0);

        anim.setDuration(durationMs);
        anim.setInterpolator(new BounceInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                poisAnimLayout.setVisibility(View.GONE);
            }
        });
        poisAnimLayout.startAnimation(anim);
    }

    public void showPoisPanel()
    {
        // Mirrors hidePoisPanel: the strip becomes visible as it starts sliding in from the right.
        TranslateAnimation anim = new TranslateAnimation(poisAnimLayout.getMeasuredWidth(), 0, 0, 0);
        anim.setDuration(500L);
        anim.setInterpolator(new BounceInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { poisAnimLayout.setVisibility(View.VISIBLE); }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }
        });
        poisAnimLayout.startAnimation(anim);
    }

    /**
     * Updates the route panel and shows it on the screen
     */
    public void showRoutePanel()
    {
        // Only one top panel is shown at a time, so the waypoint panel is hidden first.
        if(waypointPanelShown)
            hideWaypointPanel(500);

        // The labels show the targets' names, or the generic start and end strings when a target
        // is null.
        MapItem startMap = ((MapViewerHost)getActivity()).getStartTarget();
        MapItem endMap = ((MapViewerHost)getActivity()).getEndTarget();

        routeStartView.setText(startMap == null ? getString(R.string.map_start) : startMap.getName());
        routeDestinationView.setText(endMap == null ? getString(R.string.map_end) : endMap.getName());

        TranslateAnimation anim = new TranslateAnimation(0, 0, -routeLayout.getMeasuredHeight(), 0);

        anim.setDuration(500L);
        anim.setInterpolator(new EaseOutQuinticInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                routePanelShown = true;
                routeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }
        });

        routeLayout.startAnimation(anim);
    }

    /**
     * Hides the route panel
     */
    public void hideRoutePanel(int duration)
    {
        // Like hideWaypointPanel: the flag is cleared at the start and the view goes GONE at the
        // end.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -routeLayout.getMeasuredHeight());

        anim.setDuration(duration);
        anim.setInterpolator(new EaseOutQuinticInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { routePanelShown = false; }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                routeLayout.setVisibility(View.GONE);
            }
        });

        routeLayout.startAnimation(anim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // result code 2 asks to refresh the selected booth
        if(resultCode == 2)
        {
            // Only a BoothItem is refreshed. Result code 2 is never passed to the base class,
            // while every other code is.
            if(selectedPoint != null && selectedPoint instanceof BoothItem)
                ((BoothItem)selectedPoint).getBooth().refresh();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each back press closes one panel, the waypoint panel before the route panel. Returning true
     * marks the press as handled.
     */
    @Override
    public boolean isCustomBackEnabled()
    {
        // hide selection panels when using back button
        if(waypointPanelShown)
        {
            hideWaypointPanel(500);
            return true;
        }
        else if(routePanelShown)
        {
            hideRoutePanel(500);
            return true;
        }
        else
            return super.isCustomBackEnabled();
    }

    @Override
    public void onPositionChanged(LocationUpdate location)
    {
        // Logs each update before it is forwarded to the map as a relative position.
        Logger.debug("Location changed, new position => %s", location.toString());
        mapView.setNewRelativePosition(location);
    }

    /**
     * Radians become degrees, negated for counter-clockwise, plus the plan's rotation. Example:
     * π/2 rad with rotation 30 gives -90 + 30 = -60. compassOffset is non-null whenever the sensor
     * exists.
     */
    @Override
    public void onHeadingChanged(float radiansAngle)
    {
        // put it in degrees counter clock wise and rotate it
        float angle = (float) ((float) -Math.toDegrees(radiansAngle) + compassOffset.rotation);
        mapView.setNewLocationDirection(angle);
    }

    /**
     * Loss of location is ignored: the last marker stays and tracking stays on.
     */
    @Override
    public void onLocationUnavailable()
    {

    }
    
    /**
     * Initialize the user location tracking
     */
    final void enableLocation()
    {
        // GPS being off only shows the request dialog and tracking still turns on. A
        // GenericApiException instead shows an error and returns before anything is activated.
        try
        {
            boolean gpsEnabled = DeviceUtils.isGpsEnabled();
            
            if(!gpsEnabled)
                showGpsRequestDialog();
        }
        catch (GenericApiException e)
        {
            showErrorDialog(getString(R.string.net_gps_device_error_title), getString(R.string.net_gps_device_error_msg));
            return;
        }
        
        // we activate anyway
        locationState = RequestTag.ACTIVATED;
        
        // update the compass button
        compassButton.setImageResource(R.drawable.ic_action_location_off_holo_dark);
        
        // enable the location providers
        if(locationProvider != null)
            locationProvider.start();

        // The sensor reports to onHeadingChanged.
        if(compassSensor != null)
            compassSensor.start(this);
    }
    
    /**
     * Stops the location tracking and updates the user interface
     */
    final void disableLocation()
    {
        // Swaps the icon back, so the button shows the action the next tap will take.
        locationState = RequestTag.NONE;
        compassButton.setImageResource(R.drawable.ic_action_location_found_holo_dark);

        // disable the location providers
        if(locationProvider != null)
            locationProvider.stop();

        if(compassSensor != null)
            compassSensor.stop();
    }
    
    private void showGpsRequestDialog()
    {
        // Not cancelable, so the user must pick Cancel (GpsRequestCancelAction) or OK
        // (GpsRequestOkAction).
        CustomDialog gpsDialog = CustomDialog.newTextInstance(null, getString(R.string.net_gps_request));

        gpsDialog.setCancelable(false);
        gpsDialog.setNegative(getString(R.string.global_cancel), new GpsRequestCancelAction(this));
        gpsDialog.setPositive(getString(R.string.global_ok), new GpsRequestOkAction(this));
        gpsDialog.show(getFragmentManager(), "requestgpsdialog");
    }
    
    /**
     * Updates the 3d label to show whether the 3d mode is active
     * @param enable3d true when the 3d mode is active
     */
    void updateMode3dLabel(boolean enable3d)
    {
		if(enable3d)
		{
			// The glow radius is 10dp, capped at 25 px. At density 2 that is 20 px; at density 3
			// it is 30 px, capped to 25.
			text3d.setShadowLayer(Math.min(25, DisplayUtils.dpToPx(10)), 0, 0, getActivity().getResources().getColor(R.color.holo_blue_light));
			text3d.setTextColor(textColorActive);
		}
		else
		{
			// A zero radius removes the glow.
			text3d.setShadowLayer(0, 0, 0, 0);
			text3d.setTextColor(textColorNormal);
		}
    }
}
