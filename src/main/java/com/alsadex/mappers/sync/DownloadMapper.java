/*
 * Turns the load and del URL arrays of a sync payload into Download rows, flagged true for load
 * and false for del. A URL that carries l, w and h query parameters is expanded by
 * queueTileDownloads into one row per tile for every zoom level; any other URL becomes a single
 * row. Rows are always written with insertOrReplace, and del entries are written only when
 * overwrite is set.
 */
package com.alsadex.mappers.sync;

import android.net.Uri;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.models.Download;
import com.alsadex.update.BitmapFetcher;
import com.alsadex.util2.FileIcons;

public class DownloadMapper extends BaseMapper {
    private BitmapFetcher listener;
    private DownloadDao downloadDao;

    public DownloadMapper(ObjectMapper om, long id, DaoSession session, boolean ow, long currentLevel) {
        super(om, id, session, ow, currentLevel, null);
    }

    public void parse(JsonParser parser) throws IOException {

        downloadDao = daoSession.getDownloadDao();
        //Parcours du JSON
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("load")) {
                parser.nextToken();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    String value = parser.getText();
                    if (value != null) {
                        //Gestion des tuiles
                        if (isTileUrl(value)) {
                            queueTileDownloads(value, true);
                        }
                        else{
                            Download dl = new Download(value, true);
                            downloadDao.insertOrReplace(dl);
                        }
                    }
                }
            }

            if (parser.getCurrentName().equals("del")) {
                parser.nextToken();
                // When overwrite is false the del array is still consumed token by token, so the
                // parser ends up past it, but nothing is stored.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    //On ne traite les urls de download que si overwrite est à true
                    if (overwrite) {
                        String value = parser.getText();
                        if (value != null) {
                            if (isTileUrl(value)) {
                                queueTileDownloads(value, false);
                            }
                            else {
                                Download dl = new Download(value, false);
                                downloadDao.insertOrReplace(dl);
                            }
                        }
                    }
                }
            }
      }
    }

    public void setListener(BitmapFetcher listener) { this.listener = listener; }

    private boolean isTileUrl(String url) {
        // Requires real l, w and h query parameters, as read by queueTileDownloads.
        Uri u = Uri.parse(url);
        // Android's getQueryParameter throws on non-hierarchical URIs, so isHierarchical is
        // checked first. All three parameters must be present, though they may be empty.
        return u.isHierarchical() && u.getQueryParameter("h") != null && u.getQueryParameter("w") != null && u.getQueryParameter("l") != null;
    }

    private void queueTileDownloads(String url, boolean download) {
        Uri u = Uri.parse(url);
        // Query and fragment are not kept in the tile base name.
        String base = u.getScheme() + "://" + u.getAuthority() + u.getPath();

        // The tile name is built from the base URL, split into the part before the extension and
        // the extension as FileIcons returns it.
        String urlPrefix = FileIcons.getNameWithoutExtension(base);
        String urlSuffix = FileIcons.getExtension(base);

        // Empty parameters yield no tiles. Non-numeric ones make valueOf throw
        // NumberFormatException.
        if (u.getQueryParameter("l").length() > 0 && u.getQueryParameter("w").length() > 0 && u.getQueryParameter("h").length() > 0) {
            int levels = Integer.valueOf(u.getQueryParameter("l"));
            float width = Float.valueOf(u.getQueryParameter("w"));
            float height = Float.valueOf(u.getQueryParameter("h"));

            //from worst level to best
            for (int level = levels - 1; level >= 0; level--) {
                // zoomLevel halves at each level. With l=3, level 2 gives (int)(100/4*10)=250,
                // level 1 gives 500 and level 0 gives 1000, so level 0 is full scale.
                int zoomLevel = (int)(100F / (float)Math.pow(2, level) * 10F);
                //number of 256px tiles needed on each axis at this zoom level
                int nbLines = (int)Math.ceil ((zoomLevel / 1000F) * width / 256F);
                int nbColumns = (int)Math.ceil ((zoomLevel / 1000F) * height / 256F);

                for (int x = 0; x < nbLines; x++) {
                    for (int y = 0; y < nbColumns; y++) {
                        //reconstructs tile url
                        String urlTile = urlPrefix + '_' + zoomLevel + '_' + String.valueOf(x) + '_' + String.valueOf(y) + urlSuffix;
                        Download dl = new Download(urlTile, download);
                        downloadDao.insertOrReplace(dl);
                    }
                }
            }
        }
    }
}
