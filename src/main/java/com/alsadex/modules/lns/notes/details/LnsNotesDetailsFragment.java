/*
 * Shows the notes attached to one entity's visit as cards in a staggered grid and handles adding,
 * opening and deleting them. Once clearModel has made sure a visit exists, it reads the note
 * action's comma-separated parameters into viewTypes, which decide how many cards there are and of
 * what kind. It also caches the five note lists from the visit. onPendingReady then builds the
 * adapter, which reads those fields back through the fragment. Each save or delete writes through
 * a DAO or the entity, resets the visit's cached relation, reloads the matching list and notifies
 * the adapter. Bus events and card listeners all route into the same handlers.
 */
package com.alsadex.modules.lns.notes.details;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.DialogDismissListener;
import com.alsadex.common.ui.dialogs.NoteMDialog;
import com.alsadex.common.ui.dialogs.RateDialog;
import com.alsadex.common.ui.dialogs.audio.AudioDialog;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.gallery.MediaType;
import com.alsadex.common.ui.views.notes.AnnotationNoteClickListener;
import com.alsadex.common.ui.views.notes.AudioNoteClickListener;
import com.alsadex.common.ui.views.notes.EditingModeListener;
import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.PhotoNoteClickListener;
import com.alsadex.common.ui.views.notes.VideoNoteClickListener;
import com.alsadex.common.ui.views.notes.WrittenNoteClickListener;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.IntentLauncher;
import com.alsadex.util2.Orientation;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts directly as the annotation and written-note click listener; the other note kinds use the
 * private listener fields below.
 */
public class LnsNotesDetailsFragment extends GELnsBasicFragment implements
		AnnotationNoteClickListener, WrittenNoteClickListener {

	/**
	 * Notes ticked while the contextual action mode is open; created lazily on the first editing
	 * start and cleared when the mode is destroyed.
	 */
	List<Object> selectedItems;
	/**
	 * Reported to the cards through isEditing; set by onEditingStarted and reset in
	 * onDestroyActionMode.
	 */
	boolean selectionMode;

	/**
	 * Non-null only while the delete action mode is showing; the adapter uses null here to force
	 * cards out of editing mode.
	 */
	ActionMode actionMode;

	/**
	 * Shared with every NoteCardView by the adapter's getView, so all cards feed one selection
	 * list and one action mode.
	 */
	EditingModeListener editingListener = new EditingModeListener() {
		@Override
		public void onEditingStarted() {
			
			// Starting the action mode needs the list to exist, because onItemSelected and
			// onDestroyActionMode use it without a null check.
			if(selectedItems == null) {
				selectedItems = new ArrayList<Object>();
			}
			
			selectionMode = true;
			// Guards against opening a second action mode when editing is started again while one
			// is already open.
			if(actionMode == null) {
				actionMode = getSherlockActivity().startActionMode(actionModeCallback);
			}
		}

		@Override
		public void onItemSelected(Object item) {
			// Relies on onEditingStarted having run first, since both selectedItems and actionMode
			// are used without null checks. The title shows the new count; for example, a third
			// selection picks the plural form for 3.
			selectedItems.add(item);
			actionMode.setTitle(getResources().getQuantityString(
					R.plurals.plural_selected_elements, selectedItems.size(),
					selectedItems.size()));
		}

		@Override
		public void onItemDeselected(Object item) {
			// Removal uses equals, so only the first matching entry goes; the title then shows the
			// reduced count.
			selectedItems.remove(item);
			actionMode.setTitle(getResources().getQuantityString(
					R.plurals.plural_selected_elements, selectedItems.size(),
					selectedItems.size()));
		}

		@Override
		public boolean isEditing() {
			return selectionMode;
		}

	};

	/**
	 * Both ids travel in the arguments Bundle so they survive fragment recreation. They are read
	 * back under the same keys by getEntityId, getEntity and presumably the base class for the
	 * module id.
	 */
	public static LnsNotesDetailsFragment newInstance(String moduleId,
			String entityId) {
		LnsNotesDetailsFragment fragment = new LnsNotesDetailsFragment();

		Bundle bundle = new Bundle();
		bundle.putString("key_lns_module_id", moduleId);
		bundle.putString("key_entityid", entityId);

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Editing always starts off for a newly created fragment; any open action mode is not
	 * restored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectionMode = false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.lns_notes_details;
	}

	@Override
	protected void bindAdvertViews(View parent) {
		super.bindAdvertViews(parent);
		gridView = (StaggeredGridView) parent
				.findViewById(R.id.gridview_lns_notes_details);
	}

	/**
	 * Loads the entity once through the repository and then reuses the cached instance; callers
	 * such as getTitle assume the load does not return null.
	 */
	protected LnsEntity getEntity() {
		if (entity == null) {
			entity = ((LnsRepository) getDataModel()).loadEntity(
					getArguments().getString("key_entityid"));
		}

		return entity;
	}

	protected String getEntityId() {
		return getArguments().getString("key_entityid");
	}

	/**
	 * Cache filled by getEntity; stays null until that first call.
	 */
	protected LnsEntity entity;

	private StaggeredGridView gridView;

	/**
	 * Rotating closes any open action mode, which clears the selection through
	 * onDestroyActionMode. It also changes the grid to 3 columns in landscape and 2 otherwise.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(actionMode != null) {
			actionMode.finish();
		}
		// The grid is only bound once bindAdvertViews has run, so a configuration change before
		// that skips the column update.
		if (gridView != null) {
			int columnCount = (DeviceUtils.getOrientation() == Orientation.Landscape ? 3 : 2);
			gridView.setColumnCount(columnCount);
		}
	}

	@Override
	protected String getTitle() {
		return getEntity().getName();
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	protected boolean usesImageBackground() {
		return true;
	}

	/**
	 * Loads everything the grid needs before the adapter exists. The note action's parameters set
	 * viewTypes, and then each note list is read from the visit.
	 */
	@Override
	protected Object clearModel() {

		super.clearModel();
		if (getEntity() != null) {
			setParamsFromAction(((LnsRepository) getDataModel()).loadNoteAction(
					getModule().getIdStructure()));
			// Ensures a visit exists before the loaders below dereference getVisit() without a
			// null check.
			getEntity().createVisitIfNeeded();
			loadAnnotations();
			loadAudioNotes();
			loadPhotos();
			loadVideos();
			loadWrittenNotes();
		}
		// Returns null as the pending object; onPendingReady ignores its argument here.
		return null;
	}

	/**
	 * One entry per grid cell, and each entry is the view-type key the delegate dispatcher uses
	 * for that cell.
	 */
	String[] viewTypes;

	/**
	 * Turns the action's JSON parameter string into the viewTypes array by splitting on commas. A
	 * missing action or missing parameter is treated as an empty string.
	 */
	private void setParamsFromAction(LnsAction action) {
		String param = null;

		if (action != null) {
			param = action.getJsonParams();
		}

		if (param == null) {
			param = "";
		}

		// With "a,b,c" this gives three cells. An empty string still splits into a one-element
		// array, so getCount returns 1 in that case.
		viewTypes = param.split(",");
	}

	/**
	 * Null until onPendingReady; refreshAdapter and onDestroyActionMode check for that before
	 * notifying.
	 */
	StaggeredGridViewAdapter adapter;

	/**
	 * Creates the adapter only after clearModel has filled viewTypes and the note lists, because
	 * getCount and the list getters read them directly.
	 */
	@Override
	protected void onPendingReady(Object pending) {
		super.onPendingReady(pending);
		adapter = new StaggeredGridViewAdapter(this);
		gridView.setAdapter(adapter);
	}

	/**
	 * Loaders
	 */
	List<MvLnsAudioNote> audioNotes;
	/**
	 * Each list is the visit's cached relation; after a write, the visit's reset method must run
	 * before reloading, or the old contents come back.
	 */
	List<MvLnsPhotoNote> photoNotes;
	List<MvLnsVideoNote> videoNotes;
	List<MvLnsWrittenNote> writtenNotes;
	List<MvLnsAnnotationNote> annotationNotes;

	/**
	 * Each loader assumes the visit exists, which clearModel, the save methods and deleteSelected
	 * all ensure first.
	 */
	private void loadAnnotations() {
		annotationNotes = getEntity().getVisit().getAnnotations();
	}

	private void loadPhotos() {
		photoNotes = getEntity().getVisit().getPhotos();
	}

	private void loadVideos() {
		videoNotes = getEntity().getVisit().getVideos();
	}

	private void loadAudioNotes() {
		audioNotes = getEntity().getVisit().getAudioNotes();
	}

	private void loadWrittenNotes() {
		writtenNotes = getEntity().getVisit().getWrittenNotes();
	}

	/**
	 * Private listeners
	 */
	private NewNoteClickListener writtenNoteAddListener = new NewNoteClickListener() {
		@Override
		public void onNewNoteClick() {
			showWrittenDialog(null);
		}
	};

	@Override
	public void onWrittenNoteClick(MvLnsWrittenNote note) {
		showWrittenDialog(note);
	}

	/**
	 * A null note means a new note: the dialog opens empty, and saveWrittenNote then creates the
	 * record. An existing note's text is prefilled and overwritten on submit.
	 */
	private void showWrittenDialog(final MvLnsWrittenNote note) {
		final NoteMDialog dialog = NoteMDialog.newInstance(
				getString(R.string.visit_notem),
				note == null ? null : note.getWrittenNote());
		// Lets the window resize for the soft keyboard so the text field stays visible while
		// typing.
		dialog.setSoftInputAdjust(true);
		dialog.setPositive(getString(R.string.global_submit),
				new DialogClickListener() {

					@Override
					public void onClick(Dialog dialogInterface) {
						// Reads the typed text from the dialog before dismissing it. The captured
						// note decides between an update and an insert.
						saveWrittenNote(note, dialog.onPositiveClick());
						dialogInterface.dismiss();
					}

				});
		dialog.setNegative(getString(R.string.global_cancel),
				new DialogClickListener() {

					@Override
					public void onClick(Dialog dialogInterface) {
						hideKeyboard();
						dialogInterface.dismiss();
					}

				});
		dialog.setDismissListener(new DialogDismissListener() {
			@Override
			public void onDismiss(Dialog dialog) {
				hideKeyboard();
			}
		});
		dialog.show(getFragmentManager(), "writingDialog");
	}

	/**
	 * The visit is created only for a new note, because an existing note already carries its
	 * visit. The note is stored with insertOrReplace, so the same call handles both insert and
	 * update.
	 */
	private void saveWrittenNote(MvLnsWrittenNote note, CharSequence text) {
		if (note == null) {
			MvLns visit = this.getEntity().createVisitIfNeeded();
			note = new MvLnsWrittenNote();
			note.setVisit(visit);
		}
		note.setWrittenNote(text == null ? null : text.toString());
		
		Application.getInstance().getCurrentSession()
				.getMvLnsWrittenNoteDao().insertOrReplace(note);
		// Clears the visit's cached list so the reload below queries the stored rows again instead
		// of returning the stale list.
		note.getVisit().resetWrittenNotes();
		
		getEntity().refresh();
		
		loadWrittenNotes();
		refreshAdapter();

		StatsRepository.getInstance().saveStat("NOTEW", getTrackingKey());
	}

	/**
	 * Stores the overall rating directly on the visit row, creating the visit first if none
	 * exists. The adapter's getNote5 reads it back on the next redraw.
	 */
	private void saveNote5(int note) {
		MvLns visit = getEntity().createVisitIfNeeded();
		visit.setNote5(note);
		Application.getInstance().getCurrentSession().getMvLnsDao()
				.insertOrReplace(visit);
		refreshAdapter();
		StatsRepository.getInstance().saveStat(
				"NOTE5", getTrackingKey());
	}

	/**
	 * Same write-reset-reload sequence as saveWrittenNote, but the visit is always fetched or
	 * created up front. tmpPath becomes the note's URI.
	 */
	private void saveAudioNote(MvLnsAudioNote note, String tmpPath) {
		MvLns visit = getEntity().createVisitIfNeeded();
		if (note == null) {
			note = new MvLnsAudioNote();
			note.setVisit(visit);
		}
		note.setUri(tmpPath);
		Application.getInstance().getCurrentSession()
				.getMvLnsAudioNoteDao().insertOrReplace(note);
		visit.resetAudioNotes();
		getEntity().refresh();
		
		loadAudioNotes();
		refreshAdapter();

		StatsRepository.getInstance().saveStat("NOTEA", getTrackingKey());
	}

	/**
	 * Listeners
	 */

	private NewNoteClickListener detailsOpenListener = new NewNoteClickListener() {
		@Override
		public void onNewNoteClick() {
			openDetails(null);
		}
	};

	@Override
	public void onAnnotationNoteClick(MvLnsAnnotationNote note) {
		openDetails(note == null ? null : note.getFieldId());
	}

	/**
	 * A null fieldId opens the details screen for a new annotation; otherwise it opens the field
	 * of the clicked annotation. Type and id stay null if no module is loaded.
	 */
	private void openDetails(Long fieldId) {
		String type = null;
		String entityId = getEntityId();
		String lnsId = null;

		LnsModule module = getModule();

		if (module != null) {
			type = module.getType();
			lnsId = module.getId();
		}

		// Pushes the details screen onto the main activity's fragment stack, so this cast requires
		// the host activity to be a GEMainActivity.
		LnsDetailsFragment fragment = LnsDetailsFragment.newInstance(type,
				lnsId, entityId, fieldId);
		((GEMainActivity) getActivity()).pushFragment(fragment, "lnsnotesdetails");
	}

	NewNoteClickListener cameraListener = new NewNoteClickListener() {
		@Override
		public void onNewNoteClick() {
			launchCamera();
		}
	};

	/**
	 * The result comes back through onActivityResult under the camera request code, which adds the
	 * photo.
	 */
	final void launchCamera() {
		IntentLauncher.openCamera(this, getResources().getInteger(
				R.integer.requestcode_camera));
	}

	NewNoteClickListener videoListener = new NewNoteClickListener() {
		@Override
		public void onNewNoteClick() {
			launchVideo();
		}
	};

	/**
	 * The captured video is handled in onActivityResult under the video request code.
	 */
	final void launchVideo() {
		IntentLauncher.openVideoCapture(this,
				getResources().getInteger(R.integer.requestcode_video));
	}

	/**
	 * Photo management
	 */

	private PhotoNoteClickListener photoClickListener = new PhotoNoteClickListener() {
		@Override
		public void onPhotoNoteClick(MvLnsPhotoNote note) {
			openPhoto(note);
		}

	};

	/**
	 * indexOf compares with equals; a note not in the list gives -1, which is clamped so the
	 * gallery opens at the first photo.
	 */
	private void openPhoto(MvLnsPhotoNote note) {
		int startPos = Math.max(0, photoNotes.indexOf(note));
		openGallery(photoNotes, startPos);
	}

	/**
	 * Tapping the photos area with no photos starts the camera; otherwise it opens the gallery at
	 * the first photo.
	 */
	private View.OnClickListener photosClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (photoNotes == null || photoNotes.isEmpty()) {
				cameraListener.onNewNoteClick();
			} else {
				openGallery(photoNotes, 0);
			}
		}

	};

	/**
	 * Copies each note's URI into an array in list order, so gallery index i matches photoNotes
	 * index i and startPosition lines up.
	 */
	private void openGallery(List<MvLnsPhotoNote> notes, int startPosition) {
		String[] imagesUrls = new String[notes.size()];
		int i = 0;
		for (MvLnsPhotoNote note : notes) {
			imagesUrls[i++] = note.getUri();
		}

		openGalleryIntent(imagesUrls, startPosition);
	}

	/**
	 * Hands the gallery its images, a title, the media type and the start index through extras
	 * read by GEGalleryActivity.
	 */
	private void openGalleryIntent(String[] imagesUrls, int startPosition) {
		Intent intent = new Intent(getActivity(), GEGalleryActivity.class);
		intent.putExtra("key_images", imagesUrls);
		intent.putExtra("key_title", getEntity().getName());
		intent.putExtra("key_mediatype", MediaType.PHOTO);
		intent.putExtra("key_start_position", startPosition);
		startActivity(intent);
	}

	/**
	 * Videos
	 */

	private VideoNoteClickListener videoClickListener = new VideoNoteClickListener() {
		// The stored URI string is parsed as is; a note with a null URI would fail in Uri.parse.
		@Override
		public void onVideoNoteClick(MvLnsVideoNote note) {
			IntentLauncher.openVideo(LnsNotesDetailsFragment.this, Uri.parse(note.getUri()));
		}
	};

	/**
	 * With no videos this starts a capture; otherwise only the first video in the list is played.
	 */
	private View.OnClickListener videosClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (videoNotes == null || videoNotes.isEmpty()) {
				videoListener.onNewNoteClick();
			} else {
				videoClickListener.onVideoNoteClick(videoNotes.get(0));
			}
		}
	};

	/**
	 * Audios
	 */
	private NewNoteClickListener audioListener = new NewNoteClickListener() {
		@Override
		public void onNewNoteClick() {
			showAudioDialog(null);
		}
	};

	/**
	 * With no audio notes this opens a new recording; otherwise it opens the first one for
	 * playback or re-recording.
	 */
	private View.OnClickListener audiosClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (audioNotes == null || audioNotes.isEmpty()) {
				audioListener.onNewNoteClick();
			} else {
				showAudioDialog(audioNotes.get(0));
				
			}
		}
	};

	private AudioNoteClickListener audioNoteClickListener = new AudioNoteClickListener() {
		@Override
		public void onAudioNoteClick(final MvLnsAudioNote note) {
			showAudioDialog(note);
		}
	};

	/**
	 * Offers a single delete item with id 0. Finishing the mode by any route clears the selection
	 * and redraws the cards.
	 */
	ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Clears the menu before adding the delete item, so a re-created mode does not list it
			// twice.
			menu.clear();

			menu.add(0, 0, 0, R.string.global_delete)
					.setIcon(
							((GEBaseActivity) getActivity()).pickByTheme(
									R.drawable.ic_action_trash_holo_dark,
									R.drawable.ic_action_trash_holo_light))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			return true;
		}

		// Returns false because the menu never changes after creation.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		// Deletes first and then finishes the mode; finishing triggers onDestroyActionMode, which
		// redraws the grid with the reloaded lists.
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if(item.getItemId() == 0) {
				deleteSelected();
				actionMode.finish();
				return true;
			} else {
				return false;
			}
		}

		// Runs for delete, back or the done button. Nulling actionMode makes getView take each
		// card out of editing mode during the redraw.
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			selectedItems.clear();
			selectionMode = false;
			actionMode = null;
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	};

	/**
	 * All recordings for this entity share one fileId built from the entity id; uri is null for a
	 * new note.
	 */
	private void showAudioDialog(final MvLnsAudioNote note) {
		// The shared id means a new recording for the same entity reuses this name.
		final String fileId = "Audio_Note_"
				+ getEntityId();
		String uri = null;
		if(note != null) {
			uri = note.getUri();
		}
		
		 final AudioDialog dialog = AudioDialog.newInstance(
				getString(R.string.visit_notea), fileId, uri);
		dialog.setNegative(getString(R.string.global_cancel),
				new DialogClickListener() {

					@Override
					public void onClick(Dialog dialogInterface) {
						dialog.onNegativeClick();
					}

				});
		// The positive handler calls onNegativeClick and then reads the recorded path from
		// onPositiveClick.
		dialog.setPositive(getString(R.string.global_submit),
				new DialogClickListener() {

					@Override
					public void onClick(Dialog dialogInterface) {
						dialog.onNegativeClick();
						// Only a non-empty path is saved; otherwise the dialog just closes without
						// a new note.
						if (!TextUtils.isEmpty(dialog.onPositiveClick())) {
							saveAudioNote(note, dialog.onPositiveClick());
						}
						dialogInterface.dismiss();
					}
				});
		dialog.show(getFragmentManager(), "audio_dialog");
	}

	/**
	 * Global note
	 */
	private void showRatingDialog(int rating) {
		// A rating of -1 comes from the Note5 event when no rating is stored yet.
		final RateDialog dialog = RateDialog.newInstanceWithRating(
				getString(R.string.visit_note5), rating);
		dialog.setPositive(getString(R.string.global_submit),
				new DialogClickListener() {

					@Override
					public void onClick(Dialog dialogInterface) {
						// The value is read straight from the dialog's RatingBar and truncated to
						// an int, so 3.5 stars is saved as 3.
						int rating = (int) ((RatingBar) dialogInterface
								.findViewById(R.id.visit_rating)).getRating();
						saveNote5(rating);
						dialogInterface.dismiss();
					}
				});
		dialog.setNegative(getString(R.string.global_cancel),
				new DialogClickListener() {

					@Override
					public void onClick(Dialog dialogInterface) {
						dialogInterface.dismiss();
					}
				});

		dialog.show(getFragmentManager(), "ratingDialog");
	}
	
	/**
	 * Deletes each selected note by its concrete type and ignores any other kind of object. It
	 * then refreshes the entity and resets all five cached relations on the visit before reloading
	 * every list.
	 */
	final void deleteSelected() {
		if(selectedItems != null) {
			// Mixed selections are allowed, since one pass handles all five note types.
			for(Object item : selectedItems) {
				if(item instanceof MvLnsAudioNote) {
					((MvLnsAudioNote)item).delete();
				} else if(item instanceof MvLnsAnnotationNote) {
					((MvLnsAnnotationNote)item).delete();
				} else if(item instanceof MvLnsPhotoNote) {
					((MvLnsPhotoNote)item).delete();
				} else if(item instanceof MvLnsVideoNote) {
					((MvLnsVideoNote)item).delete();
				} else if(item instanceof MvLnsWrittenNote) {
					((MvLnsWrittenNote)item).delete();
				}
			}
			// The refresh and the resets must come before the reloads, or the loaders would return
			// the lists that still hold the deleted notes.
			getEntity().refresh();
			
			getEntity().getVisit().resetAudioNotes();
			getEntity().getVisit().resetPhotos();
			getEntity().getVisit().resetWrittenNotes();
			getEntity().getVisit().resetVideos();
			getEntity().getVisit().resetAnnotations();
			
			loadAnnotations();
			loadAudioNotes();
			loadPhotos();
			loadVideos();
			loadWrittenNotes();
		}
	}

	/**
	 * Safe before onPendingReady because a missing adapter is skipped; the next adapter creation
	 * reads the current lists anyway.
	 */
	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Activity result and methods
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled capture or an empty data URI is ignored; super is still called in every
		// case.
		if (data != null && !TextUtils.isEmpty(data.getDataString())) {
			LnsEntity ent = getEntity();

			// The request code picks the target; the camera result becomes a photo and the video
			// result becomes a video. Any other code falls through untouched.
			if (requestCode == getResources().getInteger(
					R.integer.requestcode_camera)) {
				StatsRepository.getInstance().saveStat("NOTEI", getTrackingKey());
				ent.addPhoto(data.getDataString());
				loadPhotos();
				refreshAdapter();
			} else if (requestCode == getResources().getInteger(
					R.integer.requestcode_video)) {
				StatsRepository.getInstance().saveStat("NOTEV", getTrackingKey());
				ent.addVideo(data.getDataString());
				loadVideos();
				refreshAdapter();
			}

		}

		// Always passes the result on, including results this fragment handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();

		StatsRepository.getInstance().saveStat(
				"NOTE", getTrackingKey());
	}

	/**
	 * Joins the module id and the entity id with the U+001E record-separator character to form the
	 * stats key used by every saveStat call here.
	 */
	private String getTrackingKey() {
		return getModuleId() + "\u001e"
				+ getEntityId();
	}

	/**
	 * Module bus distribution
	 */

	public void onEventMainThread(PhotoNoteAddEvent event) {
		cameraListener.onNewNoteClick();
	}

	public void onEventMainThread(VideoNoteAddEvent event) {
		videoListener.onNewNoteClick();
	}

	public void onEventMainThread(AnnotationsNoteAddEvent event) {
		detailsOpenListener.onNewNoteClick();
	}

	public void onEventMainThread(AudioNoteAddEvent event) {
		audioListener.onNewNoteClick();
	}

	public void onEventMainThread(WrittenNoteAddEvent event) {
		writtenNoteAddListener.onNewNoteClick();
	}

	/**
	 * Passes the stored rating, or -1 when there is no visit or no rating, to preselect the
	 * dialog.
	 */
	public void onEventMainThread(Note5AddEvent event) {
		int rating =  -1;
		MvLns visit = getEntity().getVisit();
		if(visit != null) {
			Integer v = visit.getNote5();
			if (v != null) {
				rating = v;
			}
		}
		showRatingDialog(rating);
	}

	/**
	 * A null view is passed because the click listeners do not use their argument.
	 */
	public void onEventMainThread(PhotoNoteClickedEvent event) {
		photosClickListener.onClick(null);
	}
	
	public void onEventMainThread(VideoNoteClickedEvent event) {
		videosClickListener.onClick(null);
	}
	
	public void onEventMainThread(AudiosClickedEvent event) {
		audiosClickListener.onClick(null);
	}

	/**
	 * These two events are received but intentionally do nothing here.
	 */
	public void onEventMainThread(PhotosClickedEvent event) {
	}
	
	public void onEventMainThread(NoteCardClickEvent event) {

	}

	public void onEventMainThread(PhotoNoteOpenEvent event) {
		photoClickListener.onPhotoNoteClick(event.note);
	}

	public void onEventMainThread(VideoNoteOpenEvent event) {
		videoClickListener.onVideoNoteClick(event.note);
	}

	public void onEventMainThread(AudioNoteOpenEvent event) {
		audioNoteClickListener.onAudioNoteClick(event.note);
	}

	public void onEventMainThread(AnnotationNoteClickedEvent event) {
		onAnnotationNoteClick(event.note);
	}

	public void onEventMainThread(WrittenNoteOpenEvent event) {
		onWrittenNoteClick(event.note);
	}

	/**
	 * The listed delegate adapters render the cells; the dispatcher chooses one per position from
	 * the view-type string.
	 */
	@DelegateAdaptersClasses(delegateAdapters = { 
			PhotoNotesDelegateAdapter.class, 
			VideoNotesDelegateAdapter.class, 
			AudioNotesDelegateAdapter.class, 
			AnnotationsNotesDelegateAdapter.class, 
			WrittenNotesDelegateAdapter.class, 
			StarNoteDelegateAdapter.class })
	static class StaggeredGridViewAdapter extends DelegateAdapterDispatcher<Void> {

		final LnsNotesDetailsFragment fragment;

		public StaggeredGridViewAdapter(LnsNotesDetailsFragment fragment) {
			super(fragment.getActivity());
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			// One cell per viewTypes entry, or no cells before clearModel has set them.
			return fragment.viewTypes == null ? 0 : fragment.viewTypes.length;
		}

		@Override
		public Void getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Positions stand in for ids; the grid has no per-item data of its own, since getItem
			// returns null.
			return position;
		}

		@Override
		protected String getItemViewTypeStr(int position) {
			// Must stay in step with getCount; the value is the delegate key for this cell.
			return fragment.viewTypes[position];
		}

		// Hooks every note card to the shared editing listener. When no action mode is open, it
		// forces the card out of editing mode, because recycled views may still show a selection.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			if (v instanceof NoteCardView) {
				((NoteCardView)v).setOnEditingModeListener(fragment.editingListener);
				if(fragment.actionMode == null) {
					((NoteCardView)v).exitEditingMode();
				}
			}
			return v;
		}
		
		// Cells with no matching delegate are hidden instead of being drawn empty.
		@Override
		protected View getNullView() {
			View v = super.getNullView();
			v.setVisibility(View.GONE);
			return v;
		}

		// Return the fragment's live fields, so after each reload followed by a notify the cards
		// see the new lists; any of them may be null before clearModel.
		public List<MvLnsPhotoNote> getPhotosList() {
			return fragment.photoNotes;
		}

		public List<MvLnsVideoNote> getVideosList() {
			return fragment.videoNotes;
		}

		public List<MvLnsAudioNote> getAudiosList() {
			return fragment.audioNotes;
		}

		public List<MvLnsWrittenNote> getWrittenNotesList() {
			return fragment.writtenNotes;
		}

		public List<MvLnsAnnotationNote> getAnnotationsList() {
			return fragment.annotationNotes;
		}

		// Same -1 fallback as the Note5 event, used when the visit or its rating is missing.
		public int getNote5() {
			int rating = -1;
			MvLns visit = fragment.getEntity().getVisit();
			if(visit != null) {
				Integer v = visit.getNote5();
				if (v != null) {
					rating = v;
				}
			}
			return rating;
		}

	}

}
