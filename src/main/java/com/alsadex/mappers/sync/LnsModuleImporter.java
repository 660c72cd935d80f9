/*
 * Streams a JSON array of modules from a Jackson parser and writes each module, with its
 * categories, entities, entity fields and entity-category links, through the DAO session.
 * importModules drives the walk. Each nested helper advances the same parser up to the closing
 * token of its own value and returns, so the caller resumes right after it. The overwrite flag set
 * at construction picks insertOrReplace over insert throughout, and for fields and category links
 * it also clears the entity's earlier rows first. The date format and the current field name are
 * instance fields shared by all the helpers.
 */
package com.alsadex.mappers.sync;

import android.graphics.Color;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsStructure;

import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

@Deprecated
public class LnsModuleImporter extends BaseMapper {
	
	/**
	 * Created with a GMT time zone at the start of importModules; parseEntity and parseField read
	 * dates through it, so they only work once importModules has set it.
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * Scratch holder that every parse loop overwrites with the member name under the parser; it
	 * carries no meaning between calls.
	 */
	private String currentFieldName;


	public LnsModuleImporter(ObjectMapper mapper, long idEvent, DaoSession daoSession, boolean overwrite,
			long totalProgress) {
		super(mapper, idEvent, daoSession, overwrite, totalProgress, null);
	}


	/**
	 * Expects the parser on the modules' START_ARRAY: each outer nextToken lands on a module's
	 * START_OBJECT, and the inner loop consumes that module's members up to END_OBJECT.
	 */
	public void importModules(JsonParser parser) throws IOException {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		while(parser.nextToken() != JsonToken.END_ARRAY) {
			LnsModule lnsModule = new LnsModule();
			
			while(parser.nextToken() != JsonToken.END_OBJECT) {
				currentFieldName = parser.getCurrentName();
				if(currentFieldName == null)
					continue;
				
				// Scalar members step once from FIELD_NAME onto the value token and read its text.
				if("_id".equals(currentFieldName)) {
					parser.nextToken();
					lnsModule.setId(parser.getText());
				} else if("tp".equals(currentFieldName)) {
					parser.nextToken();
					lnsModule.setType(parser.getText());
				} else if("name".equals(currentFieldName)) {
					parser.nextToken();
					lnsModule.setName(parser.getText());
				} else if("settings".equals(currentFieldName)) {
					// Nested members are handed over while the parser still sits on their
					// FIELD_NAME; the helper consumes the whole value before returning.
					parseSettings(parser, lnsModule);
				} else if("elements".equals(currentFieldName)) {
					parseElements(parser, lnsModule);
				} else if("categories".equals(currentFieldName)) {
					parseCategories(parser, lnsModule);
				} else if("structure".equals(currentFieldName)) {
					parseStructure(parser, lnsModule);
				}
			}

			// The module is stored only after its object closes, so every scalar member is set
			// whatever the member order.
			reportProgress(parser);
			// With overwrite off, plain insert is used, which does not replace a row whose key
			// already exists.
			if(overwrite)
				daoSession.getLnsModuleDao().insertOrReplace(lnsModule);
			else
				daoSession.getLnsModuleDao().insert(lnsModule);
		}
	}


	private void parseStructure(JsonParser parser, LnsModule lnsModule) throws IOException {
		LnsStructure lnsContent = new LnsStructure();

		// Reading on to END_OBJECT is what lets the module loop resume after the structure value.
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			currentFieldName = parser.getCurrentName();
			if(currentFieldName == null)
				continue;
		}
		
		reportProgress(parser);
		if(overwrite)
			daoSession.getLnsStructureDao().insertOrReplace(lnsContent);
		else
			daoSession.getLnsStructureDao().insert(lnsContent);
	}


	/**
	 * Reads an object with optional list and delete arrays: list holds category objects to store,
	 * delete holds category keys to remove.
	 */
	private void parseCategories(JsonParser parser, LnsModule lnsModule) throws IOException {
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			currentFieldName = parser.getCurrentName();
			if(currentFieldName == null)
				continue;
			
			if("list".equals(currentFieldName)) {
				// Step onto the array's START_ARRAY; each later token is a category's
				// START_OBJECT, which parseCategory consumes up to its END_OBJECT.
				parser.nextToken();
				while(parser.nextToken() != JsonToken.END_ARRAY) {
					parseCategory(parser, lnsModule);
				}
			} else if("delete".equals(currentFieldName)) {
				parser.nextToken();
				while(parser.nextToken() != JsonToken.END_ARRAY) {
					// Each element's text is used directly as a category primary key.
					daoSession.getLnsCategoryDao().deleteByKey(parser.getText());
				}
			}
			
			// Progress is reported once per member token of this object, not once per category.
			reportProgress(parser);
		}
	}
	
	private void parseCategory(JsonParser parser, LnsModule lnsModule) throws IOException {
		LnsCategory lnsCategory = new LnsCategory();
		// The module id is read when the category starts, so _id must come before categories in
		// the module object.
		lnsCategory.setIdModule(lnsModule.getId());
		
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			currentFieldName = parser.getCurrentName();
			if(currentFieldName == null)
				continue;
			
			if("_id".equals(currentFieldName)) {
				parser.nextToken();
				lnsCategory.setId(parser.getText());
			} else if("name".equals(currentFieldName)) {
				parser.nextToken();
				lnsCategory.setName(parser.getText());
			} else if("img".equals(currentFieldName)) {
				parser.nextToken();
				lnsCategory.setIcon(parser.getText());
			} else if("clr".equals(currentFieldName)) {
				parser.nextToken();
				// clr holds hex digits without the '#'. For example "FF0000" becomes "#FF0000",
				// and Color.parseColor turns that into opaque red 0xFFFF0000. A malformed value
				// throws IllegalArgumentException, which is not caught here.
				int color = Color.parseColor("#" + parser.getText());
				lnsCategory.setColor(color);
			} else if("parent".equals(currentFieldName)) {
				parser.nextToken();
				lnsCategory.setIdCategoryParent(parser.getText());
			} else if("prio".equals(currentFieldName)) {
				parser.nextToken();
				// getIntValue needs a numeric token; a quoted number makes Jackson throw.
				lnsCategory.setPrio(parser.getIntValue());
			} else if("fdid".equals(currentFieldName)) {
				parser.nextToken();
				lnsCategory.setIdFieldDescription(parser.getText());
			}
		}
		
		if(overwrite)
			daoSession.getLnsCategoryDao().insertOrReplace(lnsCategory);
		else
			daoSession.getLnsCategoryDao().insert(lnsCategory);
	}

	/**
	 * Same list and delete layout as parseCategories, applied to entities.
	 */
	private void parseElements(JsonParser parser, LnsModule lnsModule) throws IOException {
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			currentFieldName = parser.getCurrentName();
			if(currentFieldName == null) {
				continue;
			}
			
			if("list".equals(currentFieldName)) {
				parser.nextToken();
				while(parser.nextToken() != JsonToken.END_ARRAY) {
					try {
						parseEntity(parser, lnsModule);
					} catch (ParseException e) {
						Logger.error(e, "Error while trying to parse a lns ElementEntity because of startDate or endDate");
						//Move to next object
						while(parser.nextToken() != JsonToken.END_OBJECT) {
							parser.skipChildren();
							
						}
					}
				}
			} else if("delete".equals(currentFieldName)) {
				parser.nextToken();
				while(parser.nextToken() != JsonToken.END_ARRAY) {
					daoSession.getLnsEntityDao().deleteByKey(parser.getText());
				}
			}
		}
	}

	/**
	 * Entered with the parser on the entity's START_OBJECT.
	 */
	private void parseEntity(JsonParser parser, LnsModule lnsModule) throws ParseException, IOException {
		LnsEntity lnsEntity = new LnsEntity();
		lnsEntity.setIdModule(lnsModule.getId());
		
		
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			currentFieldName = parser.getCurrentName();
			if(currentFieldName == null)
				continue;
			
			if("_id".equals(currentFieldName)) {
				parser.nextToken();
				lnsEntity.setId(parser.getText());
			} else if("name".equals(currentFieldName)) {
				parser.nextToken();
				lnsEntity.setName(parser.getText());
			} else if("desc".equals(currentFieldName)) {
				parser.nextToken();
				lnsEntity.setDescription(parser.getText());
			} else if("desc2".equals(currentFieldName)) {
				parser.nextToken();
				lnsEntity.setDescription2(parser.getText());
			} else if("img".equals(currentFieldName)) {
				parser.nextToken();
				lnsEntity.setIcon(parser.getText());
			} else if("startD".equals(currentFieldName)) {
				parser.nextToken();
				// Text that does not match the pattern throws ParseException, which parseElements
				// handles; trailing characters after a match are accepted by
				// SimpleDateFormat.parse.
				lnsEntity.setStartDate(dateFormat.parse(parser.getText()));
			} else if("endD".equals(currentFieldName)) {
				parser.nextToken();
				lnsEntity.setEndDate(dateFormat.parse(parser.getText()));
			} else if("cats".equals(currentFieldName)) {
				// Both cats and f use the entity id at the moment they are met, so _id must come
				// earlier in the entity object.
				parseEntityCategories(parser, lnsEntity);
			} else if("f".equals(currentFieldName)) {
				parseFields(parser, lnsEntity);
			}
			
		}
		reportProgress(parser);
		if(overwrite)
			daoSession.getLnsEntityDao().insertOrReplace(lnsEntity);
		else
			daoSession.getLnsEntityDao().insert(lnsEntity);
	}
	
	/**
	 * With overwrite, every stored field of this entity is deleted first, so the incoming list
	 * replaces them instead of merging with them.
	 */
	private void parseFields(JsonParser parser, LnsEntity lnsEntity) throws IOException {
		if(overwrite) {
			daoSession.getLnsFieldDao().queryBuilder()
				.where(LnsFieldDao.Properties.IdEntity.eq(lnsEntity.getId()))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
		}
		
		// Step onto START_ARRAY; each later token is a field object's START_OBJECT.
		parser.nextToken();
		while(parser.nextToken() != JsonToken.END_ARRAY) {
			try {
				parseField(parser, lnsEntity);
			} catch (ParseException e) {
				// Reads on to the next END_OBJECT, which closes the failed field when its
				// remaining members are scalars; that field is not stored.
				Logger.error(e, "Error while trying to parse LnsElementField because of date value");
				//Move to next object
				while(parser.nextToken() != JsonToken.END_OBJECT) {
					
				}
			}
		}
	}
	
	private void parseField(JsonParser parser, LnsEntity lnsEntity) throws ParseException, IOException {
		LnsField lnsField = new LnsField();
		lnsField.setIdEntity(lnsEntity.getId());
		
		while(parser.nextToken() != JsonToken.END_OBJECT) {
			currentFieldName = parser.getCurrentName();
			if(currentFieldName == null)
				continue;
			
			if("_id".equals(currentFieldName)) {
				parser.nextToken();
				// This _id is the field description id, not a key of the field row itself.
				lnsField.setIdFieldDescription(parser.getText());
			} else if("sv".equals(currentFieldName)) {
				parser.nextToken();
				lnsField.setStringValue(parser.getText());
			} else if("dv".equals(currentFieldName)) {
				parser.nextToken();
				lnsField.setDateValue(dateFormat.parse(parser.getText()));
			} else if("iv".equals(currentFieldName)) {
				parser.nextToken();
				// getValueAsInt converts numeric strings and floats and returns 0 for text that is
				// not a number, unlike getIntValue used for prio.
				lnsField.setIntValue(parser.getValueAsInt());
			} else if("bv".equals(currentFieldName)) {
				parser.nextToken();
				// getValueAsBoolean gives true for a JSON true, the string "true" or a non-zero
				// integer, and false otherwise.
				lnsField.setBooleanValue(parser.getValueAsBoolean());
			} else if("av".equals(currentFieldName)) {
				parser.nextToken();
				// av goes through the same setter as sv, so when both are present the later one
				// wins.
				lnsField.setStringValue(parser.getText());
			}
		}
		
		if(overwrite)
			daoSession.getLnsFieldDao().insertOrReplace(lnsField);
		else
			daoSession.getLnsFieldDao().insert(lnsField);
	}
	
	/**
	 * cats is an array of category ids, and each id becomes one link row pairing that category
	 * with this entity. With overwrite, the entity's old links are deleted first so the array
	 * replaces them.
	 */
	private void parseEntityCategories(JsonParser parser, LnsEntity lnsEntity) throws IOException {
		if(overwrite) {
			daoSession.getALnsEntityCategoryDao().queryBuilder()
				.where(ALnsEntityCategoryDao.Properties.IdEntity.eq(lnsEntity.getId()))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
		}
		parser.nextToken();
		while(parser.nextToken() != JsonToken.END_ARRAY) {
			ALnsEntityCategory entityCategory = new ALnsEntityCategory();
			entityCategory.setIdCategory(parser.getText());
			entityCategory.setIdEntity(lnsEntity.getId());
			
			// Each call passes a single link, so each write runs in its own transaction.
			if(overwrite)
				daoSession.getALnsEntityCategoryDao().insertOrReplaceInTx(entityCategory);
			else
				daoSession.getALnsEntityCategoryDao().insertInTx(entityCategory);
		}
	}
	
	private void parseSettings(JsonParser parser, LnsModule lnsModule) throws IOException {
		if(overwrite) {
			
		}
		
		// Called on the settings FIELD_NAME; every token up to the next END_ARRAY is passed in
		// turn to parseSetting.
		while(parser.nextToken() != JsonToken.END_ARRAY) {
			try {
                // keeps the ParseException handler reachable for the compiler
                if(false)
				    throw new ParseException("unimplemented", 0);
				parseSetting(parser, lnsModule);
			} catch (ParseException e) {
				Logger.error(e, "Error while trying to parse LnsSetting because of date value");
				//Move to next object
				while(parser.nextToken() != JsonToken.END_OBJECT) {
					
				}
			}
		}
	}

	private void parseSetting(JsonParser parser, LnsModule lnsModule) {
	}
	
}
