/*
 * Wraps one evidence entity and turns its string properties and sub-entities into typed values.
 * Every getter is backed by a Kotlin lazy set up in the constructor, so each value is parsed on
 * its first call and the cached result is returned after that. The required identifiers and the
 * approved and deleted flags throw when their property is absent. title, miniUrl and content
 * return null instead, and sharedWithInstructor falls back to true. getState builds on getContent:
 * the Content sub-entity's failure and ready flags choose between FAILED, COMPLETED and
 * IN_PROGRESS.
 */
package com.obvelor.mobile.folio.course;

import com.obvelor.mobile.folio.model.room.RoomArtifactState;

import com.obvelor.ksiren.Action;
import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.FieldEntity;
import com.obvelor.ksiren.Link;
import com.obvelor.ksiren.Schema;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import org.threeten.bp.OffsetDateTime;

/**
 * A representation of Evidence in the LE Folio service
 */
public final class EvidenceItem extends FieldEntity {
    private final Lazy<String> id;
    private final Lazy<String> orgUnitId;
    private final Lazy<String> userId;
    private final Lazy<String> title;
    private final Lazy<Boolean> approved;
    private final Lazy<Boolean> deleted;
    private final Lazy<Boolean> sharedWithInstructor;
    private final Lazy<RoomArtifactState> state;
    private final Lazy<String> miniUrl;
    /**
     * Holds the ContentEntity built from the Content sub-entity, or null. getState reads it
     * through getContent, so both see the same cached instance.
     */
    private final Lazy<ContentEntity> content;

    public EvidenceItem(Entity baseEntity) {
        // "title" is not among the listed property names. getTitle returns null when that property
        // is missing.
        super(baseEntity, new Schema(
                CollectionsKt.listOf("Evidence"),
                CollectionsKt.emptyList(),
                CollectionsKt.listOf("self"),
                CollectionsKt.listOf("id",
                        "orgUnitId",
                        "userId",
                        "createdAt",
                        "hasComments",
                        "hasCustomTags",
                        "approved",
                        "shared",
                        "deleted",
                        "spotlighted",
                        "sharedWithInstructor")));

        LazyKt.lazy(new Function0<List<String>>() {
            @Override
            public final List<String> invoke() {
                return getFieldData().getClasses();
            }
        });

        LazyKt.lazy(new Function0<Map<String, Action>>() {
            @Override
            public final Map<String, Action> invoke() {
                return getFieldData().getActions();
            }
        });

        LazyKt.lazy(new Function0<List<Link>>() {
            @Override
            public final List<Link> invoke() {
                return getFieldData().getLinks();
            }
        });

        LazyKt.lazy(new Function0<Map<String, String>>() {
            @Override
            public final Map<String, String> invoke() {
                return getFieldData().getProperties();
            }
        });

        this.id = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                String value = getFieldData().getProperties().get("id");
                // A missing "id" property goes to Intrinsics.throwNpe() before anything is
                // returned.
                // orgUnitId, userId, createdAt, approved and deleted follow the same rule.
                if (value == null) Intrinsics.throwNpe();
                return value;
            }
        });

        this.orgUnitId = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                String value = getFieldData().getProperties().get("orgUnitId");
                if (value == null) Intrinsics.throwNpe();
                return value;
            }
        });

        this.userId = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                String value = getFieldData().getProperties().get("userId");
                if (value == null) Intrinsics.throwNpe();
                return value;
            }
        });

        LazyKt.lazy(new Function0<OffsetDateTime>() {
            @Override
            public final OffsetDateTime invoke() {
                String property = getFieldData().getProperties().get("createdAt");
                if (property == null) Intrinsics.throwNpe();
                return OffsetDateTime.parse(property);
            }
        });

        // There is no null check here, so an entity without a title property yields null from
        // getTitle instead of throwing.
        this.title = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                return getFieldData().getProperties().get("title");
            }
        });

        // Boolean.parseBoolean ignores case and returns false for any other text. "TRUE" gives
        // true, while "1" or "yes" give false.
        this.approved = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
                String approvedStringValue = getFieldData().getProperties().get("approved");
                if (approvedStringValue == null) Intrinsics.throwNpe();
                return Boolean.parseBoolean(approvedStringValue);
            }
        });

        this.deleted = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
                String value = getFieldData().getProperties().get("deleted");
                if (value == null) Intrinsics.throwNpe();
                return Boolean.parseBoolean(value);
            }
        });

        // Only a missing property takes the default. A present value is parsed, so "false" gives
        // false, and an unexpected value such as "no" also gives false.
        this.sharedWithInstructor = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
                String value = getFieldData().getProperties().get("sharedWithInstructor");
                // if sharedWithInstructor isn't present, then it defaults to true
                if (value == null) return true;
                return Boolean.parseBoolean(value);
            }
        });

        // The failure check comes first, so content flagged both failed and ready reports FAILED.
        // With no Content sub-entity at all, the item reports IN_PROGRESS.
        this.state = LazyKt.lazy(new Function0<RoomArtifactState>() {
            @Override
            public final RoomArtifactState invoke() {
                // Calling getContent here also forces the content lazy, so reading the state
                // builds and caches the ContentEntity.
                ContentEntity content = getContent();

                if (content != null && content.getProcessingFailed2()) {
                    return RoomArtifactState.FAILED;
                }
                else if (content != null && content.getReady2()) {
                    return RoomArtifactState.COMPLETED;
                }
                else {
                    return RoomArtifactState.IN_PROGRESS;
                }
            }
        });

        this.miniUrl = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                Link miniUrl = null;

                // The first link that matches "mini" wins and later ones are ignored. With
                // no such link, getMiniUrl() returns null.
                for (Link link : getFieldData().getLinks()) {
                    // This uses Link.matches, unlike the Content lookup below, which checks the
                    // rels list for an exact string.
                    if (link.matches("mini")) {
                        miniUrl = link;
                        break;
                    }
                }

                // Only the href string is cached, not the Link itself.
                if (miniUrl != null) return miniUrl.getHref();

                return null;
            }
        });

        this.content = LazyKt.lazy(new Function0<ContentEntity>() {
            @Override
            public final ContentEntity invoke() {
                Entity baseContentEntity = null;

                // The first sub-entity whose rels contain the Content rel is used. Callers of
                // getContent() must handle null when none is present; getState() already does.
                for (Entity subEntity : getFieldData().getEntities()) {
                    // The rel must appear as this exact string in the sub-entity's rels. Every
                    // other sub-entity is skipped.
                    if (subEntity.getRels().contains("https://folio.api.obvelor.com/rels/Content")) {
                        baseContentEntity = subEntity;
                        break;
                    }
                }

                if (baseContentEntity != null) {
                    // At most one ContentEntity is created per EvidenceItem, because this lazy
                    // caches the result.
                    return new ContentEntity(baseContentEntity);
                }

                return null;
            }
        });
    }

    public final String getId() {
        return this.id.getValue();
    }

    public final String getOrgUnitId() {
        return this.orgUnitId.getValue();
    }

    public final String getUserId() {
        return this.userId.getValue();
    }

    public final String getTitle() {
        return this.title.getValue();
    }

    /**
     * The lazy holds a Boolean and this getter unboxes it. A missing approved property still
     * surfaces as the NullPointerException thrown in the initializer, and getDeleted behaves the
     * same way.
     */
    public final boolean getApproved() {
        return this.approved.getValue();
    }

    public final boolean getDeleted() {
        return this.deleted.getValue();
    }

    public final boolean getSharedWithInstructor() {
        return this.sharedWithInstructor.getValue();
    }

    /**
     * The first call also triggers the content lookup, if getContent has not run yet.
     */
    public final RoomArtifactState getState() {
        return this.state.getValue();
    }

    public final String getMiniUrl() {
        return this.miniUrl.getValue();
    }

    public final ContentEntity getContent() {
        return this.content.getValue();
    }
}
