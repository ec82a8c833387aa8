package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 8: the cart's quantities both ways, a refused and an accepted coupon, and a swipe that removes an item, totals recomputed. */
@RunWith(StandInServerRunner.class)
public class CartJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void cartChangesQuantitiesTakesCouponAndRemovesBySwipe() throws Exception {
        Activity home = app.login(app.start(), "0971308001");
        assertTrue(app.waitForText(home, "65,000 Ks"));
        home = addToCart(app.tapPage(home, R.id.slider_banner, 2), "Lumina X5 smartphone");
        // the longyi: the newest product (first in "Just for you", by its price), then related products twice
        Activity group = app.tapText(home, "65,000 Ks");
        assertTrue(app.waitForText(group, "Padauk running shoes"));
        Activity shoes = app.tapText(group, "Padauk running shoes");
        assertTrue(app.waitForText(shoes, "Padauk longyi"));
        home = app.back(app.back(addToCart(app.tapText(shoes, "Padauk longyi"), "Padauk longyi")));

        Activity cart = app.tapText(home, "Cart");
        assertEquals("CartActivity", cart.getClass().getSimpleName());
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "Padauk longyi"));
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "417,000 Ks"));

        // "+" then "-" on the first row: the row shows what the server holds, the totals follow
        app.tap(cart, R.id.ibIncreaseQuantity);
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "816,000 Ks"));
        assertEquals("2", ((TextView) cart.findViewById(R.id.tvCartListProductQuantity)).getText().toString());
        app.tap(cart, R.id.ibDecreaseQuantity);
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "417,000 Ks"));
        assertEquals("1", ((TextView) cart.findViewById(R.id.tvCartListProductQuantity)).getText().toString());

        // a code that does not exist is refused; WELCOME10 (10%, at most 20,000) is taken off the total
        app.type(cart, R.id.etCoupon, "NOSUCHCODE");
        app.tap(cart, R.id.btnCouponApply);
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "This coupon does not exist."));
        app.tapText(cart, "OK");
        app.type(cart, R.id.etCoupon, "WELCOME10");
        app.tap(cart, R.id.btnCouponApply);
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "Coupon code applied"));
        app.tapText(cart, "OK");
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "397,000 Ks"));

        // a left swipe asks, and "Yes" removes the item
        app.swipeText(cart, "Padauk longyi", true);
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "Do you want to remove this item from your cart?"));
        app.tapText(cart, "Yes");
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "379,000 Ks"));
        assertFalse(app.texts(cart).toString(), app.texts(cart).contains("Padauk longyi"));
    }

    /** Adds the product on this product page to the cart (one of it) and goes back. */
    private Activity addToCart(Activity page, String name) throws Exception {
        assertEquals("ProductDetailActivity", page.getClass().getSimpleName());
        assertTrue(app.texts(page).toString(), app.waitForText(page, name));
        app.tap(page, R.id.btnAddToCart);
        app.tapText(page, "Add to cart");
        assertTrue(app.texts(page).toString(), app.waitForText(page, "Added to cart"));
        app.tapText(page, "Continue shopping");
        return app.back(page);
    }
}
