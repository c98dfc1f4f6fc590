package com.obvelor.mobile.folio.repository;

import f.c.o;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Wraps another EntitySource and keeps each fetched entity per URL for a fixed time. All map
 * access is synchronized on this instance.
 */
public final class CachingEntitySource extends EntitySource {
    private final EntitySource entitySource;
    private final Map<String, CacheObject> cache;

    static {
        new Companion((h.a0.d.g_2) null);
    }

    @Override
    public void clear() {
        synchronized(this) {
            this.cache.clear();
        }
    }

    @Override
    public o<d.b.a.g_2> fetch(String url) {
        synchronized(this) {
        o<d.b.a.g_2> result;
        CachingEntitySource.CacheObject cacheObject = this.cache.get(url);
        // An entry is fresh only while its expiry is strictly later than now. An expired entry
        // stays in the map until a refetch overwrites it.
        if (cacheObject != null && cacheObject.getExpiryTime() > System.currentTimeMillis()) {
            result = o.d(cacheObject.getEntity());
            return result;
        } else {
            // Only misses reach the wrapped source. The entity is stored in the callback for the
            // emitted value, so a fetch that fails caches nothing.
            result = this.entitySource.fetch(url).b(f.c.g0.a.b()).b(new f.c.b0.e_2<d.b.a.g_2>() {
                @Override
                public final void a(d.b.a.g_2 entity) {
                    // The callback locks the outer instance so that the write is ordered with
                    // clear and with the lookup in fetch.
                    synchronized(CachingEntitySource.this) {
                        // cached entities stay valid for ten minutes
                        cache.put(url, new CachingEntitySource.CacheObject(entity, System.currentTimeMillis() + 600000L));
                    }
                }
            });
            return result;
        }
      }
    }

    public CachingEntitySource(EntitySource entitySource) {
        super();
        this.entitySource = entitySource;
        // The map is insertion-ordered and has no size bound. clear() is the only removal.
        this.cache = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.a0.d.g_2 marker) {
            this();
        }
    }

    /**
     * Immutable entry pairing an entity with an absolute expiry in epoch milliseconds, for example
     * now + 600000.
     */
    private static final class CacheObject {
        private final d.b.a.g_2 entity;
        private final long expiryTime;

        public CacheObject(d.b.a.g_2 entity, long expiryTime) {
            this.entity = entity;
            this.expiryTime = expiryTime;
        }

        public final d.b.a.g_2 getEntity() {
            return this.entity;
        }

        public final long getExpiryTime() {
            return this.expiryTime;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CachingEntitySource.CacheObject) {
                    CachingEntitySource.CacheObject that = (CachingEntitySource.CacheObject)other;
                    if (Objects.equals(this.entity, that.entity) && this.expiryTime == that.expiryTime) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            d.b.a.g_2 entity = this.entity;
            long expiryTime = this.expiryTime;
            // The expiry's high and low 32 bits are folded together as Long.hashCode does, then
            // added to the entity hash times 31. A null entity counts as 0.
            return (entity != null ? entity.hashCode() : 0) * 31 + (int) (expiryTime ^ expiryTime >>> 32);
        }

        @Override
        public String toString() {
            return "CacheObject(entity=" + this.entity + ", expiryTime=" + this.expiryTime + ")";
        }
    }
}
