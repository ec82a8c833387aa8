// Stand-in for the app's backend (its real server cannot be had): cart, coupons, checkout, orders,
// order tracking and the payment requests and callbacks (the payment providers cannot be had: each
// request opens a payment that stays unpaid, its page shows it pending, and no callback marks it paid).
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

@SuppressWarnings("unchecked")
final class OrderRoutes {
    private OrderRoutes() { }

    static void register(StandInServer s) {
        Store st = s.store;

        s.on("GET", "cart", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : st.cart(r).entrySet()) {
                Map<String, Object> p = st.product(e.getKey());
                if (p != null) out.add(st.cartProduct(p, e.getValue(), r.base(), r.language()));
            }
            return Reply.ok(out);
        });

        // action "add" sets the product's quantity (0 or less takes it out); "remove" takes it out.
        s.on("POST", "cart", r -> {
            Map<String, Object> p = st.product(r.num("product_id", 0));
            LinkedHashMap<Long, Integer> cart = st.cart(r);
            if (p == null) return Reply.fail(404, "Product not found", storeCart(st, r, cart));
            int qty = r.num("qty", 0);
            if (r.get("action").equals("remove") || qty <= 0) {
                cart.remove(Store.id(p));
            } else {
                if (qty > Store.num(p.get("qty")))
                    return Reply.fail(400, "Only " + Store.num(p.get("qty")) + " left in stock.", storeCart(st, r, cart));
                cart.put(Store.id(p), qty);
            }
            return Reply.ok(storeCart(st, r, cart));
        });

        s.on("POST", "check-coupon", r -> {
            Map<String, Object> u = st.user(r);
            Map<String, Object> body = r.json instanceof Map ? (Map<String, Object>) r.json : Map.of();
            long subtotal = subtotal(st, lines(body.get("order_products")));
            Object found = coupon(st, r.get("coupon_code"), subtotal, u);
            if (found instanceof String) return Reply.fail(400, (String) found);
            Map<String, Object> c = (Map<String, Object>) found;
            return Reply.ok(List.of(Json.obj("coupon_id", Store.str(c.get("id")), "coupon_amount", String.valueOf(discount(c, subtotal)),
                    "discount_type", Store.str(c.get("discount_type")), "free_delivery", Boolean.TRUE.equals(c.get("free_delivery")))));
        });

        s.on("POST", "store-checkout", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Object> body = r.json instanceof Map ? (Map<String, Object>) r.json : new LinkedHashMap<>(r.form);
            Map<Long, Integer> lines = lines(body.get("order_products"));
            if (lines.isEmpty()) return Reply.fail(400, "There is nothing to order.");
            for (Map.Entry<Long, Integer> e : lines.entrySet()) {
                Map<String, Object> p = st.product(e.getKey());
                if (p == null) return Reply.fail(404, "Product " + e.getKey() + " not found");
                if (e.getValue() > Store.num(p.get("qty"))) return Reply.fail(400, Store.name(p, r.language()) + ": only " + Store.num(p.get("qty")) + " left.");
            }
            Map<String, Object> address = null;
            for (Map<String, Object> a : st.addresses)
                if (Store.id(a) == Store.num(body.get("address_id")) && Store.num(a.get("customer_id")) == Store.id(u)) address = a;
            long subtotal = subtotal(st, lines);
            long delivery = address != null && address.get("township_id") != null
                    ? AccountRoutes.deliveryFee(st, Store.num(address.get("region_id")), Store.num(address.get("township_id")))
                    : Store.num(body.get("delivery_fee"));
            Map<String, Object> c = null;
            if (!Store.str(body.get("coupon_id")).isEmpty()) {
                Object found = coupon(st, Store.str(body.get("coupon_id")), subtotal, u);
                if (found instanceof String) return Reply.fail(400, (String) found);
                c = (Map<String, Object>) found;
            }
            long off = c == null ? 0 : discount(c, subtotal);
            if (c != null && Boolean.TRUE.equals(c.get("free_delivery"))) delivery = 0;
            String method = Store.str(body.get("payment_method"));
            long fee = transactionFee(st, method, subtotal - off + Math.max(delivery, 0));
            long total = subtotal - off + Math.max(delivery, 0) + fee;
            boolean paid = false;
            if (method.equals("wallet")) {
                if (!st.moveCash(u, -total, "Order payment")) return Reply.fail(400, "Your wallet balance is too low.");
                paid = true;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            long id = st.newId();
            o.put("id", id);
            o.put("order_no", "GX" + id);
            o.put("user_id", Store.id(u));
            o.put("status", "new");
            o.put("payment_method", method);
            o.put("payment_status", paid ? "paid" : "unpaid");
            o.put("lines", lines);
            o.put("subtotal", subtotal);
            o.put("delivery_price", Math.max(delivery, 0));
            o.put("coupon_id", c == null ? null : c.get("id"));
            o.put("coupon_code", c == null ? "" : Store.str(c.get("code")));
            o.put("coupon_amount", off);
            o.put("transaction_fee", fee);
            o.put("total_amount", total);
            o.put("customer_name", Store.str(body.getOrDefault("customer_name", u.get("name"))));
            o.put("phone", Store.str(body.getOrDefault("phone", u.get("phone"))));
            o.put("address", address != null ? address.get("address") : Store.str(body.get("address")));
            o.put("township", address != null ? address.get("township") : "");
            o.put("comments", Store.str(body.get("comments")));
            o.put("channel", r.header("x-app-version").isEmpty() ? "web" : "android");
            o.put("tracking_code", st.code(6));
            o.put("created_at", Store.now());
            o.put("timestamp", System.currentTimeMillis());
            st.orders.add(o);
            for (Map.Entry<Long, Integer> e : lines.entrySet()) {
                Map<String, Object> p = st.product(e.getKey());
                p.put("qty", Store.num(p.get("qty")) - e.getValue());
            }
            if ("cart".equals(body.get("buy_from"))) for (Long pid : lines.keySet()) st.cart(r).remove(pid);
            st.messages.add(Json.obj("id", st.newId(), "user_id", Store.id(u), "type", "order", "show_home_page", "0",
                    "title", "Order " + o.get("order_no"), "body", "Your order " + o.get("order_no") + " was placed. Tracking code: " + o.get("tracking_code"),
                    "data", String.valueOf(id)));
            return Reply.ok(List.of(Json.obj("order", checkoutOrder(o))));
        });

        s.on("GET", "my-orders", r -> {
            Map<String, Object> u = st.requireUser(r);
            List<Object> out = new ArrayList<>();
            for (int k = st.orders.size() - 1; k >= 0; k--) {
                Map<String, Object> o = st.orders.get(k);
                if (Store.num(o.get("user_id")) == Store.id(u)) out.add(myOrder(st, o, r));
            }
            return Reply.page(out, r.num("page", 1), null);
        });

        s.on("POST", "order-details", r -> {
            Map<String, Object> o = order(st, st.requireUser(r), r.get("order_id"));
            if (o == null) return Reply.fail(404, "Order not found");
            return Reply.ok(Json.obj("allow_cancel", cancellable(o), "cancel_reason", st.list("cancel_reasons"),
                    "order", myOrder(st, o, r)));
        });

        s.on("POST", "order-cancel", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Object> o = order(st, u, r.get("order_id"));
            if (o == null) return Reply.fail(404, "Order not found");
            if (!cancellable(o)) return Reply.fail(400, "This order can no longer be cancelled.");
            o.put("status", "cancel");
            o.put("cancel_note_id", r.num("note_id", 0));
            for (Map.Entry<Long, Integer> e : ((Map<Long, Integer>) o.get("lines")).entrySet()) {
                Map<String, Object> p = st.product(e.getKey());
                if (p != null) p.put("qty", Store.num(p.get("qty")) + e.getValue());
            }
            if ("paid".equals(o.get("payment_status"))) {
                st.moveCash(u, Store.num(o.get("total_amount")), "Refund for order " + o.get("order_no"));
                o.put("payment_status", "refunded");
            }
            return Reply.ok("The order was cancelled.", null);
        });

        s.on("POST", "order-tracking/show-order-info", r -> {
            for (Map<String, Object> o : st.orders) {
                if (!o.get("order_no").equals(r.get("order_code").trim())) continue;
                if (!o.get("tracking_code").equals(r.get("sms_code").trim())) return Reply.fail(400, "The code is not correct.");
                return Reply.ok(Json.obj("order_id", String.valueOf(Store.id(o)), "order_code", o.get("order_no"),
                        "order_status", o.get("status"), "township", Store.str(o.get("township")),
                        "sender_info", Json.obj("sender_name", Store.str(st.seed.getOrDefault("shop_name", ""))),
                        "receiver_info", Json.obj("customer_name", o.get("customer_name"), "customer_phone", o.get("phone")),
                        "invoice_image", Store.image(r.base(), "invoice", Store.id(o))));
            }
            return Reply.fail(404, "Order not found");
        });

        s.on("POST", "payment-state", r -> {
            Map<String, Object> o = order(st, st.requireUser(r), r.get("order_id"));
            if (o == null) return Reply.fail(404, "Order not found");
            o.put("payment_status", r.get("payment_state"));
            return Reply.fail(200, "The payment state is " + r.get("payment_state") + ".");
        });

        // Payment requests: each opens a payment for the order and answers its transaction id, or for
        // the providers whose page the app opens (third field "page"), the address of that page here.
        for (String[] p : new String[][]{{"citizen/direct_link", "citizen", "page"}, {"union-pay/redirect_link", "union_pay", "page"},
                {"mytel-pay/redirect_link", "mytel_pay", "page"}, {"onepay/verify-ph", "one_pay", ""}, {"ayapay/access-token", "aya_pay", ""},
                {"sai-sai-pay/get-access-token", "uab_pay", ""}}) {
            s.on("POST", p[0], r -> {
                Map<String, Object> u = st.requireUser(r);
                Map<String, Object> o = order(st, u, r.get("order_id").isEmpty() ? r.get("order_no") : r.get("order_id"));
                if (o == null) return Reply.fail(404, "Order not found");
                if (!cancellable(o) || "paid".equals(o.get("payment_status")))
                    return Reply.fail(400, "This order cannot be paid now.");
                if (Math.round(Double.parseDouble("0" + r.get("total_amount").trim())) != Store.num(o.get("total_amount")))
                    return Reply.fail(400, "The amount does not match the order.");
                String txn = p[1].toUpperCase() + "-" + st.code(10);
                st.payments.put(txn, Json.obj("order_id", Store.id(o), "method", p[1], "state", "pending"));
                st.payments.put(p[1] + ":" + o.get("order_no"), st.payments.get(txn));
                st.payments.put(p[1] + ":" + Store.id(o), st.payments.get(txn));
                return Reply.ok(p[2].isEmpty() ? txn : r.base() + "api/payment-page/" + txn);
            });
        }

        // The page of a payment that the app opens: no provider can be had, so it shows the payment unpaid.
        s.on("GET", "payment-page/{txn}", r -> {
            Map<String, Object> pay = st.payments.get(r.get("txn"));
            if (pay == null) throw new StandInServer.Answer(404, "No such payment.");
            Map<String, Object> o = orderById(st, Store.num(pay.get("order_id")));
            return ("<!DOCTYPE html><html><body><h3>Order " + o.get("order_no") + ": " + o.get("total_amount") + " Ks</h3><p>The payment is "
                    + pay.get("state") + ": the payment provider cannot be reached, so no money was taken.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });

        // Payment callbacks: the provider never confirmed the payment named by transaction id, order id
        // or order number, so each answers it unpaid, with the code (and status) that the app reads as not paid.
        for (String[] p : new String[][]{{"onepay/call-back-response", "referIntegrationId", "one_pay", "100"},
                {"ayapay/call-back-response", "transactionId", "aya_pay", "100"}, {"uabpay/call-back-response", "referIntegrationId", "uab_pay", "100"},
                {"mytel-check-response", "order_no", "mytel_pay", "100"}, {"mab/call-back-response", "order_id", "mab", "402"},
                {"citizen/call-back-response", "order_id", "citizen", "402"}}) {
            s.on("POST", p[0], r -> {
                String key = r.get(p[1]);
                Map<String, Object> pay = st.payments.containsKey(key) ? st.payments.get(key) : st.payments.get(p[2] + ":" + key);
                Map<String, Object> out = Reply.fail(Integer.parseInt(p[3]), pay == null ? "No payment was received." : "The payment is " + pay.get("state") + ": no payment was received.");
                ((Map<String, Object>) out.get("response")).put("status", p[3]);
                return out;
            });
        }

        // CB card: the app sends the card request encrypted with the public key that it is given;
        // the card network cannot be had, so a request that reads is declined.
        s.on("POST", "process/cb_master_visa", r -> {
            Map<String, Object> m;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, s.cbKeys.getPrivate());
                byte[] data = Base64.getMimeDecoder().decode(r.get("request_data"));
                java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
                for (int k = 0; k < data.length; k += 256) plain.write(cipher.doFinal(data, k, Math.min(256, data.length - k)));
                m = (Map<String, Object>) Json.parse(plain.toString(StandardCharsets.UTF_8));
            } catch (Exception e) {
                return Reply.fail(400, "The card request could not be read.");
            }
            Map<String, Object> o = order(st, st.requireUser(r), Store.str(m.get("orderId")));
            if (o == null) return Reply.fail(404, "Order not found");
            st.payments.put("cb:" + Store.id(o), Json.obj("order_id", Store.id(o), "method", "cb", "state", "declined",
                    "card_type", r.get("card_type")));
            return Reply.fail(402, "Your card was declined. No money was taken.");
        });

        s.on("GET", "payment/{order_id}/kbzpay", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Object> o = order(st, u, r.get("order_id"));
            if (o == null) return Reply.fail(404, "Order not found");
            String nonce = st.token(), prepay = "KBZ" + st.code(12);
            st.payments.put(prepay, Json.obj("order_id", Store.id(o), "method", "kbz_pay", "state", "pending"));
            String sign = sha256("merch_order_id=" + o.get("order_no") + "&nonce_str=" + nonce + "&prepay_id=" + prepay
                    + "&total_amount=" + o.get("total_amount"));
            return Reply.ok(Json.obj(
                    "qrcode", Json.obj("prepay_id", prepay, "merch_order_id", o.get("order_no"), "result", "SUCCESS", "code", "0",
                            "msg", "success", "nonce_str", nonce, "sign_type", "SHA256", "sign", sign),
                    "order", Json.obj("merch_order_id", o.get("order_no"), "title", "Order " + o.get("order_no"),
                            "total_amount", Store.num(o.get("total_amount")), "trade_type", "APP", "trans_currency", "MMK",
                            "customer_name", o.get("customer_name"), "order_id", Store.id(o), "phone_no", o.get("phone"))));
        });

        // MPT money: the request answers the payload to hand over; the callback's result is that
        // payload's answer: JSON (or Base64 JSON) with partnerRefNo, amount and statusCode.
        s.on("POST", "mpt-money/mpt_encrypt", r -> {
            Map<String, Object> o = order(st, st.requireUser(r), r.get("order_id"));
            if (o == null) return Reply.fail(404, "Order not found");
            String payload = Json.write(Json.obj("partnerRefNo", o.get("order_no"), "amount", r.get("total_amount")));
            st.payments.put("mpt:" + o.get("order_no"), Json.obj("order_id", Store.id(o), "method", "mpt", "state", "pending"));
            return Reply.ok(Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8)));
        });

        s.on("POST", "mpt-callback-android", r -> {
            String result = r.get("result").trim();
            Map<String, Object> m;
            try {
                if (!result.startsWith("{")) result = new String(Base64.getDecoder().decode(result), StandardCharsets.UTF_8);
                m = (Map<String, Object>) Json.parse(result);
            } catch (RuntimeException e) {
                return Reply.fail(400, "No payment result was received.");
            }
            Map<String, Object> pay = st.payments.get("mpt:" + Store.str(m.get("partnerRefNo")));
            if (pay == null) return Reply.fail(404, "No such payment.");
            if (!List.of("100", "0000", "SUCCESS").contains(Store.str(m.get("statusCode")))) {
                pay.put("state", "failed");
                return Reply.fail(400, "The payment failed.");
            }
            return Reply.fail(400, "The payment is " + pay.get("state") + ": no payment was received.");
        });
    }

    /** StoreCartModel: whose cart it is and how many products it holds. */
    private static Map<String, Object> storeCart(Store st, StandInServer.Request r, Map<Long, Integer> cart) {
        Map<String, Object> u = st.user(r);
        return Json.obj("_id", u != null ? "u" + Store.id(u) : "d" + r.header("x-device-id"), "device_id", r.header("x-device-id"),
                "customer_id", u == null ? "" : String.valueOf(Store.id(u)), "cart_count", String.valueOf(cart.size()));
    }

    /** The fee of the payment method for the amount, by the first of its rules that matches, as the app reckons it. */
    static long transactionFee(Store st, String method, long amount) {
        for (Map<String, Object> pm : st.list("payment_methods")) {
            if (!method.equals(pm.get("payment_key")) || !Boolean.TRUE.equals(pm.get("transaction_fee"))) continue;
            for (Map<String, Object> rule : (List<Map<String, Object>>) pm.get("percent_list")) {
                long limit = Store.num(rule.get("amount"));
                boolean match = switch (Store.str(rule.get("condition"))) {
                    case "lessthanorequal" -> amount <= limit;
                    case "greaterthan" -> amount > limit;
                    case "lessthan" -> amount < limit;
                    default -> amount >= limit;
                };
                double fee = Double.parseDouble(Store.str(rule.get("fee")));
                if (match) return Math.round("fixed".equals(rule.get("type")) ? fee : fee * amount);
            }
        }
        return 0;
    }

    private static String sha256(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    /** order_products [{id, qty}] as product id to quantity. */
    static Map<Long, Integer> lines(Object products) {
        Map<Long, Integer> out = new LinkedHashMap<>();
        if (products instanceof List)
            for (Object o : (List<Object>) products)
                if (o instanceof Map) {
                    Map<String, Object> m = (Map<String, Object>) o;
                    int qty = (int) Store.num(m.getOrDefault("qty", 1L));
                    if (qty > 0) out.merge(Store.num(m.get("id")), qty, Integer::sum);
                }
        return out;
    }

    /** The items chosen for a group product's parts (its bundle items or their variants) come with the group's price. */
    static long subtotal(Store st, Map<Long, Integer> lines) {
        Set<Long> included = included(st, lines);
        long sum = 0;
        for (Map.Entry<Long, Integer> e : lines.entrySet()) {
            Map<String, Object> p = st.product(e.getKey());
            if (p != null && !included.contains(e.getKey())) sum += Store.price(p) * e.getValue();
        }
        return sum;
    }

    /** The ids of the group products' parts and of their variants, for the groups among these lines. */
    private static Set<Long> included(Store st, Map<Long, Integer> lines) {
        Set<Long> included = new HashSet<>();
        for (Long id : lines.keySet()) {
            Map<String, Object> p = st.product(id);
            if (p != null && "group".equals(p.get("type")))
                for (Object item : (List<Object>) p.getOrDefault("bundle_items", List.of())) {
                    Map<String, Object> part = st.product(Store.num(item));
                    included.add(Store.num(item));
                    if (part != null) for (Map<String, Object> c : st.children(part)) included.add(Store.id(c));
                }
        }
        return included;
    }

    /** The coupon with this code (or id) if the order may use it, else why not. */
    private static Object coupon(Store st, String code, long subtotal, Map<String, Object> u) {
        for (Map<String, Object> c : st.coupons) {
            if (!code.equalsIgnoreCase(Store.str(c.get("code"))) && !code.equals(Store.str(c.get("id")))) continue;
            if (!Store.str(c.get("expires")).isEmpty() && Store.now().compareTo(Store.str(c.get("expires"))) > 0) return "This coupon has expired.";
            if (subtotal < Store.num(c.get("min_total"))) return "This coupon needs an order of at least " + Store.num(c.get("min_total")) + ".";
            if (u != null && Boolean.TRUE.equals(c.get("once_per_user")))
                for (Map<String, Object> o : st.orders)
                    if (Store.num(o.get("user_id")) == Store.id(u) && Store.str(c.get("id")).equals(Store.str(o.get("coupon_id")))
                            && !"cancel".equals(o.get("status"))) return "You have already used this coupon.";
            return c;
        }
        return "This coupon does not exist.";
    }

    private static long discount(Map<String, Object> c, long subtotal) {
        long off = "percent".equals(c.get("discount_type")) ? subtotal * Store.num(c.get("amount")) / 100 : Store.num(c.get("amount"));
        if (Store.num(c.get("max_amount")) > 0) off = Math.min(off, Store.num(c.get("max_amount")));
        return Math.min(off, subtotal);
    }

    private static boolean cancellable(Map<String, Object> o) {
        return "new".equals(o.get("status")) || "pending".equals(o.get("status"));
    }

    static Map<String, Object> orderById(Store st, long id) {
        for (Map<String, Object> o : st.orders) if (Store.id(o) == id) return o;
        return null;
    }

    /** The user's order by id or order number. */
    private static Map<String, Object> order(Store st, Map<String, Object> u, String idOrNo) {
        for (Map<String, Object> o : st.orders)
            if (Store.num(o.get("user_id")) == Store.id(u) && (String.valueOf(Store.id(o)).equals(idOrNo) || o.get("order_no").equals(idOrNo)))
                return o;
        return null;
    }

    private static Map<String, Object> checkoutOrder(Map<String, Object> o) {
        return Json.obj("order_no", o.get("order_no"), "total_amount", o.get("total_amount"), "customer_id", o.get("user_id"),
                "user_id", o.get("user_id"), "channel", o.get("channel"), "payment_method", o.get("payment_method"),
                "status", o.get("status"), "order_note_id", null, "coupon_id", o.get("coupon_id") == null ? null : Store.num(o.get("coupon_id")),
                "coupon_amount", String.valueOf(o.get("coupon_amount")), "id", String.valueOf(o.get("id")),
                "message", "Your order " + o.get("order_no") + " was placed.");
    }

    private static Map<String, Object> myOrder(Store st, Map<String, Object> o, StandInServer.Request r) {
        List<Object> products = new ArrayList<>();
        Map<Long, Integer> lines = (Map<Long, Integer>) o.get("lines");
        Set<Long> included = included(st, lines);
        for (Map.Entry<Long, Integer> e : lines.entrySet()) {
            Map<String, Object> p = st.product(e.getKey());
            if (p == null) continue;
            Map<String, Object> m = st.fullProduct(p, r.base(), r.language());
            m.put("qty", e.getValue());
            m.put("total_price", included.contains(e.getKey()) ? 0 : Store.price(p) * e.getValue());
            products.add(m);
        }
        return Json.obj("order_id", Store.id(o), "order_no", o.get("order_no"), "status", o.get("status"),
                "total_amount", String.valueOf(o.get("total_amount")),
                "created_at", Json.obj("date", o.get("created_at") + ".000000", "timezone_type", 3, "timezone", "Asia/Yangon"),
                "payment_method", o.get("payment_method"), "payment_status", o.get("payment_status"), "products", products,
                "timestamp", o.get("timestamp"), "delivery_price", String.valueOf(o.get("delivery_price")),
                "coupon_amount", String.valueOf(o.get("coupon_amount")), "coupon_code", o.get("coupon_code"));
    }
}
