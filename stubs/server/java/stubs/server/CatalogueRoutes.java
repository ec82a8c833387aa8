// Stand-in for the app's backend (its real server cannot be had): the home page, catalogue,
// search, app settings (theme, payment methods, version), messages and feedback.
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
final class CatalogueRoutes {
    private CatalogueRoutes() { }

    static void register(StandInServer s) {
        Store st = s.store;

        s.on("GET", "ui_theme", r -> Reply.ok(st.list("theme")));
        s.on("GET", "payment-method", r -> Reply.ok(st.list("payment_methods")));
        // Each platform's versions from the seed, the message in the asking language; an app whose version
        // (x-app-version, by the seed's version_codes) is below min_version must update.
        s.on("GET", "version-update", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) st.seed.get("version")).entrySet()) {
                Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) e.getValue());
                Map<String, Object> codes = (Map<String, Object>) v.remove("version_codes");
                if (codes != null && Store.num(codes.get(r.header("x-app-version"))) < Store.num(v.get("min_version")))
                    v.put("force_update", true);
                v.put("message", Store.str(v.remove("en".equals(r.language()) ? "message_en" : "message_mm")));
                v.remove("message_en");
                v.remove("message_mm");
                out.put(e.getKey(), v);
            }
            return Reply.ok(out);
        });

        s.on("GET", "homepage-update", r -> {
            String base = r.base(), lang = r.language();
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> b : st.list("banners"))
                banners.add(Json.obj("id", Store.id(b), "name", Store.name(b, lang), "banner_type", Store.str(b.get("type")),
                        "banner_type_name", Store.str(b.get("type_name")), "bannerable_id", Store.str(b.get("type_name")),
                        "youtube_id", b.get("youtube_id"), "image_url", Store.image(base, "banner", Store.id(b))));
            List<Object> categories = new ArrayList<>();
            for (Map<String, Object> c : st.categories)
                if (Store.num(c.get("parent_id")) == 0) categories.add(st.categoryTree(c, base, lang));
            return Reply.ok(Json.obj("banners", banners, "categories", categories,
                    "banner_side_promos", promos(st, base, lang, "side"), "banner_promotion", promos(st, base, lang, "promotion"),
                    "banner_promos", promos(st, base, lang, "promos")));
        });

        // Flash deals: every listed product on discount, the deepest cut first.
        s.on("GET", "homepage/brand", r -> {
            List<Map<String, Object>> deals = new ArrayList<>();
            for (Map<String, Object> p : st.listed()) if (Store.num(p.get("discount_price")) > 0 && Store.num(p.get("qty")) > 0) deals.add(p);
            deals.sort(Comparator.comparingLong(p -> Store.price(p) - Store.num(p.get("regular_price"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : deals) out.add(st.homeProduct(p, r.base(), r.language()));
            return Reply.ok(Json.obj("flash_deal_products", out));
        });

        s.on("GET", "homepage/brand-collections", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : st.brands) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> p : st.listed())
                    if (Store.num(p.get("brand_id")) == Store.id(b))
                        items.add(Json.obj("id", Store.id(p), "image_url", Store.image(r.base(), "product", Store.id(p))));
                if (items.isEmpty()) continue;
                out.add(Json.obj("brand_id", Store.id(b), "brand_image_url", Store.image(r.base(), "brand", Store.id(b)),
                        "brand_name", Store.name(b, r.language()), "product_count", String.valueOf(items.size()), "brand_products", items));
            }
            return Reply.ok(Json.obj("brand_collection_title", "en".equals(r.language()) ? "Brands" : "အမှတ်တံဆိပ်များ",
                    "brand_collections", out));
        });

        s.on("GET", "homepage/brand-with-pagination", r -> {
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> b : st.brands) all.add(brandItem(b, r));
            return Reply.page(all, r.num("page", 1), "brands");
        });

        s.on("GET", "brands", r -> {
            long category = r.num("category_id", 0);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : st.brands) {
                for (Map<String, Object> p : st.listed())
                    if (Store.num(p.get("brand_id")) == Store.id(b) && (category == 0 || st.categoryIds(p).contains(category))) {
                        out.add(brandItem(b, r));
                        break;
                    }
            }
            return Reply.ok(out);
        });

        // Just for you: products from the categories the user viewed or saved come first.
        s.on("GET", "homepage/just-for-you", r -> {
            Map<String, Object> u = st.user(r);
            Set<Long> liked = new LinkedHashSet<>();
            if (u != null) {
                List<Long> seen = new ArrayList<>(st.recent.getOrDefault(Store.id(u), List.of()));
                seen.addAll(st.favourites.getOrDefault(Store.id(u), new LinkedHashSet<>()));
                for (long id : seen) if (st.product(id) != null) liked.addAll(st.categoryIds(st.product(id)));
            }
            List<Map<String, Object>> all = st.listed();
            all.sort(Comparator.comparingInt((Map<String, Object> p) -> liked.stream().anyMatch(st.categoryIds(p)::contains) ? 0 : 1)
                    .thenComparing(p -> -Store.id(p)));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : all) out.add(st.homeProduct(p, r.base(), r.language()));
            return Reply.ok(Json.obj("just_for_you_title", "en".equals(r.language()) ? "Just for you" : "သင့်အတွက်",
                    "just_for_you", out));
        });

        // Home product sections: one per top category with products, two sections a page.
        s.on("GET", "homepage/products", r -> {
            List<Object> sections = new ArrayList<>();
            for (Map<String, Object> c : st.categories) {
                if (Store.num(c.get("parent_id")) != 0) continue;
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> p : st.listed())
                    if (st.categoryIds(p).contains(Store.id(c)) && items.size() < 6) items.add(st.homeProduct(p, r.base(), r.language()));
                if (!items.isEmpty())
                    sections.add(Json.obj("id", Store.id(c), "name", Store.name(c, r.language()), "layout_type", "slider",
                            "type", "category", "related_id", String.valueOf(Store.id(c)),
                            "image_url", Store.image(r.base(), "category", Store.id(c)), "product_list", items));
            }
            int page = Math.max(1, r.num("page", 1)), per = 2;
            List<Object> slice = new ArrayList<>(sections.subList(Math.min((page - 1) * per, sections.size()), Math.min(page * per, sections.size())));
            List<Object> between = promos(st, r.base(), r.language(), "between");
            List<Object> promo = page <= between.size() ? List.of(between.get(page - 1)) : List.of();
            return Reply.envelope(200, "success", Reply.meta(slice.size(), sections.size(), page * per < sections.size()),
                    Json.obj("product_list", slice, "banner_between_product", promo));
        });

        s.on("GET", "categories", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.categories)
                if (Store.num(c.get("parent_id")) == 0) out.add(st.categoryTree(c, r.base(), r.language()));
            return Reply.ok(out);
        });

        s.on("POST", "products/category-check", r -> {
            String key = r.get("category_key").toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.categories)
                if (Store.str(c.get("slug")).equals(key) || String.valueOf(Store.id(c)).equals(key)
                        || Store.num(c.get("parent_id")) > 0 && matchesParent(st, c, key))
                    out.add(Json.obj("id", Store.id(c), "name", Store.name(c, r.language())));
            return Reply.ok(out);
        });

        s.on("GET", "products/attrFilter", r -> {
            Map<String, Object> attrs = (Map<String, Object>) st.seed.getOrDefault("attributes", Map.of());
            return Reply.ok(attrs.getOrDefault(r.get("attr_name"), List.of()));
        });

        s.on("GET", "products", r -> {
            List<Map<String, Object>> found = filter(st, r);
            List<Object> page = new ArrayList<>();
            for (Object p : Reply.slice(found, r.num("page", 1))) page.add(st.fullProduct((Map<String, Object>) p, r.base(), r.language()));
            List<Object> suggested = new ArrayList<>();
            if (found.isEmpty())
                for (Map<String, Object> p : st.listed()) if (suggested.size() < 6) suggested.add(st.fullProduct(p, r.base(), r.language()));
            return Reply.envelope(200, "success", Reply.meta(page.size(), found.size(), Reply.hasNext(found, r.num("page", 1))),
                    Json.obj("products", page, "suggested_products", suggested));
        });

        s.on("GET", "product/{id}/show", r -> {
            Map<String, Object> p = st.product(r.num("id", 0));
            if (p == null) return Reply.fail(404, "Product not found");
            Map<String, Object> u = st.user(r);
            Map<String, Object> out = st.fullProduct(p, r.base(), r.language());
            if (u != null) out.put("is_saved", st.favourites.getOrDefault(Store.id(u), new LinkedHashSet<>()).contains(Store.id(p)));
            return Reply.ok(out);
        });

        s.on("GET", "product/{id}/bundle", r -> {
            Map<String, Object> p = st.product(r.num("id", 0));
            if (p == null) return Reply.fail(404, "Product not found");
            List<Object> items = new ArrayList<>();
            for (Object id : (List<Object>) p.getOrDefault("bundle_items", List.of())) {
                Map<String, Object> item = st.product(Store.num(id));
                if (item == null) continue;
                // BundleProductDetailModel: numeric shop id, and the variants to choose from (the item itself when it has none).
                Map<String, Object> m = st.fullProduct(item, r.base(), r.language());
                Object shop = null;
                for (Map<String, Object> sh : st.list("shops")) if (Store.str(sh.get("slug")).equals(item.get("shop"))) shop = Store.id(sh);
                m.put("shop_id", shop);
                m.put("supplier_id", null);
                List<Object> choices = new ArrayList<>(), childIds = new ArrayList<>();
                List<Map<String, Object>> kids = st.children(item).isEmpty() ? List.of(item) : st.children(item);
                for (Map<String, Object> k : kids) {
                    childIds.add(Store.id(k));
                    choices.add(Json.obj("child_product_id", Store.id(k), "value_id", Store.id(k),
                            "value_name", Store.str(k.getOrDefault("value_name", Store.name(k, r.language()))),
                            "value_url", Store.image(r.base(), "product", Store.id(k))));
                }
                m.put("attribute", Json.obj("child_product_ids", childIds, "product_variation", choices));
                items.add(m);
            }
            return Reply.ok(Json.obj("bundle_product_image", Store.image(r.base(), "product", Store.id(p)), "bundle_product_items", items));
        });

        s.on("GET", "product/{id}/related-products", r -> related(st, r, "related_products", "category"));
        s.on("GET", "product/{id}/similar-products", r -> related(st, r, "similar_products", "price"));
        s.on("GET", "product/{id}/related-brand-products", r -> {
            Map<String, Object> p = st.product(r.num("id", 0));
            if (p == null) return Reply.fail(404, "Product not found");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : st.listed())
                if (Store.id(o) != Store.id(p) && Store.num(o.get("brand_id")) == Store.num(p.get("brand_id")))
                    out.add(st.relatedProduct(o, r.base(), r.language()));
            Map<String, Object> b = st.brand(Store.num(p.get("brand_id")));
            return Reply.ok(Json.obj("related_brand_products", out, "related_brand_products_link", "",
                    "type", "brand", "brand_id", Store.num(p.get("brand_id")), "brand_name", b == null ? "" : Store.name(b, r.language())));
        });

        s.on("POST", "product/recently-view-products", r -> {
            Map<String, Object> u = st.user(r);
            List<Object> ids = new ArrayList<>();
            if (r.json instanceof Map && ((Map<String, Object>) r.json).get("recently_products") instanceof List)
                for (Object o : (List<Object>) ((Map<String, Object>) r.json).get("recently_products"))
                    ids.add(o instanceof Map ? ((Map<String, Object>) o).get("id") : o);
            List<Object> out = new ArrayList<>();
            List<Long> seen = u == null ? new ArrayList<>() : st.recent.computeIfAbsent(Store.id(u), k -> new ArrayList<>());
            for (Object id : ids) {
                Map<String, Object> p = st.product(Store.num(id));
                if (p == null) continue;
                out.add(st.relatedProduct(p, r.base(), r.language()));
                seen.remove(Store.id(p));
                seen.add(0, Store.id(p));
            }
            return Reply.ok(out);
        });

        s.on("POST", "product/search/autocomplete-keyword", r -> {
            String key = r.get("keyword").toLowerCase(Locale.ROOT).trim();
            Set<String> out = new LinkedHashSet<>();
            for (Map<String, Object> p : st.listed()) {
                String n = Store.name(p, r.get("language"));
                if (!key.isEmpty() && n.toLowerCase(Locale.ROOT).contains(key) && out.size() < 10) out.add(n);
            }
            return Reply.ok(new ArrayList<>(out));
        });

        s.on("POST", "product/search/sample-products", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : st.listed())
                if (matches(st, p, r.get("keyword"), r.get("language")) && out.size() < 6)
                    out.add(st.fullProduct(p, r.base(), r.get("language")));
            return Json.obj("products", out);
        });

        s.on("POST", "product/search/brand", r -> {
            String key = r.get("keyword").toLowerCase(Locale.ROOT).trim();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : st.brands)
                if (!key.isEmpty() && (Store.str(b.get("name_en")) + " " + Store.str(b.get("name_mm"))).toLowerCase(Locale.ROOT).contains(key))
                    out.add(nameItem(b, r.get("language")));
            return Json.obj("brands", out);
        });

        s.on("GET", "get-product-brand", r -> {
            List<Object> ps = new ArrayList<>(), bs = new ArrayList<>();
            for (Map<String, Object> p : st.listed()) ps.add(nameItem(p, r.language()));
            for (Map<String, Object> b : st.brands) bs.add(nameItem(b, r.language()));
            return Reply.ok(Json.obj("products", ps, "brands", bs));
        });

        // The product search service's index query (stands in for Algolia, whose service cannot be had): the
        // listed products as records, narrowed by the query text and the facet filters, one page of hits and
        // the counts of the asked facets over all matches.
        s.on("POST", "1/indexes/{index}/query", r -> {
            // The {index} path part is never read, so every index name answers the same records
            // built from the listed products, whereas in Algolia each index holds its own records
            // and an unknown index gives an error.
            Map<String, String> q = new LinkedHashMap<>(r.form);
            if (q.containsKey("params")) StandInServer.Request.parseForm(q.get("params"), q);
            Object facetsAsked = r.json instanceof Map ? ((Map<String, Object>) r.json).get("facets") : null;
            if (facetsAsked == null && q.containsKey("facets")) facetsAsked = Json.parse(q.get("facets"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : st.listed()) {
                Map<String, Object> rec = searchRecord(st, p, r.base());
                // A hit needs every word of the query as a plain substring of the product text,
                // and hits keep the listing order. Algolia, by contrast, tolerates typos, matches
                // the last word as a prefix and ranks hits by relevance.
                if (matches(st, p, q.getOrDefault("query", ""), "en") && filtersAccept(q.getOrDefault("filters", ""), rec)) found.add(rec);
            }
            int per = Math.max(1, (int) Store.num(q.getOrDefault("hitsPerPage", "20"))), page = (int) Store.num(q.getOrDefault("page", "0"));
            Map<String, Object> facets = new LinkedHashMap<>();
            if (facetsAsked instanceof List)
                for (Object a : (List<Object>) facetsAsked) {
                    // Each asked attribute's value is counted as a single facet value, even when
                    // it is a list such as category_id or tag_id, and any record field may be
                    // asked for. Algolia counts each element of an array attribute separately and
                    // gives counts only for attributes declared for faceting.
                    Map<String, Object> counts = new LinkedHashMap<>();
                    for (Map<String, Object> rec : found)
                        if (rec.get(a) != null) counts.merge(Store.str(rec.get(a)), 1L, (x, y) -> (Long) x + (Long) y);
                    facets.put(Store.str(a), counts);
                }
            // processingTimeMS is fixed at 1, exhaustiveNbHits is always true, params is empty,
            // and hits carry no highlight data. Algolia reports the measured time, echoes the
            // search parameters it used and, by default, adds _highlightResult to each hit.
            return Json.obj("hits", new ArrayList<>(found.subList(Math.min(page * per, found.size()), Math.min((page + 1) * per, found.size()))),
                    "nbHits", found.size(), "page", page, "nbPages", (found.size() + per - 1) / per, "hitsPerPage", per,
                    "processingTimeMS", 1, "exhaustiveNbHits", true, "query", q.getOrDefault("query", ""), "params", "", "facets", facets);
        });

        // Messages: the seed's broadcast ones and the user's own, with whether the user has read each.
        s.on("GET", "messages", r -> {
            Map<String, Object> u = st.user(r);
            List<Object> all = new ArrayList<>();
            Set<Long> read = u == null ? new LinkedHashSet<>() : st.readMessages.computeIfAbsent(Store.id(u), k -> new LinkedHashSet<>());
            List<Map<String, Object>> mine = new ArrayList<>(st.messages);
            mine.sort(Comparator.comparingLong(m -> -Store.id(m)));
            for (Map<String, Object> m : mine) {
                if (m.get("user_id") != null && (u == null || Store.num(m.get("user_id")) != Store.id(u))) continue;
                boolean seen = read.contains(Store.id(m));
                all.add(Json.obj("id", Store.id(m), "show_home_page", Store.str(m.getOrDefault("show_home_page", "hide")),
                        "title", Store.str(m.get("title")), "body", Store.str(m.get("body")), "type", Store.str(m.get("type")),
                        "data", Store.str(m.get("data")), "image_url", Store.image(r.base(), "message", Store.id(m)),
                        "detail_image_url", Store.image(r.base(), "message", Store.id(m)),
                        "view_message", seen, "view_home_message", seen));
            }
            Map<String, Object> out = Reply.page(all, r.num("page", 1), null);
            ((Map<String, Object>) out.get("meta")).put("unread", all.stream().filter(m -> !(Boolean) ((Map<String, Object>) m).get("view_message")).count());
            return out;
        });

        s.on("POST", "feedback", r -> {
            if (r.get("description").isBlank()) return Reply.fail(400, "The description is required.");
            Map<String, Object> u = st.user(r);
            st.feedback.add(Json.obj("user_id", u == null ? null : Store.id(u), "type", r.get("type"),
                    "description", r.get("description"), "created_at", Store.now()));
            return Reply.ok("Thank you for your feedback.", null);
        });

        // Placeholder pictures for every image URL the server hands out: one solid colour each.
        s.on("GET", "img/{name}", r -> {
            int rgb = Color.HSBtoRGB((r.get("name").hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        });
    }

    private static Map<String, Object> brandItem(Map<String, Object> b, StandInServer.Request r) {
        return Json.obj("name", Store.name(b, r.language()), "image_url", Store.image(r.base(), "brand", Store.id(b)),
                "type", "brand", "type_name", String.valueOf(Store.id(b)));
    }

    private static Map<String, Object> nameItem(Map<String, Object> m, String lang) {
        return Json.obj("id", Store.id(m), "name_en", Store.str(m.get("name_en")), "name_mm", Store.str(m.get("name_mm")),
                "name", Store.name(m, lang));
    }

    private static final Pattern FILTER_TOKEN = Pattern.compile(
            "\\s*(\\(|\\)|AND\\b|OR\\b|NOT\\b|(\"(?:[^\"\\\\]|\\\\.)*\"|[^\\s:()]+)\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^\\s()]+))");

    /** Whether the record passes the search filters: facet filters attribute:value, NOT, OR, AND and brackets. */
    static boolean filtersAccept(String filters, Map<String, Object> rec) {
        List<String[]> tokens = new ArrayList<>();
        Matcher m = FILTER_TOKEN.matcher(filters);
        // Tokens are read only while each starts where the last ended. A numeric comparison, a
        // range or any other text the pattern cannot read therefore silently ends the list, and
        // the filters before it alone decide, with an empty list accepting every record. Algolia
        // instead supports numeric filters and answers invalid filter syntax with an error.
        for (int at = 0; m.find(at) && m.start() == at; at = m.end()) tokens.add(new String[]{m.group(1), m.group(2), m.group(3)});
        return tokens.isEmpty() || filterAnd(tokens, new int[1], rec);
    }

    private static boolean filterAnd(List<String[]> t, int[] at, Map<String, Object> rec) {
        boolean all = filterOr(t, at, rec);
        while (at[0] < t.size() && t.get(at[0])[0].equals("AND")) {
            at[0]++;
            all &= filterOr(t, at, rec);
        }
        return all;
    }

    private static boolean filterOr(List<String[]> t, int[] at, Map<String, Object> rec) {
        boolean any = filterOne(t, at, rec);
        while (at[0] < t.size() && t.get(at[0])[0].equals("OR")) {
            at[0]++;
            any |= filterOne(t, at, rec);
        }
        return any;
    }

    private static boolean filterOne(List<String[]> t, int[] at, Map<String, Object> rec) {
        String[] m = t.get(at[0]++);
        if (m[0].equals("NOT")) return !filterOne(t, at, rec);
        // The token after a bracketed group is skipped without checking that it is a closing
        // bracket, so unbalanced brackets pass here, where Algolia rejects them as invalid syntax.
        if (m[0].equals("(")) {
            boolean inner = filterAnd(t, at, rec);
            at[0]++;
            return inner;
        }
        String attribute = unquote(m[1]), value = unquote(m[2]);
        Object field = rec.get(attribute);
        for (Object v : field instanceof List ? (List<Object>) field : java.util.Collections.singletonList(field))
            if (v != null && Store.str(v).equals(value)) return true;
        return false;
    }

    private static String unquote(String s) {
        return s.startsWith("\"") ? s.substring(1, s.length() - 1).replaceAll("\\\\(.)", "$1") : s;
    }

    /** A product as a record of the search index: the fields the app's AlgoliaProductModel reads, and the facets. */
    private static Map<String, Object> searchRecord(Store st, Map<String, Object> p, String base) {
        Map<String, Object> b = st.brand(Store.num(p.get("brand_id")));
        List<Object> categories = new ArrayList<>(), tags = new ArrayList<>();
        String main = "";
        for (long id : st.categoryIds(p)) {
            categories.add(String.valueOf(id));
            if (Store.num(st.category(id).get("parent_id")) == 0) main = Store.str(st.category(id).get("name_en"));
        }
        for (Object t : (List<Object>) p.getOrDefault("tags", List.of())) tags.add((long) Math.abs(Store.str(t).hashCode() % 10000));
        // A product with a discount price is on discount today (the today-promotion): the period runs from today's start to tomorrow's.
        boolean discounted = Store.num(p.get("discount_price")) > 0;
        java.time.LocalDate today = java.time.LocalDate.now();
        return Json.obj("objectID", String.valueOf(Store.id(p)), "id", Store.id(p), "name_en", Store.str(p.get("name_en")),
                "name_mm", Store.str(p.get("name_mm")), "sku", Store.str(p.get("sku")), "description_mm", Store.str(p.get("description_mm")),
                "description_en", Store.str(p.get("description_en")), "regular_price", Store.str(p.get("regular_price")),
                "discount_price", Store.str(p.get("discount_price")), "image_origin_url", Store.image(base, "product", Store.id(p)),
                "image_medium_url", Store.image(base, "product", Store.id(p)), "currency", Store.str(p.get("currency")),
                "brand", b == null ? null : Store.str(b.get("name_en")), "discount_from", discounted ? today.toString() : null,
                "discount_to", discounted ? today.plusDays(1).toString() : null,
                "status", "show", "deleted_at", null, "promotion_image", null, "deleted_at_status", 0,
                "category_id", categories, "main_category_en", main, "brand_id", Store.num(p.get("brand_id")), "tag_id", tags);
    }

    private static boolean matchesParent(Store st, Map<String, Object> c, String key) {
        Map<String, Object> parent = st.category(Store.num(c.get("parent_id")));
        return parent != null && (Store.str(parent.get("slug")).equals(key) || String.valueOf(Store.id(parent)).equals(key));
    }

    private static List<Object> promos(Store st, String base, String lang, String placement) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : st.list("promos"))
            if (placement.equals(p.get("placement")))
                out.add(Json.obj("id", Store.id(p), "name", Store.name(p, lang), "image_url", Store.image(base, "promo", Store.id(p)),
                        "type", Store.str(p.get("type")), "type_name", Store.str(p.get("type_name"))));
        return out;
    }

    static boolean matches(Store st, Map<String, Object> p, String keyword, String lang) {
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        if (k.isEmpty()) return true;
        Map<String, Object> b = st.brand(Store.num(p.get("brand_id")));
        String text = (Store.str(p.get("name_en")) + " " + Store.str(p.get("name_mm")) + " " + Store.str(p.get("sku")) + " "
                + (b == null ? "" : Store.str(b.get("name_en"))) + " " + p.getOrDefault("tags", List.of())).toLowerCase(Locale.ROOT);
        for (String word : k.split("\\s+")) if (!text.contains(word)) return false;
        return true;
    }

    /** The product list filters: category, brand, shop, tag, keyword, price range, type and sort. */
    private static List<Map<String, Object>> filter(Store st, StandInServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        long min = r.num("min_price", 0), max = r.num("max_price", 0);
        for (Map<String, Object> p : st.listed()) {
            if (!r.get("category").isEmpty() && !inCategory(st, p, r.get("category"))) continue;
            if (!r.get("brand").isEmpty() && !brandMatches(st, p, r.get("brand"))) continue;
            if (!r.get("shop").isEmpty() && !r.get("shop").equals(Store.str(p.get("shop")))) continue;
            if (!r.get("tag").isEmpty() && !((List<Object>) p.getOrDefault("tags", List.of())).contains(r.get("tag"))) continue;
            if (!matches(st, p, r.get("keyword"), r.language())) continue;
            if (min > 0 && Store.price(p) < min || max > 0 && Store.price(p) > max) continue;
            if (r.get("type").endsWith("promotion") && Store.num(p.get("discount_price")) <= 0) continue;
            // Today's promotion is the flash deals: on discount and in stock.
            if (r.get("type").equals("today-promotion") && Store.num(p.get("qty")) <= 0) continue;
            if (!r.get("attribute").isEmpty() && !((List<Object>) p.getOrDefault("attributes", List.of())).contains(r.get("attribute"))) continue;
            out.add(p);
        }
        switch (r.get("sortBy")) {
            case "price_asc", "low_to_high", "lowest-price" -> out.sort(Comparator.comparingLong(Store::price));
            case "price_desc", "high_to_low", "highest-price" -> out.sort(Comparator.comparingLong(p -> -Store.price(p)));
            case "name" -> out.sort(Comparator.comparing(p -> Store.name(p, r.language())));
            default -> out.sort(Comparator.comparingLong(p -> -Store.id(p)));
        }
        return out;
    }

    /** The brand filter: brand ids or brand names (either language), comma-separated. */
    private static boolean brandMatches(Store st, Map<String, Object> p, String brands) {
        Map<String, Object> b = st.brand(Store.num(p.get("brand_id")));
        for (String k : brands.split(","))
            if (k.equals(Store.str(p.get("brand_id"))) || b != null && (k.equalsIgnoreCase(Store.str(b.get("name_en"))) || k.equals(Store.str(b.get("name_mm")))))
                return true;
        return false;
    }

    private static boolean inCategory(Store st, Map<String, Object> p, String category) {
        for (long id : st.categoryIds(p)) {
            Map<String, Object> c = st.category(id);
            if (String.valueOf(id).equals(category) || Store.str(c.get("slug")).equals(category)) return true;
        }
        return false;
    }

    /** Related products share a category; similar ones are priced within half of this one. */
    private static Map<String, Object> related(Store st, StandInServer.Request r, String key, String by) {
        Map<String, Object> p = st.product(r.num("id", 0));
        if (p == null) return Reply.fail(404, "Product not found");
        List<Object> out = new ArrayList<>();
        Set<Long> cats = st.categoryIds(p);
        for (Map<String, Object> o : st.listed()) {
            if (Store.id(o) == Store.id(p)) continue;
            boolean near = by.equals("price")
                    ? Math.abs(Store.price(o) - Store.price(p)) * 2 <= Store.price(p) && st.categoryIds(o).stream().anyMatch(cats::contains)
                    : st.categoryIds(o).stream().anyMatch(cats::contains);
            if (near) out.add(st.relatedProduct(o, r.base(), r.language()));
        }
        long cat = cats.isEmpty() ? 0 : cats.iterator().next();
        return Reply.ok(Json.obj(key, out, key + "_link", r.base() + "api/products?category=" + cat,
                "type", "category", "type_name", String.valueOf(cat)));
    }
}
