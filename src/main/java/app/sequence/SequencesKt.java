/*
 * Public entry point that forwards to the package-private SequenceBuilders and
 * SequenceCollections, so code outside the package can use them.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public abstract class SequencesKt extends SequenceCollections {

    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return SequenceBuilders.asSequence(iterator);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequenceCollections.toList(sequence);
    }
}
