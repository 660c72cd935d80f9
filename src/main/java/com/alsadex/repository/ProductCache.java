/*
 * Serves product data for the current event from a greenDAO session: category lists with product
 * counts, product lists filtered by category, search text or an extra property, single and
 * multi-ID loads, and favourite flags kept in MvProduct rows. One shared instance comes from
 * getInstance, and every query reads the session and current event ID from Application at call
 * time, so results follow whichever event is current when the call is made. Highlight ordering and
 * the extra property names come from shared preferences keyed by event ID. Methods returning
 * greenDAO lazy lists leave a cursor open until it is fully read or closed.
 */
package com.alsadex.repository;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.CategoryProductDao;
import com.alsadex.dao.MvProductDao;
import com.alsadex.dao.ProductDao;
import com.alsadex.models.CategoryProduct;
import com.alsadex.models.MvProduct;
import com.alsadex.models.Product;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class ProductCache extends ModuleProvider {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ProductCache instance = null;

    public static ProductCache getInstance() {
        if (needsNewInstance(ProductCache.instance)) {
            synchronized (ProductCache.class) {
                // Checked again under the lock so that only one of several racing threads creates
                // the replacement instance.
                if (needsNewInstance(ProductCache.instance)) {
                    ProductCache.instance = new ProductCache();
                }
            }
        }
        return ProductCache.instance;
    }

    protected ProductCache() {

    }

    public static String getTypeName() {
        return "product";
    }

    @Override
    public String getModuleKey() {
        // The module key is the same string as getTypeName, so both static and instance callers
        // see one key.
        return getTypeName();
    }

    /**
     * Lists the subCategories of parent category pId
     *
     * @param pId ID of parent category
     * @return - Lazy list of product categories
     */
    public LazyList<CategoryProduct> listCategories(long pId) {
        CategoryProductDao catDao = Application.getInstance().getCurrentSession().getCategoryProductDao();
        // The LEFT JOIN on child categories lets a category count products linked to itself or to
        // any direct child, and COUNT DISTINCT stops a product linked at both levels from being
        // counted twice. The INNER JOIN drops categories with no such products. The DAO reads
        // columns by position, so the product count fills the third entity column slot.
        String queryRaw = "Select " +
                "c._id, c.NAME, COUNT(DISTINCT aec.PDT_ID), c.`PRIO`, c.EVT_ID, c.PARENT_ID " +
                "FROM CATEGORY_PRODUCT c " +
                "LEFT JOIN CATEGORY_PRODUCT c2 ON  c._id = c2.PARENT_ID " +
                "INNER JOIN APRODUCT_CATE aec ON (c._id = aec.CATE_ID OR c2._id = aec.CATE_ID) " +
                "WHERE c.EVT_ID = ? AND aec.EVT_ID = ? ";

        List<Object> params = new ArrayList<>();
        // Added twice because the SQL has two event placeholders, one for the category and one for
        // the link table.
        params.add(Application.getInstance().getCurrentEventId());
        params.add(Application.getInstance().getCurrentEventId());

        // A non-positive pId means the top level, where PARENT_ID is either NULL or an empty
        // string.
        if (pId > 0) {
            queryRaw += "AND c.PARENT_ID = ? ";
            params.add(pId);
        } else {
            queryRaw += "AND (c.PARENT_ID IS NULL OR c.PARENT_ID LIKE \"\") ";
        }

        // GROUP BY collapses the join rows to one per category, and categories sort by priority,
        // then name.
        queryRaw += "GROUP BY c._id ORDER BY c.`PRIO` ASC, c.NAME ASC;";

        Query<CategoryProduct> query = Query.internalCreate(catDao, queryRaw, params.toArray());

        // Uncached lazy list: entities are rebuilt from the open cursor on each access instead of
        // being kept in memory.
        return query.listLazyUncached();
    }

    public boolean hasSubCategories(long pId) {
        QueryBuilder<CategoryProduct> qb = Application.getInstance().getCurrentSession().getCategoryProductDao().queryBuilder();
        if (pId > 0) {
            qb.where(CategoryProductDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()), CategoryProductDao.Properties.ParentId.eq(pId));

        } else {
            qb.where(CategoryProductDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()),
                    qb.or(CategoryProductDao.Properties.ParentId.eq(0), CategoryProductDao.Properties.ParentId.isNull()));
        }
        // Counts child categories, so true needs at least two: one child gives a count of 1 and
        // returns false.
        return qb.count() > 1;
    }

    /**
     * Lists products according to going category and/or searchTest
     *
     * @param pId        - ID of parent category
     * @param searchText term if required
     * @return LazyList of products
     */
    public LazyList<Product> listProducts(long pId, String searchText) {
        boolean highligth = isHighlightEnabled();
        de.greenrobot.dao.query.Query<Product> query;
        ProductDao prodDao = Application.getInstance().getCurrentSession().getProductDao();
        String queryRaw;
        List<Object> params = new ArrayList<>();
        params.add(Application.getInstance().getCurrentEventId());

        // With a category, products linked to that category or to any of its direct children are
        // returned. DISTINCT removes duplicates when a product is linked to several of those
        // categories. Parameters bind in order: event, pId, pId, then the optional search pattern.
        if (pId > 0) {
            queryRaw = "SELECT DISTINCT " +
                    "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE " +
                    "FROM PRODUCT p " +
                    "INNER JOIN APRODUCT_CATE apc ON p._id = apc.PDT_ID " +
                    "INNER JOIN CATEGORY_PRODUCT c ON apc.CATE_ID = c._id " +
                    "WHERE p.EVT_ID = ? " +
                    "AND (c._id = ? " +
                    "OR c.PARENT_ID = ?) ";

            params.add(pId);
            params.add(pId);

            if (!TextUtils.isEmpty(searchText)) {
                queryRaw += "AND p.NAME LIKE ? ";
                // Wrapped in % for a substring match, so searching "cap" finds "Blue Caps" under
                // SQLite's case-insensitive ASCII LIKE. A % or _ typed by the user also acts as a
                // wildcard.
                params.add("%" + searchText + "%");
            }

            queryRaw += "ORDER BY ";

            // When enabled, highlighted rows sort before the others, and name order applies within
            // each group.
            if (highligth) {
                queryRaw += "p.HIGHLIGHTED DESC, ";
            }

            // UPPER makes the name order ignore case.
            queryRaw += "UPPER(p.NAME) ASC; ";

            query = Query.internalCreate(prodDao, queryRaw, params.toArray());
        } else {
            queryRaw = "SELECT " +
                    "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE " +
                    "FROM PRODUCT p " +
                    "WHERE p.EVT_ID = ? ";

            if (!TextUtils.isEmpty(searchText)) {
                queryRaw += "AND p.NAME LIKE ? ";
                params.add("%" + searchText + "%");
            }

            queryRaw += "ORDER BY ";

            if (highligth) {
                queryRaw += "p.HIGHLIGHTED DESC, ";
            }

            queryRaw += "UPPER(p.NAME) ASC; ";

            query = Query.internalCreate(prodDao, queryRaw, params.toArray());
        }

        // Unlike listCategories, this lazy list caches each entity once it has been loaded.
        return query.listLazy();
    }

    /**
     * Lists products according to category id and/or search term and contain the extra property
     * extractNb - provide the extra property and products will only be returned if this property exists
     *
     * @param pId        - id of parent category
     * @param extractNb  - Extra property to select and filer
     * @param searchText search term if required
     * @return LazyList of filtered/selected Products
     */
    public LazyList<Product> listProductsByExtra(long pId, int extractNb, String searchText) {
        boolean highligth = isHighlightEnabled();
        de.greenrobot.dao.query.Query<Product> query;
        ProductDao prodDao = Application.getInstance().getCurrentSession().getProductDao();
        String queryRaw;
        List<Object> params = new ArrayList<>();
        params.add(Application.getInstance().getCurrentEventId());


        if (pId > 0) {
            // Selects the wider column set because the EXTRA columns are filtered and sorted on
            // below.
            queryRaw = "SELECT DISTINCT " +
                    "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE, p.WEBSITE, p.CNAME, p.CFUNCTION, p.CEMAIL, p.CPHONE, p.DOCS, p.PICS, p.EXTRA1, p.EXTRA2, p.EXTRA3 " +
                    "FROM PRODUCT p " +
                    "INNER JOIN APRODUCT_CATE apc ON p._id = apc.PDT_ID " +
                    "INNER JOIN CATEGORY_PRODUCT c ON apc.CATE_ID = c._id " +
                    "WHERE p.EVT_ID = ? " +
                    "AND (c._id = ? " +
                    "OR c.PARENT_ID = ?) ";

            params.add(pId);
            params.add(pId);
        } else {
            queryRaw = "SELECT " +
                    "p._id, p.EVT_ID, p.NAME, p.HIGHLIGHTED, p.DESC, p.ICON, p.PRICE, p.WEBSITE, p.CNAME, p.CFUNCTION, p.CEMAIL, p.CPHONE, p.DOCS, p.PICS, p.EXTRA1, p.EXTRA2, p.EXTRA3 " +
                    "FROM PRODUCT p " +
                    "WHERE p.EVT_ID = ? ";
        }

        /* Search by name */
        if (!TextUtils.isEmpty(searchText)) {
            queryRaw += "AND p.NAME LIKE ? ";
            params.add("%" + searchText + "%");
        }

        /* Extra property combined with highlight */
        if (extractNb == 1) {
            queryRaw += "AND p.EXTRA1 IS NOT NULL " +
                    "AND p.EXTRA1 NOT LIKE \"\" " +
                    "ORDER BY ";

            if (highligth) {
                queryRaw += "p.HIGHLIGHTED DESC, ";
            }

            queryRaw += "UPPER(p.EXTRA1) ASC; ";
        }

        /* Extra property combined with highlight */
        if (extractNb == 2) {
            queryRaw += "AND p.EXTRA2 IS NOT NULL " +
                    "AND p.EXTRA2 NOT LIKE \"\" " +
                    "ORDER BY ";

            if (highligth) {
                queryRaw += "p.HIGHLIGHTED DESC, ";
            }


            queryRaw += "UPPER(p.EXTRA2) ASC; ";
        }

        /* Extra property combined with highlight */
        if (extractNb == 3) {
            queryRaw += "AND p.EXTRA3 IS NOT NULL " +
                    "AND p.EXTRA3 NOT LIKE \"\" " +
                    "ORDER BY ";

            if (highligth) {
                queryRaw += "p.HIGHLIGHTED DESC, ";
            }

            queryRaw += "UPPER(p.EXTRA3) ASC; ";
        }

        query = Query.internalCreate(prodDao, queryRaw, params.toArray());

        return query.listLazy();
    }

    /**
     * @param pId ID of the product
     * @return the product, or null if it does not exist
     */
    public Product getProduct(long pId) {

        // load looks up by primary key and yields null when no row has this ID.
        Product product = Application.getInstance().getCurrentSession().getProductDao().load(pId);
        return product;
    }

    /**
     * @return - Table of extra properties for a product item
     */
    public String[] getExtras() {
        // Stored as one comma-separated string per event. An empty or absent value gives an empty
        // array. String.split drops trailing empty parts: "a,b," gives ["a","b"], while "a,,b"
        // keeps an empty middle entry.
        String extraStr = Application.getInstance().getPrefs().getString("pdt_extras_" + Application.getInstance().getCurrentEventId(), "");
        if (extraStr.length() > 0) {
            return extraStr.split(",");
        } else {
            return new String[0];
        }
    }

    /**
     * Search Method for products
     *
     * @param searchKey Search term
     * @return List of products
     */
    public List<Product> searchProducts(String searchKey) {
        QueryBuilder<Product> qb = Application.getInstance().getCurrentSession().getProductDao().queryBuilder();

        // A product matches when the substring appears in any of twelve text columns, limited to
        // the current event. A null searchKey becomes the pattern "%null%".
        qb.where(ProductDao.Properties.Evt_id.eq(getEventId()),
                qb.or(ProductDao.Properties.Name.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Cphone.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Cemail.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Cfunction.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Cname.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Desc.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Docs.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Extra1.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Extra2.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Extra3.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Price.like(("%" + searchKey + "%")),
                        ProductDao.Properties.Website.like(("%" + searchKey + "%"))));

        // Plain ascending order by name, without the UPPER used in listProducts.
        qb.orderAsc(ProductDao.Properties.Name);
        return qb.listLazy();
    }

    /**
     * Checks if the products table contains matches to the valid searchTerm
     *
     * @param searchTerm search term
     * @return boolean: true if matches found
     */
    public boolean hasMatches(String searchTerm) {
        // Only the count is needed, so the lazy list is closed below to release its cursor.
        List<Product> matches = searchProducts(searchTerm);
        boolean found = matches != null && matches.size() > 0;
        if (matches instanceof LazyList) {
            ((LazyList<Product>) matches).close();
        }
        return found;
    }

    public static void clearInstance() {
        // Drops the shared instance, and getInstance then decides through needsNewInstance whether
        // to build another.
        ProductCache.instance = null;
    }

    /**
     * @param prodIds IDs of the products to load
     * @return the products of the current event having one of these IDs
     */
    public List<Product> getProductsByIds(long[] prodIds) {
        /* Create the queryBuilder */
        QueryBuilder<Product> qb = Application.getInstance().getCurrentSession().getProductDao().queryBuilder();

        /* Create the where conditions */
        WhereCondition toMerge = null;
        // qb.or takes two conditions plus a varargs array, so the IDs are split into first, second
        // and the rest. For {5, 7, 9} this gives or(Id=5, Id=7, [Id=9]). A single ID uses its
        // equality directly.
        if (prodIds.length >= 1) {
            WhereCondition first = ProductDao.Properties.Id.eq(prodIds[0]);
            toMerge = first;
            if (prodIds.length >= 2) {
                WhereCondition second = ProductDao.Properties.Id.eq(prodIds[1]);
                if (prodIds.length >= 3) {
                    WhereCondition[] others = new WhereCondition[prodIds.length - 2];
                    for (int k = 2; k < prodIds.length; k++) {
                        others[k - 2] = ProductDao.Properties.Id.eq(prodIds[k]);
                    }
                    toMerge = qb.or(first, second, others);
                } else {
                    toMerge = qb.or(first, second);
                }
            }
        }

        // Only products of the current event are kept, even if an ID exists under another event.
        qb.where(ProductDao.Properties.Evt_id.eq(getEventId()), toMerge);

        // Eager list, so no cursor stays open after return.
        List<Product> products = qb.list();

        return products;
    }

    /**
     * Checks if ORDER BY highlight is enabled
     *
     * @return boolean
     */
    public boolean isHighlightEnabled() {
        // The preference defaults to 1, so highlight ordering is on unless another value is stored
        // for this event.
        return Application.getInstance().getPrefs().getInt("productheadh_" + Application.getInstance().getCurrentEventId(), 1) == 1;
    }

    /**
     * @param productId - Id of product to rate as favorite
     * @param status    to set
     */
    public void setFavorite(long productId, boolean status) {
        MvProductDao mvProductDao = Application.getInstance().getCurrentSession().getMvProductDao();

        // A loaded product gives access to its visit relation, which holds the favourite row.
        Product thisProduct = getProduct(productId);
        if (thisProduct != null) {
            //get the visit && update
            MvProduct mv;
            // With no visit row yet, a new one is bound to the current event and this product.
            if (thisProduct.getVisit().isEmpty()) {
                mv = new MvProduct();
                mv.setEvt_id(Application.getInstance().getCurrentEventId());
                mv.setEntId(productId);
            } else {
                mv = thisProduct.getVisit().get(0);
                // An unchanged flag returns without writing. Otherwise the cached relation list is
                // cleared and the saved row is re-added below, so the in-memory list matches the
                // database.
                if (mv.getFavorite() == null || mv.getFavorite() != status) {
                    thisProduct.getVisit().clear();
                } else {
                    return;
                }
            }
            mv.setFavorite(status);
            // insertOrReplace writes a new row or overwrites the one with the same key.
            mvProductDao.insertOrReplace(mv);
            thisProduct.getVisit().add(mv);
        } else {
            // The product is not loaded, so the favourite row is found by entity ID alone. unique
            // raises an error if more than one row matches.
            MvProduct mv = mvProductDao.queryBuilder().where(MvProductDao.Properties.EntId.eq(productId)).unique();
            if (mv == null) {
                mv = new MvProduct();
            } else if (mv.getFavorite() != null && mv.getFavorite() == status) {
                return;
            }
            // Event and entity IDs are set again so that a new row, or an existing one, is tied to
            // the current event.
            mv.setEvt_id(Application.getInstance().getCurrentEventId());
            mv.setEntId(productId);

            mv.setFavorite(status);
            mvProductDao.insertOrReplace(mv);

        }
    }

}
