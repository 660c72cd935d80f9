/*
 * Chooses which product screen to open for a category, recording the MPDT stat on each call. With
 * events set it always opens the product list; otherwise it follows the category tree until it
 * reaches a category with no subcategories or with several.
 */
package com.alsadex.modules.product;

import com.alsadex.Application;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.StatsRepository;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.product.categories.CategoriesProductsListFragment;
import com.alsadex.modules.product.products.ProductsListFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.models.CategoryProduct;

import java.util.List;

public class ProductFragmentFactory {

	public static GEBasicFragment createFragment(long categoryId, boolean events) {
		
		StatsRepository.getInstance().saveStat("MPDT");
		
		// The home page is tracked only for the root category, 0, in category mode.
		if(categoryId == 0 && !events) {
			XitiTracker.getInstance(Application.getInstance()).trackPage("12", "Accueil_Products");
		}
		
		GEBasicFragment fragment;
		
		if(events) {
			fragment = ProductsListFragment.newInstance(categoryId);
		} else {
			ProductCache productCache = ProductCache.getInstance();
			
			if(productCache.hasSubCategories(categoryId)){
				List<CategoryProduct> categories = productCache.listCategories(categoryId);
				
				// Subcategories are reported but none are listed, so this falls back to the
				// product list of the category itself.
				if(categories == null || categories.isEmpty()) {
					fragment = createFragment(categoryId, true);
				} else if(categories.size() > 1) {
					fragment = CategoriesProductsListFragment.newInstance(categoryId);
					
				} else {
					// A single subcategory is skipped by recursing into it, so a chain A to B to C
					// with one child each opens C's screen.
					fragment = createFragment(categories.get(0).getId(), false);
				}
				
			} else {
				fragment = ProductsListFragment.newInstance(categoryId);
			}
		} 
		return fragment;
	}
	
}
