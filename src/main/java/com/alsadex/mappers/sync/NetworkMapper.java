/*
 * Stores the network settings from a sync payload. Scalar fields go to shared preferences under
 * keys ending in the event id, and the items array replaces the stored NetworkItem rows. parse
 * dispatches on field name: saveConnect flattens the connect array into one string and parseItems
 * rewrites the item table. Preference writes share one editor that is committed once at the end.
 * parseCounters is a separate entry point that reads three counters into EncounterStore.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.NetworkItemDao;
import com.alsadex.models.NetworkItem;
import com.alsadex.repository.EncounterStore;

public class NetworkMapper extends BaseMapper {

    private NetworkItemDao networkItemDao;

    public NetworkMapper(ObjectMapper om, long id, DaoSession session, boolean ow, long currentLevel) {
        super(om, id, session, ow, currentLevel, null);
        networkItemDao = session.getNetworkItemDao();
    }

    public void parse(JsonParser parser) throws IOException {
        // Set only when a preference changed, so the editor is committed once, and not at all for
        // a payload that carries only items.
        boolean dirty = false;

        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();

        while (parser.nextToken() != JsonToken.END_OBJECT) {

            //Connect
            if ("connect".equals(parser.getCurrentName())) {
                parser.nextToken();
                saveConnect(parser, editor);
                dirty = true;
            }
            //Items (networkItem)
            else if ("items".equals(parser.getCurrentName())) {
                parser.nextToken();
                parseItems(parser);
            }
            //Mail text body
            else if ("mailtxt".equals(parser.getCurrentName())) {
                parser.nextToken();
                editor.putString(String.format("network_mailtxt_%d", eventId), parser.getText());
                dirty = true;
            }
            //Mail button
            else if ("mailbtn".equals(parser.getCurrentName())) {
                parser.nextToken();
                // getValueAsBoolean gives true for true, a non-zero number or the text true, and
                // false for anything else.
                editor.putBoolean(String.format("network_mailbtn_%d", eventId), parser.getValueAsBoolean());
                dirty = true;
            }
            //Cnil text
            else if ("cniltxt".equals(parser.getCurrentName())) {
                parser.nextToken();
                editor.putString(String.format("network_cniltxt_%d", eventId), parser.getText());
                dirty = true;
            } else if ("gps".equals(parser.getCurrentName())) {
                parser.nextToken();
                editor.putInt(String.format("network_gps_%d", eventId), parser.getValueAsInt());
                dirty = true;
            }
        }
        if (dirty) {
            editor.commit();
        }
    }

    private void saveConnect(JsonParser parser, SharedPreferences.Editor editor) throws IOException {
        String statuses = "";
        //le token courant est [
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Each element's text is appended with a trailing comma, and the last comma is dropped
            // below. An array of a and b yields a,b; an empty array yields an empty string.
            statuses = statuses + parser.getText() + ",";
        }

        if (statuses.length() > 0) {
            statuses = statuses.substring(0, statuses.length() - 1);
        }

        editor.putString(String.format("network_connect_%d", eventId), statuses);
    }

    private void parseItems(JsonParser parser) throws IOException {
        //On supprime tous les Item rattachés à la configuration de réseau social
        networkItemDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // readTree consumes each whole item object, and a null mapping result is skipped.
            JsonNode node = mapper.readTree(parser);
            NetworkItem item = mapper.treeToValue(node, NetworkItem.class);

            if (item != null) {
                networkItemDao.insertOrReplaceInTx(item);
            }
        }
    }

    public void parseCounters(JsonParser parser) throws IOException {

        JsonToken token;
        while ((token = parser.nextToken()) != JsonToken.END_OBJECT) {
            // nextToken returns null at end of input. Without this check the loop would never end,
            // since null never equals END_OBJECT.
            if (token == null) {
                throw new IOException("Unexpected end of counters");
            }
            if ("msge".equals(parser.getCurrentName()) || "whogo".equals(parser.getCurrentName()) || "whothere".equals(parser.getCurrentName())) {
                parser.nextToken();
                // After nextToken the current name is still the counter's field name.
                // getValueAsInt(0) stores 0 for a value that is not numeric.
                EncounterStore.getInstance().setCounter(parser.getCurrentName(), parser.getValueAsInt(0));
            }
        }
    }
}
