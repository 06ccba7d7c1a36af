package pt.opensoft.util;

import java.util.Map;

/**
 * Static helpers for maps.
 */
public class MapUtil {

    private MapUtil() {
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
