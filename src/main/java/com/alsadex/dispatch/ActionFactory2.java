/*
 * Maps module type names to creators for their dispatch actions. It builds a new action for a
 * given type on each request.
 */
package com.alsadex.dispatch;

import android.content.Context;

import com.alsadex.update.AppConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActionFactory2 {
	/**
	 * The keys are computed once, when the class is initialised, and the map cannot be modified
	 * afterwards. If two keys ever evaluate to the same string, the later put replaces the earlier
	 * creator.
	 */
	private static final Map<String, ActionCreator> factories = Collections.unmodifiableMap(new HashMap<String, ActionCreator>() {
		{
			put(ExhibitorAction.moduleName, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new ExhibitorAction(context, eventId);
				}
			});
			put(SpeakerAction.moduleKey, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new SpeakerAction(context, eventId);
				}
			});
			put(ProductAction.moduleKey, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new ProductAction(context, eventId);
				}
			});
			put(SchedulerAction.moduleKey, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new SchedulerAction(context, eventId);
				}
			});
			// This key is a fixed literal, unlike the others, which come from the action classes
			// or repositories.
			put("encounter", new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new EncounterAction(context, eventId);
				}
			});
			put(MapAction.moduleName, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new MapAction(context, eventId);
				}
			});
			put(LnsAction2.moduleName, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new LnsAction2(context, eventId);
				}
			});
			put(ModuleAction.moduleName, new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new ModuleAction(context, eventId);
				}
			});
			// The app's own type name maps to the home action.
			put(AppConfig.getTypeName(), new ActionCreator() {
				@Override
				public AbstractAction create(Context context, long eventId) {
					return new HomeAction(context, eventId);
				}
			});
		}
	});

	/**
	 * Returns null for any type without a creator, including null. Each call that finds a creator
	 * returns a fresh instance.
	 */
	public static AbstractAction<?> createAction(Context context, String type, long eventId){
		ActionCreator factory = factories.get(type);
		if (factory == null)
			return null;
		return factory.create(context, eventId);
	}

}
