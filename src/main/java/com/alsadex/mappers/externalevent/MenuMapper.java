/*
 * Reads the menu JSON object field by field and replaces the stored home buttons, top buttons and
 * menu template with its contents through the DaoSession. Button lists first have their hex color
 * strings turned into color ints; a color that fails to parse is logged and cleared. parse returns
 * null, and its only output is what it writes to the database.
 */
package com.alsadex.mappers.externalevent;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.v4.BaseMapper;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.MenuTemplate;

import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.util.List;

public class MenuMapper extends BaseMapper {

	public MenuMapper(long eventId, DaoSession session, long pos, boolean b) {
		super(eventId, session, pos, b);
	}

	@Override
	public Object parse(JsonParser parser) throws MappingException {
		Logger.debug("Parsing Menu...");
		try {
			// Stops at the END_OBJECT that closes the menu. Known fields have their nested values
			// consumed by readValueAs, and unknown ones by skipChildren, so a nested END_OBJECT
			// never ends this loop.
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				currentName = parser.getCurrentName();

				// Tokens that carry no field name are passed over.
				if (currentName == null)
					continue;

				if ("buttons".equals(currentName)) {
					// Moves from the field name onto the array start so that readValueAs binds the
					// whole list.
					parser.nextToken();
					List<HomeButton> buttons = parser
							.readValueAs(new TypeReference<List<HomeButton>>() {
							});

					for (HomeButton button : buttons) {

						if (!TextUtils.isEmpty(button.getColorFilterString())) {
							try {
								// The stored string has no leading '#', so one is added: "FF0000"
								// becomes "#FF0000" and parses to red.
								button.setColorFilter(Color.parseColor("#"
										+ button.getColorFilterString()));
							} catch (IllegalArgumentException e) {
								// A string that Color.parseColor rejects, such as "GG0000", is
								// logged and the filter set to null, so one bad color does not
								// stop the rest of the list.
								Logger.error(e,
										"Error while parsing #%s into a color",
										button.getColorFilterString());
								button.setColorFilter(null);
							}
						}

					}

					// Delete then insert, so the new list replaces the stored buttons instead of
					// merging with them; insertInTx writes them in one transaction.
					session.getHomeButtonDao().deleteAll();
					session.getHomeButtonDao().insertInTx(buttons);
				} else if ("topButtons".equals(currentName)) {
					parser.nextToken();
					List<HomeTopButton> topButtons = parser
							.readValueAs(new TypeReference<List<HomeTopButton>>() {
							});

					for (HomeTopButton button : topButtons) {

						if (!TextUtils.isEmpty(button.getColorFilterString())) {
							try {
								button.setColorFilter(Color.parseColor("#"
										+ button.getColorFilterString()));
							} catch (IllegalArgumentException e) {
								Logger.error(e,
										"Error while parsing #%s into a color",
										button.getColorFilterString());
								button.setColorFilter(null);
							}
						}

					}

					session.getHomeTopButtonDao().deleteAll();
					session.getHomeTopButtonDao().insertInTx(topButtons);
				} else if ("template".equals(currentName)) {
					parser.nextToken();
					// Only one template row is kept, because the table is emptied before the new
					// one is inserted.
					MenuTemplate template = parser.readValueAs(MenuTemplate.class);
					session.getMenuTemplateDao().deleteAll();
					session.getMenuTemplateDao().insert(template);
				} else {
					// Ignore unknown field!
					parser.skipChildren();
				}

			}

		} catch (IOException e) {
			throw new MappingException(e);
		}

		Logger.debug("Menu parsed!");

		return null;
	}
}
