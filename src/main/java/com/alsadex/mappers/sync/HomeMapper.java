/*
 * Replaces the home screen's buttons and top buttons with those in the sync payload, and stores
 * the menu line count in the app's shared preferences. Both button tables are emptied before
 * parsing. Each array element is then mapped by Jackson, tagged with the event id and inserted.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;

public class HomeMapper extends BaseMapper {

    public HomeMapper(ObjectMapper om, long id, DaoSession session, boolean ow, long currentLevel) {
        super(om, id, session, ow, currentLevel, null);
    }

    public void parse(JsonParser parser) throws IOException {
        HomeButtonDao dao = daoSession.getHomeButtonDao();
        HomeTopButtonDao translationsDao = daoSession.getHomeTopButtonDao();

        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();

        //On supprime tous les boutons
        dao.deleteAll();
        // Every row is removed, not only this event's, and before any field is read. A payload
        // without buttons or topbuttons therefore leaves both tables empty.
        translationsDao.deleteAll();

        //Parcours du JSON nodes
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("lines")) {
                parser.nextToken();
                // The count is stored under a key built from the event id, such as
                // evt_42_menu_lines for event 42, and committed at once.
                editor.putInt("evt_" + eventId + "_menu_lines", parser.getIntValue());
                editor.commit();
            }
            //buttons
            if (parser.getCurrentName().equals("buttons")) {
                parser.nextToken();

                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // readValue consumes the whole button object and leaves the parser on its
                    // closing brace, ready for the next nextToken.
                    HomeButton b = mapper.readValue(parser, HomeButton.class);
                    b.setEvt_id(eventId);
                    //on ignore le module multievenements
                    if ("mhmulti".equals(b.getModule())) {
                        // Buttons of the mhmulti module are parsed but never stored.
                        continue;
                    }
                    if (overwrite) {
                        dao.insertOrReplaceInTx(b);
                    } else {
                        dao.insertInTx(b);
                    }
                }
            }
            //top buttons
            if (parser.getCurrentName().equals("topbuttons")) {
                parser.nextToken();

                while (parser.nextToken() != JsonToken.END_ARRAY) {

                    HomeTopButton button = mapper.readValue(parser, HomeTopButton.class);
                    button.setEvt_id(eventId);

                    if (overwrite) {
                        translationsDao.insertOrReplaceInTx(button);
                    } else {
                        translationsDao.insertInTx(button);
                    }
                }
            }

        }
    }
}
