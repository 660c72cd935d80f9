/*
 * Applies the product part of a sync payload to the database. This covers deleted and listed
 * categories, deleted and listed products with their category and exhibitor link rows, and two
 * display settings kept in shared preferences. parse assigns the four DAO fields and dispatches to
 * parseCategories and parseProducts, each of which handles a delete id array and a list array.
 * Rows are scoped by event id. The overwrite flag decides both whether deletions run and whether
 * rows are written with insertOrReplace or plain insert. Links to conferences, speakers and lns
 * are stored on the product as comma-separated strings.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AExhibProductDao;
import com.alsadex.dao.AProductCateDao;
import com.alsadex.dao.CategoryProductDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ProductDao;
import com.alsadex.models.AExhibProduct;
import com.alsadex.models.AProductCate;
import com.alsadex.models.CategoryProduct;
import com.alsadex.models.Product;

import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.util.Iterator;

public class ProductMapper extends BaseMapper {
   private ProductDao productDao;
   private CategoryProductDao categoryDao;
   private AProductCateDao productCateDao;
   private AExhibProductDao exhibProductDao;
   /**
    * A cursor reused by parseProductList for each link array it joins; each join starts by
    * replacing it.
    */
   private Iterator<JsonNode> element = null;

   public ProductMapper(ObjectMapper om, long id, DaoSession session, boolean ow, long currentLevel) {
      super(om, id, session, ow, currentLevel, null);
   }

   public void parse(JsonParser parser) throws IOException {
      this.productDao = this.daoSession.getProductDao();
      this.categoryDao = this.daoSession.getCategoryProductDao();
      this.productCateDao = this.daoSession.getAProductCateDao();
      this.exhibProductDao = this.daoSession.getAExhibProductDao();

      while(parser.nextToken() != JsonToken.END_OBJECT) {
         if(parser.getCurrentName().equals("categories")) {
            parser.nextToken();
            this.parseCategories(parser);
         }

         if(parser.getCurrentName().equals("products")) {
            parser.nextToken();
            this.parseProducts(parser);
         }

         if(parser.getCurrentName().equals("extras")) {
            parser.nextToken();
            SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
            // The extras text is stored as is under pdt_extras_ plus the event id, and committed
            // at once.
            editor.putString("pdt_extras_" + this.eventId, parser.getText());
            editor.commit();
         }
      }

   }

   private void parseProducts(JsonParser parser) throws IOException {
      while(parser.nextToken() != JsonToken.END_OBJECT) {
         if(parser.getCurrentName().equals("delete")) {
            parser.nextToken();
            this.deleteProducts(parser);
         } else if(parser.getCurrentName().equals("list")) {
            parser.nextToken();
            this.parseProductList(parser);
         } else if(parser.getCurrentName().equals("headh")) {
            SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
            // nextIntValue(1) stores 1 when headh is not an integer.
            editor.putInt("productheadh_" + this.eventId, parser.nextIntValue(1));
            editor.commit();
         }
      }

   }

   private void deleteProducts(JsonParser parser) throws IOException {
      while(parser.nextToken() != JsonToken.END_ARRAY) {
         // Without overwrite the ids are read past, but nothing is deleted.
         if(this.overwrite) {
            long id = parser.getLongValue();
            // A deleted product also loses its category and exhibitor link rows for the same
            // event.
            this.productDao.queryBuilder().where(ProductDao.Properties.Evt_id.eq(this.eventId), ProductDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            this.productCateDao.queryBuilder().where(AProductCateDao.Properties.PdtId.eq(id), AProductCateDao.Properties.Evt_id.eq(this.eventId)).buildDelete().executeDeleteWithoutDetachingEntities();
            this.exhibProductDao.queryBuilder().where(AExhibProductDao.Properties.PdtId.eq(id), AExhibProductDao.Properties.Evt_id.eq(this.eventId)).buildDelete().executeDeleteWithoutDetachingEntities();
         }
      }

   }

   private void parseProductList(JsonParser parser) throws IOException {
      while(parser.nextToken() != JsonToken.END_ARRAY) {
         reportProgress(parser);
         // readTree consumes one whole product object, so the link arrays can be read from the
         // tree after mapping.
         JsonNode node = (JsonNode)this.mapper.readTree(parser);
         Product product = null;

         try {
            // A product that fails to map is logged and skipped, and the loop goes on with the
            // next element.
            product = this.mapper.treeToValue(node, Product.class);
            product.setEvt_id(this.eventId);
         } catch (JsonParseException e) {
            Logger.error(e, "error while parsing a product");
         } catch (JsonMappingException e) {
            Logger.error(e, "error while parsing a product");
         } catch (IOException e) {
            Logger.error(e, "error while parsing a product");
         }

         if(product != null) {
            //Parsing des liens
            if(node.has("conferences")) {
               // Ids are joined with commas: conferences 3 and 7 give 3,7. An empty array gives an
               // empty string, and a missing field leaves the link as Jackson mapped it.
               element = node.get("conferences").elements();
               StringBuilder links = new StringBuilder();

               if(element.hasNext()) {
                  links.append(element.next().longValue());
               }
               while(element.hasNext()) {
                  links.append(',');
                  links.append(element.next().longValue());
               }

               product.setLink_schedule(links.toString());
            }
            if(node.has("speakers")) {
               element = node.get("speakers").elements();
               StringBuilder links = new StringBuilder();

               if(element.hasNext()) {
                  links.append(element.next().longValue());
               }
               while(element.hasNext()) {
                  links.append(',');
                  links.append(element.next().longValue());
               }

               product.setLink_speaker(links.toString());
            }
            if(node.has("lns")) {
               element = node.get("lns").elements();
               StringBuilder links = new StringBuilder();

               if(element.hasNext()) {
                  // lns entries are taken as text, not as numbers.
                  links.append(element.next().textValue());
               }
               while(element.hasNext()) {
                  links.append(',');
                  links.append(element.next().textValue());
               }

               product.setLink_lns(links.toString());
            }
            if(this.overwrite) {
               // The product row is written before its link rows, which use its id.
               this.productDao.insertOrReplaceInTx(new Product[]{product});
            } else {
               this.productDao.insertInTx(new Product[]{product});
            }

            //On supprime les liens
            if(this.overwrite) {
               // With overwrite, the old link rows are cleared, so the product ends up with
               // exactly the categories and exhibitors listed now. Without overwrite, existing
               // links stay and the new ones are added.
               this.productCateDao.queryBuilder().where(AProductCateDao.Properties.PdtId.eq(product.getId()), AProductCateDao.Properties.Evt_id.eq(this.eventId)).buildDelete().executeDeleteWithoutDetachingEntities();
               this.exhibProductDao.queryBuilder().where(AExhibProductDao.Properties.PdtId.eq(product.getId()), AExhibProductDao.Properties.Evt_id.eq(this.eventId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            AProductCate pc;
            //Categories
            if(node.has("categories")) {
               Iterator<JsonNode> iterator = node.get("categories").elements();

               while(iterator.hasNext()) {
                  pc = new AProductCate();
                  pc.setEvt_id(this.eventId);
                  pc.setPdtId(product.getId());
                  // One AProductCate row is written for each category id in the array.
                  pc.setCateId(iterator.next().longValue());
                  if(this.overwrite) {
                     this.productCateDao.insertOrReplaceInTx(new AProductCate[]{pc});
                  } else {
                     this.productCateDao.insertInTx(new AProductCate[]{pc});
                  }
               }
            }

            if(node.has("exhibitors")) {
               Iterator<JsonNode> iterator = node.get("exhibitors").elements();

               while(iterator.hasNext()) {
                  AExhibProduct ep = new AExhibProduct();
                  ep.setEvt_id(this.eventId);
                  ep.setPdtId(product.getId());
                  ep.setExhId(iterator.next().longValue());
                  if(this.overwrite) {
                     this.exhibProductDao.insertOrReplaceInTx(new AExhibProduct[]{ep});
                  } else {
                     this.exhibProductDao.insertInTx(new AExhibProduct[]{ep});
                  }
               }
            }
         }
      }

   }

   private void parseCategories(JsonParser parser) throws IOException {
      while(true) {
         // Reads the delete and list fields of the categories object until its closing brace, then
         // returns, so the outer loop runs once.
         while(parser.nextToken() != JsonToken.END_OBJECT) {
            if(parser.getCurrentName().equals("delete")) {
               parser.nextToken();
               this.deleteCategories(parser);
            }

            if(parser.getCurrentName().equals("list")) {
               parser.nextToken();
               this.parseCategoryList(parser);
            }
         }

         return;
      }
   }

   private void deleteCategories(JsonParser parser) throws IOException {
      while(parser.nextToken() != JsonToken.END_ARRAY) {
         if(this.overwrite) {
            long id = parser.getLongValue();
            // Removing a category also removes its product links for the event, but not the
            // products themselves.
            this.categoryDao.queryBuilder().where(CategoryProductDao.Properties.Evt_id.eq(this.eventId), CategoryProductDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            this.productCateDao.queryBuilder().where(AProductCateDao.Properties.CateId.eq(id), AProductCateDao.Properties.Evt_id.eq(this.eventId)).buildDelete().executeDeleteWithoutDetachingEntities();
         }
      }

   }

   private void parseCategoryList(JsonParser parser) throws IOException {
      while(true) {
         while(parser.nextToken() != JsonToken.END_ARRAY) {
            JsonNode node = (JsonNode)this.mapper.readTree(parser);
            // Top-level categories are saved with parent 0, which saveCategory treats as having no
            // parent.
            this.saveCategory(node, 0L);
         }

         return;
      }
   }

   private void saveCategory(JsonNode node, long parentId) throws IOException {
      // Writes the category, then its subcats depth first, passing its own id to them as their
      // parent.
      CategoryProduct cat = this.mapper.treeToValue(node, CategoryProduct.class);
      if(cat != null) {
         cat.setEvt_id(this.eventId);
         if(this.overwrite) {
            this.categoryDao.insertOrReplaceInTx(new CategoryProduct[]{cat});
         } else {
            this.categoryDao.insertInTx(new CategoryProduct[]{cat});
         }

         // cat.getId() is unboxed for the recursion, so a category with subcats needs an id in its
         // JSON.
         if(node.has("subcats")) {
            Iterator<JsonNode> subcats = node.get("subcats").elements();

            while(subcats.hasNext()) {
               this.saveCategory(subcats.next(), cat.getId().longValue());
            }
         }

         // A child is first written as mapped, then written again with its parent id; for a child
         // of category 12, parentId is 12. The second write always uses insertOrReplace, whatever
         // overwrite says.
         if(parentId > 0L) {
            cat.setParentId(parentId);
            this.categoryDao.insertOrReplaceInTx(new CategoryProduct[]{cat});
         }
      }

   }
}
