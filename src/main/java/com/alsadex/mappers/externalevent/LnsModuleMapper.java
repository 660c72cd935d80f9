/*
 * Streams one LNS module JSON object from a Jackson parser and writes the module and its children
 * straight to the DAO session: settings and sort orders, a structure with actions, sections and
 * field descriptions, categories, and entities with their category links, fields and file objects.
 * Each parse method reads tokens until its own closing token and hands nested values to the method
 * below it, so all of them share the parser position and the inherited fieldname field. Child rows
 * take their parent's id at the moment they are parsed, so id keys must come before child keys in
 * the JSON. The isImport flag picks the write mode: in import mode many child tables first lose
 * the parent's old rows and rows are insert-or-replaced, otherwise most rows are plainly inserted.
 */
package com.alsadex.mappers.externalevent;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.entities.LnsSortList;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.v4.BaseMapper;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.repository.LnsRepository;
import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LnsModuleMapper extends BaseMapper {

    /**
     * Hands module id, session, event id and import flag to BaseMapper; the isImport value read
     * below decides, for every write, between cleanup plus insert-or-replace and a plain insert.
     */
    public LnsModuleMapper(long moduleId, DaoSession session, long eventId, boolean isImport) {
        super(moduleId, session, eventId, isImport);
    }

    /**
     * Expects the parser to sit at the module object's START_OBJECT, reads its keys until the
     * matching END_OBJECT, stores the module row last and returns null, since all results go to
     * the database.
     */
    @Override
    public Object parse(JsonParser parser) throws MappingException {
        Logger.debug("Parsing LNS...");
        try {
            // Set when elements or categories were read, because only those change which entities
            // belong to which category.
            boolean updateCounts = false;
            LnsModule module = new LnsModule();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                fieldname = parser.getCurrentName();
                if (fieldname != null) {
                    // The id must arrive before settings, elements and categories, since those
                    // methods copy module.getId() into their rows when they run; a later id leaves
                    // those rows with a null module id.
                    if ("id".equals(fieldname)) {
                        parser.nextToken();
                        module.setId(parser.getValueAsString());
                    } else if ("tp".equals(fieldname)) {
                        parser.nextToken();
                        module.setType(parser.getValueAsString());
                    } else if ("name".equals(fieldname)) {
                        parser.nextToken();
                        module.setName(parser.getValueAsString());
                    } else if ("settings".equals(fieldname)) {
                        parser.nextToken();
                        parseSettings(parser, module);
                    } else if ("elements".equals(fieldname)) {
                        parser.nextToken();
                        parseElements(parser, module);
                        updateCounts = true;
                    } else if ("categories".equals(fieldname)) {
                        parser.nextToken();
                        parseCategories(parser, module);
                        updateCounts = true;
                    } else if ("structure".equals(fieldname)) {
                        parser.nextToken();
                        parseStructure(parser, module);
                    } else {
                        // An unknown key passes through here twice: first on its name token, where
                        // skipChildren does nothing, then on its value token, which still reports
                        // the same name and whose nested object or array is skipped whole.
                        parser.skipChildren();
                    }
                }
            }
            // Category counts are recomputed only after every element, category and link row of
            // this payload has been written, and before the module row itself is stored.
            if (updateCounts) {
                new LnsRepository(module.getId()).updateCategoryCounts(this.session);
            }
            onObjectParsed(parser);

            // An import may meet a module that already exists, so it replaces the row; otherwise a
            // plain insert is used.
            if (isImport) {
                session.getLnsModuleDao().insertOrReplace(module);
            } else {
                session.getLnsModuleDao().insert(module);
            }
        } catch (IOException e) {
            throw new MappingException(e);
        }

        Logger.debug("LNS Module parsed!");
        return null;
    }

    /**
     * Reads the structure object, links its id into the module, parses actions and sections
     * against it, then stores the structure row.
     */
    private void parseStructure(JsonParser parser, LnsModule module) throws IOException {

        LnsStructure structure = new LnsStructure();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldname = parser.getCurrentName();
            if (fieldname != null) {
                // Must come before actions and sections, which read structure.getId() for their
                // rows and for the import-mode deletes.
                if ("_id".equals(fieldname)) {
                    parser.nextToken();
                    structure.setId(parser.getValueAsString());
                    module.setIdStructure(structure.getId());
                } else if ("actions".equals(fieldname)) {
                    parser.nextToken();
                    parseActions(parser, structure);
                } else if ("sections".equals(fieldname)) {
                    parser.nextToken();
                    parseSections(parser, structure);
                } else {
                    parser.skipChildren();
                }
            }
        }

        onObjectParsed(parser);

        if (isImport) {
            session.getLnsStructureDao().insertOrReplace(structure);
        } else {
            session.getLnsStructureDao().insert(structure);
        }
    }

    /**
     * In import mode every action of this structure is deleted first, so the array fully replaces
     * the stored list; then each array element becomes one action row.
     */
    private void parseActions(JsonParser parser, LnsStructure structure) throws IOException {

        ObjectMapper mapper = new ObjectMapper();
        if (isImport) {
            session.getLnsActionDao().queryBuilder()
                   .where(LnsActionDao.Properties.IdStructure.eq(structure.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Each pass starts on an element's START_OBJECT and the inner loop reads it up to its
        // END_OBJECT; the outer loop stops at the array's END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {

            LnsAction action = new LnsAction();
            action.setIdStructure(structure.getId());
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                fieldname = parser.getCurrentName();
                if (fieldname != null) {
                    if ("type".equals(fieldname)) {
                        parser.nextToken();
                        action.setType(parser.getValueAsString());
                    } else if ("params".equals(fieldname)) {
                        parser.nextToken();
                        action.setJsonParams(parser.getValueAsString());
                    } else if ("icon".equals(fieldname)) {
                        parser.nextToken();
                        action.setIcon(parser.getValueAsString());
                    } else if ("name".equals(fieldname)) {
                        parser.nextToken();
                        action.setName(parser.getValueAsString());
                    } else if ("prio".equals(fieldname)) {
                        parser.nextToken();
                        // getValueAsInt returns 0 when the value cannot be turned into a number,
                        // so a missing or odd prio sorts as 0.
                        action.setPrio(parser.getValueAsInt());
                    } else if ("where".equals(fieldname)) {
                        parser.nextToken();
                        action.setWhere(parser.getValueAsInt());
                    } else {
                        parser.skipChildren();
                    }
                }
            }

            if (isImport) {
                session.getLnsActionDao().insertOrReplace(action);
            } else {
                session.getLnsActionDao().insert(action);
            }
        }
    }

    /**
     * Replaces, in import mode, every section of the structure, then builds one section per array
     * element, with its field descriptions nested under the f key.
     */
    private void parseSections(JsonParser parser, LnsStructure structure) throws IOException {

        if (isImport) {
            session.getLnsSectionDao().queryBuilder()
                   .where(LnsSectionDao.Properties.IdStructure.eq(structure.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        while (parser.nextToken() != JsonToken.END_ARRAY) {

            LnsSection section = new LnsSection();
            section.setIdStructure(structure.getId());
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                fieldname = parser.getCurrentName();
                if (fieldname != null) {
                    if ("prio".equals(fieldname)) {
                        parser.nextToken();
                        section.setPrio(parser.getValueAsInt());
                    } else if ("col".equals(fieldname)) {
                        parser.nextToken();
                        section.setColumns(parser.getValueAsInt());
                    } else if ("name".equals(fieldname)) {
                        parser.nextToken();
                        section.setName(parser.getValueAsString());
                    } else if ("f".equals(fieldname)) {
                        // the section must be stored first so that its id is known to the field descriptions
                        if (isImport) {
                            session.getLnsSectionDao().insertOrReplace(section);
                        } else {
                            session.getLnsSectionDao().insert(section);
                        }
                        // Field descriptions are parsed only after the section row exists, so
                        // section.getId() is set when parseFieldDescriptions reads it.
                        parser.nextToken();
                        parseFieldDescriptions(parser, section);
                    } else {
                        parser.skipChildren();
                    }
                }
            }

            // Saves the section again, so keys read after f (for example name following f) are
            // kept, and sections that had no f key get stored at all.
            session.getLnsSectionDao().insertOrReplace(section);
        }
    }

    /**
     * Stores one row per description in the array, deleting the section's old descriptions first
     * in import mode; the order in the array becomes the prio.
     */
    private void parseFieldDescriptions(JsonParser parser, LnsSection section) throws IOException {

        int prio = 0;
        if (isImport) {
            session.getLnsFieldDescriptionDao().queryBuilder()
                   .where(LnsFieldDescriptionDao.Properties.IdSection.eq(section.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        while (parser.nextToken() != JsonToken.END_ARRAY) {

            LnsFieldDescription fieldDescription = new LnsFieldDescription();
            fieldDescription.setIdSection(section.getId());
            // Prio counts from zero in array order and ignores any value in the JSON: three
            // descriptions get 0, 1 and 2.
            fieldDescription.setPrio(prio++);
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                fieldname = parser.getCurrentName();
                if (fieldname != null) {
                    if ("tp".equals(fieldname)) {
                        parser.nextToken();
                        fieldDescription.setType(parser.getValueAsString());
                    } else if ("name".equals(fieldname)) {
                        parser.nextToken();
                        fieldDescription.setName(parser.getValueAsString());
                    } else if ("sc".equals(fieldname)) {
                        parser.nextToken();
                        // getBooleanValue throws a JsonParseException, an IOException, when the
                        // value is not true or false, and parse wraps that in a MappingException.
                        fieldDescription.setSearchable(parser.getBooleanValue());
                    } else if ("id".equals(fieldname)) {
                        parser.nextToken();
                        fieldDescription.setId(parser.getValueAsString());
                    } else if ("img".equals(fieldname)) {
                        parser.nextToken();
                        fieldDescription.setIcon(parser.getValueAsString());
                    } else if ("tg".equals(fieldname)) {
                        parser.nextToken();
                        fieldDescription.setTarget(parser.getValueAsString());
                    } else if ("tgmod".equals(fieldname)) {
                        parser.nextToken();
                        fieldDescription.setTargetModule(parser.getValueAsString());
                    } else {
                        parser.skipChildren();
                    }
                }
            }

            if (isImport) {
                session.getLnsFieldDescriptionDao().insertOrReplace(fieldDescription);
            } else {
                session.getLnsFieldDescriptionDao().insert(fieldDescription);
            }
        }
    }

    /**
     * Walks the categories object: list holds category objects to store, delete holds ids of
     * categories to remove.
     */
    private void parseCategories(JsonParser parser, LnsModule module) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldname = parser.getCurrentName();
            if (fieldname != null) {
                if ("list".equals(fieldname)) {
                    parser.nextToken();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        parseCategory(parser, module);
                    }
                } else if ("delete".equals(fieldname)) {
                    parser.nextToken();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        // Deletions run only in import mode; otherwise the ids are read past and
                        // ignored. Each deleted category also loses all its entity links.
                        if (isImport) {
                            String id = parser.getValueAsString();

                            session.getLnsCategoryDao().queryBuilder()
                                    .where(LnsCategoryDao.Properties.Id.eq(id))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();

                            session.getALnsEntityCategoryDao().queryBuilder()
                                    .where(ALnsEntityCategoryDao.Properties.IdCategory.eq(id))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                    }
                } else {
                    parser.skipChildren();
                }

                // Runs once for each named key of the categories object, after that key's value
                // has been consumed.
                onObjectParsed(parser);
            }
        }
    }

    /**
     * Builds one category from its object, tied to the module id read earlier, and stores it.
     */
    private void parseCategory(JsonParser parser, LnsModule module) throws IOException {

        LnsCategory category = new LnsCategory();
        category.setIdModule(module.getId());

        while (parser.nextToken() != JsonToken.END_OBJECT) {

            fieldname = parser.getCurrentName();
            if (fieldname != null) {
                if ("_id".equals(fieldname)) {
                    parser.nextToken();
                    category.setId(parser.getValueAsString());
                } else if ("name".equals(fieldname)) {
                    parser.nextToken();
                    category.setName(parser.getValueAsString());
                } else if ("img".equals(fieldname)) {
                    parser.nextToken();
                    category.setIcon(parser.getValueAsString());
                } else if ("clr".equals(fieldname)) {
                    parser.nextToken();
                    String colorHex = parser.getValueAsString();
                    if (!TextUtils.isEmpty(colorHex)) {
                        // The OR sets the alpha byte to FF, so every color ends fully opaque:
                        // "3366CC" parses to 0xFF3366CC, and "803366CC" also becomes 0xFF3366CC.
                        // Color.parseColor throws IllegalArgumentException on a bad string, which
                        // is not an IOException and so is not turned into a MappingException.
                        category.setColor(Color.parseColor("#" + colorHex) | 0xFF000000);
                    }
                } else if ("parent".equals(fieldname)) {
                    parser.nextToken();
                    category.setIdCategoryParent(parser.getValueAsString());
                } else if ("prio".equals(fieldname)) {
                    parser.nextToken();
                    // getIntValue, unlike getValueAsInt, throws a JsonParseException when the
                    // value is not a number.
                    category.setPrio(parser.getIntValue());
                } else if ("fdid".equals(fieldname)) {
                    parser.nextToken();
                    category.setIdFieldDescription(parser.getValueAsString());
                } else {
                    parser.skipChildren();
                }
            }
        }

        if (isImport) {
            session.getLnsCategoryDao().insertOrReplace(category);
        } else {
            session.getLnsCategoryDao().insert(category);
        }
    }

    /**
     * Walks the elements object: list holds entity objects to store, delete holds ids of entities
     * to remove.
     */
    private void parseElements(JsonParser parser, LnsModule module) throws IOException,
                                                                           MappingException {

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldname = parser.getCurrentName();
            if (fieldname != null) {
                if ("list".equals(fieldname)) {
                    parser.nextToken();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        try {
                            parseEntity(parser, module);
                        } catch (ParseException e) {
                            throw new MappingException(
                                    "Error while trying to parse a lns ElementEntity because of startDate or endDate",
                                    e);
                        }

                    }
                } else if ("delete".equals(fieldname)) {
                    parser.nextToken();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        if (isImport) {
                            String id = parser.getValueAsString();
                            // Deletes the entity by primary key and then its category links;
                            // non-import mode only reads past the ids.
                            session.getLnsEntityDao().deleteByKey(id);

                            session.getALnsEntityCategoryDao().queryBuilder()
                                    .where(ALnsEntityCategoryDao.Properties.IdEntity.eq(id))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                    }
                } else {
                    parser.skipChildren();
                }
            }
        }
    }

    /**
     * Builds one entity from its object, tied to the module id, lets its category links and fields
     * be written as they are met, then stores the entity row.
     */
    private void parseEntity(JsonParser parser, LnsModule module) throws IOException, ParseException {

        LnsEntity entity = new LnsEntity();
        entity.setIdModule(module.getId());
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldname = parser.getCurrentName();
            if (fieldname != null) {
                // Must come before cats and f, which read entity.getId() for their rows and for
                // the import-mode deletes.
                if ("_id".equals(fieldname)) {
                    parser.nextToken();
                    entity.setId(parser.getValueAsString());
                } else if ("name".equals(fieldname)) {
                    parser.nextToken();
                    entity.setName(parser.getValueAsString());
                } else if ("desc".equals(fieldname)) {
                    parser.nextToken();
                    entity.setDescription(parser.getValueAsString());
                } else if ("desc2".equals(fieldname)) {
                    parser.nextToken();
                    entity.setDescription2(parser.getValueAsString());
                } else if ("img".equals(fieldname)) {
                    parser.nextToken();
                    entity.setIcon(parser.getValueAsString());
                } else if ("h_img".equals(fieldname)) {
                    parser.nextToken();
                    entity.setHeaderImage(parser.getValueAsString());
                } else if ("start".equals(fieldname)) {
                    parser.nextToken();
                    // The number is taken as milliseconds since the epoch, the unit Date(long)
                    // expects; start and end follow the same rule.
                    entity.setStartDate(new Date(parser.getLongValue()));
                } else if ("end".equals(fieldname)) {
                    parser.nextToken();
                    entity.setEndDate(new Date(parser.getLongValue()));
                } else if ("h".equals(fieldname)) {
                    parser.nextToken();
                    entity.setHighlighted(parser.getBooleanValue());
                } else if ("cats".equals(fieldname)) {
                    parser.nextToken();
                    parseEntityCategories(parser, entity);
                } else if ("f".equals(fieldname)) {
                    parser.nextToken();
                    parseFields(parser, entity);
                } else {
                    parser.skipChildren();
                }
            }
        }

        // Called once per entity, after its closing END_OBJECT and before its row is written.
        onObjectParsed(parser);

        if (isImport) {
            session.getLnsEntityDao().insertOrReplace(entity);
        } else {
            session.getLnsEntityDao().insert(entity);
        }
    }

    /**
     * Import mode first deletes every field of the entity; then each array element goes to
     * parseField.
     */
    private void parseFields(JsonParser parser, LnsEntity entity) throws IOException {
        if (isImport) {
            session.getLnsFieldDao().queryBuilder()
                   .where(LnsFieldDao.Properties.IdEntity.eq(entity.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            try {
                parseField(parser, entity);
            } catch (ParseException e) {
                // A ParseException in one field is logged and skipChildren is called, so the
                // remaining fields of the entity are still read.
                Logger.error(e, "Error while trying to parse LnsElementField because of date value");
                parser.skipChildren();
            }
        }
    }

    /**
     * Collects one field's typed values, plus optional file objects and duplicate strings, before
     * it writes anything, since the write depends on whether duplicates were present.
     */
    private void parseField(JsonParser parser, LnsEntity entity) throws IOException, ParseException {

        LnsField field = new LnsField();
        field.setIdEntity(entity.getId());
        // Stays false unless the dup array has at least one entry, so an empty dup array stores
        // the field once as usual.
        boolean isDuplicate = false;
        List<String> duplicates = null;
        List<FileObject> fileObjects = null;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldname = parser.getCurrentName();
            if (fieldname != null) {
                if ("fdid".equals(fieldname)) {
                    parser.nextToken();
                    field.setIdFieldDescription(parser.getValueAsString());
                } else if ("s".equals(fieldname)) {
                    parser.nextToken();
                    field.setStringValue(parser.getValueAsString());
                } else if ("d".equals(fieldname)) {
                    parser.nextToken();
                    field.setDateValue(new Date(parser.getLongValue()));
                } else if ("i".equals(fieldname)) {
                    parser.nextToken();
                    field.setIntValue(parser.getValueAsInt());
                } else if ("b".equals(fieldname)) {
                    parser.nextToken();
                    field.setBooleanValue(parser.getValueAsBoolean());
                } else if ("f".equals(fieldname)) {
                    parser.nextToken();
                    field.setDoubleValue(parser.getValueAsDouble());
                } else if ("sa".equals(fieldname)) {
                    parser.nextToken();
                    // string arrays are stored as one string, joined with the group separator character
                    StringBuilder arrayValues = new StringBuilder();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        arrayValues
                                .append(parser.getValueAsString())
                                .append('\u001d');
                    }
                    // Drops the separator added after the last value: ["a","b"] is stored as "a",
                    // separator, "b", and an empty array as an empty string.
                    if (arrayValues.length() > 0) {
                        arrayValues.deleteCharAt(arrayValues.length() - 1);
                    }
                    field.setStringArrayValue(arrayValues.toString());
                } else if ("fo".equals(fieldname)) {
                    parser.nextToken();
                    // A single fo object starts a new one-element list, dropping any file objects
                    // gathered earlier from foa.
                    fileObjects = new ArrayList<FileObject>(1);
                    fileObjects.add(parseFileObject(parser));
                } else if ("foa".equals(fieldname)) {
                    parser.nextToken();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        // The list is created on the first array entry, so an empty foa array
                        // leaves fileObjects null and no file rows are touched.
                        if (fileObjects == null) {
                            fileObjects = new ArrayList<FileObject>();
                        }
                        fileObjects.add(parseFileObject(parser));
                    }
                } else if ("dup".equals(fieldname)) {
                    parser.nextToken();
                    duplicates = new ArrayList<String>();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        if (!isDuplicate) {
                            isDuplicate = true;
                        }
                        duplicates.add(parser.getValueAsString());
                    }
                } else {
                    parser.skipChildren();
                }
            }
        }
        // a field with duplicates is stored once per duplicate value instead of once
        if (isDuplicate) {
            for (String duplicate : duplicates) {
                // Each copy keeps the other values of the field and swaps in one duplicate as its
                // string value: dup ["x","y"] gives two rows, with "x" and "y". File objects are
                // written only in the else branch.
                LnsField duplicateField = new LnsField(field);
                duplicateField.setStringValue(duplicate);
                if (isImport) {
                    session.getLnsFieldDao().insertOrReplace(duplicateField);
                } else {
                    session.getLnsFieldDao().insert(duplicateField);
                }
            }
        } else {
            if (isImport) {
                session.getLnsFieldDao().insertOrReplace(field);
            } else {
                session.getLnsFieldDao().insert(field);
            }
            // The field row is written before its file objects, which are linked through
            // field.getId(); old file rows of that id are removed first in import mode.
            if (fileObjects != null) {
                deleteFileObjects(field);
                for (FileObject fileObject : fileObjects) {
                    fileObject.setFieldId(field.getId());
                    session.getFileObjectDao().insert(fileObject);
                }
            }
        }
    }

    /**
     * Import mode removes every file object linked to the field id; non-import mode leaves them.
     */
    private void deleteFileObjects(LnsField field) {
        if (isImport) {
            session.getFileObjectDao().queryBuilder()
                   .where(FileObjectDao.Properties.FieldId.eq(field.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Reads one file object's thumbnail, type and url and returns it unsaved; the caller sets its
     * field id and inserts it.
     */
    private FileObject parseFileObject(JsonParser parser) throws IOException {
        FileObject fileObject = new FileObject();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldname = parser.getCurrentName();
            if ("tb".equals(fieldname)) {
                parser.nextToken();
                fileObject.setThumb(parser.getValueAsString());
            } else if ("tp".equals(fieldname)) {
                parser.nextToken();
                fileObject.setType(parser.getValueAsString());
            } else if ("url".equals(fieldname)) {
                parser.nextToken();
                fileObject.setUrl(parser.getValueAsString());
            } else {
                parser.skipChildren();
            }
        }
        return fileObject;
    }

    /**
     * Each array entry is a category id string; one link row per id joins it to the entity, after
     * import mode has deleted the entity's old links.
     */
    private void parseEntityCategories(JsonParser parser, LnsEntity entity) throws IOException {
        if (isImport) {
            session.getALnsEntityCategoryDao().queryBuilder()
                   .where(ALnsEntityCategoryDao.Properties.IdEntity.eq(entity.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        while (parser.nextToken() != JsonToken.END_ARRAY) {

            ALnsEntityCategory joinEntity = new ALnsEntityCategory();
            joinEntity.setIdCategory(parser.getValueAsString());
            joinEntity.setIdEntity(entity.getId());
            if (isImport) {
                session.getALnsEntityCategoryDao().insertOrReplaceInTx(joinEntity);
            } else {
                session.getALnsEntityCategoryDao().insertInTx(joinEntity);
            }
        }
    }

    /**
     * Reads the settings object as a tree, copies the known keys onto one settings row for the
     * module, stores the sort list apart, and records the settings id on the module.
     */
    private void parseSettings(JsonParser parser, LnsModule module) throws IOException {
        if (isImport) {
            session.getLnsSettingsDao().queryBuilder()
                   .where(LnsSettingsDao.Properties.IdModule.eq(module.getId()))
                   .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        LnsSettings lnsSettings = new LnsSettings();
        lnsSettings.setIdModule(module.getId());
        // readValueAsTree consumes the whole settings object, so the parser ends on its END_OBJECT
        // and parse's loop goes on at the next key.
        JsonNode jsonNode = parser.readValueAsTree();
        if (jsonNode.hasNonNull("filters")) {
            lnsSettings.setFilters(jsonNode.get("filters").asText());
        }
        if (jsonNode.hasNonNull("social_bar")) {
            JsonNode socialBar = jsonNode.get("social_bar");
            if (socialBar.hasNonNull("activated")) {
                lnsSettings.setSocialBarActivated(socialBar.get("activated").asBoolean());
            }
            if (socialBar.hasNonNull("params")) {
                lnsSettings.setSocialBarParams(socialBar.get("params").asText());
            }
        }

        if (jsonNode.hasNonNull("sort")) {
            final JsonNode sortNode = jsonNode.get("sort");
            // The sort array is bound into an LnsSortList through the inherited objectMapper, and
            // each sort gets the module id before storing.
            LnsSortList sorts = objectMapper.treeToValue(sortNode, LnsSortList.class);
            for (LnsSort sort : sorts) {
                sort.setIdModule(module.getId());
            }
            if (isImport) {
                session.getLnsSortDao().queryBuilder()
                       .where(LnsSortDao.Properties.IdModule.eq(module.getId()))
                       .buildDelete().executeDeleteWithoutDetachingEntities();
            }
            // Sorts are inserted in one batch in both modes; in import mode the module's old sorts
            // were deleted just before.
            session.getLnsSortDao().insertInTx(sorts);
        }
        if (jsonNode.hasNonNull("display_counter")) {
            // asBoolean(true) returns true when the node cannot be read as a boolean.
            lnsSettings.setDisplayCategoriesCounter(jsonNode.get("display_counter").asBoolean(true));
        }
        if (isImport) {
            session.getLnsSettingsDao().insertOrReplace(lnsSettings);
        } else {
            session.getLnsSettingsDao().insert(lnsSettings);
        }
        // Read after the settings row is stored, so the module records the id of the stored row.
        module.setIdSettings(lnsSettings.getId());
    }
}
