// Stand-in for the app's backend (its real server cannot be had): sign-in by one-time code or
// password, profile, wallet, referral, delivery addresses, regions and saved products.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() { }

    static void register(StandInServer s) {
        Store st = s.store;

        // Looks a phone number up, and opens an account for a number not seen before.
        s.on("GET", "check-username", r -> {
            String phone = r.get("username").trim();
            if (Store.phoneKey(phone).length() < 6) return Reply.fail(400, "Please enter a valid phone number.", Json.obj());
            Map<String, Object> u = st.userByPhone(phone);
            boolean created = u == null;
            if (created) u = newUser(st, phone, "95");
            Map<String, Object> data = Json.obj("id", Store.id(u), "phone_no_1", Store.str(u.get("phone")),
                    "self_referral_code", Store.str(u.get("self_referral_code")), "password_login", u.get("password") != null,
                    "is_new_user", created);
            return Reply.ok(data);
        });

        s.on("GET", "send-sms", r -> {
            String key = Store.phoneKey(r.get("phone_no"));
            if (key.length() < 6) return Reply.fail(400, "Please enter a valid phone number.");
            String code = st.code(6);
            st.otps.put(key, code);
            return Reply.fail(200, "A code was sent to " + r.get("phone_no") + ".");
        });

        s.on("POST", "login", r -> {
            String type = r.get("login_type"), code = r.get("code").trim();
            Map<String, Object> u;
            if (type.equals("password")) {
                u = r.get("phone_no").isEmpty() ? st.userById(headerId(r))
                        : st.userByPhone(r.get("phone_no"));
                if (u == null) return Reply.fail(400, "No account for this phone number.");
                if (u.get("password") == null) return Reply.fail(400, "No password is set for this account; sign in with a code.");
                if (!u.get("password").equals(code)) return Reply.fail(400, "Wrong password.");
            } else {
                String phone = r.get("phone_no");
                if (phone.isEmpty() && st.userById(headerId(r)) != null) phone = Store.str(st.userById(headerId(r)).get("phone"));
                String key = Store.phoneKey(phone);
                String sent = st.otps.get(key);
                if (sent == null) return Reply.fail(400, "Please ask for a code first.");
                if (!sent.equals(code)) return Reply.fail(400, "The code is not correct.");
                st.otps.remove(key);
                u = st.userByPhone(phone);
                if (u == null) u = newUser(st, phone, r.get("country_code").isEmpty() ? "95" : r.get("country_code"));
            }
            if (!r.get("one_signal_id").isEmpty()) u.put("one_signal_id", r.get("one_signal_id"));
            if (!r.get("push_token").isEmpty()) u.put("push_token", r.get("push_token"));
            if (!r.header("x-device-id").isEmpty()) u.put("device_id", r.header("x-device-id"));
            u.put("last_login", Store.now());
            String token = st.token();
            st.sessions.put(token, Store.id(u));
            return Reply.ok(Json.obj("profile", st.profile(u), "atkn", token, "web_token", st.token()));
        });

        s.on("POST", "set-password", r -> {
            Map<String, Object> u = st.requireUser(r);
            String password = r.get("password");
            if (password.length() < 6) return Reply.fail(400, "The password must be at least 6 characters.");
            u.put("password", password);
            u.put("updated_at", Store.now());
            return Reply.ok("Your password was set.", null);
        });

        s.on("GET", "profile", r -> Reply.ok(st.profile(st.requireUser(r))));

        s.on("POST", "profile", r -> {
            Map<String, Object> u = st.requireUser(r);
            for (String k : new String[]{"name", "birthday", "email", "gender", "nrc_prefix", "nrc_code", "nrc_type", "nrc_number"})
                if (r.form.containsKey(k)) u.put(k, r.form.get(k));
            u.put("updated_at", Store.now());
            return Reply.ok("Your profile was updated.", st.profile(u));
        });

        s.on("GET", "wallet", r -> {
            Map<String, Object> w = st.wallet(st.requireUser(r));
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"cash", "point", "coin", "emoney", "profix"}) out.put(k, Store.str(w.getOrDefault(k, 0L)));
            return Reply.ok(out);
        });

        s.on("GET", "wallet/transaction", r -> {
            Map<String, Object> u = st.requireUser(r);
            List<Object> out = new ArrayList<>();
            for (int k = st.transactions.size() - 1; k >= 0; k--) {
                Map<String, Object> t = st.transactions.get(k);
                String day = Store.str(t.get("created_at")).substring(0, 10);
                if (Store.num(t.get("user_id")) != Store.id(u)) continue;
                // type is the balance (Cash, EMoney, Point, Coin), transaction the direction (in, out).
                String kind = Store.str(t.getOrDefault("wallet", "cash"));
                if (!r.get("type").isEmpty() && !r.get("type").equalsIgnoreCase("all") && !r.get("type").equalsIgnoreCase(kind)) continue;
                if (!r.get("transaction").isEmpty() && !r.get("transaction").equalsIgnoreCase(Store.str(t.get("type")))) continue;
                if (!r.get("start_date").isEmpty() && day.compareTo(r.get("start_date")) < 0) continue;
                if (!r.get("end_date").isEmpty() && day.compareTo(r.get("end_date")) > 0) continue;
                out.add(Json.obj("type", kind + "-" + t.get("type"), "amount", Store.str(t.get("amount")),
                        "description", t.get("description"), "created_at", t.get("created_at")));
            }
            return Reply.page(out, r.num("page", 1), null);
        });

        s.on("GET", "get-referral", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Object> parent = u.get("parent_referral_id") == null ? null : st.userById(Store.num(u.get("parent_referral_id")));
            return Reply.ok(Json.obj("referral_code", Store.str(u.get("self_referral_code")), "parent_customer", parent == null ? Json.obj()
                    : Json.obj("id", Store.id(parent), "name", Store.str(parent.get("name")), "phone_no_1", Store.str(parent.get("phone")),
                    "referral_code", Store.str(parent.get("self_referral_code")))));
        });

        s.on("GET", "referral-terms-n-conditions", r -> Reply.ok(st.seed.getOrDefault("referral_terms", "")));

        // Asks to join under a referral code: texts a code to the user's phone and gives a token to confirm with.
        s.on("POST", "set-referral-sms", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Object> owner = byReferral(st, r.get("referral_code"));
            if (owner == null) return Reply.fail(400, "This referral code does not exist.");
            if (Store.id(owner) == Store.id(u)) return Reply.fail(400, "You cannot use your own referral code.");
            if (u.get("parent_referral_id") != null) return Reply.fail(400, "You have already joined with a referral code.");
            String token = st.token();
            u.put("referral_token", token);
            u.put("referral_token_owner", Store.id(owner));
            st.otps.put(Store.phoneKey(Store.str(u.get("phone"))), st.code(6));
            return Reply.ok(Json.obj("token", token));
        });

        // The app sends the code and token encrypted with the real server's public key, which no stand-in can read.
        // The app reads any answer to this call with HTTP 200 as confirmed, so refusals come as HTTP errors.
        s.on("POST", "confirm-referral-code", r -> {
            Map<String, Object> u = st.requireUser(r);
            if (u.get("parent_referral_id") != null) throw new StandInServer.Answer(500, "You have already joined with a referral code.");
            if (u.get("referral_token") == null) throw new StandInServer.Answer(500, "Please ask for a referral code SMS first.");
            throw new StandInServer.Answer(500, "The referral code cannot be verified right now. Please try again later.");
        });

        // The top-up password: set (or reset after a code) when absent, else checked.
        s.on("POST", "topup/login", r -> {
            Map<String, Object> u = st.requireUser(r);
            String password = r.get("password");
            boolean reset = r.num("forget_password", 0) == 1;
            String key = Store.phoneKey(Store.str(u.get("phone")));
            if (reset && !r.get("code").equals(st.otps.get(key))) return Reply.fail(400, "The code is not correct.");
            if (reset || u.get("topup_password") == null) {
                if (password.length() < 4 || !password.equals(r.get("confirm_password"))) return Reply.fail(400, "The passwords do not match.");
                u.put("topup_password", password);
                // The code is used up only once the new password is stored (the app first checks it with no password).
                if (reset) st.otps.remove(key);
            } else if (!password.equals(u.get("topup_password"))) {
                return Reply.fail(400, "Wrong password.");
            }
            return Reply.ok(st.profile(u));
        });

        s.on("GET", "location/{id}/region", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : st.regions)
                if (Store.num(g.get("country_id")) == r.num("id", 0))
                    out.add(Json.obj("id", Store.id(g), "country_id", Store.num(g.get("country_id")), "region", Store.name(g, r.language())));
            return Reply.ok(out);
        });

        s.on("GET", "location/{id}/township", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.townships)
                if (Store.num(t.get("region_id")) == r.num("id", 0))
                    out.add(Json.obj("id", Store.id(t), "region_id", Store.num(t.get("region_id")), "township", Store.name(t, r.language())));
            return Reply.ok(out);
        });

        s.on("POST", "delivery-price", r -> {
            long fee = deliveryFee(st, r.num("region_id", 0), r.num("township_id", 0));
            if (fee < 0) return Reply.fail(400, "We do not deliver to this township yet.", Json.obj());
            return Reply.ok(Json.obj("delivery_price", String.valueOf(fee),
                    "note", fee == 0 ? "Free delivery" : "Delivery within 3 days"));
        });

        s.on("GET", "get-address", r -> {
            Map<String, Object> u = st.requireUser(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : st.addresses) if (Store.num(a.get("customer_id")) == Store.id(u)) out.add(a);
            return Reply.ok(out);
        });

        s.on("GET", "get-address/{id}", r -> {
            Map<String, Object> a = address(st, st.requireUser(r), r.num("id", 0));
            if (a == null) throw new StandInServer.Answer(404, "Address not found");
            return Reply.ok(a);
        });

        // address_id 0 adds an address, another id changes that one; use 1 makes it the default.
        s.on("POST", "set-address", r -> {
            Map<String, Object> u = st.requireUser(r);
            if (r.get("address").isBlank() && r.get("street").isBlank()) throw new StandInServer.Answer(422, "The address is required.");
            Map<String, Object> a;
            if (r.num("address_id", 0) == 0) {
                a = new LinkedHashMap<>();
                a.put("id", st.newId());
                a.put("customer_id", Store.id(u));
                a.put("created_at", Store.now());
                st.addresses.add(a);
            } else {
                a = address(st, u, r.num("address_id", 0));
                if (a == null) throw new StandInServer.Answer(404, "Address not found");
            }
            for (String k : new String[]{"address", "home_no", "floor", "side", "street", "township", "city", "states", "country",
                    "payment_option", "delivery", "comments"}) a.put(k, r.get(k));
            a.put("updated_at", Store.now());
            a.put("use", r.num("use", 0));
            a.put("shop_id", null);
            a.put("region_id", regionId(st, r.get("states")));
            a.put("township_id", townshipId(st, r.get("township")));
            // The app posts the picked ids; the address answers their names beside them.
            for (Map<String, Object> g : st.regions) if (Long.valueOf(Store.id(g)).equals(a.get("region_id"))) a.put("states", Store.name(g, r.language()));
            for (Map<String, Object> t : st.townships) if (Long.valueOf(Store.id(t)).equals(a.get("township_id"))) a.put("township", Store.name(t, r.language()));
            if (r.num("use", 0) == 1)
                for (Map<String, Object> o : st.addresses)
                    if (o != a && Store.num(o.get("customer_id")) == Store.id(u)) o.put("use", 0L);
            return Reply.ok("The address was saved.", a);
        });

        s.on("GET", "myaccount/address/{id}/destroy", r -> {
            Map<String, Object> a = address(st, st.requireUser(r), r.num("id", 0));
            if (a == null) return Reply.fail(404, "Address not found");
            st.addresses.remove(a);
            return Reply.ok("The address was deleted.", null);
        });

        s.on("GET", "products/saved", r -> {
            Map<String, Object> u = st.requireUser(r);
            List<Object> out = new ArrayList<>();
            for (long id : st.favourites.getOrDefault(Store.id(u), new LinkedHashSet<>()))
                if (st.product(id) != null) out.add(st.fullProduct(st.product(id), r.base(), r.language()));
            return Reply.ok(out);
        });

        s.on("GET", "product/{id}/save", r -> {
            Map<String, Object> u = st.requireUser(r);
            if (st.product(r.num("id", 0)) == null) return Reply.fail(404, "Product not found");
            st.favourites.computeIfAbsent(Store.id(u), k -> new LinkedHashSet<>()).add((long) r.num("id", 0));
            return Reply.fail(200, "Saved.");
        });

        s.on("GET", "product/{id}/unsave", r -> {
            Map<String, Object> u = st.requireUser(r);
            boolean had = st.favourites.getOrDefault(Store.id(u), new LinkedHashSet<>()).remove((long) r.num("id", 0));
            return had ? Reply.fail(200, "Removed.") : Reply.fail(404, "This product was not saved.");
        });
    }

    private static long headerId(StandInServer.Request r) {
        try {
            return Long.parseLong(r.header("x-user-id").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> newUser(Store st, String phone, String countryCode) {
        Map<String, Object> u = new LinkedHashMap<>();
        long id = st.newId();
        u.put("id", id);
        u.put("name", "");
        u.put("phone", phone.replaceAll("[^0-9+]", ""));
        u.put("country_code", countryCode);
        u.put("email", "");
        u.put("self_referral_code", "R" + Long.toString(id * 7919, 36).toUpperCase());
        u.put("created_at", Store.now());
        u.put("updated_at", Store.now());
        st.users.add(u);
        return u;
    }

    private static Map<String, Object> byReferral(Store st, String code) {
        for (Map<String, Object> u : st.users)
            if (!code.isEmpty() && code.equalsIgnoreCase(Store.str(u.get("self_referral_code")))) return u;
        return null;
    }

    private static Map<String, Object> address(Store st, Map<String, Object> u, long id) {
        for (Map<String, Object> a : st.addresses)
            if (Store.id(a) == id && Store.num(a.get("customer_id")) == Store.id(u)) return a;
        return null;
    }

    /** The township's fee, else the region's; -1 if neither is known. */
    static long deliveryFee(Store st, long regionId, long townshipId) {
        for (Map<String, Object> t : st.townships)
            if (Store.id(t) == townshipId && t.get("delivery_price") != null) return Store.num(t.get("delivery_price"));
        for (Map<String, Object> g : st.regions)
            if (Store.id(g) == regionId && g.get("delivery_price") != null) return Store.num(g.get("delivery_price"));
        return -1;
    }

    private static Object regionId(Store st, String name) {
        for (Map<String, Object> g : st.regions)
            if (name.equalsIgnoreCase(Store.str(g.get("name_en"))) || name.equals(Store.str(g.get("name_mm"))) || name.equals(String.valueOf(Store.id(g))))
                return Store.id(g);
        return null;
    }

    private static Object townshipId(Store st, String name) {
        for (Map<String, Object> t : st.townships)
            if (name.equalsIgnoreCase(Store.str(t.get("name_en"))) || name.equals(Store.str(t.get("name_mm"))) || name.equals(String.valueOf(Store.id(t))))
                return Store.id(t);
        return null;
    }
}
