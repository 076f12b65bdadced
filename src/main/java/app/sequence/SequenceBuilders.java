/*
 * Wraps an iterator as a Kotlin Sequence and passes it through constrainOnce, which wraps
 * sequences in ConstrainedSequence unless they already are one, so wrappers never stack.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

abstract class SequenceBuilders extends SequenceBase {
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");

        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                // The same iterator comes back on every call, so only the first traversal sees the
                // elements.
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return sequence instanceof ConstrainedSequence ? sequence : new ConstrainedSequence(sequence);
    }
}
