/*
 * Checks three utilities by their results. ArrayUtils matches by value and treats a null array as
 * empty. CollectionFactory builds unmodifiable maps and sets, with duplicates and large sizes
 * covered. Murmur3's 32-bit hash is compared with known outputs for inputs of every tail length
 * and for a slice of a larger array.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class UtilTest {

    @Test
    public void arrayUtilsMatchByValueAndTreatNullAsEmpty() {
        assertTrue(ArrayUtils.containsInt(new int[] {4, 7}, 7));
        assertFalse(ArrayUtils.containsInt(new int[] {4, 7}, 5));
        assertFalse(ArrayUtils.containsInt(null, 0));
        // new String makes a distinct object, so the match holds only if equals is used rather
        // than identity.
        assertTrue(ArrayUtils.containsObject(new Object[] {"a", new String("bc")}, "bc"));
        assertTrue(ArrayUtils.containsObject(new Object[] {"a", null}, null));
        assertFalse(ArrayUtils.containsObject(new Object[] {"a"}, "b"));
        assertFalse(ArrayUtils.containsObject(null, null));
    }

    @Test
    public void collectionFactoryBuildsUnmodifiableMapsAndSets() {
        assertThrows(IllegalArgumentException.class,
                () -> CollectionFactory.mapOfArrays(new Object[] {"a"}, new Object[0]));
        assertTrue(CollectionFactory.mapOfArrays(new Object[0], new Object[0]).isEmpty());
        assertEquals(Map.of("a", 1), CollectionFactory.mapOfArrays(new Object[] {"a"}, new Object[] {1}));
        // Duplicate keys keep the last value, so "a" maps to 3, not 1.
        Map map = CollectionFactory.mapOfArrays(new Object[] {"a", "b", "a"}, new Object[] {1, 2, 3});
        assertEquals(Map.of("a", 3, "b", 2), map);
        assertThrows(UnsupportedOperationException.class, () -> map.put("c", 4));
        assertEquals(Map.of("x", 1, "y", 2, "z", 3), CollectionFactory.mapOf("x", 1, "y", 2, "z", 3));

        // Each Integer from 0 to 299 maps to itself, giving a map and a set far larger than the
        // small cases.
        Object[] many = new Object[300];
        for (int i = 0; i < many.length; i++) many[i] = i;
        assertEquals(300, CollectionFactory.mapOfArrays(many, many).size());

        // Sets of 0 through 6 elements must each equal a HashSet of the same elements and reject
        // add.
        for (int n = 0; n <= 6; n++) {
            Object[] elements = Arrays.copyOf(many, n);
            Set set = CollectionFactory.setOf(elements);
            assertEquals(new HashSet<>(Arrays.asList(elements)), set);
            assertThrows(UnsupportedOperationException.class, () -> set.add(-1));
        }
        // Repeated elements collapse to one.
        assertEquals(Set.of("p", "q"), CollectionFactory.setOf("p", "q", "p", "q"));
        assertEquals(300, CollectionFactory.setOf(many).size());
    }

    @Test
    public void murmur3MatchesReferenceVectorsForEveryTailLength() {
        int seed = 0x9747b28c;
        // Lengths 0 to 4 cover a tail of zero, one, two and three bytes, plus one full four-byte
        // block with no tail.
        assertEquals(0xebb6c228, hash("", seed));
        assertEquals(0x7fa09ea6, hash("a", seed));
        assertEquals(0x74875592, hash("ab", seed));
        assertEquals(0xc84a62dd, hash("abc", seed));
        assertEquals(0xf0478627, hash("abcd", seed));
        assertEquals(0x24884cba, hash("Hello, world!", seed));
        assertEquals(0x2e4ff723, hash("The quick brown fox jumps over the lazy dog", 0));

        // The same bytes at an offset inside a larger array hash the same.
        byte[] padded = "xyHello, world!z".getBytes(StandardCharsets.UTF_8);
        // Offset 2 and length 13 select exactly "Hello, world!", so the result must equal the
        // unpadded hash.
        assertEquals(0x24884cba, Murmur3.hash32(padded, 2, 13, seed));
    }

    private static int hash(String text, int seed) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return Murmur3.hash32(data, 0, data.length, seed);
    }
}
