/*
 * Chooses the fragment to show for an exhibitor category and records an "EXHIB" stat on every
 * call, recursive ones included. A shortcut, or a category without subcategories, gets an
 * exhibitor list. Several subcategories give a category list. A single subcategory is skipped by
 * recursing into it. Example: category 5 whose only child 7 has no subcategories leads to
 * createFragment(7, false), which returns ExhibitorsListFragment(7).
 */
package com.alsadex.modules.exhibitor;

import com.alsadex.Application;
import com.alsadex.models.CategoryExhib;
import com.alsadex.modules.analytics.tracking.AnalyticsTracker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.exhibitor.categories.CategoriesExhibitorsListFragment;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorsListFragment;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.StatsRepository;

import java.util.List;

public class ExhibitorFragments {

    public static GEBasicFragment createFragment(long currentCategory, boolean shortcut) {
        StatsRepository.getInstance().saveStat("EXHIB");
        // Page tracking fires only for the root category (0) reached without a shortcut.
        if (currentCategory == 0 && !shortcut) {
            AnalyticsTracker.getInstance(Application.getInstance()).trackPage("4", "Accueil_Exhibitors");
        }
        GEBasicFragment f;
        if (shortcut) {
            f = ExhibitorsListFragment.newInstance(currentCategory);
        } else if (ExhibitorRepository.getInstance().hasSubCategories(currentCategory)) {
            List<CategoryExhib> categories = ExhibitorRepository.getInstance().getCategoriesByParent(currentCategory);
            if (categories != null && !categories.isEmpty()) {
                if (categories.size() > 1) {
                    f = CategoriesExhibitorsListFragment.newInstance(currentCategory);
                } else {
                    f = createFragment(categories.get(0).getId(), false);
                }
            } else {
                // Reported subcategories that come back null or empty fall back to the exhibitor
                // list for this category.
                f = createFragment(currentCategory, true);
            }
        } else {
            f = ExhibitorsListFragment.newInstance(currentCategory);
        }
        return f;
    }

}
