// Stand-in for the app's backend (its real server cannot be had): the answer envelope
// {"response": {code, status, message}, "meta": {count, total, message, has_next_page}, "data": ...}
// and paging.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Reply {
    static final int PAGE_SIZE = 10;

    private Reply() { }

    static Map<String, Object> envelope(int code, String message, Map<String, Object> meta, Object data) {
        Map<String, Object> m = Json.obj("response", Json.obj("code", code, "status", code == 200 ? "success" : "fail",
                "message", message == null ? "" : message));
        m.put("meta", meta != null ? meta : meta(0, 0, false));
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> meta(int count, int total, boolean hasNext) {
        return Json.obj("count", count, "total", total, "message", "", "has_next_page", hasNext);
    }

    static Map<String, Object> ok(Object data) {
        int n = data instanceof List ? ((List<?>) data).size() : data == null ? 0 : 1;
        return envelope(200, "success", meta(n, n, false), data);
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = ok(data);
        ((Map<String, Object>) m.get("response")).put("message", message);
        return m;
    }

    /** A refusal the app reads from the body: HTTP 200 with the code and message in "response". */
    static Map<String, Object> fail(int code, String message) {
        return envelope(code, message, null, null);
    }

    /** A refusal for the models whose data may not be null, with the data the app still reads. */
    static Map<String, Object> fail(int code, String message, Object data) {
        return envelope(code, message, null, data);
    }

    /** One page (1-based) of the list, with meta telling whether a next page exists. */
    static Map<String, Object> page(List<?> all, int page, Object wrap) {
        List<Object> slice = slice(all, page);
        Object data = wrap instanceof String ? Json.obj((String) wrap, slice) : slice;
        return envelope(200, "success", meta(slice.size(), all.size(), hasNext(all, page)), data);
    }

    static List<Object> slice(List<?> all, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    static boolean hasNext(List<?> all, int page) {
        return Math.max(page, 1) * PAGE_SIZE < all.size();
    }

    /** A JSON value as text: whole numbers without a fraction. */
    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return v.toString();
    }
}
