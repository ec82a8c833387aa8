package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 5: a typed search shows suggestions, brands and results, a result opens its product; the catalogue search lists matches. */
@RunWith(StandInServerRunner.class)
public class SearchJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void searchShowsSuggestionsAndResultsAndCatalogueSearchListsMatches() throws Exception {
        Activity home = app.start();
        Activity search = app.tap(home, R.id.search_bar);
        assertEquals("SearchActivity", search.getClass().getSimpleName());

        // a search that finds nothing shows no results; then one that does
        app.type(search, R.id.etSearch, "zzz");
        Thread.sleep(1500);
        app.idle(500);
        assertFalse(app.texts(search).toString(), app.texts(search).contains("Some Results for 'zzz'"));
        app.type(search, R.id.etSearch, "shwe");
        assertTrue(app.texts(search).toString(), app.waitForText(search, "Some Results for 'shwe'"));
        assertTrue(app.waitForText(search, "Shwe Pyi"));
        assertTrue(app.rowTexts(search, R.id.rvSearchSuggestion, R.id.tvSearchSuggestion).contains("Shwe Pyi green tea leaves"));
        List<String> results = app.rowTexts(search, R.id.rvSearchResultProductList, R.id.tvProductTitle);
        assertTrue(results.toString(), results.contains("Shwe Pyi green tea leaves"));

        // a result opens its product
        ViewGroup list = search.findViewById(R.id.rvSearchResultProductList);
        View row = list.getChildAt(results.indexOf("Shwe Pyi green tea leaves"));
        row.findViewById(R.id.cvItemProduct).performClick();
        Activity detail = app.follow(search);
        assertEquals("ProductDetailActivity", detail.getClass().getSimpleName());
        assertEquals("113", detail.getIntent().getStringExtra("productId"));
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "Shwe Pyi green tea leaves"));

        // the catalogue's search (search service stand-in) lists the products that match the typed text
        home = app.back(app.back(detail));
        Activity algolia = app.tapMenu(app.tapText(home, "Categories"), R.id.search_product);
        assertEquals("AlgoliaSearchActivity", algolia.getClass().getSimpleName());
        app.type(algolia, algolia.getResources().getIdentifier("search_src_text", "id", algolia.getPackageName()), "tea");
        Set<String> tea = Set.of("Shwe Pyi green tea leaves", "Shwe Pyi tea mix, 30 sachets");
        List<String> hits = List.of();
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; System.currentTimeMillis() < end && !tea.equals(Set.copyOf(hits)); Thread.sleep(100)) {
            app.idle(100);
            hits = app.rowTexts(algolia, R.id.rvAlgoliaProduct, R.id.tvProductTitle);
        }
        assertEquals(tea, Set.copyOf(hits));
    }
}
