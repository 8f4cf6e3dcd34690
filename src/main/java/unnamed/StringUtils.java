/*
 * Null-safe string helpers.
 */
package unnamed;

import java.util.Map;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        // Only null and zero length count as empty, so " " does not.
        return s == null || s.length() == 0;
    }

    /**
     * "k1=v1&k2=v2" in the map's order; "" for a null map.
     */
    public static String mapToString(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Nothing is encoded and nulls print as "null", so {a=1, b=null} gives
                // "a=1&b=null".
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
