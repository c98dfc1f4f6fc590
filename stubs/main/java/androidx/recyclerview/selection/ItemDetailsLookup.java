/*
 * Stand-in for ItemDetailsLookup of androidx.recyclerview:recyclerview-selection (not served by the
 * registry): finds the item (position and key) under a touch event.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public abstract class ItemDetailsLookup<K> {
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
