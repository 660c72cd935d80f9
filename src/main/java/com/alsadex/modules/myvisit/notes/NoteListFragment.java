/*
 * Lists the noted favorites of one kind (exhibitors, speakers, schedule items or products), chosen
 * by the type code in the fragment arguments, and lets the user act on a row. The list starts
 * empty and is filled by a NoteLoadTask, which reads listType and pushes its result into adapter.
 * Tapping a row opens an ActionMenu holding that row's entity. The chosen action then opens a
 * rating, audio or text dialog whose submit goes through updateVisit, opens the entity's details
 * screen, or deletes the visit record and reloads the list. updateVisit saves the record through
 * the DAO session and keeps the entity's cached visit list in step.
 */
package com.alsadex.modules.myvisit.notes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.DialogClickListener;
import com.alsadex.common.ui.dialogs.NoteMDialog;
import com.alsadex.common.ui.dialogs.RateDialog;
import com.alsadex.common.ui.dialogs.audio.AudioDialog;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.repository.VisitManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.libs.actions.ActionItem;
import com.alsadex.libs.actions.ActionListener;
import com.alsadex.libs.actions.ActionMenu;
import com.alsadex.libs.actions.ActionSource;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.details.NoteType;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsFragment;
import com.alsadex.modules.product.products.ProductDetailsFragment;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsFragment;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class NoteListFragment extends Fragment implements AdapterView.OnItemClickListener,
		ActionListener {


	/**
	 * The type code uses the same values as the pager: 0 exhibitors, 1 speakers, 2 schedule items,
	 * 3 products. It is read back in onCreateView.
	 */
	public static NoteListFragment newInstance(int type) {
		NoteListFragment result = new NoteListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key_type", type);
		result.setArguments(bundle);
		return result;
	}

	/**
	 * Package-visible so that NoteLoadTask can hand the loaded rows to it.
	 */
	NotesAdapter adapter;
	private View emptyView;
	private ListView listView;
	/**
	 * Read by NoteLoadTask to choose which query to run.
	 */
	int listType;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		listType = getArguments().getInt("key_type");
		
		View view = inflater.inflate(R.layout.list_layout, container, false);

		this.listView = (ListView) view.findViewById(R.id.listView_list);
		this.emptyView = view.findViewById(android.R.id.empty);

		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter starts with an empty list so the screen works before loading ends, and the
		// empty view stays visible until rows arrive.
		adapter = new NotesAdapter(this.getActivity(), new ArrayList<EventInfo>(), VisitTheme.getVisitInstance());
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

		listView.getDivider().setColorFilter(
				VisitTheme.getVisitInstance().getTextColor(),
				PorterDuff.Mode.MULTIPLY);

		// Loading runs in the background and replaces the adapter's items when it finishes.
		NoteLoadTask task = new NoteLoadTask(this);
		task.executeTask(new Void[0]);
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
		if (adapter != null) adapter.setItems(null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<ActionItem> actions = new ArrayList<ActionItem>();

		EventInfo element = adapter.itemAt(position);
		
		// Rows come from the favorites-with-notes queries, so each element here is expected to
		// carry a visit record, and its first record holds the notes.
		Visit2 visit = (Visit2) element.getVisit().get(0);
		
		// Delete and details are offered for every row, while a note action is offered only when
		// the visit already holds that note.
		actions.add(new ActionItem(
				ACTION_DELETE,
				Application.getInstance().getString(R.string.global_delete),
				Application.getInstance().getResources()
						.getDrawable(R.drawable.ic_action_trash_holo_light)));
		
		
		actions.add(new ActionItem(
				ACTION_GOTODETAILS,
				Application.getInstance().getString(R.string.global_details),
				Application.getInstance().getResources()
						.getDrawable(R.drawable.ic_action_document_holo_light)));
		
		if (visit.getNote5() != null) {
			if (visit.getNote5().intValue() != 0) {
			}

			actions.add(new ActionItem(ACTION_NOTE5, Application.getInstance()
					.getString(R.string.visit_note5), Application.getInstance()
					.getResources().getDrawable(R.drawable.ic_action_star_5_holo_dark)));
		}
		
		if (visit.getNoteA() != null) {
			actions.add(new ActionItem(ACTION_NOTEA, Application.getInstance()
					.getString(R.string.visit_notea), Application.getInstance()
					.getResources().getDrawable(R.drawable.ic_action_mic_holo_light)));
		}

		if (visit.getNoteM() != null) {
			actions.add(new ActionItem(ACTION_NOTEM, Application.getInstance()
					.getString(R.string.visit_notem), Application.getInstance()
					.getResources().getDrawable(R.drawable.edit_text_holo_light)));
		}

		if (actions.size() > 0) {
			ActionMenu menu = new ActionMenu(getActivity(), element);
			for (ActionItem item : actions) {
				menu.addItem(item);
			}
			menu.setListener(this);
			menu.show(view);
		}

	}

	/**
	 * Ids passed into each ActionItem and returned as the id argument of onActionSelected.
	 */
	protected static final int ACTION_NOTE5 = 0;
	protected static final int ACTION_NOTEA = 1;
	protected static final int ACTION_NOTEM = 2;
	protected static final int ACTION_GOTODETAILS = 3;
	protected static final int ACTION_DELETE = 4;

	@Override
	public void onActionSelected(ActionSource source, int index, int id) {

		Fragment newFragment = null;
		String tag = null;

		ActionMenu menu = (ActionMenu) source;
		// The menu was built with the tapped row's entity, so this is the entity the action
		// applies to.
		final EventInfo eventInfo = menu.getEntity();

		switch (id) {
		case ACTION_NOTE5:
			// The dialog starts at the saved rating, or at 0 when there is no visit record or no
			// rating.
			int rating = 0;

			if (eventInfo != null && eventInfo.getVisit().size() > 0)
				rating = ((Visit2) eventInfo.getVisit().get(0)).getNote5() == null ? 0
						: ((Visit2) eventInfo.getVisit().get(0)).getNote5();

			final RateDialog dlg = RateDialog.newInstanceWithRating(
					getString(R.string.visit_note5), rating);

			dlg.setPositive(getString(R.string.global_submit),
					new DialogClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							// The bar's float rating is cut to an int, so 3.5 is saved as 3.
							int rate = (int) ((RatingBar) dialog
									.findViewById(R.id.visit_rating))
									.getRating();
							updateVisit(NoteType.note5, rate, eventInfo);
							dialog.dismiss();
						}
					});

			dlg.setNegative(getString(R.string.global_cancel),
					new DialogClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
			// Only the two buttons close the dialog.
			dlg.setCancelable(false);

			dlg.show(getFragmentManager(), "ratingDialog");
			break;
		case ACTION_NOTEA:

			if (eventInfo != null) {
				
				
				String audioPath = null;
				// Without a visit record the key suffix stays 0 and no existing audio path is
				// passed.
				long entityId = 0;
				if (eventInfo.getVisit().size() > 0) {
					audioPath = ((Visit2) eventInfo.getVisit().get(0)).getNoteA();
					entityId = eventInfo.getId();
				}

				AudioDialog audioDialog = null;

				if (audioPath != null) {
					// The key is the entity's class name, an underscore and its id, so entities of
					// different kinds that share an id get different keys.
					audioDialog = AudioDialog.newInstance(
							getString(R.string.visit_notea),
							eventInfo.getClass().getName() + "_"+ entityId , audioPath);

				} else {
					audioDialog = AudioDialog.newInstance(
							getString(R.string.visit_notea),
							eventInfo.getClass().getName() + "_"+ entityId , null);
				}

				final AudioDialog dial = audioDialog;
				
				audioDialog.setNegative(getString(R.string.global_cancel),
						new DialogClickListener() {
							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
							}
						});

				audioDialog.setPositive(getString(R.string.global_submit),
						new DialogClickListener() {

							@Override
							public void onClick(Dialog dialog) {
								dial.onNegativeClick();

								// A null result from onPositiveClick saves nothing. Any other
								// result is stored as the audio note, which also makes the entity
								// a favorite.
								if (dial.onPositiveClick() != null) {
									updateVisit(NoteType.notea,
											dial.onPositiveClick(), eventInfo);
								}
								
								dialog.dismiss();
							}

						});

				audioDialog.show(getFragmentManager(),
						"audio");
			}
			break;
		case ACTION_NOTEM:

			String note = null;

			if (eventInfo != null && eventInfo.getVisit().size() > 0)
				note = ((Visit2) eventInfo.getVisit().get(0)).getNoteM();

			NoteMDialog noteDialog = NoteMDialog.newInstance(
					getString(R.string.visit_notem), note);
			noteDialog.setSoftInputAdjust(true);
			
			noteDialog.setPositive(getString(R.string.global_submit),
					new DialogClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							// Whatever is in the text box is saved, including an empty string, and
							// saving marks the entity as a favorite.
							String note = ((EditText) dialog
									.findViewById(R.id.visit_writing))
									.getText().toString();
							updateVisit(NoteType.notem, note, eventInfo);
							dialog.dismiss();
						}
					});

			noteDialog.setNegative(getString(R.string.global_cancel),
					new DialogClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					});
			noteDialog.setCancelable(false);

			noteDialog.show(getFragmentManager(), "writingDialog");

			break;
		case ACTION_GOTODETAILS:

			// The details screen is picked by the entity's runtime type, and any other type opens
			// nothing.
			if (eventInfo instanceof Exhibitor) {
				newFragment = ExhibitorDetailsFragment
						.newInstance(eventInfo.getId());
				tag = "exh_det";
			} else if (eventInfo instanceof Speaker) {
				newFragment = SpeakerDetailsFragment
						.newInstance(eventInfo.getId());
				tag = "spk_det";
			} else if (eventInfo instanceof ScheduleItem) {
				newFragment = ScheduleDetailsFragment
						.newInstance(eventInfo.getId());
				tag = "sch_det";
			} else if (eventInfo instanceof Product) {
				newFragment = ProductDetailsFragment.newInstance(eventInfo
						.getId());
				tag = "pdt_det";
			}

			if (newFragment != null) {
				((GEMainActivity) getActivity()).pushFragment(newFragment, tag);

			}
			break;

		case ACTION_DELETE:
			// Removes the visit record, then reloads the whole list in the background so that the
			// row disappears.
			Visit2 visit = (Visit2) eventInfo.getVisit().get(0);
			VisitManager.getInstance().deleteMvEntity(visit);
			NoteLoadTask task = new NoteLoadTask(this);
			task.executeTask(new Void[0]);
			break;
		}

	}

	/**
	 * Saves one kind of note for entity. value must be an Integer for note5, a String for notem
	 * and notea, and a Boolean for favorite, or the casts throw. A null entity changes nothing.
	 */
	void updateVisit(NoteType note, Object value, EventInfo entity) {
		DaoSession session = Application.getInstance().getCurrentSession();

		if (entity != null) {
			Visit2 visit = null;

			// The first existing visit record is reused. When there is none, a new record of the
			// matching kind is built and linked to the entity id and the current event.
			if (entity.getVisit().size() > 0) {
				visit = (Visit2) entity.getVisit().get(0);
			} else {
				// no record. Create one
				if (entity instanceof ScheduleItem) {
					visit = new MvScheduleItem();
				} else if (entity instanceof Speaker) {
					visit = new MvSpeaker();
				} else if (entity instanceof Exhibitor) {
					visit = new MvExhibitor();
				} else if (entity instanceof Product) {
					visit = new MvProduct();
				}

				visit.setEntId(entity.getId());
				visit.setEvt_id(Application.getInstance().getCurrentEventId());
			}

			// Setting any note also marks the entity as a favorite, and only NoteType.favorite can
			// set that flag to false.
			if (note == NoteType.note5) {
				visit.setNote5((Integer) value);
				visit.setFavorite(true);
			}
			if (note == NoteType.notem) {
				visit.setNoteM((String) value);

				// If a note exists, it should also be a favorite
				visit.setFavorite(true);
			}
			if (note == NoteType.notea) {
				visit.setNoteA((String) value);
				// If a note exists, it should also be a favorite
				visit.setFavorite(true);
			}
			if (note == NoteType.favorite) {
				visit.setFavorite((Boolean) value);
			}

			// insertOrReplace writes the record whether it is new or already stored. The entity's
			// visit list is then reset to just this record, so later reads, such as the next
			// dialog's starting value, see the saved note.
			if (entity instanceof ScheduleItem) {
				session.getMvScheduleItemDao().insertOrReplace(
						(MvScheduleItem) visit);
				entity.getVisit().clear();
				((List) entity.getVisit()).add((MvScheduleItem) visit);
			} else if (entity instanceof Speaker) {
				session.getMvSpeakerDao().insertOrReplace((MvSpeaker) visit);
				entity.getVisit().clear();
				((List) entity.getVisit()).add((MvSpeaker) visit);
			} else if (entity instanceof Exhibitor) {
				session.getMvExhibitorDao()
						.insertOrReplace((MvExhibitor) visit);
				entity.getVisit().clear();
				((List) entity.getVisit()).add((MvExhibitor) visit);
			} else if (entity instanceof Product) {
				session.getMvProductDao().insertOrReplace((MvProduct) visit);
				entity.getVisit().clear();
				((List) entity.getVisit()).add((MvProduct) visit);
			}

			// Result code 2 is set on the hosting activity after every save.
			getActivity().setResult(2);

		}

	}
}
