package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 5: a typed search shows suggestions, brands and results, a result opens its product; the catalogue search lists products and narrows them to the typed text. */
@RunWith(StandInServerRunner.class)
public class SearchJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void searchShowsSuggestionsAndResultsAndCatalogueSearchListsProducts() throws Exception {
        Activity home = app.start();
        Activity search = app.tap(home, R.id.search_bar);
        assertEquals("SearchActivity", search.getClass().getSimpleName());

        app.type(search, R.id.etSearch, "shwe");
        assertTrue(app.texts(search).toString(), app.waitForText(search, "Some Results for 'shwe'"));
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; !app.rowTexts(search, R.id.rvSearchSuggestion, R.id.tvSearchSuggestion).contains("Shwe Pyi green tea leaves") && System.currentTimeMillis() < end; Thread.sleep(50)) app.idle(100);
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

        // the catalogue's search lists the products of the search service (its stand-in) from the seed
        home = app.back(app.back(detail));
        Activity algolia = app.tapMenu(app.tapText(home, "Categories"), R.id.search_product);
        assertEquals("AlgoliaSearchActivity", algolia.getClass().getSimpleName());
        Set<String> listed = Set.of("Lumina X5 smartphone", "Lumina A1 phone", "Kestrel rice cooker 1.8 L");
        Set<String> shown = hits(algolia, listed);
        assertTrue(String.valueOf(shown), shown.containsAll(listed));
        // typing narrows the list to the products that match the text
        app.type(algolia, androidx.appcompat.R.id.search_src_text, "rice");
        Set<String> rice = Set.of("Kestrel rice cooker 1.8 L", "Golden Rice Paw San 5 kg");
        shown = hits(algolia, rice);
        assertTrue(String.valueOf(shown), shown.containsAll(rice) && !shown.contains("Lumina X5 smartphone"));
        // the rice is on discount today: its hit shows the discount price
        assertTrue(app.rowTexts(algolia, "Golden Rice Paw San 5 kg").toString(), app.rowTexts(algolia, "Golden Rice Paw San 5 kg").contains("19,500 Ks"));
        // a brand facet narrows the hits to that brand
        app.tap(algolia, R.id.fabProductFilter);
        app.drawFrames(algolia, 1000);
        assertTrue(app.texts(algolia).toString(), app.waitForText(algolia, "Golden Rice (6)"));
        app.tapText(algolia, "Golden Rice (6)");
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; hits(algolia, Set.of()).contains("Kestrel rice cooker 1.8 L") && System.currentTimeMillis() < end; ) app.idle(100);
        shown = hits(algolia, Set.of("Golden Rice Paw San 5 kg"));
        assertTrue(String.valueOf(shown), shown.stream().allMatch(title -> title.startsWith("Golden Rice")));
    }

    /** Waits until the search lists these products (among others); returns the titles listed. */
    private Set<String> hits(Activity algolia, Set<String> expected) throws Exception {
        Set<String> hits = null;
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; System.currentTimeMillis() < end && !(hits != null && hits.containsAll(expected)); Thread.sleep(100)) {
            app.idle(100);
            hits = Set.copyOf(app.rowTexts(algolia, R.id.rvAlgoliaProduct, R.id.tvProductTitle));
        }
        return hits;
    }
}
