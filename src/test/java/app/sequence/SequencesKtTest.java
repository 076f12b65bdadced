/*
 * Checks that a sequence built over an iterator yields its items once and in order, and that
 * asking it for an iterator a second time throws IllegalStateException.
 */
package app.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import kotlin.sequences.Sequence;

import org.junit.Test;

public class SequencesKtTest {

    @Test
    public void iteratorSequenceGivesItsItemsOnceOnly() {
        Sequence<String> sequence = SequencesKt.asSequence(Arrays.asList("a", "b", "c").iterator());
        assertEquals(Arrays.asList("a", "b", "c"), SequencesKt.toList(sequence));
        assertThrows(IllegalStateException.class, sequence::iterator);
    }
}
