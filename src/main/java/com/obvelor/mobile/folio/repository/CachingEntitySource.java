/*
 * Keeps entities from a wrapped EntitySource in memory per URL, so a repeat fetch before expiry
 * returns the stored entity through Observable.just without touching the wrapped source. A miss
 * returns the wrapped observable on the IO scheduler and stores each emitted entity as it passes.
 * The map is guarded by the instance lock in fetch, in that callback and in clear.
 */
package com.obvelor.mobile.folio.repository;

import com.obvelor.ksiren.Entity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class CachingEntitySource extends EntitySource {
    private final EntitySource entitySource;
    /**
     * Entries are overwritten on each new emission and removed only by clear, so stale ones stay
     * in the map until they are refetched.
     */
    private final Map<String, CacheObject> cache;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    @Override
    public void clear() {
        synchronized(this) {
            this.cache.clear();
        }
    }

    @Override
    public Observable<Entity> fetch(String url) {
        synchronized(this) {
        Observable<Entity> result;
        CachingEntitySource.CacheObject cacheObject = this.cache.get(url);
        // The test is strict: an entry stamped t + 600000 is served up to t + 599999 and refetched
        // at exactly t + 600000.
        if (cacheObject != null && cacheObject.getExpiryTime() > System.currentTimeMillis()) {
            result = Observable.just(cacheObject.getEntity());
            return result;
        } else {
            // Nothing is stored until someone subscribes and an entity arrives, so two fetches of
            // one URL made before then both reach the wrapped source.
            result = this.entitySource.fetch(url).subscribeOn(Schedulers.io()).doOnNext(new Consumer<Entity>() {
                @Override
                public final void accept(Entity entity) {
                    // The callback runs on an IO thread outside fetch's lock, so it takes the same
                    // lock before writing.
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
        this.cache = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Pairs an entity with the absolute wall-clock millisecond after which it is stale.
     */
    private static final class CacheObject {
        private final Entity entity;
        private final long expiryTime;

        public CacheObject(Entity entity, long expiryTime) {
            this.entity = entity;
            this.expiryTime = expiryTime;
        }

        public final Entity getEntity() {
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
            Entity entity = this.entity;
            long expiryTime = this.expiryTime;
            return (entity != null ? entity.hashCode() : 0) * 31 + (int) (expiryTime ^ expiryTime >>> 32);
        }

        @Override
        public String toString() {
            return "CacheObject(entity=" + this.entity + ", expiryTime=" + this.expiryTime + ")";
        }
    }
}
