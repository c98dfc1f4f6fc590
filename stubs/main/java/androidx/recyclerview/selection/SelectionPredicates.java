/*
 * Stand-in for SelectionPredicates of androidx.recyclerview:recyclerview-selection (not served by
 * the registry): the single-selection rule.
 */
package androidx.recyclerview.selection;

public final class SelectionPredicates {
    private SelectionPredicates() {
    }

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectSingleAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSelectMultiple() {
                return false;
            }
        };
    }
}
