/*
 * Checks ListHashMap, a map that also keeps its keys and values in insertion order so they can be
 * read by index. The map helper fills one from alternating key and value arguments. The tests
 * cover overwriting a key, looking keys up by pattern, and removal that keeps the key and element
 * lists aligned.
 */
package pt.opensoft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ListHashMapTest {

    private ListHashMap map(String... keysAndValues) {
        ListHashMap map = new ListHashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void keepsInsertionOrderAndReadsByIndex() {
        ListHashMap map = map("b", "2", "a", "1", "c", "3");
        // Overwriting "a" replaces only its value; the key keeps index 1.
        map.put("a", "10");

        assertEquals(Arrays.asList("b", "a", "c"), map.keys());
        assertEquals("a", map.getKey(1));
        assertEquals("10", map.getElement(1));
        assertEquals(Arrays.asList("a", "b", "c"), map.keysSorted());
        assertEquals(Arrays.asList("c", "b", "a"), map.keysSorted(false));
        assertEquals("b:2;a:10;c:3", map.toString(";", ":"));
    }

    @Test
    public void keysMatchingAPattern() {
        ListHashMap map = map("resource.1.type", "x", "resource.2.type", "y", "other", "z");

        // A partial match is enough, since the pattern covers only the start of each key; "other"
        // is left out.
        assertEquals(Arrays.asList("resource.1.type", "resource.2.type"), map.keys("^resource\\.\\d"));
    }

    @Test
    public void removeKeepsKeysAndElementsAligned() {
        ListHashMap map = map("a", "x", "b", "y", "c", "x");

        // "a" and "c" share the value "x". Removing "c" must drop the third element, not the first
        // "x", as getElement(0) then confirms.
        assertEquals("x", map.remove("c"));

        assertEquals(Arrays.asList("a", "b"), map.keys());
        assertEquals(Arrays.asList("x", "y"), map.elements());
        assertEquals("x", map.getElement(0));
        assertNull(map.get("c"));

        // A key mapped to null is removed from both lists, even though remove returns null for it.
        map.put("n", null);
        assertNull(map.remove("n"));
        assertEquals(Arrays.asList("a", "b"), map.keys());
        assertEquals(Arrays.asList("x", "y"), map.elements());
    }
}
