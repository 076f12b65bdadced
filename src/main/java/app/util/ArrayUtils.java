/*
 * Scans int and object arrays for a value, treating a null array as holding nothing.
 */
package app.util;

import java.util.Objects;

public abstract class ArrayUtils {
  
  /**
   * Matches with == and stops at the first hit; an empty array gives false.
   */
  public static boolean containsInt(int[] array, int value) {
    if (array == null) {
      return false;
    }
    
    for (int item : array) {
      if (item == value) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * A null array counts as empty; elements are matched with Objects.equals, not with ==.
   */
  public static boolean containsObject(Object[] array, Object value) {
    int length = (array != null) ? array.length : 0;
    for (int i = 0; i < length; i++) {
      if (Objects.equals(array[i], value)) {
         if (i >= 0) {
             return true;
         }
         break;
      }
    }
    return false;
  }
}
