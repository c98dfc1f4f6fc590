/*
 * Stand-in for SelectionTracker of androidx.recyclerview:recyclerview-selection (not served by the
 * registry): holds the selected keys of a RecyclerView. Once something is selected, a tap on an
 * item selects it (replacing the others when the predicate allows one only); changed rows are
 * rebound through the adapter and observers are told. The selection survives instance state.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectionTracker<K> {
    private final String id;
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final StorageStrategy<K> storage;
    private final SelectionPredicate<K> predicate;
    private final Set<K> selection = new LinkedHashSet<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    private SelectionTracker(Builder<K> builder) {
        id = builder.id;
        recyclerView = builder.recyclerView;
        keyProvider = builder.keyProvider;
        storage = builder.storage;
        predicate = builder.predicate;
        final ItemDetailsLookup<K> lookup = builder.detailsLookup;
        // Only taps are handled, with no long press or drag, so in this stub a selection can start
        // only from code calling select; in the library a long press selects the item under it.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private K pressed;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
                K key = details == null ? null : details.getSelectionKey();
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    pressed = key;
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on an item that is already selected keeps it selected here, whereas
                    // the library's tap deselects it.
                    if (key != null && key.equals(pressed) && hasSelection()) {
                        select(key);
                    }
                    pressed = null;
                }
                return false;
            }
        });
    }

    /**
     * Returns a copied, read-only Set, where the library returns a Selection object.
     */
    public Set<K> getSelection() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(selection));
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public boolean isSelected(K key) {
        return key != null && selection.contains(key);
    }

    /**
     * The library first asks the predicate's canSetStateForKey and may refuse; this stub selects
     * any key it does not hold yet.
     */
    public boolean select(K key) {
        if (selection.contains(key)) {
            return false;
        }
        if (!predicate.canSelectMultiple()) {
            for (K other : new ArrayList<>(selection)) {
                selection.remove(other);
                itemChanged(other, false);
            }
        }
        selection.add(key);
        itemChanged(key, true);
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
        return true;
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public void onSaveInstanceState(Bundle state) {
        storage.save(state, stateKey(), selection);
    }

    public void onRestoreInstanceState(Bundle state) {
        List<K> restored = state == null ? null : storage.restore(state, stateKey());
        if (restored == null) {
            return;
        }
        selection.clear();
        selection.addAll(restored);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionRestored();
        }
    }

    private String stateKey() {
        return "androidx.recyclerview.selection:" + id;
    }

    private void itemChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
        int position = keyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (position != RecyclerView.NO_POSITION && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final String id;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;
        private SelectionPredicate<K> predicate = new SelectionPredicate<K>() {
            @Override
            public boolean canSelectMultiple() {
                return true;
            }
        };

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.id = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(this);
        }
    }
}
