package com.obvelor.mobile.folio.util;

import android.content.SharedPreferences;

import h.a0.d.j_2;

public final class SharedPreferencesKt {
    /**
     * Backs a long property with the given preference key. Reads return defaultValue while the key
     * is absent.
     */
    public static final h.b0.a<Object, Long> longPreference(final SharedPreferences $this$longPreference, final String key, final long defaultValue) {
        j_2.d($this$longPreference, "$this$longPreference");
        j_2.d(key, "key");
        return new h.b0.a<Object, Long>() {
            public void setValue(Object thisRef, h.e0.g_2<?> property, long value) {
                j_2.d(thisRef, "thisRef");
                j_2.d(property, "property");
                // apply() updates memory at once but writes to disk asynchronously, so reads right
                // after a write see the new value.
                $this$longPreference.edit().putLong(key, value).apply();
            }

            @Override
            public Long a(Object thisRef, h.e0.g_2<?> property) {
                j_2.d(thisRef, "thisRef");
                j_2.d(property, "property");
                return $this$longPreference.getLong(key, defaultValue);
            }

            @Override
            public void a(Object thisRef, h.e0.g_2 property, Object value) {
                setValue(thisRef, property, ((Number) value).longValue());
            }
        };
    }

    public static h.b0.a longPreference$default(SharedPreferences $this$longPreference, String key, long defaultValue, int mask, Object unused) {
        // Bit 2 of mask means defaultValue was omitted, so 0 is used.
        if ((mask & 2) != 0) {
            defaultValue = 0L;
        }

        return longPreference($this$longPreference, key, defaultValue);
    }
}
