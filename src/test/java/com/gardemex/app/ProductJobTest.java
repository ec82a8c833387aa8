/*
 * Logs in as a seeded customer and moves through the product, bundle and checkout screens,
 * checking what the server's seed shows at each step. The cart count carries across the test: 1
 * after the plain product, 2 after the sized shoe, and then the cart lists both. Two orders are
 * placed, the bundle's and then the group product's, and the second reuses the address entered for
 * the first, so their order matters. The last order is found again in My orders by the code on its
 * receipt.
 */
package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: product pages (a plain product and one with sizes into the cart), the bundle banner and a group product's bundle sheet. */
@RunWith(StandInServerRunner.class)
public class ProductJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void productsWithAndWithoutSizeGoToCartAndBundleOpens() throws Exception {
        Activity home = app.login(app.start(), "0945000791");
        // Waiting for this price makes sure home has loaded before a banner page is tapped; the
        // failure message carries the screen's class and texts.
        assertTrue(home.getClass().getSimpleName() + app.texts(home), app.waitForText(home, "65,000 Ks"));

        // a product without variants, from its home banner
        Activity page = app.tapPage(home, R.id.slider_banner, 2);
        assertEquals("ProductDetailActivity", page.getClass().getSimpleName());
        assertTrue(app.texts(page).toString(), app.waitForText(page, "Lumina X5 smartphone"));
        // The button brings up a second "Add to cart" to confirm, which for this product must come
        // without the "Choose Size" prompt that the shoe shows below.
        app.tap(page, R.id.btnAddToCart);
        assertFalse("a plain product offers sizes: " + app.texts(page), app.texts(page).contains("Choose Size"));
        app.tapText(page, "Add to cart");
        assertTrue(app.texts(page).toString(), app.waitForText(page, "Added to cart"));
        app.tapText(page, "Continue shopping");
        // The cart badge counts up across the test: 1 here, 2 after the shoe.
        assertEquals("1", ((TextView) page.findViewById(R.id.tvMenuCartCount)).getText().toString());
        home = app.back(page);

        // a group product's (the newest, first in "Just for you", by its price) "Buy now" opens the bundle sheet
        Activity group = app.tapText(home, "65,000 Ks");
        assertTrue(app.waitForText(group, "Running shoes with a cotton longyi."));
        app.tap(group, R.id.btnBuyNow);
        // Buy now on a group product shows a dialog, not a new screen, so after idling the test
        // reads it with ShadowDialog.getLatestDialog instead of follow.
        app.idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("no bundle sheet", sheet != null && sheet.isShowing());
        // texts on a single view gives the texts inside it; the bundle's main list must show the
        // shoe together with size 42.
        List<String> items = app.texts(sheet.findViewById(R.id.rvBundleMainProduct));
        assertTrue(items.toString(), items.contains("Padauk running shoes") && items.contains("42"));
        // The sheet is closed so that the group page's related products can be tapped.
        sheet.findViewById(R.id.ibBundleProductClose).performClick();
        app.idle(500);

        // a product with sizes, from the group product's related products: size 42 chosen
        page = app.tapText(group, "Padauk running shoes");
        assertTrue(app.waitForText(page, "Light running shoes."));
        app.tap(page, R.id.btnAddToCart);
        assertTrue(app.texts(page).toString(), app.waitForText(page, "Choose Size"));
        assertTrue(app.texts(page).contains("40"));
        app.tapText(page, "42");
        // Tapping a size echoes it in the "Your Choices" line, so 42 is set before the confirm.
        assertTrue(app.texts(page).toString(), app.texts(page).contains("Your Choices :: 42"));
        app.tapText(page, "Add to cart");
        assertTrue(app.texts(page).toString(), app.waitForText(page, "Added to cart"));
        app.tapText(page, "Continue shopping");
        assertEquals("2", ((TextView) page.findViewById(R.id.tvMenuCartCount)).getText().toString());
        // Two backs go from the shoe page to the group page and then home.
        home = app.back(app.back(page));
        Activity cart = app.tapText(home, "Cart");
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "Padauk running shoes, size 42"));
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "Lumina X5 smartphone"));
        home = app.back(cart);

        // the bundle banner lists the bundle's products with their choices
        Activity bundle = app.tapPage(home, R.id.slider_banner, 3);
        assertEquals("BundleProductDetailActivity", bundle.getClass().getSimpleName());
        assertTrue(app.texts(bundle).toString(), app.waitForText(bundle, "#1 Padauk running shoes"));
        assertTrue(app.texts(bundle).toString(), app.waitForText(bundle, "#2 Padauk longyi"));
        // A "40" on the bundle screen shows sizes are offered for the bundle's shoe.
        assertTrue(app.texts(bundle).toString(), app.texts(bundle).contains("40"));

        // size 42 picked, the bundle's "Buy now" orders its items (44,000 and 18,000 Ks) and the receipt lists them with the total
        app.tapText(bundle, "42");
        Activity checkout = app.tap(bundle, R.id.btnBuyNow);
        assertEquals("BuyNowActivity", checkout.getClass().getSimpleName());
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "Padauk longyi"));
        // The new address entered here is the one the second checkout shows and picks.
        checkout = app.pickNewAddress(checkout, "12", "3", "Pyay Road");
        // 63,500 is 1,500 above the two items' 44,000 + 18,000 = 62,000.
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "63,500 Ks"));
        // checkOut picks the payment by its label and expects to land on the named screen.
        Activity receipt = app.checkOut(checkout, "Cash on delivery", "OrderReceiptActivity");
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, "63,500 Ks"));
        List<String> lines = app.texts(receipt);
        assertTrue(lines.toString(), lines.contains("Padauk running shoes") && lines.contains("Padauk longyi"));

        // the group product's sheet: its "Buy now" orders the group at its own price
        home = app.tap(receipt, R.id.btnBackToHome);
        assertTrue(app.texts(home).toString(), app.waitForText(home, "65,000 Ks"));
        group = app.tapText(home, "65,000 Ks");
        app.tap(group, R.id.btnBuyNow);
        app.idle(500);
        // The sheet's own Buy now starts the checkout; since the click comes from a dialog, the
        // new screen is read through top and waitForScreen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBundleCartBuyNow).performClick();
        assertTrue(app.texts(app.top()).toString(), app.waitForScreen(app.top(), "BuyNowActivity"));
        checkout = app.top();
        // The address saved with the first order appears as a row, and tapping it selects it
        // before the total is checked.
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "12 , 3 ,  , Pyay Road , Kamayut , Yangon"));
        app.tapText(checkout, "12 , 3 ,  , Pyay Road , Kamayut , Yangon");
        // 66,500 is the group's 65,000 price plus the same 1,500 difference as the first order.
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "66,500 Ks"));
        receipt = app.checkOut(checkout, "Cash on delivery", "OrderReceiptActivity");
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, "66,500 Ks"));
        assertTrue(app.texts(receipt).toString(), app.texts(receipt).contains("Padauk run and relax bundle"));
        // My orders shows that order with the same total
        String code = ((TextView) receipt.findViewById(R.id.tvOrderReceiptCode)).getText().toString();
        // The chain goes from the receipt back home, then to the Account tab, then to My orders.
        Activity orders = app.tap(app.tapText(app.tap(receipt, R.id.btnBackToHome), "Account"), R.id.tv_order);
        assertTrue(app.texts(orders).toString(), app.waitForText(orders, "Order code: " + code));
        Activity detail = app.tapText(orders, "Order code: " + code);
        // The order detail writes the total without a thousands separator.
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "Total: 66500 Ks"));
    }
}
