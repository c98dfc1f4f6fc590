/*
 * Exposes a long stored in SharedPreferences as a Kotlin ReadWriteProperty, so a delegated
 * property reads and writes that preference under a fixed key.
 */
package com.obvelor.mobile.folio.util;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class SharedPreferencesKt {
    public static final ReadWriteProperty<Object, Long> longPreference(final SharedPreferences $this$longPreference, final String key, final long defaultValue) {
        Intrinsics.checkNotNullParameter($this$longPreference, "$this$longPreference");
        Intrinsics.checkNotNullParameter(key, "key");
        // Each read queries the preferences afresh and returns defaultValue when the key is
        // absent. Each write goes through apply, which updates memory at once and writes to disk
        // asynchronously.
        return new ReadWriteProperty<Object, Long>() {
            public void setValue(Object thisRef, KProperty<?> property, long value) {
                // thisRef must be non-null, so the delegate needs an owning object.
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                $this$longPreference.edit().putLong(key, value).apply();
            }

            @Override
            public Long getValue(Object thisRef, KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                return $this$longPreference.getLong(key, defaultValue);
            }

            @Override
            public void setValue(Object thisRef, KProperty<?> property, Long value) {
                setValue(thisRef, property, ((Number) value).longValue());
            }
        };
    }

    /**
     * Default-argument bridge: when mask has the 2 bit set, the caller omitted defaultValue and it
     * becomes 0.
     */
    public static ReadWriteProperty longPreference$default(SharedPreferences $this$longPreference, String key, long defaultValue, int mask, Object unused) {
        if ((mask & 2) != 0) {
            defaultValue = 0L;
        }

        return longPreference($this$longPreference, key, defaultValue);
    }
}
