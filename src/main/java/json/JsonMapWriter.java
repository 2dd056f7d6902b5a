package json;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Writes a push message's data map as one JSON object, each entry a string value.
 */
public final class JsonMapWriter {

    public static void writeMap(JSONStringer stringer, Map<String, String> map) {
        try {
            stringer.object();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                stringer.key(entry.getKey()).value(entry.getValue());
            }
            stringer.endObject();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
