/*
 * Reads an event's settings object from the sync stream into the app's shared preferences, storing
 * the name and order of the news and twitter sections under keys that start with the event id.
 * readSettings dispatches on member names and commits all the puts together once the object ends.
 * The wall section is walked, but nothing from it is stored.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences.Editor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import java.io.IOException;

public class SettingsImporter extends BaseMapper {
	

	public SettingsImporter(ObjectMapper mapper, long idEvent, DaoSession daoSession, boolean overwrite,
			long totalProgress) {
		super(mapper, idEvent, daoSession, overwrite, totalProgress, null);
	}


	public void readSettings(JsonParser parser) throws IOException {
		// One editor collects every put, and commit writes them in a single step after the whole
		// object is read; if parsing throws first, nothing is committed.
		Editor settingEditor = Application.getInstance().getPrefs().edit();
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			if(parser.getCurrentName() != null) {
				if(parser.getCurrentName().equals("news")) {
					// Step onto the value's START_OBJECT so that readTree reads exactly that
					// subtree.
					parser.nextToken();
					parseNewsSettings(parser, settingEditor);
				} else if(parser.getCurrentName().equals("twitter")) {
					parser.nextToken();
					parseTwitterSettings(parser, settingEditor);
				} else if(parser.getCurrentName().equals("wall")) {
					parser.nextToken();
					parseWallSettings(parser, settingEditor);
				}
			}
		}
		settingEditor.commit();
	}

	private void parseTwitterSettings(JsonParser parser, Editor settingEditor) throws IOException {
		JsonNode rootNode = mapper.readTree(parser);
		if(rootNode.has("name"))
			settingEditor.putString(eventId + "_twitter_name", rootNode.get("name").textValue());
		if(rootNode.has("order"))
			settingEditor.putInt(eventId + "_twitter_order", rootNode.get("order").intValue());
	}

	private void parseNewsSettings(JsonParser parser, Editor settingEditor) throws IOException {
		JsonNode rootNode = mapper.readTree(parser);
		if(rootNode.has("name"))
			settingEditor.putString(eventId + "_news_name", rootNode.get("name").textValue());
		if(rootNode.has("order"))
			settingEditor.putInt(eventId + "_news_order", rootNode.get("order").intValue());
	}

	private void parseWallSettings(JsonParser parser, Editor settingEditor) throws IOException {
		// Each value is passed over with a single nextToken and not stored, so this loop expects
		// scalar values only.
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			if(parser.getCurrentName() != null) {
				if(parser.getCurrentName().equals("auth")) {
					parser.nextToken();
				} else if(parser.getCurrentName().equals("moderate")) {
					parser.nextToken();
				} else if(parser.getCurrentName().equals("wallweb")) {
					parser.nextToken();
				} else if(parser.getCurrentName().equals("twittertag")) {
					parser.nextToken();
				}
			}

		}
	}
}
