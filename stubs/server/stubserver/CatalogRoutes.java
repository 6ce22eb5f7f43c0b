// Part of the server stand-in: the parts catalog (catalog search, a catalog's table of contents,
// a catalog picture with its hotspots, the parts on a picture), part information (a part's
// details, its related kits / serials / substitutes / components / where used), the product
// information services (a product serial's details, category and service policy) and a parts
// order by id, the drawing of a schematic. Seed data: data/parts_catalogs.json,
// parts_catalog_pictures.json, catalog_parts.json, product_serials.json, the pictures and drawings
// among attachments.json; orders: data/orders.json and those the cart check-out stored.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.DynamicUiRoutes.attribute;

final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(StubServer s) {
        // ---- parts catalog
        s.route("POST", "/partscatalog/search", req -> {
            Map<?, ?> body = req.json(Map.class);
            String text = body == null || body.get("searchText") == null ? "" : String.valueOf(body.get("searchText")).trim();
            if (text.isEmpty()) return failure("/partscatalog/search", "SEARCH_TEXT_MISSING", "Enter something to search for");
            String needle = text.toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> catalog : s.store.all("parts_catalogs")) {
                if (matches(catalog, needle) || usesPart(s, catalog, needle)) found.add(homeList(catalog));
            }
            return success("/partscatalog/search", found);
        });
        s.route("POST", "/partscatalog/tableOfContents", req -> {
            Map<?, ?> body = req.json(Map.class);
            Map<String, Object> catalog = body == null ? null : s.store.first("parts_catalogs", "id", body.get("id"));
            if (catalog == null) return failure("/partscatalog/tableOfContents", "CATALOG_NOT_FOUND", "No catalog with this id");
            Map<String, Object> toc = new LinkedHashMap<>();
            toc.put("code", catalog.get("code"));
            toc.put("items", catalog.get("items"));
            return success("/partscatalog/tableOfContents", list(toc));
        });
        s.route("POST", "/partscatalog/partImage", req -> {
            Map<String, Object> picture = picture(s, req.json(Map.class));
            if (picture == null) return failure("/partscatalog/partImage", "PICTURE_NOT_FOUND", "No picture for this catalog item");
            Map<String, Object> bomItem = new LinkedHashMap<>(picture);
            bomItem.remove("lines");
            return success("/partscatalog/partImage", list(bomItem));
        });
        s.route("POST", "/partscatalog/partDetails", req -> {
            Map<String, Object> picture = picture(s, req.json(Map.class));
            if (picture == null) return failure("/partscatalog/partDetails", "PICTURE_NOT_FOUND", "No picture for this catalog item");
            List<Object> details = new ArrayList<>();
            for (Object o : asList(picture.get("lines"))) {
                Map<?, ?> line = (Map<?, ?>) o;
                Map<String, Object> part = s.store.first("catalog_parts", "code", line.get("partCode"));
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("reference", line.get("reference"));
                detail.put("quantity", line.get("quantity"));
                detail.put("partItemType", "Part");
                detail.put("part", part == null ? null : partOnly(part));
                detail.put("comments", new ArrayList<>());
                details.add(detail);
            }
            return success("/partscatalog/partDetails", details);
        });
        s.route("POST", "/partscatalog/viewerToken", req ->
                failure("/partscatalog/viewerToken", "NO_3D_VIEWER", "3D models are not offered by this server"));

        // ---- schematics: the drawing of a schematic (an SVG file the stand-in keeps among its files)
        s.route("POST", "/schematics/createSvg", req -> {
            Map<?, ?> body = req.json(Map.class);
            Object url = body == null ? null : body.get("url");
            Map<String, Object> file = url == null ? null : s.store.first("attachments", "generatedFileName", url);
            if (file == null) return failure("/schematics/createSvg", "SCHEMATIC_NOT_FOUND", "No drawing for this schematic");
            Map<String, Object> svg = new LinkedHashMap<>();
            svg.put("name", file.get("fileName"));
            svg.put("url", file.get("generatedFileName"));
            return success("/schematics/createSvg", list(svg));
        });

        // ---- part information
        s.route("POST", "/part/information", req -> {
            Map<?, ?> body = req.json(Map.class);
            Map<String, Object> part = body == null ? null : s.store.first("catalog_parts", "code", body.get("code"));
            if (part == null) return failure("/part/information", "PART_NOT_FOUND", "No part with this code");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("part", partOnly(part));
            info.put("partKitItems", part.get("partKitItems") == null ? new ArrayList<>() : part.get("partKitItems"));
            info.put("partSubstitutes", part.get("partSubstitutes") == null ? new ArrayList<>() : part.get("partSubstitutes"));
            return success("/part/information", list(info));
        });
        s.route("POST", "/part/relatedItems", req -> {
            Map<?, ?> body = req.json(Map.class);
            Map<String, Object> part = body == null ? null : s.store.first("catalog_parts", "code", body.get("code"));
            if (part == null) return failure("/part/relatedItems", "PART_NOT_FOUND", "No part with this code");
            Object relation = body.get("relation");
            Map<?, ?> related = part.get("related") instanceof Map ? (Map<?, ?>) part.get("related") : new LinkedHashMap<>();
            return success("/part/relatedItems", asList(related.get(relation)));
        });

        // ---- product information
        s.route("POST", "/product/serial/details", req -> {
            Map<String, Object> serial = serialOf(s, req.json(Map.class));
            if (serial == null) return failure("/product/serial/details", "SERIAL_NOT_FOUND", "No product with this serial number");
            return success("/product/serial/details", list(serial));
        });
        s.route("POST", "/product/serial/servicePolicy", req -> {
            Map<String, Object> serial = serialOf(s, req.json(Map.class));
            if (serial == null) return failure("/product/serial/servicePolicy", "SERIAL_NOT_FOUND", "No product with this serial number");
            // as the app's ProductSerial reads it: the category's code and name on the serial itself
            Map<String, Object> answer = new LinkedHashMap<>(serial);
            if (serial.get("productCategory") instanceof Map) answer.putAll((Map<String, Object>) serial.get("productCategory"));
            return success("/product/serial/servicePolicy", list(answer));
        });
        // the category of the products of the model asked (of the brand, when given); none when no model is given
        s.route("POST", "/product/category", req -> {
            Map<?, ?> body = req.json(Map.class);
            String model = body == null || body.get("model") == null ? "" : String.valueOf(body.get("model")).trim();
            String brand = body == null || body.get("brandCode") == null ? "" : String.valueOf(body.get("brandCode")).trim();
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> serial : s.store.all("product_serials")) {
                if (!model.equalsIgnoreCase(String.valueOf(serial.get("model")))) continue;
                if (!brand.isEmpty() && !brand.equalsIgnoreCase(String.valueOf(serial.get("brandCode")))) continue;
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("model", serial.get("model"));
                product.put("productCategory", serial.get("productCategory"));
                found.add(product);
            }
            return success("/product/category", found);
        });

        // ---- parts orders (seed orders and those the cart check-out stored)
        s.route("GET", "/purchaseorder/retrieve", req -> {
            // the order asked by its number, or by its id (as the inbox rows name it)
            Map<String, Object> order = s.store.first("orders", "orderNumber", req.query.get("id"));
            if (order == null) order = s.store.first("orders", "id", req.query.get("id"));
            if (order == null) return failure("/purchaseorder/retrieve", "ORDER_NOT_FOUND", "No parts order with this number");
            return success("/purchaseorder/retrieve", list(order));
        });
    }

    /** Catalog code, brand or model containing the text. */
    private static boolean matches(Map<String, Object> catalog, String needle) {
        for (String field : new String[]{"code", "brand", "model"}) {
            Object v = catalog.get(field);
            if (v != null && String.valueOf(v).toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    /** A picture of the catalog lists a part whose code or name contains the text. */
    private static boolean usesPart(StubServer s, Map<String, Object> catalog, String needle) {
        for (Object id : pictureIds(catalog)) {
            Map<String, Object> picture = s.store.first("parts_catalog_pictures", "id", id);
            if (picture == null) continue;
            for (Object o : asList(picture.get("lines"))) {
                Map<String, Object> part = s.store.first("catalog_parts", "code", ((Map<?, ?>) o).get("partCode"));
                if (part == null) continue;
                if (String.valueOf(part.get("code")).toLowerCase(Locale.ROOT).contains(needle)) return true;
                for (Object intl : asList(part.get("partIntl"))) {
                    Object name = ((Map<?, ?>) intl).get("name");
                    if (name != null && String.valueOf(name).toLowerCase(Locale.ROOT).contains(needle)) return true;
                }
            }
        }
        return false;
    }

    private static List<Object> pictureIds(Map<String, Object> catalog) {
        List<Object> ids = new ArrayList<>();
        for (Object item : asList(catalog.get("items"))) {
            collectIds(((Map<?, ?>) item).get("bomItem"), ids);
        }
        return ids;
    }

    private static void collectIds(Object bomItem, List<Object> ids) {
        if (!(bomItem instanceof Map)) return;
        Object id = ((Map<?, ?>) bomItem).get("id");
        // Gson reads numbers as doubles: 502.0 is kept as 502
        if (id instanceof Number) ids.add(((Number) id).intValue());
        else if (id != null) ids.add(id);
        for (Object child : asList(((Map<?, ?>) bomItem).get("childItems"))) collectIds(child, ids);
    }

    /** The picture a request names by its "id" (the BOM item id, as number or text). */
    private static Map<String, Object> picture(StubServer s, Map<?, ?> body) {
        if (body == null || body.get("id") == null) return null;
        Object id = body.get("id");
        String key = id instanceof Number ? String.valueOf(((Number) id).intValue()) : String.valueOf(id).trim();
        for (Map<String, Object> picture : s.store.all("parts_catalog_pictures")) {
            Object pid = picture.get("id");
            String pkey = pid instanceof Number ? String.valueOf(((Number) pid).intValue()) : String.valueOf(pid);
            if (pkey.equals(key)) return picture;
        }
        return null;
    }

    private static Map<String, Object> homeList(Map<String, Object> catalog) {
        List<Object> attributes = new ArrayList<>();
        attributes.add(attribute("master_Id", catalog.get("id")));
        attributes.add(attribute("master_BomCode", catalog.get("code")));
        attributes.add(attribute("link_Brand", catalog.get("brand")));
        attributes.add(attribute("link_Model", catalog.get("model")));
        attributes.add(attribute("master_BomStatusCode", catalog.get("status")));
        Map<String, Object> homeList = new LinkedHashMap<>();
        homeList.put("attributes", attributes);
        return homeList;
    }

    /** The part as the app's Part: without the kit items, substitutes and relations kept beside it. */
    private static Map<String, Object> partOnly(Map<String, Object> part) {
        Map<String, Object> p = new LinkedHashMap<>(part);
        p.remove("partKitItems");
        p.remove("partSubstitutes");
        p.remove("related");
        return p;
    }

    /**
     * The serial a request names: {"serialNumber": ...}, a serial ({"serialNumber"}) or a
     * registration ({"productSerial": {"serialNumber"}}).
     */
    private static Map<String, Object> serialOf(StubServer s, Map<?, ?> body) {
        if (body == null) return null;
        Object serialNumber = body.get("serialNumber");
        if (serialNumber == null && body.get("productSerial") instanceof Map) {
            serialNumber = ((Map<?, ?>) body.get("productSerial")).get("serialNumber");
        }
        if (serialNumber == null) return null;
        for (Map<String, Object> serial : s.store.all("product_serials")) {
            if (String.valueOf(serial.get("serialNumber")).equalsIgnoreCase(String.valueOf(serialNumber).trim())) return serial;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    private static StubServer.Response success(String request, List<?> items) {
        return AndroidUtilsRoutes.success(request, items);
    }

    private static StubServer.Response failure(String request, String code, String text) {
        return AndroidUtilsRoutes.failure(request, code, text);
    }
}
