/*
 * Holds presence values keyed by uid, along with an isRoster flag. The constructor copies the
 * caller's map into its own HashMap, so later changes to the caller's map do not reach the event.
 * Lookups, the values view and the string form all read that copy.
 */
package net.midanex.sdk.event.presence;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Presence-related request event
 */
@SuppressWarnings("unused")
public final class PresenceRequestEvent {
    @NonNull
    private final Map<String, Integer> presenceMap = new HashMap<>();
    private final boolean isRoster;

    public PresenceRequestEvent(@NonNull Map<String, Integer> presenceMap, boolean isRoster) {
        this.presenceMap.putAll(presenceMap);
        this.isRoster = isRoster;
    }

    private String mapToString() {
        final Set<Map.Entry<String, Integer>> set = this.presenceMap.entrySet();
        // Sixteen characters per entry is only an initial capacity guess, since the builder grows
        // as needed; an empty map yields "{}".
        final StringBuilder sb = new StringBuilder(set.size() * 16);
        sb.append("{");
        boolean first = true;
        for (final Map.Entry<String, Integer> e : set) {
            // The separator goes before every entry except the first. For example, two entries
            // give "{a→1, b→2}", listed in HashMap iteration order.
            if (first) first = false;
            else sb.append(", ");
            sb.append(e.getKey());
            sb.append('\u2192');
            sb.append(e.getValue());
        }
        return sb.append("}").toString();
    }

    public final boolean contains(String uid) {
        return presenceMap.containsKey(uid);
    }

    public final int get(String uid, int defValue) {
        // The containsKey check makes a missing uid return defValue.
        return presenceMap.containsKey(uid) ? presenceMap.get(uid) : defValue;
    }

    public boolean isRoster() {
        return isRoster;
    }

    @Override
    public String toString() {
        return "PresenceRequestEvent{" +
                "values=" + mapToString() +
                ", isRoster=" + isRoster +
                '}';
    }

    @NonNull
    public Map<String, Integer> values() {
        return presenceMap;
    }
}
