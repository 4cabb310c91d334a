package unnamed;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public class ListUtils {
    /** A new list with the same items, to change without changing the given one. */
    public static <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }
}
