/*
 * Streams an exhibitor payload from JSON into the local database. The top level holds a categories
 * section, an exhibitors section and a raw extras value. parse first fetches the DAOs into fields,
 * so every private method relies on it having run. In the exhibitors section, delete ids are
 * removed only in overwrite mode. Each list entry is built field by field into the shared
 * exhibitor field while its product, category and map links collect in three reused lists, and the
 * whole group is written once the object closes. Categories are read as trees and saved
 * recursively with their sub-categories, and several display settings go to shared preferences or
 * ExhibitorRepository.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AExhibCateDao;
import com.alsadex.dao.AExhibProductDao;
import com.alsadex.dao.AMapExhibitorDao;
import com.alsadex.dao.CategoryExhibDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExhibitorDao;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.models.AExhibCate;
import com.alsadex.models.AExhibProduct;
import com.alsadex.models.AMapExhibitor;
import com.alsadex.models.CategoryExhib;
import com.alsadex.models.Exhibitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExhibitorParser extends BaseMapper {

    /**
     * DAOs cached from the session at the start of parse; they stay null until then.
     */
    private ExhibitorDao exhibitorDao;
    private CategoryExhibDao categoryExhibDao;
    private AExhibCateDao aExhibCateDao;
    private AExhibProductDao aExhibProductDao;
    private AMapExhibitorDao aMapExhibitorDao;

    /**
     * The exhibitor currently being read. parseLns, parseConferences and parseSpeakers write their
     * joined strings onto it, so they only make sense while parseExhibitorList is inside an
     * exhibitor object.
     */
    private Exhibitor exhibitor = null;
    private Iterator<JsonNode> iterator = null;
    private AExhibCate cate = null;
    private AExhibProduct product = null;
    /**
     * Holds the latest location string split on commas and is overwritten for every entry in
     * parseLocations.
     */
    private String[] parts = null;
    private AMapExhibitor mapExhibitor = null;
    /**
     * Link rows for the current exhibitor. They are emptied at the start of each list entry and
     * written after its object closes.
     */
    private List<AExhibProduct> products = new ArrayList<AExhibProduct>();
    private List<AExhibCate> cates = new ArrayList<AExhibCate>();
    private List<AMapExhibitor> maps = new ArrayList<AMapExhibitor>();
    
    public ExhibitorParser(ObjectMapper aMapper, long aEventId, DaoSession aDaoSession, boolean aOverwrite, long aLastSyncId) {
        super(aMapper, aEventId, aDaoSession, aOverwrite, aLastSyncId, null);
    }

    /**
     * Each step reads the next token and checks the name it belongs to. The three checks are
     * separate ifs, so after a section has been consumed the remaining checks still run against
     * the same name, which never matches them.
     */
    public void parse(JsonParser aParser) throws IOException {
        exhibitorDao = daoSession.getExhibitorDao();
        categoryExhibDao = daoSession.getCategoryExhibDao();
        aExhibCateDao = daoSession.getAExhibCateDao();
        aExhibProductDao = daoSession.getAExhibProductDao();
        aMapExhibitorDao = daoSession.getAMapExhibitorDao();

        while(aParser.nextToken() != JsonToken.END_OBJECT) {
            // parseCategories consumes the categories object and returns on its closing brace.
            if ("categories".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to {
                parseCategories(aParser);
            }
            if ("exhibitors".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to {
                parseExhibitors(aParser);
            }
            if ("extras".equals(aParser.getCurrentName()))
            {
                aParser.nextToken(); // move to value
                // The extras value is stored as its token text under "exhib_extras_" plus the
                // event id, so a scalar value is kept exactly as sent.
                SharedPreferences.Editor ed = Application.getInstance().getPrefs().edit();
                ed.putString("exhib_extras_"+eventId, aParser.getText());
                ed.commit();
            }
        }
    }

    /**
     * Loops over the keys of the exhibitors object until its closing brace, dispatching on each
     * key name.
     */
    private void parseExhibitors(JsonParser aParser) throws IOException {
        while (aParser.nextToken() != JsonToken.END_OBJECT) {
            if ("delete".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to [
                deleteExhibitors(aParser);
            } else if ("list".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to [
                parseExhibitorList(aParser);
            }
            else if ("sort".equals(aParser.getCurrentName())) {
            	SharedPreferences.Editor ed = Application.getInstance().getPrefs().edit();
                // nextTextValue both advances to the value and returns it, so no separate
                // nextToken is needed here.
                ed.putString("exhibsort_"+eventId, aParser.nextTextValue());
                ed.commit();
            }
            else if ("headh".equals(aParser.getCurrentName())) {
            	SharedPreferences.Editor ed = Application.getInstance().getPrefs().edit();
                // nextIntValue(1) advances to the value and falls back to 1 when the value is not
                // an integer token.
                ed.putInt("exhibheadh_"+eventId, aParser.nextIntValue(1));
                ed.commit();
            }
            else if ("ddedoctxt".equals(aParser.getCurrentName())) {
            	aParser.nextToken();
            	ExhibitorRepository.getInstance().saveDdeDocText(aParser.getText());
            }
            else if ("ddedoc".equals(aParser.getCurrentName())) {
            	boolean nfc, qrcode, sheet;
            	nfc = qrcode = sheet = false;
            	// The value is a comma-separated option list, matched exactly and
            	// case-sensitively. "QRCODE,SHEET" sets qrcode and sheet and leaves nfc false,
            	// while " NFC" with a leading space matches nothing.
            	aParser.nextToken();
            	String doc = aParser.getText();
            	if (!TextUtils.isEmpty(doc))
            	{
            		String[] opts = doc.split(",");
            		if (opts.length > 0)
            		{
            			for (String opt: opts)
            			{
            				if ("QRCODE".equals(opt))
            					qrcode = true;
            				else if ("NFC".equals(opt))
            					nfc = true;
            				else if ("SHEET".equals(opt))
            					sheet = true;
            			}
            		}
            	}
        		// All three flags are saved each time ddedoc appears, so an option missing from
        		// the list is stored as false rather than left as before. An empty or null value
        		// clears all three.
        		ExhibitorRepository.getInstance().saveDdeDocNfc(nfc);
        		ExhibitorRepository.getInstance().saveDdeDocQrcode(qrcode);
        		ExhibitorRepository.getInstance().saveDdeDocSheet(sheet);
            }
        }
    }

    /**
     * Every id in the array is consumed even when overwrite is off, which keeps the parser on
     * track; rows are deleted only in overwrite mode.
     */
    private void deleteExhibitors(JsonParser aParser) throws IOException {
        
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            if (overwrite) {
                // The exhibitor row and its product and category links are matched on both event
                // and exhibitor id. Map locations are matched on exhibitor id alone, so locations
                // with that id are removed whatever event they belong to. The deletes run straight
                // against the database without detaching cached entities.
                final long id = aParser.getLongValue();
                // Delete the exhibitor itself
                exhibitorDao.queryBuilder()
                    .where(
                        ExhibitorDao.Properties.Evt_id.eq(eventId),
                        ExhibitorDao.Properties.Id.eq(id)
                        )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
                
                // delete the product links
                aExhibProductDao.queryBuilder()
                    .where(
                        AExhibProductDao.Properties.ExhId.eq(id),
                        AExhibProductDao.Properties.Evt_id.eq(eventId)
                        )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
                // delete the categories links
                aExhibCateDao.queryBuilder()
                    .where(
                        AExhibCateDao.Properties.ExhId.eq(id),
                        AExhibCateDao.Properties.Evt_id.eq(eventId)
                        )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
                // delete the map locations
                aMapExhibitorDao.queryBuilder().where(AMapExhibitorDao.Properties.ExhId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }
    
    /**
     * Each array element is one exhibitor object. The inner loop reads until that object's closing
     * brace, then the exhibitor and its links are written before the next element is read.
     */
    private void parseExhibitorList(JsonParser aParser) throws IOException {
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            reportProgress(aParser);
            // The link lists are fields reused across entries, so clearing them here keeps one
            // exhibitor's links from being written again with the next.
            cates.clear();
            products.clear();
            maps.clear();
            
            exhibitor = new Exhibitor();
            // Exhibitors are scoped to the event given to the constructor, not to any value in the
            // payload.
            exhibitor.setEvt_id(eventId);

            while(aParser.nextToken() != JsonToken.END_OBJECT) {
                // The link parsers below read exhibitor.getId() at the moment they run. The
                // payload must therefore give id before products, categories and locs, or those
                // links carry whatever id the exhibitor had at that point.
                if ("id".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setId(aParser.getLongValue());
                }
                else if ("highlighted".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setHighlighted(aParser.getIntValue());
                }
                else if ("name".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setName(aParser.getText());
                }
                else if ("icon".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setIcon(aParser.getText());
                }
                else if ("hall".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setHall(aParser.getText());
                }
                else if ("stand".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setStand(aParser.getText());
                }
                else if ("company".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setCompany(aParser.getText());
                }
                else if ("address".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setAddress(aParser.getText());
                }
                else if ("country".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setCountry(aParser.getText());
                }
                else if ("web".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setWeb(aParser.getText());
                }
                else if ("email".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setEmail(aParser.getText());
                }
                else if ("tel".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setTel(aParser.getText());
                }
                else if ("fax".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setFax(aParser.getText());
                }
                else if ("desc".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setDesc(aParser.getText());
                }
                else if ("docs".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setDocs(aParser.getText());
                }
                else if ("extra1".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setExtra1(aParser.getText());
                }
                else if ("extra2".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setExtra2(aParser.getText());
                }
                else if ("extra3".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setExtra3(aParser.getText());
                }
                else if ("cname".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setCname(aParser.getText());
                }
                else if ("cfunction".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setCfunction(aParser.getText());
                }
                else if ("cemail".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setCemail(aParser.getText());
                }
                else if ("cphone".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    exhibitor.setCphone(aParser.getText());
                }
                else if ("conferences".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to [
                    parseConferences(aParser);
                }
                else if ("speakers".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to [
                    parseSpeakers(aParser);
                }
                else if ("products".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to [
                    parseProductLinks(aParser, products, exhibitor);
                }
                else if ("lns".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to [
                    parseLns(aParser);
                }
                else if ("categories".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to [
                    parseCategoryLinks(aParser, cates, exhibitor);
                }
                else if ("locs".equals(aParser.getCurrentName())) {
                    aParser.nextToken();
                    parseLocations(aParser, maps, exhibitor);
                }
            }
            
            if (exhibitor != null) {
                // overwrite chooses between replacing an existing row with the same key and a
                // plain insert.
                if (overwrite) {
                    exhibitorDao.insertOrReplaceInTx(exhibitor);
                }
                else {
                    exhibitorDao.insertInTx(exhibitor);
                }
                // In overwrite mode the exhibitor's old category, product and map links are
                // deleted before the newly collected ones are inserted, so links dropped from the
                // payload disappear. The delete has to run first, or it would remove the new rows
                // too. Without overwrite, new links are added alongside any existing ones.
                if (overwrite) {
                    aExhibCateDao.queryBuilder().where(AExhibCateDao.Properties.ExhId.eq(exhibitor.getId()),
                            AExhibCateDao.Properties.Evt_id.eq(eventId))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    aExhibProductDao.queryBuilder().where(AExhibProductDao.Properties.ExhId.eq(exhibitor.getId()),
                            AExhibProductDao.Properties.Evt_id.eq(eventId))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    aMapExhibitorDao.queryBuilder().where(AMapExhibitorDao.Properties.ExhId.eq(exhibitor.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                }
                for (AExhibProduct product : products) {
                    if (overwrite) {
                        aExhibProductDao.insertOrReplaceInTx(product);
                    }
                    else {
                        aExhibProductDao.insertInTx(product);
                    }
                }
                for (AExhibCate cate : cates) {
                    if (overwrite) {
                        aExhibCateDao.insertOrReplaceInTx(cate);
                    }
                    else {
                        aExhibCateDao.insertInTx(cate);
                    }
                }
                for (AMapExhibitor map : maps) {
                    if (overwrite) {
                        aMapExhibitorDao.insertOrReplaceInTx(map);
                    }
                    else {
                        aMapExhibitorDao.insertInTx(map);
                    }
                }
            }
        }
        
    }

    /**
     * Each element is a string "mapId,x,y"; for "12,40.5,77.25" the map id is 12, x is 40.5 and y
     * is 77.25. Entries with fewer than three parts or an unparseable number are skipped, and any
     * parts beyond the third are ignored.
     */
    private void parseLocations(JsonParser aParser, List<AMapExhibitor> aMaps, Exhibitor aExhibitor) throws IOException {
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            final AMapExhibitor map = new AMapExhibitor();
            map.setExhId(aExhibitor.getId());
            
            parts = aParser.getText().split(",");
            try {
                // Long.parseLong rejects surrounding spaces while Float.parseFloat trims them. So
                // "12, 40.5, 77.25" is accepted, but " 12,40.5,77.25" is skipped.
                map.setMapId(Long.parseLong(parts[0]));
                map.setX(Float.parseFloat(parts[1]));
                map.setY(Float.parseFloat(parts[2]));
                // The map is added only after all three values parse, so a half-filled entry is
                // dropped when any parse fails.
                aMaps.add(map);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // incomplete location entries are skipped
            }
            catch (NumberFormatException e) {
                // location entries with non-numeric values are skipped
            }
        }
    }

    /**
     * Each array element must be a numeric category id. A non-numeric token makes getLongValue
     * throw, which aborts the whole parse.
     */
    private void parseCategoryLinks(JsonParser aParser, List<AExhibCate> aCates, Exhibitor aExhibitor) throws IOException {
        
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            final AExhibCate cate = new AExhibCate();
            cate.setEvt_id(eventId);
            cate.setExhId(aExhibitor.getId());
            cate.setCateId(aParser.getLongValue());
            aCates.add(cate);
        }
        
    }

    /**
     * Works like the category links: each numeric element becomes a product link for the current
     * exhibitor and event.
     */
    private void parseProductLinks(JsonParser aParser, List<AExhibProduct> aProducts, Exhibitor aExhibitor) throws IOException {
        
        while(aParser.nextToken() != JsonToken.END_ARRAY) {
            final AExhibProduct product = new AExhibProduct();
            product.setEvt_id(eventId);
            product.setExhId(aExhibitor.getId());
            product.setPdtId(aParser.getLongValue());
            aProducts.add(product);
        }
        
    }

    /**
     * Joins the array's element texts with commas and stores the result on the current exhibitor;
     * ["4","9"] gives "4,9" and an empty array gives an empty string. The conference and speaker
     * parsers below do the same for their own fields.
     */
    private void parseLns(JsonParser aParser) throws IOException {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            if (!first) {
                sb.append(',');
            }
            else {
                first = false;
            }
            sb.append(aParser.getText());
        }
        exhibitor.setLink_lns(sb.toString());
    }

    private void parseConferences(JsonParser aParser) throws IOException {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            if (!first) {
                sb.append(',');
            }
            else {
                first = false;
            }
            sb.append(aParser.getText());
        }
        exhibitor.setLink_schedule(sb.toString());
    }

    private void parseSpeakers(JsonParser aParser) throws IOException {
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            if (!first) {
                sb.append(',');
            }
            else {
                first = false;
            }
            sb.append(aParser.getText());
        }
        exhibitor.setLink_speaker(sb.toString());
    }

    /**
     * delete and list are separate ifs. After deleteCategories returns, the parser sits on the
     * array's closing token, whose name is still delete, so the list check does not fire on it.
     */
    private void parseCategories(JsonParser aParser) throws IOException {
        
        while (aParser.nextToken() != JsonToken.END_OBJECT) {

            if ("delete".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to [
                deleteCategories(aParser);
            }

            if ("list".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to [
                parseCategoryList(aParser);
            }
            
        }
    }

    /**
     * Ids are consumed even without overwrite. A category is deleted by id alone, and every
     * exhibitor link to it is removed whatever event it belongs to.
     */
    private void deleteCategories(JsonParser aParser) throws IOException {
        
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            if (overwrite)
            {
                final long cateId = aParser.getLongValue();
                categoryExhibDao.queryBuilder().where(CategoryExhibDao.Properties.Id.eq(cateId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
                aExhibCateDao.queryBuilder().where(AExhibCateDao.Properties.CateId.eq(cateId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
        
    }

    private void parseCategoryList(JsonParser aParser) throws IOException {
        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            // readTree consumes one whole category object, nested subcats included. Top-level
            // categories are saved with parent 0.
            final JsonNode node = mapper.readTree(aParser);
            saveCategory(node, 0);
        }        
    }

    /**
     * Works recursively. The category is stored, each sub-category is saved with this category's
     * id as parent, and then, for a non-zero parent, the row is rewritten with its parent id. For
     * category 5 with subcats [7], 5 is inserted, 7 is inserted and then replaced with parent 5,
     * and 5 gets no second write. Only the stack limits how deep the nesting can go.
     */
    private void saveCategory(JsonNode aNode, long aParentId) throws IOException {
        final CategoryExhib category = mapper.treeToValue(aNode, CategoryExhib.class);
        
        if (category != null) {
            // count is reset to -1 on every sync, whatever the payload holds.
            category.setCount(-1);
            category.setEvt_id(eventId);
            if (overwrite) {
                categoryExhibDao.insertOrReplace(category);
            }
            else {
                categoryExhibDao.insert(category);
            }
            if (aNode.has("subcats")) {
                Iterator<JsonNode> iterator = aNode.get("subcats").elements();
                while(iterator.hasNext()) {
                    saveCategory(iterator.next(), category.getId());
                }
            }
            // This second write always uses insertOrReplace, even when overwrite is off, because
            // the row was already inserted above.
            if (aParentId > 0) {
                category.setParentId(aParentId);
                categoryExhibDao.insertOrReplace(category);
            }
        }
    }

}
