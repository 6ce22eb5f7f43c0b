// Part of the server stand-in: the locator of the service part — a place name turned into its
// position (the places of data/locator_places.json), and the dealers and service centres of
// data/locator_locations.json near a position (within RADIUS_MILES, of the category asked, nearest
// first), each with its distance and driving time from there in its address's geo data.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.CoreRoutes.success;

final class LocatorRoutes {
    private LocatorRoutes() {
    }

    /** How far from the position a location is still near. */
    static final double RADIUS_MILES = 50;
    /** The average road speed the driving time is reckoned with. */
    static final double MILES_PER_HOUR = 45;

    static void register(StubServer s) {
        // the places of that name ("Ames" or "Ames, Iowa"); none when unknown
        s.route("GET", "/locator/geocode", req -> {
            String address = req.query.get("address") == null ? "" : req.query.get("address").trim();
            List<Object> places = new ArrayList<>();
            for (Map<String, Object> p : s.store.all("locator_places"))
                if (address.equalsIgnoreCase(String.valueOf(p.get("name"))) || address.equalsIgnoreCase(p.get("name") + ", " + p.get("state")))
                    places.add(p);
            return success("/locator/geocode", places);
        });
        // the locations of the category (every one when none is named) near latitude/longitude
        s.route("GET", "/locator/locations", req -> {
            double lat = Double.parseDouble(req.query.get("latitude"));
            double lon = Double.parseDouble(req.query.get("longitude"));
            String category = req.query.get("category");
            List<Map<String, Object>> near = new ArrayList<>();
            List<Double> distances = new ArrayList<>();
            for (Map<String, Object> r : s.store.all("locator_locations")) {
                if (category != null && !category.isEmpty() && !category.equalsIgnoreCase(String.valueOf(r.get("category")))) continue;
                Map<String, Object> geo = geo(r);
                double miles = miles(lat, lon, Double.parseDouble(String.valueOf(geo.get("latitude"))), Double.parseDouble(String.valueOf(geo.get("longitude"))));
                if (miles > RADIUS_MILES) continue;
                int at = 0;
                while (at < distances.size() && distances.get(at) <= miles) at++;
                distances.add(at, miles);
                near.add(at, r);
            }
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < near.size(); i++) {
                Map<String, Object> copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(near.get(i)), Map.class);
                Map<String, Object> data = new java.util.LinkedHashMap<>();
                data.put("distanceText", String.format(Locale.US, "%.1f mi", distances.get(i)));
                long minutes = Math.max(1, Math.round(distances.get(i) / MILES_PER_HOUR * 60));
                data.put("durationText", minutes + (minutes == 1 ? " min" : " mins"));
                geo(copy).put("addressGeoData", data);
                items.add(copy);
            }
            return success("/locator/locations", items, items.size());
        });
    }

    /** The geo data of the location's first address. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> geo(Map<String, Object> location) {
        Map<String, Object> address = (Map<String, Object>) ((List<Object>) location.get("addresses")).get(0);
        return (Map<String, Object>) ((Map<String, Object>) address.get("entityAddress")).get("addressGeo");
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
