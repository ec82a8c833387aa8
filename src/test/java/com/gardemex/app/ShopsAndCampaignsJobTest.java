package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the flash-deal, promotion and official-store "view all" screens (their products open their pages), a shop page's tabs and a tab's heart, a campaign banner, and EntertainmentActivity. */
@RunWith(StandInServerRunner.class)
public class ShopsAndCampaignsJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void viewAllScreensShopPageAndCampaignListServerContent() throws Exception {
        Activity home = app.login(app.start(), "0971307001");
        assertTrue(app.waitForText(home, "Flash deals"));

        // flash deals (by their prices): the discounted rice among them, and not the kettle at its full 28,000; the rice opens its page
        Activity deals = app.tap(home, R.id.flash_view_all);
        assertEquals("BrivaTroActivity", deals.getClass().getSimpleName());
        assertTrue(app.texts(deals).toString(), app.waitForText(deals, "19,500 Ks"));
        assertFalse(app.texts(deals).toString(), app.texts(deals).contains("28,000 Ks"));
        home = app.back(app.back(openRice(deals)));

        // promotions: a product on discount, tapped in the first tab, opens its page
        Activity promotions = app.tap(home, R.id.layout_promotion_view_all);
        assertEquals("PromotionActivity", promotions.getClass().getSimpleName());
        assertTrue(app.texts(promotions).toString(), app.waitForText(promotions, "19,500 Ks"));
        home = app.back(app.back(openRice(promotions)));

        // official stores, then one store's page: its brand once as a tab (first, with its products), then its category
        Activity stores = app.tap(home, R.id.tv_official_stores_view_all);
        assertEquals("SolreVioActivity", stores.getClass().getSimpleName());
        assertTrue(app.texts(stores).toString(), app.waitForText(stores, "Lumina official store"));
        Activity shop = app.tapText(stores, "Lumina official store");
        assertEquals("ShopPageNewVersionActivity", shop.getClass().getSimpleName());
        assertTrue(app.texts(shop).toString(), app.waitForText(shop, "Lumina X5 smartphone"));
        List<String> tabs = app.texts(shop.findViewById(R.id.tlShopPageNew));
        assertEquals(tabs.toString(), "Lumina", tabs.get(0));
        assertTrue(tabs.toString(), tabs.contains("Phones") && Collections.frequency(tabs, "Lumina") == 1);
        // the "Phones" tab: a product opens its page, and its heart saves it to the user's favourites on the server
        View phones = app.page(shop, R.id.vpShopPageNew, tabs.indexOf("Phones"));
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; phones.findViewById(R.id.cvItemProduct) == null && System.currentTimeMillis() < end; Thread.sleep(50)) app.idle(100);
        phones.findViewById(R.id.cvItemProduct).performClick();
        Activity page = app.follow(shop);
        assertEquals("ProductDetailActivity", page.getClass().getSimpleName());
        String name = app.texts(phones).get(0);
        assertTrue(name + app.texts(page), app.waitForText(page, name));
        shop = app.back(page);
        phones.findViewById(R.id.ibProductSave).performClick();
        assertTrue(app.texts(shop).toString(), app.waitForText(shop, "Saved to favourites"));
        Activity favourites = app.tapText(shop, "VIEW");
        assertEquals("FavouriteActivity", favourites.getClass().getSimpleName());
        assertTrue(app.texts(favourites).toString(), app.waitForText(favourites, name));
        home = app.back(app.back(app.back(favourites)));

        // the campaign banner: the campaign's sections with their products
        Activity campaign = app.tapPage(home, R.id.slider_banner, 4);
        assertEquals("CampaignActivity", campaign.getClass().getSimpleName());
        assertTrue(app.texts(campaign).toString(), app.waitForText(campaign, "New arrivals"));
        assertTrue(app.texts(campaign).toString(), app.waitForText(campaign, "Lumina X5 smartphone"));
    }

    /** Taps the picture of the discounted rice (its row shows 19,500 Ks) in this list; returns its product page. */
    private Activity openRice(Activity list) throws Exception {
        app.row(list, "19,500 Ks").findViewById(R.id.sdvProduct).performClick();
        Activity page = app.follow(list);
        assertEquals("ProductDetailActivity", page.getClass().getSimpleName());
        assertTrue(app.texts(page).toString(), app.waitForText(page, "Golden Rice Paw San 5 kg"));
        return page;
    }

    /** EntertainmentActivity, which no code starts, opens by its intent (its presenter's service needs the application) and takes the server's products. */
    @Test
    public void entertainmentOpenedByItsIntentListsProducts() throws Exception {
        String name = "com.gardemex.app.view.entertainment.EntertainmentActivity";
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity screen = Robolectric.buildActivity(type, new Intent().setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        assertTrue(app.texts(screen).toString(), app.waitForText(screen, "Movies"));
        app.idle(2000);
        assertFalse(screen.isFinishing());
    }
}
