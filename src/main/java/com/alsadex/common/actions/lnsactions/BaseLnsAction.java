package com.alsadex.common.actions.lnsactions;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsadex.logging.core.Logger;

import com.alsadex.common.actions.Action;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for item actions in the lns module
 */
public abstract class BaseLnsAction implements View.OnClickListener, Action {

	/**
	 * Maps an action type to its factory. The map is read-only after class init, so a new type
	 * needs an entry here. Each lookup builds a fresh instance, so actions never share state.
	 */
	@SuppressWarnings("serial")
	private static final Map<String, LnsActionFactory> factories = Collections.unmodifiableMap(new HashMap<String, LnsActionFactory>() {
		{

			put("note", new LnsActionFactory() {

				@Override
				public BaseLnsAction create() {
					return new NotesLnsAction();
				}
			});

			put("fav", new LnsActionFactory() {

				@Override
				public BaseLnsAction create() {
					return new FavouriteLnsDetailAction();
				}
			});

			put("share", new LnsActionFactory() {

				@Override
				public BaseLnsAction create() {
					return new ShareLnsAction();
				}
			});
		}
	});;

	private Context context;

	private LnsAction action;

	private LnsEntity entity;

	private TextView label;

	/**
	 * Factory method
	 * 
	 * @param context
	 *          the current context
	 * @param action
	 *          the action info
	 * @param entity
	 *          the entity related to the action
	 * @param label
	 *          @optional if there is a label to which this action should be
	 *          attached
	 * @return the created action
	 */
	public static BaseLnsAction create(Context context, LnsAction action, LnsEntity entity, TextView label) {
		// Rejected early because the type, params and placement are all read from action.
		if (action == null) {
			throw new IllegalArgumentException("Action is null");
		}

		BaseLnsAction baseAction;

		// Unknown types fall back to a no-op action, so a non-null action is always returned.
		LnsActionFactory factory = factories.get(action.getType());
		if (factory == null) {
			Logger.error(new Exception(), "Unknown Lns Action %s" + action.getType());
			factory = new LnsActionFactory() {

				@Override
				public BaseLnsAction create() {
					return new NoOpLnsAction();
				}
			};
		}
		baseAction = factory.create();

		// Fields are set after the no-arg construction and must come before parseParams and
		// bindView, which read them.
		baseAction.context = context;
		baseAction.action = action;
		baseAction.entity = entity;
		baseAction.label = label;

		// Bad params JSON is logged and the action is still returned, with its params left
		// unparsed.
		try {
			baseAction.parseParams(action.getJsonParams());
		} catch (IOException e1) {
			Logger.error(e1, "Error while parsing Action params JSON %s", action.getJsonParams());
		}

		// Only placement 1 binds to the label. For other values the label is never touched and may
		// be null.
		if (baseAction.action.getWhere() == 1) {
			baseAction.bindView();
		}

		return baseAction;
	}

	/**
	 * The context this action runs within
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * The concerned action object
	 * 
	 * @return the action
	 */
	public LnsAction getAction() {
		return action;
	}

	/**
	 * The data entity holding this action
	 * 
	 * @return the entity
	 */
	public LnsEntity getEntity() {
		return entity;
	}

	/**
	 * The label displayed for this action if it has an action button
	 * 
	 * @return the label
	 */
	public TextView getLabel() {
		return label;
	}

	protected abstract void parseParams(String params) throws IOException;

	protected abstract void bindView();

	/**
	 * Does nothing by default; subclasses that draw a label redraw it here.
	 */
	public void refresh() {
		return;
	}

	/**
	 * A click simply runs the action, so one object serves as both listener and Action.
	 */
	@Override
	public void onClick(View v) {
		run();
	}

	/**
	 * The title of the action
	 * @return the title
	 */
	public abstract CharSequence getTitle();

}
