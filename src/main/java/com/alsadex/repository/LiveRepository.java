/*
 * Reads the current event's live-feed settings from shared preferences: the twitter and news
 * display names and their order. It turns them into an ordered list of feed identifiers. A feed
 * counts as present only when its name preference is non-empty, and the name getters fall back to
 * string resources when unset. Every preference key starts with the current event id. Nothing is
 * cached, so each call reflects the current event and its stored preferences.
 */
package com.alsadex.repository;

import android.util.SparseArray;

import com.alsadex.Application;
import com.alsadex.meditalger.R;

import java.util.ArrayList;

public class LiveRepository extends ModuleProvider {

	private static volatile LiveRepository instance = null;
	
	public static LiveRepository getInstance() {
		if (needsInstance(instance)) {
		     synchronized (LiveRepository.class) {
		         if (needsInstance(instance)) {
		             instance = new LiveRepository();

		         }
		     }
		 }
		 return instance;
	}
	protected LiveRepository() {
	}
	
	public static String getKey() {
		return "live";
	}
	
	@Override
	public String getModuleKey() {
		return getKey();
	}
	
	public boolean hasTwitter() {
		String name = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId()+"_twitter_name", null);
		return (name!=null && name.length()>0);
	}
	
	public boolean hasNews() {
		String name = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId()+"_news_name", null);
		return (name!=null && name.length()>0);
	}
	
	public String getNewsName() {
		String name = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId()+"_news_name", null);
		return (name != null && name.length() > 0) ? name : Application.getInstance().getString(R.string.live_news);
	}
	
	public int getNewsOrder() {
		// An unset order defaults to 0.
		return Application.getInstance().getPrefs().getInt(Application.getInstance().getCurrentEventId()+"_news_order", 0);
	}
	
	public String getTwitterName() {
		String name = Application.getInstance().getPrefs().getString(Application.getInstance().getCurrentEventId()+"_twitter_name", null);
		return (name != null && name.length() > 0) ? name : Application.getInstance().getString(R.string.live_twitter);
	}
	
	public int getTwitterOrder() {
		return Application.getInstance().getPrefs().getInt(Application.getInstance().getCurrentEventId()+"_twitter_order", 0);
	}
	
	// Feeds sorted by their configured order
	public ArrayList<String> getSocialFeeds() {
		// SparseArray keeps one value per key and iterates keys ascending, so lower orders come
		// first and news is placed after twitter when both share an order.
		SparseArray<String> sort = new SparseArray<String>();
		ArrayList<String> result = new ArrayList<String>();
		if (hasTwitter()) sort.put(getTwitterOrder(), "twitter");
		// For example, twitter order 2 and news order 2 put news at key 3, giving [twitter, news],
		// while twitter 3 and news 1 give [news, twitter].
		if (hasNews()) sort.put((hasTwitter() && getNewsOrder() == getTwitterOrder()) ? getNewsOrder() + 1 : getNewsOrder(), "news");
		
		for (int i=0; i<sort.size(); i++) {
			result.add(sort.get(sort.keyAt(i)));
		}
		return result;
	}
}
