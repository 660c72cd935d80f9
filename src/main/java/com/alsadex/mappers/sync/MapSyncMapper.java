/*
 * Reads one event's map payload token by token from a streaming JSON parser and writes it into the
 * local database through the session's DAOs, plus a few per-event values into shared preferences.
 * parseMapData is the only public entry point: it fetches every DAO first and then hands each
 * top-level key to a helper, so the private helpers assume those fields are already set. Map plans
 * and their walls, booths and map POIs, the POI templates, and the POI-to-POI distances each go to
 * their own table, with child rows keyed by the plan id read so far. The inherited overwrite flag
 * picks replace or plain insert and decides whether delete lists are applied.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.ABoothExhibDao;
import com.alsadex.dao.AMapPoiDao;
import com.alsadex.dao.APoiPoiDao;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WallDao;
import com.alsadex.models.ABoothExhib;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.APoiPoi;
import com.alsadex.models.Booth;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;

public class MapSyncMapper extends BaseMapper {

    /**
     * Looked up at the start of parseMapData and kept for the helpers; a helper called before that
     * would find these null.
     */
    private PlanDao planDao;
    private PoiDao poiDao;
    private WallDao wallDao;
    private BoothDao boothDao;
    private ABoothExhibDao boothExhibDao;
    private AMapPoiDao mapPoiDao;
    private APoiPoiDao poiPoiDao;

    // temporary variables
    private String[] parts;
    /**
     * Scratch text shared by the colors, latLonBox and booth colors branches; each branch
     * overwrites it before reading, so its value means nothing between calls.
     */
    private String colorsText;

    public MapSyncMapper(ObjectMapper mapper, long evtId, DaoSession daoSession, boolean overwriteExistingData, long totalElements) {
        super(mapper, evtId, daoSession, overwriteExistingData, totalElements, null);
    }

    /**
     * Expects the parser on the payload's START_OBJECT and loops to the matching END_OBJECT; each
     * branch first advances onto the value, so every helper starts on its own START_OBJECT or
     * START_ARRAY.
     */
    public void parseMapData(JsonParser jsonParser) throws JsonParseException, IOException {
        mapPoiDao = daoSession.getAMapPoiDao();
        boothDao = daoSession.getBoothDao();
        planDao = daoSession.getPlanDao();
        poiDao = daoSession.getPoiDao();
        wallDao = daoSession.getWallDao();
        boothExhibDao = daoSession.getABoothExhibDao();
        poiPoiDao = daoSession.getAPoiPoiDao();

        // All preference writes go into one editor and are committed together at the end.
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();

        // Set only when something was put, so a payload with none of global, colors or geoloc
        // skips the commit.
        boolean writeOnMapPref = false;

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentName().equals("maps")) {
                jsonParser.nextToken();
                this.parseMaps(jsonParser);
            } else if (jsonParser.getCurrentName().equals("tpois")) {
                jsonParser.nextToken();
                this.parseTpois(jsonParser);
            } else if (jsonParser.getCurrentName().equals("mm")) {
                jsonParser.nextToken();
                this.parsePoiPairs(jsonParser);
            } else if (jsonParser.getCurrentName().equals("global")) {
                writeOnMapPref = true;
                jsonParser.nextToken();
                // The key is built from the event id, e.g. event 42 gives key_map_global_42.
                editor.putLong(String.format("key_map_global_%d", eventId), jsonParser.getLongValue());
            } else if (jsonParser.getCurrentName().equals("colors")) {
                jsonParser.nextToken();
                colorsText = jsonParser.getText();
                // An empty colors string leaves any previously stored value in place instead of
                // blanking it.
                if (!TextUtils.isEmpty(colorsText)) {
                    writeOnMapPref = true;
                    editor.putString(String.format("key_map_colors_%d", eventId), colorsText);
                }
            } else if (jsonParser.getCurrentName().equals("geoloc")) {
                writeOnMapPref = true;
                jsonParser.nextToken();
                editor.putString(String.format("key_map_geoloc_%d", eventId), jsonParser.getText());
            }
        }

        if (writeOnMapPref) {
            // commit writes synchronously, so the values are stored before parseMapData returns.
            editor.commit();
        }
    }

    /**
     * tpois holds POI templates: list adds or replaces them, delete removes them.
     */
    private void parseTpois(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentName().equals("list")) {
                jsonParser.nextToken();
                this.parsePois(jsonParser);
            } else if (jsonParser.getCurrentName().equals("delete")) {
                jsonParser.nextToken();
                this.deletePois(jsonParser);
            }
        }
    }

    /**
     * Each array element is one object mapped field by field onto a fresh Poi; other keys are
     * passed over, and the row is saved when the object closes, replacing an existing id only in
     * overwrite mode.
     */
    private void parsePois(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            Poi poi = new Poi();

            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                String key = jsonParser.getCurrentName();

                if (key != null) {
                    if ("id".equals(key)) {
                        jsonParser.nextToken();
                        poi.setId(jsonParser.getLongValue());
                    } else if ("name".equals(key)) {
                        jsonParser.nextToken();
                        poi.setName(jsonParser.getText());
                    } else if ("image".equals(key)) {
                        jsonParser.nextToken();
                        poi.setIcon(jsonParser.getText());
                    } else if ("imageSelected".equals(key)) {
                        jsonParser.nextToken();
                        poi.setIconSelected(jsonParser.getText());
                    }
                }
            }

            if (this.overwrite) {
                poiDao.insertOrReplaceInTx(poi);
            } else {
                poiDao.insertInTx(poi);
            }
        }
    }

    /**
     * Ids are read in both modes so the parser still walks to the array end; only with overwrite
     * are the map placements that use the POI removed, before the POI row itself.
     */
    private void deletePois(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            if (this.overwrite) {
                long poiId = jsonParser.getLongValue();

                mapPoiDao.queryBuilder()
                        .where(AMapPoiDao.Properties.PoiId.eq(poiId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                poiDao.deleteByKey(poiId);
            }
        }
    }

    /**
     * Same list/delete layout as tpois, applied to map plans.
     */
    private void parseMaps(JsonParser jsonParser) throws JsonParseException, IOException {
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentName().equals("list")) {
                jsonParser.nextToken();
                this.parseMapList(jsonParser);
            } else if (jsonParser.getCurrentName().equals("delete")) {
                jsonParser.nextToken();
                this.deleteMaps(jsonParser);
            }
        }
    }

    /**
     * For each map id, its map POIs, walls and booths are deleted before the plan row, and only
     * when overwrite is on.
     */
    private void deleteMaps(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            if (this.overwrite) {
                long mapId = jsonParser.getLongValue();

                mapPoiDao.queryBuilder()
                        .where(AMapPoiDao.Properties.MapId.eq(mapId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                wallDao.queryBuilder()
                        .where(WallDao.Properties.MapId.eq(mapId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                boothDao.queryBuilder()
                        .where(BoothDao.Properties.MapId.eq(mapId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                planDao.deleteByKey(mapId);
            }
        }
    }

    private void parseMapList(JsonParser jsonParser) throws JsonParseException, IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // Progress is reported once per plan, before its object is read.
            this.reportProgress(jsonParser);

            Plan plan = new Plan();
            // A plan has no lat/lon box unless a non-empty latLonBox value arrives.
            plan.setLatLonBoxExists(false);

            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                if (jsonParser.getCurrentName().equals("id")) {
                    jsonParser.nextToken();
                    plan.setId(jsonParser.getValueAsLong());
                } else if (jsonParser.getCurrentName().equals("order")) {
                    jsonParser.nextToken();
                    plan.setPlace(jsonParser.getValueAsInt());
                } else if (jsonParser.getCurrentName().equals("img")) {
                    jsonParser.nextToken();
                    plan.setImg(jsonParser.getText());
                } else if (jsonParser.getCurrentName().equals("thumb")) {
                    jsonParser.nextToken();
                    plan.setThumb(jsonParser.getText());
                } else if (jsonParser.getCurrentName().equals("title")) {
                    jsonParser.nextToken();
                    plan.setTitle(jsonParser.getText());
                } else if (jsonParser.getCurrentName().equals("size")) {
                    jsonParser.nextToken();

                    // size is "width,height", e.g. "2000,1500" gives sizeX 2000 and sizeY 1500.
                    String[] values = jsonParser.getText().split(",");
                    plan.setSizeX(Long.parseLong(values[0]));
                    plan.setSizeY(Long.parseLong(values[1]));
                } else if (jsonParser.getCurrentName().equals("lod")) {
                    jsonParser.nextToken();
                    plan.setLod(jsonParser.getValueAsInt());
                } else if (jsonParser.getCurrentName().equals("maxzoom")) {
                    jsonParser.nextToken();
                    plan.setMaxzoom(jsonParser.getFloatValue());
                } else if (jsonParser.getCurrentName().equals("PF")) {
                    jsonParser.nextToken();
                    // PF, walls, booths and poi are nested values; the last three write child rows
                    // keyed by plan.getId(), so id must come before them in the object for the
                    // children to carry the right map id.
                    this.parsePlanPf(jsonParser, plan);
                } else if (jsonParser.getCurrentName().equals("walls")) {
                    jsonParser.nextToken();
                    this.parseWalls(jsonParser, plan);
                } else if (jsonParser.getCurrentName().equals("booths")) {
                    jsonParser.nextToken();
                    this.parseBooths(jsonParser, plan);
                } else if (jsonParser.getCurrentName().equals("poi")) {
                    jsonParser.nextToken();
                    this.parseMapPois(jsonParser, plan);
                } else if (jsonParser.getCurrentName().equals("latLonBox")) {
                    jsonParser.nextToken();

                    // The value is "N,S,E,W" with an optional fifth R and sixth A entry; e.g.
                    // "48.9,48.8,2.4,2.3" sets the four edges, leaves R and A unset and marks the
                    // box present.
                    colorsText = jsonParser.getText();
                    if (!TextUtils.isEmpty(colorsText)) {
                        parts = colorsText.split(",");
                        plan.setLatLonBoxN(Double.parseDouble(parts[0]));
                        plan.setLatLonBoxS(Double.parseDouble(parts[1]));
                        plan.setLatLonBoxE(Double.parseDouble(parts[2]));
                        plan.setLatLonBoxW(Double.parseDouble(parts[3]));
                        if (parts.length > 4) {
                            plan.setLatLonBoxR(Double.parseDouble(parts[4]));
                        }
                        if (parts.length > 5) {
                            plan.setLatLonBoxA(Double.parseDouble(parts[5]));
                        }
                        plan.setLatLonBoxExists(true);
                    } else {
                        plan.setLatLonBoxExists(false);
                    }
                } else if ("3d".equals(jsonParser.getCurrentName())) {
                    jsonParser.nextToken();
                    // Read as a double and narrowed to float for the stored height.
                    plan.setHeight3d((float) jsonParser.getValueAsDouble());
                } else if ("default3d".equals(jsonParser.getCurrentName())) {
                    jsonParser.nextToken();
                    plan.setDefault3dActivated(jsonParser.getValueAsBoolean());
                }
            }

            // The plan row is written after its children, which already reference its id.
            if (this.overwrite) {
                planDao.insertOrReplaceInTx(plan);
            } else {
                planDao.insertInTx(plan);
            }
        }
    }

    /**
     * PF settings go straight onto the plan: origin and size are comma pairs such as "12.5,40"
     * giving X 12.5 and Y 40, scale is a float and dir an int.
     */
    private void parsePlanPf(JsonParser jsonParser, Plan plan) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentName().equals("scale")) {
                jsonParser.nextToken();
                plan.setScale(jsonParser.getFloatValue());
            } else if (jsonParser.getCurrentName().equals("origin")) {
                jsonParser.nextToken();
                String[] values = jsonParser.getText().split(",");
                plan.setOriginX(Float.parseFloat(values[0]));
                plan.setOriginY(Float.parseFloat(values[1]));
            } else if (jsonParser.getCurrentName().equals("size")) {
                jsonParser.nextToken();
                String[] values = jsonParser.getText().split(",");
                plan.setSizePfX(Float.parseFloat(values[0]));
                plan.setSizePfY(Float.parseFloat(values[1]));
            } else if (jsonParser.getCurrentName().equals("dir")) {
                jsonParser.nextToken();
                plan.setPfDir(jsonParser.getIntValue());
            }
        }
    }

    /**
     * In overwrite mode the map's old walls are cleared first so the list replaces them; otherwise
     * new walls are appended. Each array entry is a single points string stored as one wall row.
     */
    private void parseWalls(JsonParser jsonParser, Plan plan) throws IOException {
        if (this.overwrite) {
            wallDao.queryBuilder()
                    .where(WallDao.Properties.MapId.eq(plan.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            String points = jsonParser.getText();
            Wall wall = new Wall();
            wall.setPoints(points);
            wall.setMapId(plan.getId());
            wallDao.insertInTx(wall);
        }
    }

    /**
     * Same replace-or-append rule as walls. Each object places a POI on this map: type holds the
     * id of a POI template from tpois, position its location text.
     */
    private void parseMapPois(JsonParser jsonParser, Plan plan) throws IOException {
        if (this.overwrite) {
            mapPoiDao.queryBuilder()
                    .where(AMapPoiDao.Properties.MapId.eq(plan.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            AMapPoi mapPoi = new AMapPoi();
            mapPoi.setMapId(plan.getId());

            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                if (jsonParser.getCurrentName().equals("id")) {
                    jsonParser.nextToken();
                    mapPoi.setId(jsonParser.getLongValue());
                } else if (jsonParser.getCurrentName().equals("type")) {
                    jsonParser.nextToken();
                    mapPoi.setPoiId(jsonParser.getLongValue());
                } else if (jsonParser.getCurrentName().equals("position")) {
                    jsonParser.nextToken();
                    mapPoi.setPosition(jsonParser.getText());
                }
            }

            // Plain insert in both modes; in overwrite mode this map's old placements were already
            // cleared above.
            mapPoiDao.insertInTx(mapPoi);
        }
    }

    /**
     * booths is an object: its style keys set booth display values on the plan itself, while list
     * and delete handle the booth rows.
     */
    private void parseBooths(JsonParser jsonParser, Plan plan) throws JsonParseException, IOException {
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentName().equals("border")) {
                jsonParser.nextToken();
                plan.setBorder(jsonParser.getText());
            } else if (jsonParser.getCurrentName().equals("fill")) {
                jsonParser.nextToken();
                plan.setFill(jsonParser.getText());
            } else if (jsonParser.getCurrentName().equals("showname")) {
                jsonParser.nextToken();
                plan.setShowname(jsonParser.getText());
            } else if (jsonParser.getCurrentName().equals("selection")) {
                jsonParser.nextToken();
                plan.setSelection(jsonParser.getText());
            } else if (jsonParser.getCurrentName().equals("fillh")) {
                jsonParser.nextToken();
                plan.setFillh(jsonParser.getText());
            } else if (jsonParser.getCurrentName().equals("fillMyv")) {
                jsonParser.nextToken();
                plan.setFillMyv(jsonParser.getText());
            } else if (jsonParser.getCurrentName().equals("colorH")) {
                jsonParser.nextToken();
                plan.setColorH(jsonParser.getShortValue());
            } else if (jsonParser.getCurrentName().equals("colorV")) {
                jsonParser.nextToken();
                plan.setColorV(jsonParser.getShortValue());
            } else if (jsonParser.getCurrentName().equals("list")) {
                jsonParser.nextToken();
                this.parseBoothList(jsonParser, plan);
            } else if (jsonParser.getCurrentName().equals("delete")) {
                jsonParser.nextToken();
                this.deleteBooths(jsonParser, plan);
            }
        }
    }

    /**
     * As with POIs, ids are consumed in any mode but acted on only with overwrite; the booth's
     * exhibitor links go before the booth row.
     */
    private void deleteBooths(JsonParser jsonParser, Plan plan) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            if (this.overwrite) {
                long boothId = jsonParser.getLongValue();

                boothExhibDao.queryBuilder()
                        .where(ABoothExhibDao.Properties.BoothId.eq(boothId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                boothDao.deleteByKey(boothId);
            }
        }
    }

    private void parseBoothList(JsonParser jsonParser, Plan plan) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            this.parseBooth(jsonParser, plan);
        }
    }

    /**
     * Builds one booth from an object, then rewrites its exhibitor links and saves it under the
     * current plan's id.
     */
    private void parseBooth(JsonParser jsonParser, Plan plan) throws IOException {
        Booth booth = new Booth();
        booth.setMapId(plan.getId());
        // Colors count as absent unless a non-empty colors value is read.
        booth.setColors_activated(false);

        String[] exhibs = null;

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if ("id".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();
                booth.setId(jsonParser.getValueAsLong());
            } else if ("name".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();
                booth.setName(jsonParser.getText());
            } else if ("pts".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();
                booth.setPts(jsonParser.getText());
            } else if ("innerbox".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();
                booth.setInnerbox(jsonParser.getText());
            } else if ("colors".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();

                // colors is "border,text,bg,bgselected" as four shorts, e.g. "1,2,3,4" sets border
                // 1, text 2, bg 3 and selected bg 4.
                colorsText = jsonParser.getText();
                if (!TextUtils.isEmpty(colorsText)) {
                    parts = colorsText.split(",");
                    booth.setColors_border(Short.parseShort(parts[0]));
                    booth.setColors_text(Short.parseShort(parts[1]));
                    booth.setColors_bg(Short.parseShort(parts[2]));
                    booth.setColors_bgselected(Short.parseShort(parts[3]));
                    booth.setColors_activated(true);
                } else {
                    booth.setColors_activated(false);
                }
            } else if ("maps".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();
                booth.setMaps(jsonParser.getText());
            } else if ("exhibs".equals(jsonParser.getCurrentName())) {
                jsonParser.nextToken();

                String list = jsonParser.getText();
                // Kept until the object closes so the links can use the booth id, which may come
                // after exhibs.
                exhibs = list.split(",");
            }
        }

        // In overwrite mode every old link for this booth is dropped first, even when the object
        // had no exhibs key, so such a booth ends with none.
        if (overwrite) {
            boothExhibDao.queryBuilder()
                    .where(ABoothExhibDao.Properties.BoothId.eq(booth.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // Each entry becomes one link; "12,abc,15" yields links to 12 and 15, and an empty string
        // splits into one empty entry that also fails to parse and is skipped.
        if (exhibs != null && exhibs.length > 0) {
            ABoothExhib boothExhib;
            for (String id : exhibs) {
                try {
                    boothExhib = new ABoothExhib();
                    boothExhib.setExhId(Long.valueOf(id));
                    boothExhib.setBoothId(booth.getId());

                    boothExhibDao.insertInTx(boothExhib);
                } catch (NumberFormatException e) {
                    // ids that are not numbers are skipped
                }
            }
        }

        // Saved after its links, replacing an existing row only in overwrite mode.
        if (this.overwrite) {
            boothDao.insertOrReplaceInTx(booth);
        } else {
            boothDao.insertInTx(booth);
        }
    }

    /**
     * All stored pairs are wiped on every call whatever the overwrite flag, so mm replaces the
     * whole table. Each entry is "mapStart;poiStart;mapEnd;poiEnd;dist", e.g. "3;10;4;22;15.5"
     * links POI 10 on map 3 to POI 22 on map 4 at distance 15.5.
     */
    private void parsePoiPairs(JsonParser jsonParser) throws IOException {
        poiPoiDao.deleteAll();

        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            String[] values = jsonParser.getText().split(";");

            APoiPoi poiPoi = new APoiPoi();
            poiPoi.setMapStart(Long.parseLong(values[0]));
            poiPoi.setPoiStart(Long.parseLong(values[1]));
            poiPoi.setMapEnd(Long.parseLong(values[2]));
            poiPoi.setPoiEnd(Long.parseLong(values[3]));
            poiPoi.setDist(Float.parseFloat(values[4]));

            poiPoiDao.insertInTx(poiPoi);
        }
    }
}
