package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 4: a category's product list pages, sorts, and filters by brand and price. */
@RunWith(StandInServerRunner.class)
public class CatalogueJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void categoryListPagesSortsAndFilters() throws Exception {
        Activity home = app.start();
        assertTrue(app.waitForText(home, "Groceries"));
        Activity categories = app.tapText(home, "Groceries");
        assertTrue(app.texts(categories).toString(), app.waitForText(categories, "All"));
        Activity list = app.tapText(categories, "All");
        assertEquals("ProductListActivity", list.getClass().getSimpleName());

        // newest first; the eleventh product is on the second page, loaded at the end of the list
        assertTrue(app.texts(list).toString(), app.waitForText(list, "Golden Rice sticky rice 2 kg"));
        assertFalse(app.texts(list).contains("Golden Rice Paw San 5 kg"));
        boolean second = false;
        for (int k = 0; k < 40 && !second; k++) {
            app.scrollToEnd(list, R.id.rvProductList);
            second = app.texts(list).contains("Golden Rice Paw San 5 kg");
        }
        assertTrue(app.texts(list).toString(), second);

        filter(list, "lowest-price");
        assertEquals("Shwe Pyi fish sauce", firstRows(list, "Shwe Pyi fish sauce").get(0));
        filter(list, "highest-price");
        assertEquals("Golden Rice Paw San 5 kg", firstRows(list, "Golden Rice Paw San 5 kg").get(0));

        filter(list, "Shwe Pyi");
        List<String> rows = firstRows(list, "Shwe Pyi dried shrimp 250 g");
        for (String row : rows) assertTrue(rows.toString(), row.startsWith("Shwe Pyi"));

        openFilters(list);
        app.type(list, R.id.etProductFilterMinPrice, "3000");
        app.type(list, R.id.etProductFilterMaxPrice, "8000");
        app.tap(list, R.id.btnApplyFilter);
        assertEquals(List.of("Shwe Pyi tea mix, 30 sachets", "Shwe Pyi green tea leaves"), firstRows(list, "Shwe Pyi tea mix, 30 sachets"));

        // a price range that nothing is in: the list says so and suggests other products
        openFilters(list);
        app.type(list, R.id.etProductFilterMinPrice, "50000");
        app.tap(list, R.id.btnApplyFilter);
        assertTrue(app.texts(list).toString(), app.waitForText(list, "No products found for Groceries."));
    }

    /** Opens the filter drawer (its button; the drawer slides open as the screen is drawn). */
    private void openFilters(Activity list) throws Exception {
        app.tap(list, R.id.fabProductFilter);
        app.drawFrames(list, 1000);
    }

    /** Opens the filter drawer, taps the filter entry with this text and applies. */
    private void filter(Activity list, String entry) throws Exception {
        openFilters(list);
        app.tapText(list, entry);
        app.tap(list, R.id.btnApplyFilter);
    }

    /** Waits until the list's first row is this product; returns the titles of the rows shown. */
    private List<String> firstRows(Activity list, String first) throws Exception {
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; System.currentTimeMillis() < end; Thread.sleep(50)) {
            app.idle(100);
            List<String> rows = app.rowTexts(list, R.id.rvProductList, R.id.tvProductTitle);
            if (!rows.isEmpty() && rows.get(0).equals(first)) return rows;
        }
        return app.rowTexts(list, R.id.rvProductList, R.id.tvProductTitle);
    }
}
