// Stand-in for the app's backend (its real server cannot be had): the agent services of the top-up
// API: mobile top-up, data plans and gift cards paid from the wallet, and their histories.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class AgentRoutes {
    private AgentRoutes() { }

    static void register(StandInServer s) {
        Store st = s.store;

        s.on("GET", "get-topup-service", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : st.list("topup_operators")) {
                Map<String, Object> m = Json.obj("id", Store.str(o.get("id")), "opt_id", Store.str(o.get("opt_id")),
                        "opt_type", Store.str(o.get("opt_type")), "opt_name", Store.str(o.get("opt_name")),
                        "percentage", Store.str(o.get("percentage")), "image_url", Store.image(r.base(), "operator", o.get("id")),
                        "prefix_code", o.get("prefix_code"), "amount", o.get("amount"), "updated_at", Store.str(o.get("updated_at")));
                out.add(m);
            }
            return Reply.ok(out);
        });

        // A top-up costs the amount less the operator's commission, taken from the wallet's e-money; the
        // commission goes to the wallet's profit. One that the wallet cannot pay is kept as failed.
        s.on("POST", "topup", r -> {
            Map<String, Object> u = st.requireUser(r);
            Map<String, Object> op = null;
            for (Map<String, Object> o : st.list("topup_operators"))
                if (r.get("opt").equalsIgnoreCase(Store.str(o.get("opt_id"))) || r.get("opt").equalsIgnoreCase(Store.str(o.get("opt_name")))) op = o;
            if (op == null) return Reply.fail(400, "Unknown operator.");
            String phone = r.get("phone_number");
            if (!prefixOk(op, phone)) return Reply.fail(400, "This number is not a " + op.get("opt_name") + " number.");
            long amount = r.num("topup_amount", 0);
            if (!((List<Object>) op.get("amount")).contains(String.valueOf(amount))) return Reply.fail(400, "This amount is not offered.");
            double pct = Double.parseDouble(Store.str(op.get("percentage")));
            if (!r.get("percentage").isEmpty() && Math.abs(Double.parseDouble(r.get("percentage")) - pct) > 1e-9)
                return Reply.fail(400, "The commission has changed; please reload.");
            long deduct = amount - Math.round(amount * pct / 100);
            boolean paid = st.move(u, "emoney", -deduct, "Top-up " + amount + " to " + phone);
            if (paid) addProfit(st, u, amount - deduct);
            long id = st.newId();
            st.purchases.add(Json.obj("id", id, "user_id", Store.id(u), "kind", "topup", "tid", "T" + st.code(10), "status", paid ? "SUCCESS" : "FAIL",
                    "opt", op.get("opt_id"), "amount", amount, "deduct_amount", deduct, "phone_number", phone, "created_at", Store.now(),
                    "reason", paid ? "" : "Your wallet balance is too low."));
            if (!paid) return Reply.fail(400, "Your wallet balance is too low.");
            return Reply.ok("Top-up " + amount + " to " + phone + " done.", null);
        });

        s.on("GET", "wallet/topup", r -> {
            Map<String, Object> u = st.requireUser(r);
            List<Object> out = new ArrayList<>();
            long sum = 0;
            for (Map<String, Object> p : mine(st, u, "topup")) {
                String day = Store.str(p.get("created_at")).substring(0, 10);
                if (!r.get("keyword").isEmpty() && !Store.str(p.get("phone_number")).contains(r.get("keyword"))
                        && !Store.str(p.get("tid")).contains(r.get("keyword"))) continue;
                if (!r.get("operator").isEmpty() && !r.get("operator").equalsIgnoreCase(Store.str(p.get("opt")))) continue;
                if (!r.get("status").isEmpty() && !r.get("status").equalsIgnoreCase(Store.str(p.get("status")))) continue;
                if (!r.get("from_date").isEmpty() && day.compareTo(r.get("from_date")) < 0) continue;
                if (!r.get("to_date").isEmpty() && day.compareTo(r.get("to_date")) > 0) continue;
                sum += Store.num(p.get("amount"));
                out.add(Json.obj("id", p.get("id"), "tid", p.get("tid"), "status", p.get("status"), "amount", p.get("amount"),
                        "phone_number", p.get("phone_number"), "created_at", p.get("created_at")));
            }
            return Reply.envelope(200, "success", Reply.meta(Reply.slice(out, r.num("page", 1)).size(), out.size(), Reply.hasNext(out, r.num("page", 1))),
                    Json.obj("sum", String.valueOf(sum), "transactions", Reply.slice(out, r.num("page", 1))));
        });

        s.on("GET", "wallet/topup/{id}/check", r -> {
            Map<String, Object> u = st.requireUser(r);
            for (Map<String, Object> p : mine(st, u, "topup"))
                if (Store.id(p) == r.num("id", 0))
                    return Reply.ok(Json.obj("type", p.get("kind"), "amount", Store.str(p.get("amount")),
                            "description", "Top-up to " + p.get("phone_number") + ": " + p.get("status")
                                    + (Store.str(p.get("reason")).isEmpty() ? "" : " (" + p.get("reason") + ")"), "created_at", p.get("created_at")));
            return Reply.fail(404, "Top-up not found");
        });

        s.on("GET", "services/data_plan", r -> Reply.ok(services(st, r, "data_plans")));
        s.on("GET", "services/gift_card", r -> Reply.ok(services(st, r, "gift_cards")));
        s.on("POST", "buy/data-plan", r -> buy(st, r, "data_plans", "data_plan"));
        s.on("POST", "buy/gift-card", r -> buy(st, r, "gift_cards", "gift_card"));
        s.on("GET", "wallet/vas/transaction/data-plan", r -> history(st, r, "data_plan"));
        s.on("GET", "wallet/vas/transaction/gift-card", r -> history(st, r, "gift_card"));
    }

    private static boolean prefixOk(Map<String, Object> op, String phone) {
        String local = "0" + Store.phoneKey(phone).replaceFirst("^95", "");
        for (Object prefix : (List<Object>) op.getOrDefault("prefix_code", List.of()))
            if (local.startsWith(Store.str(prefix))) return true;
        return ((List<Object>) op.getOrDefault("prefix_code", List.of())).isEmpty();
    }

    /** Adds the commission earned to the wallet's profit ("profix"). */
    private static void addProfit(Store st, Map<String, Object> u, long commission) {
        Map<String, Object> w = st.wallet(u);
        w.put("profix", Store.num(w.get("profix")) + commission);
    }

    private static List<Map<String, Object>> mine(Store st, Map<String, Object> u, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = st.purchases.size() - 1; k >= 0; k--) {
            Map<String, Object> p = st.purchases.get(k);
            if (Store.num(p.get("user_id")) == Store.id(u) && kind.equals(p.get("kind"))) out.add(p);
        }
        return out;
    }

    private static List<Object> services(Store st, StandInServer.Request r, String key) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : st.list(key)) {
            List<Object> plans = new ArrayList<>();
            for (Object o : (List<Object>) g.getOrDefault("plans", List.of())) {
                Map<String, Object> p = (Map<String, Object>) o;
                plans.add(Json.obj("id", Store.str(p.get("id")), "name", Store.str(p.get("name")), "status", true,
                        "show_price", Store.str(p.get("show_price")), "percentage", Store.str(p.get("percentage")),
                        "deduct_price", String.valueOf(deductPrice(p)), "desc", Store.str(p.get("desc")),
                        "gift_card_code", Store.str(p.get("gift_card_code")), "is_clicked", false));
            }
            out.add(Json.obj("_id", Store.str(g.get("_id")), "name", Store.str(g.get("name")), "desc", Store.str(g.get("desc")),
                    "status", true, "icon", Store.image(r.base(), "service", g.get("_id")), "type", Store.str(g.get("type")),
                    "opt", Store.str(g.get("opt")), "plans", plans, "prefix_code", g.getOrDefault("prefix_code", List.of())));
        }
        return out;
    }

    private static long deductPrice(Map<String, Object> plan) {
        long price = Store.num(plan.get("show_price"));
        return price - Math.round(price * Double.parseDouble(Store.str(plan.get("percentage")).isEmpty() ? "0" : Store.str(plan.get("percentage"))) / 100);
    }

    private static Map<String, Object> buy(Store st, StandInServer.Request r, String key, String kind) {
        Map<String, Object> u = st.requireUser(r);
        for (Map<String, Object> g : st.list(key)) {
            for (Object o : (List<Object>) g.getOrDefault("plans", List.of())) {
                Map<String, Object> plan = (Map<String, Object>) o;
                if (!r.get("gift_code").equals(Store.str(plan.get("gift_card_code")))) continue;
                if (!r.get("opt").isEmpty() && !r.get("opt").equalsIgnoreCase(Store.str(g.get("opt")))) return Reply.fail(400, "This plan is not for this operator.");
                if (!prefixOk(g, r.get("phone_number"))) return Reply.fail(400, "This number is not a " + g.get("opt") + " number.");
                long deduct = deductPrice(plan);
                if (r.num("deduct_amount", -1) != deduct || r.num("amount", -1) != Store.num(plan.get("show_price")))
                    return Reply.fail(400, "The price has changed; please reload.");
                if (!st.move(u, "emoney", -deduct, plan.get("name") + " for " + r.get("phone_number"))) return Reply.fail(400, "Your wallet balance is too low.");
                addProfit(st, u, Store.num(plan.get("show_price")) - deduct);
                String voucher = kind.equals("gift_card") ? st.code(16) : "";
                st.purchases.add(Json.obj("id", st.newId(), "user_id", Store.id(u), "kind", kind, "vid", "V" + st.code(10),
                        "status", "success", "type", Store.str(plan.get("name")), "amount", Store.num(plan.get("show_price")),
                        "deduct_amount", deduct, "phone_number", r.get("phone_number"), "voucher", voucher, "created_at", Store.now()));
                return Reply.ok(voucher.isEmpty() ? plan.get("name") + " sent to " + r.get("phone_number") + "." : "Your code: " + voucher, null);
            }
        }
        return Reply.fail(404, "Plan not found");
    }

    private static Map<String, Object> history(Store st, StandInServer.Request r, String kind) {
        Map<String, Object> u = st.requireUser(r);
        List<Object> out = new ArrayList<>();
        long sum = 0;
        for (Map<String, Object> p : mine(st, u, kind)) {
            sum += Store.num(p.get("deduct_amount"));
            out.add(Json.obj("id", p.get("id"), "vid", p.get("vid"), "status", p.get("status"), "type", p.get("type"),
                    "amount", Store.str(p.get("amount")), "deduct_amount", Store.str(p.get("deduct_amount")),
                    "phone_number", p.get("phone_number"), "created_at", p.get("created_at")));
        }
        int page = r.num("page", 1);
        return Reply.envelope(200, "success", Reply.meta(Reply.slice(out, page).size(), out.size(), Reply.hasNext(out, page)),
                Json.obj("sum", String.valueOf(sum), "transactions", Reply.slice(out, page)));
    }
}
