package pt.opensoft.util;

import java.util.List;
import java.util.Map;

/**
 * A Map whose keys and values can also be read by position. keys() and elements() share one order
 * and are index-aligned.
 */
public interface ListMap extends Map {
    
    /** Get the object with the given index. */
    Object getElement(int index);

    /** Get a key with specified index. */
    Object getKey(int index);
 
    /** Get the List of the elements in this map. */
    List elements();

    /** Get the List of the keys mapped from this map. */
    List keys();
    
    /** Add all keys and values from the same class. */
    boolean addAll(ListMap map);
    
    /** Replace one object by another. */
    Object replace(Object key, Object value);

}
