package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 9: a customer puts two bags of rice in the cart, checks out with an address made on the way and
 * KBZPay (its transaction fee on the receipt's total); the KBZPay stand-in answers unpaid, and the
 * receipt ends on the app's own failure text. Then "Buy now" with cash on delivery, and each other payment screen
 * (CB card, MAB, MPT Money, MyTel Pay, Citizen Pay, Union Pay), whose stand-ins answer unpaid.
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
        checkout = app.pickNewAddress(checkout, "7", "2", "Inya Road");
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
        // the rice at the two bags bought
        assertTrue(app.texts(receipt).toString(), app.texts(receipt).stream().anyMatch(text -> text.endsWith(" x 2")));
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, "KBZPay payment failed. Please try again."));
        assertTrue(app.texts(receipt).contains("Try again"));
    }

    @Test
    public void buyNowPaysCashOnDeliveryAndEachPaymentScreenEndsUnpaid() throws Exception {
        Activity home = app.login(app.start(), "0945000790");
        // cash on delivery: the receipt totals the price and the delivery fee
        Activity receipt = buyNow(home, "Cash on delivery", true, "OrderReceiptActivity");
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, "400,500 Ks"));

        // CB card: a missing security code is marked; the card is declined, and leaving the form fails the payment
        Activity card = buyNow(app.tap(receipt, R.id.btnBackToHome), "CB Mastercard", false, "CbMasterActivity");
        // typed key by key: the form tells the card type from the first digits
        for (char key : "5555555555554444".toCharArray()) ((TextView) card.findViewById(R.id.etVisaCardNumber)).append(String.valueOf(key));
        app.type(card, R.id.etExpireMonth, "12");
        app.type(card, R.id.etExpireYear, "30");
        app.tap(card, R.id.btnProcessPayment);
        assertTrue(app.texts(card).toString(), app.waitForText(card, "Please fill Security Code."));
        app.type(card, R.id.etSecurityCode, "123");
        app.tap(card, R.id.btnProcessPayment);
        assertTrue(app.texts(card).toString(), app.waitForText(card, "Your card was declined. No money was taken."));
        app.tapText(card, "OK");
        receipt = left(card, "CB Mastercard payment failed. Please try again.");

        // MAB, MPT Money and MyTel Pay (after its phone number): their pages stay unpaid, and leaving them fails the payment
        receipt = left(buyNow(app.tap(receipt, R.id.btnBackToHome), "MAB", false, "MabPaymentActivity"), "MAB payment failed. Please try again.");
        receipt = left(buyNow(app.tap(receipt, R.id.btnBackToHome), "MPT Money", false, "MptMoneyActivity"), "MPT Money payment failed. Please try again.");
        receipt = buyNow(app.tap(receipt, R.id.btnBackToHome), "MyTel Pay", false, "OrderReceiptActivity");
        app.typeOnScreen(receipt, R.id.etMyTelPayPhoneNo, "0969123456");
        app.tapOnScreen(receipt, R.id.btnConfirmMyTelPay);
        assertTrue(app.texts(app.top()).toString(), app.waitForScreen(app.top(), "MyTelPayActivity"));
        // the receipt asks the server, which has received no payment
        receipt = left(app.top(), "The payment is pending: no payment was received.");
        assertTrue(app.texts(receipt).contains("Try again"));

        // Citizen Pay and Union Pay: their pages (the server's, pending) are left; the receipt then hears that nothing was paid
        receipt = left(buyNow(app.tap(receipt, R.id.btnBackToHome), "Citizen Pay", false, "CitizenPayActivity"), "Some kind of error occurs. Please try again");
        left(buyNow(app.tap(receipt, R.id.btnBackToHome), "UnionPay", false, "UnionPayActivity"), "UnionPay payment failed. Please try again.");
    }

    /** Buys the flash deal from its "Buy now" with this payment method (making an address first if asked); returns that screen, of this name. */
    private Activity buyNow(Activity home, String method, boolean newAddress, String screen) throws Exception {
        assertTrue(app.texts(home).toString(), app.waitForText(home, "Lumina X5 smartphone"));
        Activity product = app.tapText(home, "Lumina X5 smartphone");
        assertTrue(app.waitForText(product, "Buy now"));
        app.tap(product, R.id.btnBuyNow);
        Activity checkout = app.tapOnScreen(product, R.id.btnBuyNowConfirm);
        assertEquals("BuyNowActivity", checkout.getClass().getSimpleName());
        if (newAddress) {
            checkout = app.pickNewAddress(checkout, "9", "1", "Bogyoke Road");
        } else {
            String address = "9 , 1 ,  , Bogyoke Road , Kamayut , Yangon";
            assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, address));
            app.tapText(checkout, address);
        }
        assertTrue(app.texts(checkout).toString(), app.waitForText(checkout, "400,500 Ks"));
        return app.checkOut(checkout, method, screen);
    }

    /** Leaves the payment screen with back, as a user does, and confirms; returns the receipt, which shows this text. */
    private Activity left(Activity payment, String failure) throws Exception {
        app.back(payment);
        app.tapText(payment, "OK");
        assertTrue(app.texts(app.top()).toString(), app.waitForScreen(app.top(), "OrderReceiptActivity"));
        Activity receipt = app.top();
        assertTrue(app.texts(receipt).toString(), app.waitForText(receipt, failure));
        return receipt;
    }
}
