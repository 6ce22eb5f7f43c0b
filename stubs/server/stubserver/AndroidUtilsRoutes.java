// Part of the server stand-in: the look-up screens' entity search, the help pages' addresses (privacy, cookies), the technicians' locations, machine history's product by serial, the cart of the signed-in user (retrieve, save, prices, check-out,
// priced from data/part_prices.json), and the feedback forms (VOC forms of a record, ratings of
// knowledge search results). Answers in the app's envelope {"meta": {...}, "items": [...]} from
// what the Store holds.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class AndroidUtilsRoutes {
    private static final AtomicLong IDS = new AtomicLong(9000);

    private AndroidUtilsRoutes() {
    }

    static void register(StubServer s) {
        // ---- cart
        s.route("GET", "/cart/retrieve", req -> {
            Map<String, Object> user = currentSession(s, req);
            if (user == null) return failure("/cart/retrieve", "SESSION_EXPIRED", "Please sign in again");
            // a user with no open cart (none saved yet, or it was checked out) has none to retrieve
            Map<String, Object> cart = s.store.first("carts", "loginId", user.get("loginId"));
            return cart == null ? failure("/cart/retrieve", "NOT_FOUND", "No open cart") : success("/cart/retrieve", list(cart));
        });
        s.route("POST", "/cart/save", req -> {
            Map<String, Object> user = currentSession(s, req);
            if (user == null) return failure("/cart/save", "SESSION_EXPIRED", "Please sign in again");
            Map<String, Object> cart = cartOf(s, user);
            List<Object> items = itemsOf(req.json(Map.class));
            String problem = priceItems(s, items);
            if (problem != null) return failure("/cart/save", "INVALID_CART_ITEM", problem);
            cart.put("listItems", items);
            cart.put("amount", totals(items));
            cart.put("updatedDate", now());
            cart.put("updatedByUser", user.get("loginId"));
            s.store.put("carts", "loginId", cart);
            return success("/cart/save", list(cart));
        });
        s.route("POST", "/cart/retrievePrices", req -> {
            Map<?, ?> body = req.json(Map.class);
            List<Object> items = itemsOf(body);
            String problem = priceItems(s, items);
            if (problem != null) return failure("/cart/retrievePrices", "INVALID_CART_ITEM", problem);
            Map<String, Object> priced = new LinkedHashMap<>();
            priced.put("listItems", items);
            priced.put("amount", totals(items));
            return success("/cart/retrievePrices", list(priced));
        });
        s.route("POST", "/cart/checkOutCart", req -> {
            Map<String, Object> user = currentSession(s, req);
            if (user == null) return failure("/cart/checkOutCart", "SESSION_EXPIRED", "Please sign in again");
            Map<String, Object> cart = cartOf(s, user);
            List<Object> items = cart.get("listItems") instanceof List ? castList(cart.get("listItems")) : new ArrayList<>();
            if (items.isEmpty()) return failure("/cart/checkOutCart", "CART_EMPTY", "The cart is empty");
            Map<String, Object> order = new LinkedHashMap<>(cart);
            order.put("orderNumber", "PO-" + IDS.incrementAndGet());
            order.put("isActive", "N");
            order.put("type", "ORDER");
            order.put("updatedDate", now());
            s.store.put("orders", "orderNumber", order);
            s.store.remove("carts", "loginId", user.get("loginId"));
            return success("/cart/checkOutCart", list(order));
        });

        // ---- technicians' last reported locations (for the dispatcher's map)
        s.route("GET", "/technician/locations", req -> {
            if (currentSession(s, req) == null) return failure("/technician/locations", "SESSION_EXPIRED", "Please sign in again");
            return success("/technician/locations", s.store.all("technician_locations"));
        });

        // ---- machine history: the product of the serial asked (data/machine_history.json), its last position
        s.route("POST", "/machineHistory/retrieveProduct", req -> {
            Map<String, Object> asked = DynamicUiRoutes.request(req.body);
            Object serials = asked == null ? null : asked.get("serialnum");
            Object serial = serials instanceof List && !((List<?>) serials).isEmpty() ? ((Map<?, ?>) ((List<?>) serials).get(0)).get("UNIT_GLOBAL_SERIAL1") : null;
            Map<String, Object> product = serial == null ? null : s.store.first("machine_history", "UNIT_GLOBAL_SERIAL1", serial);
            if (product == null) return failure("/machineHistory/retrieveProduct", "NOT_FOUND", "No product with serial " + serial);
            AgcoRoutes.viewed(s, req, product);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("serialnum", list(product));
            return success("/machineHistory/retrieveProduct", list(answer));
        });

        // ---- the look-up screens' search (GenericSearchEntityResultsAsyncTaskPost): the generic search's records
        s.route("POST", "/generic/searchEntityResults", req -> {
            Map<String, Object> request = DynamicUiRoutes.request(req.body);
            if (request == null) return failure("/generic/searchEntityResults", "BAD_REQUEST", "No search request");
            if (DynamicUiRoutes.serviceEntity(request)) return ServiceRoutes.search(s, DynamicUiRoutes.anyAttribute(req, request));
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> r : DynamicUiRoutes.search(s, request)) found.add(DynamicUiRoutes.item(r));
            return success("/generic/searchEntityResults", found);
        });

        // ---- help pages the web view opens (links.json)
        s.route("GET", "/help/privacy", req -> StartRoutes.linkResponse(s, "/help/privacy", "privacy"));
        s.route("GET", "/help/cookies", req -> StartRoutes.linkResponse(s, "/help/cookies", "cookies"));

        // ---- feedback forms
        s.route("POST", "/feedbackform/save", req -> {
            Map<?, ?> body = req.json(Map.class);
            if (body == null || body.get("formInstance") == null) {
                return failure("/feedbackform/save", "FORM_MISSING", "No form was sent");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", String.valueOf(IDS.incrementAndGet()));
            record.put("entityId", body.get("entityId"));
            record.put("type", body.get("type") != null ? body.get("type") : "Feedback");
            record.put("formInstance", body.get("formInstance"));
            Map<String, Object> user = currentSession(s, req);
            record.put("submittedBy", user != null ? user.get("loginId") : null);
            record.put("submittedDate", now());
            s.store.put("feedback_forms", "id", record);
            return success("/feedbackform/save", list(record));
        });
        s.route("POST", "/feedbackform/searchRating", req -> {
            Map<?, ?> body = req.json(Map.class);
            Object rating = body == null ? null : body.get("rating");
            int stars = rating instanceof Number ? ((Number) rating).intValue() : -1;
            if (stars < 1 || stars > 5) {
                return failure("/feedbackform/searchRating", "INVALID_RATING", "The rating must be 1 to 5 stars");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", String.valueOf(IDS.incrementAndGet()));
            record.put("searchKeyword", body.get("searchKeyword"));
            record.put("rating", stars);
            record.put("comments", body.get("comments"));
            record.put("submittedDate", now());
            s.store.put("search_ratings", "id", record);
            return success("/feedbackform/searchRating", list(record));
        });
    }

    /** The signed-in user's session record (users.json "session"), or null when nobody is signed in. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> currentSession(StubServer s, StubServer.Request req) {
        Map<String, Object> user = CoreRoutes.currentUser(s, req);
        return user == null ? null : (Map<String, Object>) user.get("session");
    }

    /** The user's open cart, made empty on first use. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> cartOf(StubServer s, Map<String, Object> user) {
        Map<String, Object> cart = s.store.first("carts", "loginId", user.get("loginId"));
        if (cart != null) return cart;
        long userId = Long.parseLong(String.valueOf(user.get("id")));
        Object tenant = user.get("tenant") instanceof Map ? ((Map<String, Object>) user.get("tenant")).get("id") : 0;
        cart = new LinkedHashMap<>();
        cart.put("id", IDS.incrementAndGet());
        cart.put("type", "CART");
        cart.put("isActive", "Y");
        cart.put("createdBy", userId);
        cart.put("createdDate", now());
        cart.put("updatedBy", userId);
        cart.put("updatedDate", now());
        cart.put("updatedByUser", user.get("loginId"));
        cart.put("createdByUser", user.get("loginId"));
        cart.put("tenantId", tenant instanceof Number ? ((Number) tenant).longValue() : Long.parseLong(String.valueOf(tenant)));
        cart.put("loginId", user.get("loginId"));
        cart.put("userId", userId);
        cart.put("userName", user.get("name"));
        cart.put("listItems", new ArrayList<>());
        cart.put("amount", totals(new ArrayList<>()));
        s.store.put("carts", "loginId", cart);
        return cart;
    }

    static List<Object> itemsOf(Map<?, ?> body) {
        return body != null && body.get("listItems") instanceof List ? castList(body.get("listItems")) : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> castList(Object o) {
        return (List<Object>) o;
    }

    /**
     * Prices each item from part_prices (unit price x quantity) into its amount; returns what is
     * wrong with the first bad item (unknown part, quantity not positive), or null.
     */
    @SuppressWarnings("unchecked")
    static String priceItems(StubServer s, List<Object> items) {
        for (Object o : items) {
            if (!(o instanceof Map)) return "A cart item is not readable";
            Map<String, Object> item = (Map<String, Object>) o;
            Map<String, Object> part = item.get("part") instanceof Map ? (Map<String, Object>) item.get("part") : null;
            Object code = part == null ? null : part.get("code");
            Map<String, Object> price = code == null ? null : s.store.first("part_prices", "code", code);
            if (price == null) return "Unknown part " + code;
            BigDecimal qty;
            try {
                qty = new BigDecimal(String.valueOf(item.get("partQty")));
            } catch (NumberFormatException e) {
                return "No quantity for part " + code;
            }
            if (qty.signum() <= 0) return "The quantity of part " + code + " must be at least 1";
            BigDecimal unit = new BigDecimal(String.valueOf(price.get("price")));
            BigDecimal total = unit.multiply(qty).setScale(2, RoundingMode.HALF_UP);
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("requestedAmount", unit.setScale(2, RoundingMode.HALF_UP).toPlainString());
            amount.put("totalAmount", total.toPlainString());
            amount.put("adjustedAmount", total.toPlainString());
            amount.put("totalAdjustedAmount", total.toPlainString());
            item.put("amount", amount);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> totals(List<Object> items) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Object o : items) {
            Map<String, Object> amount = o instanceof Map && ((Map<String, Object>) o).get("amount") instanceof Map
                    ? (Map<String, Object>) ((Map<String, Object>) o).get("amount") : null;
            if (amount != null && amount.get("totalAmount") != null) {
                sum = sum.add(new BigDecimal(String.valueOf(amount.get("totalAmount"))));
            }
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("totalAmount", sum.toPlainString());
        totals.put("totalAdjustedAmount", sum.toPlainString());
        totals.put("requestedAmount", sum.toPlainString());
        return totals;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    static StubServer.Response success(String request, List<?> items) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "SUCCESS");
        meta.put("request", request);
        meta.put("appMessages", new ArrayList<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("items", items);
        return StubServer.Response.json(answer);
    }

    static StubServer.Response failure(String request, String code, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", code);
        message.put("shortDesc", text);
        message.put("longDesc", text);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "FAILURE");
        meta.put("request", request);
        meta.put("appMessages", list(message));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("items", null);
        return StubServer.Response.json(answer);
    }
}
