package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 2: the home screen shows the server's sections, and a category icon opens that category. */
@RunWith(StandInServerRunner.class)
public class HomeJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void homeShowsFlashDealsAndCategoryIconOpensItsCategory() throws Exception {
        Activity home = app.start();
        assertTrue(app.texts(home).toString(), app.waitForText(home, "Lumina X5 smartphone"));
        // the flash-deal cards, deepest cut first, with their prices
        List<String> deals = app.rowTexts(home, R.id.recycler_flash_deal, R.id.tvProductTitle);
        assertEquals(deals.toString(), "Lumina X5 smartphone", deals.get(0));
        List<String> prices = app.rowTexts(home, R.id.recycler_flash_deal, R.id.tvProductPrice);
        prices.addAll(app.rowTexts(home, R.id.recycler_flash_deal, R.id.tvProductDiscountPrice));
        assertTrue(prices.toString(), prices.containsAll(List.of("399,000 Ks", "450,000 Ks")));

        // five of the six categories, the sixth behind "Show more" (tapped twice, it hides it again)
        List<String> categories = app.rowTexts(home, R.id.recycler_category, R.id.tvCategoryTitle);
        assertEquals(List.of("Electronics", "Fashion", "Groceries", "Beauty", "Home and living"), categories);
        app.tapText(home, "Show more");
        assertTrue(app.rowTexts(home, R.id.recycler_category, R.id.tvCategoryTitle).contains("Toys"));
        app.tapText(home, "Show less");
        assertFalse(app.rowTexts(home, R.id.recycler_category, R.id.tvCategoryTitle).contains("Toys"));
        assertTrue(app.waitForText(home, "Show more"));

        Activity category = app.tapText(home, "Groceries");
        assertEquals("CategoryListActivity", category.getClass().getSimpleName());
        assertEquals(6, category.getIntent().getIntExtra("categoryId", 0));
        // the screen lists that category's entries, "All" of it first
        assertTrue(app.texts(category).toString(), app.waitForText(category, "All"));
    }
}
