// Stand-in for the app's backend (its real server cannot be had): the in-memory state, seeded from
// seed.json, and the shapes in which it goes out (the JSON keys the app's models read).
package stubs.server;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
final class Store {
    final Map<String, Object> seed;
    final List<Map<String, Object>> products, categories, brands, users, messages, regions, townships, coupons;
    /** Phone (digits, no leading zeros) to the last code sent to it. */
    final Map<String, String> otps = new HashMap<>();
    /** api token to user id. */
    final Map<String, Long> sessions = new HashMap<>();
    /** Cart key ("u<user id>" or "d<device id>") to product id and quantity, in the order added. */
    final Map<String, LinkedHashMap<Long, Integer>> carts = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> favourites = new HashMap<>();
    final Map<Long, List<Long>> recent = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> addresses = new ArrayList<>();
    /** Wallet movements: user_id, wallet (cash/emoney/point/coin), type (in/out), amount, description, created_at. */
    final List<Map<String, Object>> transactions = new ArrayList<>();
    /** Top-ups, data plans and gift cards bought: user_id, kind, phone_number, amount, ... */
    final List<Map<String, Object>> purchases = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Payment requests by transaction id: order_id, method, amount, state. */
    final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    /** Instalment applicants by instalment_user_id. */
    final Map<Long, Map<String, Object>> loans = new LinkedHashMap<>();
    final Map<Long, Set<Long>> readMessages = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    Store(String seedText) {
        seed = (Map<String, Object>) Json.parse(seedText);
        products = list("products");
        categories = list("categories");
        brands = list("brands");
        users = list("users");
        messages = list("messages");
        regions = list("regions");
        townships = list("townships");
        coupons = list("coupons");
        transactions.addAll(list("wallet_transactions"));
        purchases.addAll(list("purchases"));
        for (Map<String, Object> o : list("orders")) {
            o.put("lines", OrderRoutes.lines(o.remove("order_products")));
            o.put("timestamp", LocalDateTime.parse(str(o.get("created_at")).replace(' ', 'T')).toInstant(java.time.ZoneOffset.UTC).toEpochMilli());
            orders.add(o);
        }
        for (Map<String, Object> u : users) {
            if (u.get("favourites") instanceof List)
                for (Object id : (List<Object>) u.get("favourites"))
                    favourites.computeIfAbsent(id(u), k -> new LinkedHashSet<>()).add(((Number) id).longValue());
            if (u.get("cart") instanceof Map)
                for (Map.Entry<String, Object> line : ((Map<String, Object>) u.get("cart")).entrySet())
                    carts.computeIfAbsent("u" + id(u), k -> new LinkedHashMap<>()).put(Long.parseLong(line.getKey()), (int) num(line.getValue()));
        }
    }

    List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<Object>) v) out.add((Map<String, Object>) o);
        return out;
    }

    synchronized long newId() {
        return ++nextId;
    }

    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++) b.append(random.nextInt(10));
        return b.toString();
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static long id(Map<String, Object> m) {
        return ((Number) m.get("id")).longValue();
    }

    static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return (long) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object v) {
        return v == null ? "" : Reply.text(v);
    }

    // ---------- users and sessions ----------

    /** Digits only, without the leading zeros of a local number. */
    static String phoneKey(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.replaceFirst("^0+", "");
    }

    String lastOtp(String phone) {
        synchronized (this) {
            return otps.get(phoneKey(phone));
        }
    }

    Map<String, Object> userById(long id) {
        for (Map<String, Object> u : users) if (id(u) == id) return u;
        return null;
    }

    Map<String, Object> userByPhone(String phone) {
        String key = phoneKey(phone);
        if (key.isEmpty()) return null;
        for (Map<String, Object> u : users) {
            String p = phoneKey(str(u.get("phone")));
            String cc = str(u.get("country_code"));
            if (p.equals(key) || (cc + p).equals(key) || p.equals(cc + key)) return u;
        }
        return null;
    }

    /** The signed-in user: x-user-id must name the user that x-api-token was issued to. */
    Map<String, Object> user(StandInServer.Request r) {
        Long owner = sessions.get(r.header("x-api-token"));
        if (owner == null || !String.valueOf(owner).equals(r.header("x-user-id").trim())) return null;
        return userById(owner);
    }

    Map<String, Object> requireUser(StandInServer.Request r) {
        Map<String, Object> u = user(r);
        if (u == null) throw new StandInServer.Answer(401, "Unauthenticated");
        return u;
    }

    Map<String, Object> wallet(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("wallet",
                k -> Json.obj("cash", 0L, "point", 0L, "coin", 0L, "emoney", 0L, "profix", 0L));
    }

    /** Moves cash in (amount > 0) or out of the user's wallet and records it; false if too little. */
    boolean moveCash(Map<String, Object> user, long amount, String description) {
        return move(user, "cash", amount, description);
    }

    /** Moves an amount in or out of one balance of the wallet (cash, emoney, ...) and records it; false if too little. */
    boolean move(Map<String, Object> user, String kind, long amount, String description) {
        Map<String, Object> w = wallet(user);
        long balance = num(w.get(kind));
        if (balance + amount < 0) return false;
        w.put(kind, balance + amount);
        transactions.add(Json.obj("user_id", id(user), "wallet", kind, "type", amount >= 0 ? "in" : "out",
                "amount", Math.abs(amount), "description", description, "created_at", now()));
        return true;
    }

    Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id(u));
        p.put("name", str(u.get("name")));
        p.put("member_no", "M" + id(u));
        p.put("IMEI", "");
        p.put("active", 1);
        p.put("gender", str(u.get("gender")));
        p.put("birthday", str(u.get("birthday")));
        p.put("mark", 0);
        p.put("fb_access_token", "");
        p.put("fb_id", "");
        p.put("device_id", str(u.get("device_id")));
        p.put("created_at", str(u.get("created_at")));
        p.put("updated_at", str(u.get("updated_at")));
        p.put("deleted_at", null);
        p.put("country_prefix", str(u.get("country_code")));
        p.put("phone_no_1", phoneKey(str(u.get("phone"))));
        p.put("phone_no_2", "");
        p.put("phone_no_3", "");
        p.put("email", str(u.get("email")));
        p.put("banned", 0);
        p.put("viber_no", "");
        p.put("fb_account", "");
        p.put("c_amount_date", "");
        p.put("customer_type", str(u.getOrDefault("customer_type", "1")));
        p.put("phone_no", num(phoneKey(str(u.get("phone")))));
        p.put("image_path", "");
        p.put("image_name", "");
        p.put("last_login", str(u.get("last_login")));
        p.put("self_referral_code", str(u.get("self_referral_code")));
        p.put("parent_referral_id", u.get("parent_referral_id"));
        p.put("referral_expired_at", "");
        for (String k : new String[]{"nrc_prefix", "nrc_code", "nrc_type", "nrc_number"}) p.put(k, str(u.get(k)));
        p.put("color_code", str(u.getOrDefault("color_code", "#4CAF50")));
        p.put("customer_type_name", str(u.getOrDefault("customer_type_name", "Customer")));
        p.put("topup_password_status", u.get("topup_password") != null);
        p.put("has_password", u.get("password") != null);
        return p;
    }

    // ---------- catalogue ----------

    Map<String, Object> product(long id) {
        for (Map<String, Object> p : products) if (id(p) == id) return p;
        return null;
    }

    Map<String, Object> brand(long id) {
        for (Map<String, Object> b : brands) if (id(b) == id) return b;
        return null;
    }

    Map<String, Object> category(long id) {
        for (Map<String, Object> c : categories) if (id(c) == id) return c;
        return null;
    }

    static String name(Map<String, Object> m, String language) {
        Object mm = m.get("name_mm");
        return "en".equals(language) || mm == null ? str(m.get("name_en")) : str(mm);
    }

    static long price(Map<String, Object> p) {
        long discount = num(p.get("discount_price"));
        return discount > 0 ? discount : num(p.get("regular_price"));
    }

    static String save(Map<String, Object> p) {
        long regular = num(p.get("regular_price")), discount = num(p.get("discount_price"));
        return discount > 0 && regular > 0 ? Math.round(100.0 * (regular - discount) / regular) + "%" : "";
    }

    /** The category ids of a product, with every ancestor of each. */
    Set<Long> categoryIds(Map<String, Object> p) {
        Set<Long> out = new LinkedHashSet<>();
        for (Object o : (List<Object>) p.getOrDefault("category_ids", List.of())) {
            for (Map<String, Object> c = category(num(o)); c != null && !out.contains(id(c)); c = category(num(c.get("parent_id"))))
                out.add(id(c));
        }
        return out;
    }

    static String image(String base, String kind, Object id) {
        return base + "img/" + kind + "-" + str(id) + ".png";
    }

    /** HomeProductModel. */
    Map<String, Object> homeProduct(Map<String, Object> p, String base, String language) {
        return Json.obj("id", id(p), "name", name(p, language), "sku", str(p.get("sku")),
                "regular_price", str(p.get("regular_price")), "currency", str(p.get("currency")),
                "discount_price", str(p.get("discount_price")), "image_url", image(base, "product", id(p)),
                "promotion_image_url", p.get("promotion_image_url"), "promotion_url", p.get("promotion_url"), "save", save(p));
    }

    /** ProductRelatedModel. */
    Map<String, Object> relatedProduct(Map<String, Object> p, String base, String language) {
        return Json.obj("id", id(p), "name", name(p, language), "sku", str(p.get("sku")),
                "regular_price", str(p.get("regular_price")), "currency", str(p.get("currency")),
                "discount_price", str(p.get("discount_price")), "image_url", image(base, "product", id(p)),
                "save", save(p), "promotion_image", "");
    }

    /** ProductModel, with its child products (variants) when it has any. */
    Map<String, Object> fullProduct(Map<String, Object> p, String base, String language) {
        Map<String, Object> b = brand(num(p.get("brand_id")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id(p));
        m.put("brand_id", num(p.get("brand_id")));
        m.put("brand_name", b == null ? "" : name(b, language));
        m.put("shop_id", str(p.get("shop")));
        m.put("supplier_id", "");
        m.put("name", name(p, language));
        m.put("type", str(p.getOrDefault("type", "simple")));
        m.put("description", str(p.get("en".equals(language) ? "description_en" : "description_mm")));
        m.put("specification", str(p.get("specification")));
        m.put("sku", str(p.get("sku")));
        m.put("regular_price", str(p.get("regular_price")));
        m.put("price", str(price(p)));
        m.put("qty", num(p.get("qty")));
        m.put("currency", str(p.get("currency")));
        m.put("stock_status", num(p.get("qty")) > 0 ? "in_stock" : "out_of_stock");
        m.put("discount_price", str(p.get("discount_price")));
        m.put("image_url", image(base, "product", id(p)));
        m.put("url", base + "product/" + id(p));
        m.put("img", image(base, "product", id(p)));
        m.put("img_promotion", "");
        m.put("save", save(p));
        m.put("promotion_image", "");
        m.put("feature_image", image(base, "product", id(p)));
        m.put("img_large_url", image(base, "product", id(p)));
        m.put("img_small_url", image(base, "product", id(p)));
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> c : children(p)) children.add(fullProduct(c, base, language));
        m.put("child_products", children);
        m.put("meta_data", Json.obj("youtube_id", p.get("youtube_id")));
        m.put("thumb_images", List.of(image(base, "product", id(p))));
        List<Object> groups = variationGroups(p, base);
        m.put("product_variation", groups);
        m.put("attribute", Json.obj("child_product_ids", childValueIds(p), "product_variation", groups));
        m.put("tier_calculate_status", 0);
        m.put("tier_price_products", List.of());
        m.put("free_delivery_status", Boolean.TRUE.equals(p.get("free_delivery")) ? "1" : "0");
        m.put("total_price", price(p));
        List<Object> parents = new ArrayList<>();
        if ("group".equals(p.get("type")))
            for (Object item : (List<Object>) p.getOrDefault("bundle_items", List.of()))
                if (product(num(item)) != null) parents.add(fullProduct(product(num(item)), base, language));
        m.put("parent_products", parents);
        m.put("value_name", str(p.get("value_name")));
        m.put("group_qty", 0);
        m.put("use_group_qty", 0);
        m.put("promotion_qty", 0);
        m.put("use_promotion_qty", 0);
        List<Object> cats = new ArrayList<>();
        for (long cid : categoryIds(p)) {
            Map<String, Object> c = category(cid);
            cats.add(Json.obj("id", cid, "name_en", str(c.get("name_en")), "slug", str(c.get("slug"))));
        }
        m.put("categories", cats);
        List<Object> tags = new ArrayList<>();
        for (Object t : (List<Object>) p.getOrDefault("tags", List.of()))
            tags.add(Json.obj("id", (long) Math.abs(str(t).hashCode() % 10000), "name_en", str(t), "slug", str(t)));
        m.put("tags", tags);
        m.put("product_unit", str(p.getOrDefault("unit", "pcs")));
        m.put("parent_id", p.get("parent_id") == null ? null : num(p.get("parent_id")));
        m.put("contact_ph_no", (List<Object>) seed.getOrDefault("contact_phones", List.of()));
        return m;
    }

    /** The variants (child products) of a product, in seed order. */
    List<Map<String, Object>> children(Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : products) if (num(c.get("parent_id")) == id(p)) out.add(c);
        return out;
    }

    /** Whether a variant carries an attribute value: by its sku code, else by its value name. */
    static boolean hasValue(Map<String, Object> child, Map<String, Object> value) {
        return ((List<Object>) child.getOrDefault("attributes", List.of())).contains(value.get("sku_code"))
                || str(value.get("name")).equals(str(child.get("value_name")));
    }

    /** Whether the product offers an attribute value: it lists the value's sku code. */
    static boolean offers(Map<String, Object> p, Map<String, Object> value) {
        return ((List<Object>) p.getOrDefault("attributes", List.of())).contains(value.get("sku_code"));
    }

        /** AttributeWithTitleModel: each seed attribute group with the values the product's variants offer. */
    List<Object> variationGroups(Map<String, Object> p, String base) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> attrs = (Map<String, Object>) seed.getOrDefault("attributes", Map.of());
        for (Map.Entry<String, Object> g : attrs.entrySet()) {
            List<Object> values = new ArrayList<>();
            for (Object o : (List<Object>) g.getValue()) {
                Map<String, Object> v = (Map<String, Object>) o;
                if (!offers(p, v)) continue;
                for (Map<String, Object> c : children(p))
                    if (hasValue(c, v)) {
                        values.add(Json.obj("value_id", id(v), "value_name", str(v.get("name")),
                                "child_img_small_url", image(base, "product", id(c)), "child_img_large_url", image(base, "product", id(c))));
                        break;
                    }
            }
            if (!values.isEmpty())
                out.add(Json.obj("attribute_title", g.getKey().substring(0, 1).toUpperCase() + g.getKey().substring(1), "attribute_values", values));
        }
        return out;
    }

    /** ChildAndAttributeModel lists: each variant with the attribute value ids it carries. */
    List<Object> childValueIds(Map<String, Object> p) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> attrs = (Map<String, Object>) seed.getOrDefault("attributes", Map.of());
        for (Map<String, Object> c : children(p)) {
            List<Object> ids = new ArrayList<>();
            for (Object g : attrs.values())
                for (Object v : (List<Object>) g)
                    if (offers(p, (Map<String, Object>) v) && hasValue(c, (Map<String, Object>) v)) ids.add(id((Map<String, Object>) v));
            out.add(List.of(Json.obj("child_product_id", id(c), "attribute_values", ids)));
        }
        return out;
    }

    /** Products that are on sale by themselves (variants are reached through their parent). */
    List<Map<String, Object>> listed() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products) if (p.get("parent_id") == null) out.add(p);
        return out;
    }

    /** SubCategoryModel for a category and its sub-categories. */
    Map<String, Object> categoryTree(Map<String, Object> c, String base, String language) {
        List<Object> sub = new ArrayList<>();
        for (Map<String, Object> s : categories)
            if (num(s.get("parent_id")) == id(c)) sub.add(categoryTree(s, base, language));
        return Json.obj("id", id(c), "name", name(c, language), "meta_keywords", str(c.get("slug")),
                "parent_id", num(c.get("parent_id")), "img", image(base, "category", id(c)),
                "image_url", image(base, "category", id(c)), "sub", sub);
    }

    // ---------- cart ----------

    /** The cart of the signed-in user, else of the device. */
    LinkedHashMap<Long, Integer> cart(StandInServer.Request r) {
        Map<String, Object> u = user(r);
        String key = u != null ? "u" + id(u) : "d" + r.header("x-device-id");
        LinkedHashMap<Long, Integer> cart = carts.computeIfAbsent(key, k -> new LinkedHashMap<>());
        String device = "d" + r.header("x-device-id");
        if (u != null && carts.containsKey(device) && !device.equals("d")) {
            // Signing in carries the device's cart over to the user.
            for (Map.Entry<Long, Integer> e : carts.remove(device).entrySet()) cart.merge(e.getKey(), e.getValue(), Integer::sum);
        }
        return cart;
    }

    Map<String, Object> cartProduct(Map<String, Object> p, int qty, String base, String language) {
        Map<String, Object> b = brand(num(p.get("brand_id")));
        Map<String, Object> full = fullProduct(p, base, language);
        return Json.obj("id", id(p), "name", name(p, language), "sku", str(p.get("sku")),
                "regular_price", str(p.get("regular_price")), "qty", num(p.get("qty")), "cart_qty", qty,
                "currency", str(p.get("currency")), "discount_price", str(p.get("discount_price")),
                "image_url", image(base, "product", id(p)), "promotion_image", "", "tier_price_products", List.of(),
                "tier_calculate_status", 0, "shop_id", str(p.get("shop")), "supplier_id", "",
                "brand_id", str(p.get("brand_id")), "brand_name", b == null ? "" : name(b, language),
                "tags", full.get("tags"), "categories", full.get("categories"),
                "parent_id", p.get("parent_id") == null ? null : num(p.get("parent_id")),
                "product_unit", str(p.getOrDefault("unit", "pcs")));
    }
}
