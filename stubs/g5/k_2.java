// Stand-in for Kotlin's read-only list optimisation (kotlin-stdlib keeps it internal, so Java
// can't call it): an empty or one-element list becomes an immutable one, a longer list is kept.
package g5;

import java.util.Collections;
import java.util.List;

public final class k_2 {

    private k_2() {
    }

    public static <T> List<T> e(List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                return list;
        }
    }
}
