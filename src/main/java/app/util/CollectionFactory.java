/*
 * Builds unmodifiable maps and sets from given keys, values or elements. Empty and one-entry
 * inputs get the empty or singleton collections from java.util.Collections. Larger inputs go into
 * an androidx ArrayMap or ArraySet when there are at most 256 entries, or otherwise into a HashMap
 * or HashSet with load factor 1, and are then wrapped read-only.
 */
package app.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

public abstract class CollectionFactory {
  

  public static Map mapOfArrays(Object[] keys, Object[] values) {
    // Both arrays must be non-null; reading length on a null one throws NullPointerException
    // before the size check.
    int keysSize = keys.length;
    int valuesSize = values.length;
    if (keysSize != valuesSize) {
      throw new IllegalArgumentException(
          "Key and values array lengths not equal: " + keysSize + " != " + valuesSize);
    }
    switch (keysSize) {
      case 0:
        return Collections.emptyMap();
      case 1:
        return Collections.singletonMap(keys[0], values[0]);
      default:
        // Duplicate keys collapse, with the later value winning, so the map can hold fewer entries
        // than there are keys.
        Map map = createMap(keysSize, false);
        for (int i = 0; i < keys.length; i++) {
          map.put(keys[i], values[i]);
        }
        return Collections.unmodifiableMap(map);
    }
  }

  public static Map mapOf(
      Object key1,
      Object value1,
      Object key2,
      Object value2,
      Object key3,
      Object value3) {
    // The same rule holds for the three pairs: if key1 equals key3, value3 is kept.
    Map map = createMap(3, false);
    map.put(key1, value1);
    map.put(key2, value2);
    map.put(key3, value3);
    return Collections.unmodifiableMap(map);
  }
  

  /**
   * Duplicate elements collapse, so setOf(a, a, b) has two members.
   */
  public static Set setOf(Object... elements) {
    switch (elements.length) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(elements[0]);
      case 2: {
        Set set = createSet(2, false);
        set.add(elements[0]);
        set.add(elements[1]);
        return Collections.unmodifiableSet(set);
      }
      case 3:
        return setOfThree(elements[0], elements[1], elements[2]);
      case 4: {
        Set set = createSet(4, false);
        set.add(elements[0]);
        set.add(elements[1]);
        set.add(elements[2]);
        set.add(elements[3]);
        return Collections.unmodifiableSet(set);
      }
      default:
        Set set = createSet(elements.length, false);
        Collections.addAll(set, elements);
        return Collections.unmodifiableSet(set);
    }
  }

  public static Set setOfThree(Object element1, Object element2, Object element3) {
    Set set = createSet(3, false);
    set.add(element1);
    set.add(element2);
    set.add(element3);
    return Collections.unmodifiableSet(set);
  }

  private static Map createMap(int size, boolean identityHashMap) {
    if (size <= 256) {
      return new ArrayMap(size);
    } else {
      // Load factor 1 lets the table fill completely before resizing; for example, 300 entries get
      // a 512-slot table that never grows.
      return new HashMap(size, 1F);
    }
  }

  private static Set createSet(int size, boolean identityHashSet) {
    // The flag picks the limits: false gives 256 and load factor 1, true gives 128 and 0.75; every
    // caller here passes false.
    float loadFactor = (!identityHashSet) ? 1F : 0.75F;
    if (size <= (!identityHashSet ? 256 : 128)) {
      return new ArraySet(size);
    } else {
      return new HashSet(size, loadFactor);
    }
  }
}
