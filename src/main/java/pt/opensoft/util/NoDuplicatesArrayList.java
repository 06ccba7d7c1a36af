package pt.opensoft.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An ArrayList that skips the elements it already holds.
 */
public class NoDuplicatesArrayList extends ArrayList {

    public boolean add(Object element) {
        return contains(element) ? false : super.add(element);
    }

    public boolean addAll(Collection collection) {
        boolean changed = false;
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            changed |= add(iterator.next());
        }
        return changed;
    }
}
