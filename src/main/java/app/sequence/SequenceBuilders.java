package app.sequence;

import java.util.Iterator;

abstract class SequenceBuilders extends SequenceBase {
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        q5.g_2.e(iterator, "<this>");

        // Every call hands out the same iterator, so once it is exhausted, later passes see
        // nothing.
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<T> sequence) {
        q5.g_2.e(sequence, "<this>");
        // An already constrained sequence is returned as is, so wrappers are never stacked.
        return sequence instanceof ConstrainedSequence ? sequence : new ConstrainedSequence(sequence);
    }
}
