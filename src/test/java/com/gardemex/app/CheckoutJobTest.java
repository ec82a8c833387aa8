package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 9: a customer puts two bags of rice in the cart, checks out with an address made on the way and
 * KBZPay (its transaction fee on the receipt's total); the KBZPay stand-in answers unpaid, and the
 * receipt ends on the app's own failure text.
 */
@RunWith(StandInServerRunner.class)
public class CheckoutJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void cartCheckoutWithNewAddressAndKbzPayEndsOnReceipt() throws Exception {
        Activity home = app.login(app.start(), "0945000789");
        // the rice's card in "Just for you" shows its price
        assertTrue(app.texts(home).toString(), app.waitForText(home, "19,500 Ks"));
        Activity product = app.tapText(home, "19,500 Ks");
        assertEquals("ProductDetailActivity", product.getClass().getSimpleName());
        assertTrue(app.texts(product).toString(), app.waitForText(product, "Golden Rice Paw San 5 kg"));
        app.tap(product, R.id.btnAddToCart);
        app.tapOnScreen(product, R.id.ibIncreaseQuantity);
        app.tapOnScreen(product, R.id.btnBuyNowConfirm);
        app.idle(1500);

        Activity cart = app.tapText(app.back(product), "Cart");
        assertEquals("CartActivity", cart.getClass().getSimpleName());
        assertTrue(app.texts(cart).toString(), app.waitForText(cart, "39,000 Ks"));
        Activity checkout = app.tap(cart, R.id.btnCartOrder);
        assertEquals("BuyNowActivity", checkout.getClass().getSimpleName());
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "Please add a delivery address."));
        app.tapText(checkout, "OK");

        Activity form = app.tap(checkout, R.id.btnAddNewAddress);
        assertEquals("AddNewAddressActivity", form.getClass().getSimpleName());
        app.select(form, R.id.spinner_region, "Yangon");
        app.select(form, R.id.spinner_township, "Kamayut");
        app.type(form, R.id.edt_address_name, "Home");
        app.type(form, R.id.edt_home_num, "7");
        app.type(form, R.id.edt_floor, "2");
        app.type(form, R.id.edt_street, "Inya Road");
        app.tap(form, R.id.btn_save);
        assertTrue(app.waitForScreen(app.top(), "BuyNowActivity"));
        checkout = app.top();
        String address = "7 , 2 ,  , Inya Road , Kamayut , Yangon";
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, address));
        app.tapText(checkout, address);
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "1,500 Ks"));
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "40,500 Ks"));

        app.tap(checkout, R.id.rlPaymentMethod);
        app.tapText(checkout, "KBZPay");
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "500 Ks"));
        app.tap(checkout, R.id.btnCartCheckOut);

        // the receipt asks the KBZPay app, which answers cancelled on the app's callback screen
        assertTrue(app.texts(app.top()).toString(), app.waitForScreen(app.top(), "CallbackResultActivity"));
        Activity result = app.top();
        assertTrue(app.texts(result).toString(),
                app.waitForText(result, "pay fail, fail reason = cancelled: the KBZPay app is not available"));
        Activity receipt = app.back(result);
        assertEquals("OrderReceiptActivity", receipt.getClass().getSimpleName());
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, "41,000 Ks"));
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, "KBZPay payment failed. Please try again."));
        assertTrue(app.texts(receipt).contains("Try again"));
    }
}
