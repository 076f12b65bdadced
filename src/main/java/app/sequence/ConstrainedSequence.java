/*
 * Guards a Kotlin sequence against a second pass by handing out the wrapped sequence's iterator
 * once and then dropping the reference to it.
 */
package app.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

/**
 * Wraps a sequence so that its iterator can be taken only once; a second pass throws
 * IllegalStateException.
 */
final class ConstrainedSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequenceRef;

    ConstrainedSequence(Sequence<T> sequence) {
        this.sequenceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet takes the reference and clears it in one atomic step, so when two threads call
        // at once, only one gets the iterator and the other gets the exception.
        Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
