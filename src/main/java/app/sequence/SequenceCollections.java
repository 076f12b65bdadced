/*
 * Drains a Kotlin Sequence into collections: every path goes through collectTo, which appends each
 * element to the given collection, and the list toList builds is a fresh ArrayList handed to
 * CollectionsKt.optimizeReadOnlyList.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

abstract class SequenceCollections extends CollectionBase {

    /**
     * Walks the sequence once in its own order and adds duplicates as they come; the given
     * destination is modified and returned to the caller.
     */
    public static final <T, C extends Collection<? super T>> C collectTo(Sequence<? extends T> sequence, C destination) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            T item = it.next();
            destination.add(item);
        }
        return destination;
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // The mutable list is built first and then passed to optimizeReadOnlyList.
        return CollectionsKt.optimizeReadOnlyList(toMutableList(sequence));
    }

    public static final <T> List<T> toMutableList(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return (List) collectTo(sequence, new ArrayList());
    }
}
