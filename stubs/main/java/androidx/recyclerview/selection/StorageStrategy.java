/*
 * Stand-in for StorageStrategy of androidx.recyclerview:recyclerview-selection (not served by the
 * registry): keeps String selection keys in a Bundle across instance state.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class StorageStrategy<K> {
    abstract void save(Bundle state, String key, Collection<K> selection);

    abstract List<K> restore(Bundle state, String key);

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            @Override
            void save(Bundle state, String key, Collection<String> selection) {
                state.putStringArrayList(key, new ArrayList<>(selection));
            }

            @Override
            List<String> restore(Bundle state, String key) {
                return state.getStringArrayList(key);
            }
        };
    }
}
