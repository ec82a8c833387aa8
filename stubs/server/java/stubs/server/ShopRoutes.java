// Stand-in for the app's backend (its real server cannot be had): shop pages, campaigns and
// "store for you", built from the products each shop sells; lottery results and lucky draws.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
final class ShopRoutes {
    private ShopRoutes() { }

    static void register(StandInServer s) {
        Store st = s.store;

        s.on("GET", "new-shop-page/{id}", r -> {
            Map<String, Object> shop = shop(st, r.get("id"));
            List<Object> sections = new ArrayList<>();
            for (long c : sectionIds(st, Store.str(shop.get("slug")))) {
                Map<String, Object> cat = st.category(c);
                sections.add(Json.obj("id", c, "name_en", Store.str(cat.get("name_en")), "name_mm", Store.str(cat.get("name_mm")),
                        "status", "1", "isCollection", false));
            }
            // The shop's brands come as collections (collection/shop), not as sections here.
            return Reply.ok(Json.obj("id", Store.id(shop), "name_en", Store.str(shop.get("name_en")), "name_mm", Store.str(shop.get("name_mm")),
                    "slug", shop.get("slug"), "header_bg_color", Store.str(shop.get("header_bg_color")),
                    "icon_url", Store.image(r.base(), "shop", shop.get("slug")), "cover_url", Store.image(r.base(), "shop-cover", shop.get("slug")),
                    "banners", shopBanners(st, r, shop), "sections", sections));
        });

        s.on("GET", "shop-page-banners/{shopName}", r -> {
            List<Object> banners = shopBanners(st, r, shop(st, r.get("shopName")));
            return Reply.ok(Json.obj("banner_slider_imgs", banners, "under_banner_imgs", banners.isEmpty() ? List.of() : banners.subList(0, 1)));
        });

        s.on("GET", "shop-page-sections/{shopName}", r -> {
            String slug = Store.str(shop(st, r.get("shopName")).get("slug"));
            List<Object> sections = new ArrayList<>();
            for (long c : sectionIds(st, slug)) sections.add(section(st, r, slug, c, 6));
            return Reply.ok(Json.obj("between_promotion", List.of(), "shop_page_sections", sections, "shop_page_new_sections", List.of()));
        });

        s.on("GET", "shop-page-all-products/{shopName}", r -> {
            String slug = Store.str(shop(st, r.get("shopName")).get("slug"));
            List<Object> all = new ArrayList<>();
            for (long c : sectionIds(st, slug)) all.add(section(st, r, slug, c, 0));
            List<Object> page = Reply.slice(all, r.num("page", 1));
            return Reply.envelope(200, "success", Reply.meta(page.size(), all.size(), Reply.hasNext(all, r.num("page", 1))),
                    Json.obj("shop_page_all_product_sections", page));
        });

        s.on("GET", "shop-page/{shopId}/section/{sectionId}/products", r -> {
            String slug = Store.str(shop(st, r.get("shopId")).get("slug"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : st.listed())
                if (slug.equals(p.get("shop")) && st.categoryIds(p).contains((long) r.num("sectionId", 0)))
                    out.add(st.fullProduct(p, r.base(), r.language()));
            return Reply.page(out, r.num("page", 1), null);
        });

        s.on("GET", "collection/shop/{shopName}", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : brandsOf(st, Store.str(shop(st, r.get("shopName")).get("slug"))))
                out.add(Json.obj("id", Store.id(b), "name_en", Store.str(b.get("name_en")), "name_mm", Store.str(b.get("name_mm"))));
            return Reply.ok(out);
        });

        // A collection is a brand: one grid holding the brand's products.
        s.on("GET", "collection_layouts/{collectionId}", r -> {
            Map<String, Object> b = st.brand(r.num("collectionId", 0));
            if (b == null) throw new StandInServer.Answer(404, "Collection not found");
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> p : st.listed())
                if (Store.num(p.get("brand_id")) == Store.id(b)) products.add(st.fullProduct(p, r.base(), r.language()));
            List<Object> slice = Reply.slice(products, r.num("page", 1));
            Map<String, Object> grid = grid(st, Store.id(b), Store.name(b, r.language()), "brand", String.valueOf(Store.id(b)), List.of(), slice);
            return Reply.envelope(200, "success", Reply.meta(slice.size(), products.size(), Reply.hasNext(products, r.num("page", 1))), List.of(grid));
        });

        s.on("GET", "grid_layout/shop/{shopName}", r -> {
            String slug = Store.str(shop(st, r.get("shopName")).get("slug"));
            List<Object> tiles = new ArrayList<>();
            for (long c : sectionIds(st, slug))
                tiles.add(Json.obj("id", c, "grid_type", "category", "related_id", String.valueOf(c), "title_status", "show",
                        "name", Store.name(st.category(c), r.language()),
                        "grid_type_name", Store.name(st.category(c), r.language()), "image_url", Store.image(r.base(), "category", c)));
            return Reply.ok(Json.obj("collections", List.of(grid(st, 1, Store.name(shop(st, slug), r.language()), "shop", slug, tiles, List.of()))));
        });

        s.on("GET", "campaign/{campaignName}", r -> {
            Map<String, Object> c = campaign(st, r.get("campaignName"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sec : (List<Map<String, Object>>) c.get("sections"))
                out.add(Json.obj("campaign_type", sec.get("type"), "related_id", Store.str(sec.get("related_id")),
                        "img_url", Store.image(r.base(), "campaign-" + c.get("slug"), sec.get("related_id")), "campaign_type_name", Store.name(sec, r.language())));
            return Reply.ok(Json.obj("campaigns", out));
        });

        s.on("GET", "campaign/product-list-with-paginate/{campaignName}", r -> {
            Map<String, Object> c = campaign(st, r.get("campaignName"));
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> sec : (List<Map<String, Object>>) c.get("sections")) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> p : matching(st, sec))
                    if (items.size() < Store.num(sec.getOrDefault("max_products", 10L))) items.add(shopProduct(st, p, r));
                all.add(Json.obj("_id", c.get("slug") + "-" + sec.get("related_id"), "name_en", Store.str(sec.get("name_en")),
                        "name_mm", Store.str(sec.get("name_mm")), "layout_type", Store.str(sec.getOrDefault("layout_type", "slider")),
                        "type", sec.get("type"), "tag", sec.get("type").equals("tag") ? sec.get("related_id") : "",
                        "related_id", Store.str(sec.get("related_id")), "max_products", Store.num(sec.getOrDefault("max_products", 10L)),
                        "campaign_product_lists", items));
            }
            List<Object> page = Reply.slice(all, r.num("page", 1));
            return Reply.envelope(200, "success", Reply.meta(page.size(), all.size(), Reply.hasNext(all, r.num("page", 1))),
                    Json.obj("campaign_products", page));
        });

        s.on("GET", "new_grid_layout/campaign/{campaignName}", r -> {
            Map<String, Object> c = campaign(st, r.get("campaignName"));
            List<Object> all = new ArrayList<>();
            long n = 0;
            for (Map<String, Object> sec : (List<Map<String, Object>>) c.get("sections")) {
                List<Object> products = new ArrayList<>();
                for (Map<String, Object> p : matching(st, sec)) products.add(st.fullProduct(p, r.base(), r.language()));
                all.add(grid(st, ++n, Store.name(sec, r.language()), Store.str(sec.get("type")), Store.str(sec.get("related_id")), List.of(), products));
            }
            List<Object> page = Reply.slice(all, r.num("page", 1));
            return Reply.envelope(200, "success", Reply.meta(page.size(), all.size(), Reply.hasNext(all, r.num("page", 1))),
                    Json.obj("collections", page));
        });

        s.on("GET", "store_for_you_banners", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sh : st.list("shops"))
                out.add(Json.obj("id", Store.id(sh), "name", Store.name(sh, r.language()), "banner_type", "shop", "banner_type_name", sh.get("slug"),
                        "bannerable_id", sh.get("slug"), "youtube_id", null, "image_url", Store.image(r.base(), "shop-cover", sh.get("slug"))));
            return Reply.ok(Json.obj("banners", out));
        });

        s.on("GET", "store_for_you_categories", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.categories)
                if (Store.num(c.get("parent_id")) == 0)
                    out.add(Json.obj("id", Store.id(c), "name", Store.name(c, r.language()), "keyword", Store.str(c.get("slug")),
                            "icon_url", Store.image(r.base(), "category", Store.id(c))));
            return Reply.ok(out);
        });

        // The shops that sell in the category (given by slug or id).
        s.on("GET", "store_for_you/{category}/store_collections", r -> {
            Set<Object> slugs = new LinkedHashSet<>();
            for (Map<String, Object> p : st.listed())
                for (long c : st.categoryIds(p))
                    if (String.valueOf(c).equals(r.get("category")) || Store.str(st.category(c).get("slug")).equals(r.get("category"))) slugs.add(p.get("shop"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> sh : st.list("shops"))
                if (slugs.contains(sh.get("slug")))
                    out.add(Json.obj("id", sh.get("slug"), "name_en", Store.str(sh.get("name_en")),
                            "icon_url", Store.image(r.base(), "shop", sh.get("slug")), "cover_url", Store.image(r.base(), "shop-cover", sh.get("slug"))));
            return Reply.ok(out);
        });

        s.on("GET", "store_for_you_products", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : st.listed()) if (p.get("shop") != null) out.add(st.fullProduct(p, r.base(), r.language()));
            return Reply.page(out, r.num("page", 1), null);
        });

        // The latest draw's results.
        s.on("GET", "lottery", r -> {
            long latest = 0;
            for (Map<String, Object> l : st.list("lottery")) latest = Math.max(latest, Store.num(l.get("time")));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : st.list("lottery")) if (Store.num(l.get("time")) == latest) out.add(l);
            return Reply.ok(out);
        });

        s.on("POST", "lottery/search-prize", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : st.list("lottery")) {
                if (Store.num(l.get("lottery_type")) != r.num("lottery_type", -1) || Store.num(l.get("time")) != r.num("times", -1)) continue;
                if (r.form.containsKey("alphabet") && !r.get("alphabet").equals(Store.str(l.get("alphabet")))) continue;
                if (r.form.containsKey("number") && !Store.str(l.get("number")).equals(String.valueOf(r.num("number", -1)))) continue;
                out.add(l);
            }
            return Reply.ok(out);
        });

        // A spin: one of the draw's prizes at random; a win (any prize but a blank) is recorded.
        s.on("GET", "lucky-draw/{luckyDrawId}", r -> {
            Map<String, Object> u = st.requireUser(r), d = draw(st, r.get("luckyDrawId"));
            List<Object> all = prizes(st, r, d);
            Map<String, Object> prize = (Map<String, Object>) all.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(all.size()));
            if (!"blank".equals(prize.get("type")))
                ((List<Object>) d.computeIfAbsent("wins", k -> new ArrayList<>())).add(Json.obj("user_id", Store.id(u), "prize", prize.get("name")));
            return Reply.ok(List.of(prize));
        });

        s.on("GET", "lucky-draw-list/{luckyDrawId}", r -> {
            Map<String, Object> d = draw(st, r.get("luckyDrawId"));
            return Reply.ok(Json.obj("lucky_draw", List.of(Json.obj("description", Store.str(d.get("description")), "type", Store.str(d.get("type")),
                    "prize_default_image_url", Store.image(r.base(), "prize", "default"))), "prize_list", prizes(st, r, d)));
        });

        // Winners of a draw (of every draw for an empty id) with their win counts, most wins first.
        s.on("GET", "lucky-draw-all-win-list/{luckyDrawId}", r -> Reply.ok(winners(st, List.of(draw(st, r.get("luckyDrawId"))))));
        s.on("GET", "lucky-draw-all-win-list", r -> Reply.ok(winners(st, st.list("lucky_draws"))));

        s.on("GET", "lucky-draw-history", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Long> counts = new LinkedHashMap<>();
            for (Map<String, Object> d : st.list("lucky_draws"))
                for (Object o : (List<Object>) d.getOrDefault("wins", List.of())) {
                    Map<String, Object> w = (Map<String, Object>) o;
                    if (Store.num(w.get("user_id")) == Store.id(u)) counts.merge(Store.str(w.get("prize")), 1L, Long::sum);
                }
            List<Object> out = new ArrayList<>();
            counts.forEach((prize, n) -> out.add(Json.obj("customer_id", String.valueOf(Store.id(u)), "prize_name", prize, "win_count", n)));
            return Reply.ok(out);
        });
    }

    private static Map<String, Object> shop(Store st, String key) {
        for (Map<String, Object> sh : st.list("shops"))
            if (key.equals(sh.get("slug")) || key.equals(Store.str(sh.get("id"))) || key.equalsIgnoreCase(Store.str(sh.get("name_en")))) return sh;
        throw new StandInServer.Answer(404, "Shop not found");
    }

    private static Map<String, Object> campaign(Store st, String key) {
        for (Map<String, Object> c : st.list("campaigns")) if (key.equals(c.get("slug"))) return c;
        throw new StandInServer.Answer(404, "Campaign not found");
    }

    private static Map<String, Object> draw(Store st, String id) {
        for (Map<String, Object> d : st.list("lucky_draws")) if (id.equals(Store.str(d.get("id")))) return d;
        throw new StandInServer.Answer(404, "Lucky draw not found");
    }

    private static List<Object> winners(Store st, List<Map<String, Object>> draws) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : draws) {
            Map<Long, Long> counts = new LinkedHashMap<>();
            for (Object w : (List<Object>) d.getOrDefault("wins", List.of())) counts.merge(Store.num(((Map<String, Object>) w).get("user_id")), 1L, Long::sum);
            counts.forEach((id, n) -> {
                Map<String, Object> u = st.userById(id);
                out.add(Json.obj("customer_id", String.valueOf(id), "customer_phone_no", u == null ? "" : Store.str(u.get("phone")),
                        "customer_name", u == null ? "" : Store.str(u.get("name")), "lucky_draw_name", Store.str(d.get("name")),
                        "lucky_draw_type", Store.str(d.get("type")), "win_count", n));
            });
        }
        out.sort((a, b) -> Long.compare(Store.num(b.get("win_count")), Store.num(a.get("win_count"))));
        return new ArrayList<>(out);
    }

    private static List<Object> prizes(Store st, StandInServer.Request r, Map<String, Object> d) {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) d.getOrDefault("prizes", List.of())) {
            Map<String, Object> p = (Map<String, Object>) o;
            out.add(Json.obj("id", Store.str(p.get("id")), "name", Store.str(p.get("name")), "type", Store.str(p.get("type")),
                    "image_url", Store.image(r.base(), "prize", p.get("id")), "url", ""));
        }
        return out;
    }

    /** The leaf categories of the shop's products: one section each. */
    private static Set<Long> sectionIds(Store st, String slug) {
        Set<Long> out = new LinkedHashSet<>();
        for (Map<String, Object> p : st.listed())
            if (slug.equals(p.get("shop")))
                for (Object c : (List<Object>) p.getOrDefault("category_ids", List.of())) out.add(Store.num(c));
        return out;
    }

    private static List<Map<String, Object>> brandsOf(Store st, String slug) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : st.brands)
            for (Map<String, Object> p : st.listed())
                if (slug.equals(p.get("shop")) && Store.num(p.get("brand_id")) == Store.id(b)) {
                    out.add(b);
                    break;
                }
        return out;
    }

    private static List<Object> shopBanners(Store st, StandInServer.Request r, Map<String, Object> shop) {
        List<Object> out = new ArrayList<>();
        for (long c : sectionIds(st, Store.str(shop.get("slug"))))
            out.add(Json.obj("image_url", Store.image(r.base(), "shop-" + shop.get("slug"), c), "link_type", "category", "related_id", String.valueOf(c)));
        return out;
    }

    /** A shop section: the shop's products in one category (limit 0: all). */
    private static Map<String, Object> section(Store st, StandInServer.Request r, String slug, long category, int limit) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : st.listed())
            if (slug.equals(p.get("shop")) && st.categoryIds(p).contains(category) && (limit == 0 || items.size() < limit))
                items.add(shopProduct(st, p, r));
        return Json.obj("section_type", "product", "section_name", Store.name(st.category(category), r.language()),
                "section_products_link", r.base() + "api/shop-page/" + slug + "/section/" + category + "/products",
                "link_type", "category", "related_id", String.valueOf(category), "section_product_type", "slider", "section_products", items);
    }

    /** ShopPageProductModel. */
    private static Map<String, Object> shopProduct(Store st, Map<String, Object> p, StandInServer.Request r) {
        Map<String, Object> m = st.relatedProduct(p, r.base(), r.language());
        m.put("price", String.valueOf(Store.price(p)));
        m.put("url", r.base() + "product/" + Store.id(p));
        return m;
    }

    private static List<Map<String, Object>> matching(Store st, Map<String, Object> sec) {
        List<Map<String, Object>> out = new ArrayList<>();
        String rel = Store.str(sec.get("related_id"));
        for (Map<String, Object> p : st.listed()) {
            boolean in = switch (Store.str(sec.get("type"))) {
                case "category" -> st.categoryIds(p).contains(Store.num(rel));
                case "brand" -> Store.str(p.get("brand_id")).equals(rel);
                case "tag" -> ((List<Object>) p.getOrDefault("tags", List.of())).contains(rel);
                case "shop" -> rel.equals(p.get("shop"));
                default -> false;
            };
            if (in) out.add(p);
        }
        return out;
    }

    /** CampaignGridListModel. */
    private static Map<String, Object> grid(Store st, long id, String name, String type, String related, List<Object> tiles, List<Object> products) {
        // The seed's grid layouts: column count, mobile layout number ("1"-"11") and title status, one set for tiles and one for products.
        Map<String, Object> layouts = (Map<String, Object>) st.seed.getOrDefault("grid_layouts", Map.of());
        Map<String, Object> l = (Map<String, Object>) layouts.getOrDefault(tiles.isEmpty() ? "products" : "tiles", Map.of());
        return Json.obj("id", id, "name", name, "type", type, "type_related_id", related, "image_type", "square",
                "grid_layout", Store.str(l.getOrDefault("grid_layout", "2")), "mobile_grid_layout", Store.str(l.get("mobile_grid_layout")),
                "bg_color", "#FFFFFF", "title_status", Store.str(layouts.getOrDefault("title_status", "show")),
                "link_button_status", "0", "link_button_text", "", "collection_grids", tiles, "product_section", List.of(),
                "collection_grid_lists", tiles.isEmpty() ? List.of() : List.of(tiles), "product_slider_section", products);
    }
}
