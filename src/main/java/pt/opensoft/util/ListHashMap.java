package pt.opensoft.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pt.opensoft.text.Regex;

/**
 * HashMap with methods to get their keys and elements in a List. This class is useful when you need to assign an index to the contents
 * of the Map, these indexes can be obtained accessing the getKey or getElement methods that will return the key/element on the
 * specified position.
 */
public class ListHashMap extends HashMap implements ListMap, Serializable {

    protected List keys;
    protected List elements;
    
    /** Construct a new HashMap */
    public ListHashMap() {
        super();
        this.keys = new ArrayList();
        this.elements = new ArrayList();
    }

    /** Construct a new HashMap with the given initial capacity */
    public ListHashMap(int initialCapacity) {
        super(initialCapacity);
        this.keys = new ArrayList(initialCapacity);
        this.elements = new ArrayList(initialCapacity);
    }

    /** Construct a new HashMap with the given initial capacity and load factor */
    public ListHashMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
        this.keys = new ArrayList(initialCapacity);
        this.elements = new ArrayList(initialCapacity);
    }

    /** Remove all mappings from the map */
    public void clear() {
        super.clear();
        this.keys.clear();
        this.elements.clear();
    }

    /** Get the List of the elements in this map. */
    public List elements() {
        return this.elements;
    }

    /** Get the List of the keys mapped from this map. */
    public List keys() {
        return this.keys;
    }

    /** Get a List of keys that patterns the specified regex. */
    public List keys(String pattern) {
        Regex regex = new Regex(pattern);
        List names = this.keys();
        List result = new ArrayList(names.size());

        for (int i = 0; i < names.size(); ++i) {
            Object key = names.get(i);
            String name = key.toString();
            if (regex.contains(name)) {
                result.add(key);
            }
        }
        return result;
    }

    /** Get a List of sorted keys in ascending order. */
    public List keysSorted() {
        return keysSorted(true);
    }

    /** Get a List of sorted keys in a given order. */
    public List keysSorted(boolean ascending) {
        List keys = new ArrayList(keys());
        Collections.sort(keys);
        if (!ascending) {
            Collections.reverse(keys);
        }
        return keys;
    }

    /** Put the object in the map. */
    public Object put(NamedObject object) {
        return this.put(object.getName(), object);
    }

    /** Put the value in the map using the key. */
    public Object put(Object key, Object value) {
        if (this.keys == null) {
            this.keys = new ArrayList();
        }
        if (this.elements == null) {
            this.elements = new ArrayList();
        }
        
        // Linear scan of the keys. An existing key keeps its position and only its value changes.
        int idx = keys.indexOf(key);
        if (idx != -1) {
            return replace(key, value);
        }

        this.keys.add(key);
        this.elements.add(value);
        return super.put(key, value);
    }

    /** Remove the object from the map. */
    public Object remove(NamedObject object) {
        return this.remove(object.getName());
    }

    /** Remove corresponding object from the map using the key. */
    public Object remove(Object key) {
        // The lists change whenever the map held the key, also when it was mapped to null.
        boolean held = super.containsKey(key);
        Object value = super.remove(key);
        if (held) {
            // The element goes by the key's position, so keys and elements stay aligned.
            int idx = this.keys.indexOf(key);
            if (idx != -1) {
                this.keys.remove(idx);
                this.elements.remove(idx);
            }
            return value;
        }
        return null;
    }

    /** Get element with specified index. */
    public Object getElement(int index) {
        return this.elements.get(index);
    }

    /** Get a key with specified index. */
    public Object getKey(int index) {
        return this.keys.get(index);
    }
    
    /** Add all keys and values from the same class. */
    public boolean addAll(ListMap map) {
        if (map == null) {
            return false;
        }
        List keys = map.keys();
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            put(key, map.get(key));
        }
        return true;
    }
    
    /** Replace one object by another. */
    public Object replace(Object key, Object value) {
        // An absent key leaves the map unchanged and returns the given value. Otherwise, it
        // returns the previous value.
        int idx = this.keys.indexOf(key);
        if (idx == -1) {
            return value;
        }
        this.elements.set(idx, value);
        return super.put(key, value);
    }
    
    public String toString() {
        return toString(",", "=");
    }
    
    public String toString(String keySeparator) {
        return toString(keySeparator, "=");
    }
    
    public String toString(String keySeparator, String nameValueSeparator) {
        if (this.keys == null) {
            return null;
        }
        // Capacity guesses eight characters per entry.
        StringBuffer buffer = new StringBuffer(this.keys.size() * 2 * 4);
        for (Iterator iterator = this.keys.iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            Object value = this.get(key);
            if (buffer.length() != 0) {
                buffer.append(keySeparator);
            }
            buffer.append(key);
            buffer.append(nameValueSeparator);
            buffer.append(value);
        }
        return buffer.toString();
    }
    
}
