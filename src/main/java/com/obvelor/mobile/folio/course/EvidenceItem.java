package com.obvelor.mobile.folio.course;

import com.obvelor.mobile.folio.model.room.RoomArtifactState;

import schema.field.p;

import java.util.List;
import java.util.Map;

/**
 * A representation of Evidence in the LE Folio service
 */
public final class EvidenceItem extends d.b.a.f_2 {
    private final h.f_2<String> id;
    private final h.f_2<String> orgUnitId;
    private final h.f_2<String> userId;
    private final h.f_2<String> title;
    private final h.f_2<Boolean> approved;
    private final h.f_2<Boolean> deleted;
    private final h.f_2<Boolean> sharedWithInstructor;
    private final h.f_2<RoomArtifactState> state;
    private final h.f_2<String> miniUrl;
    private final h.f_2<Content> content;

    public EvidenceItem(d.b.a.g_2 baseEntity) {
        // The super call lists the class "Evidence", no actions, a "self" link and these property
        // names; "title" and "miniUrl" are not among them.
        super(baseEntity, new d.b.a.l(
                h.u.h_2.a("Evidence"),
                h.u.h_2.a(),
                h.u.h_2.a("self"),
                h.u.h_2.b("id",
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

        h.g_2.a(new h.a0.c.a<List<String>>() {
            @Override
            public final List<String> c() {
                return a().c();
            }
        });

        h.g_2.a(new h.a0.c.a<Map<String, d.b.a.a>>() {
            @Override
            public final Map<String, d.b.a.a> c() {
                return a().b();
            }
        });

        h.g_2.a(new h.a0.c.a<List<p>>() {
            @Override
            public final List<p> c() {
                return a().g();
            }
        });

        h.g_2.a(new h.a0.c.a<Map<String, String>>() {
            @Override
            public final Map<String, String> c() {
                return a().h();
            }
        });

        this.id = h.g_2.a(new h.a0.c.a<String>() {
            @Override
            public final String c() {
                String value = a().h().get("id");
                // A missing "id" property goes to h.a0.d.j_2.b() before anything is returned.
                // orgUnitId, userId, createdAt, approved and deleted follow the same rule.
                if (value == null) h.a0.d.j_2.b();
                return value;
            }
        });

        this.orgUnitId = h.g_2.a(new h.a0.c.a<String>() {
            @Override
            public final String c() {
                String value = a().h().get("orgUnitId");
                if (value == null) h.a0.d.j_2.b();
                return value;
            }
        });

        this.userId = h.g_2.a(new h.a0.c.a<String>() {
            @Override
            public final String c() {
                String value = a().h().get("userId");
                if (value == null) h.a0.d.j_2.b();
                return value;
            }
        });

        h.g_2.a(new h.a0.c.a<k.b.a.j_2>() {
            @Override
            public final k.b.a.j_2 c() {
                String property = a().h().get("createdAt");
                if (property == null) h.a0.d.j_2.b();
                return k.b.a.j_2.a(property);
            }
        });

        this.title = h.g_2.a(new h.a0.c.a<String>() {
            @Override
            public final String c() {
                // Unlike the other string properties, title has no null check, so getTitle()
                // returns null when the property is absent.
                return a().h().get("title");
            }
        });

        this.approved = h.g_2.a(new h.a0.c.a<Boolean>() {
            @Override
            public final Boolean c() {
                String approvedStringValue = a().h().get("approved");
                if (approvedStringValue == null) h.a0.d.j_2.b();
                // Boolean.parseBoolean matches "true" ignoring case; any other text, such as "yes"
                // or "1", gives false.
                return Boolean.parseBoolean(approvedStringValue);
            }
        });

        this.deleted = h.g_2.a(new h.a0.c.a<Boolean>() {
            @Override
            public final Boolean c() {
                String value = a().h().get("deleted");
                if (value == null) h.a0.d.j_2.b();
                return Boolean.parseBoolean(value);
            }
        });

        this.sharedWithInstructor = h.g_2.a(new h.a0.c.a<Boolean>() {
            @Override
            public final Boolean c() {
                String value = a().h().get("sharedWithInstructor");
                // if sharedWithInstructor isn't present, then it defaults to true
                if (value == null) return true;
                // When the property is present, "false" or any unrecognised text turns sharing
                // off.
                return Boolean.parseBoolean(value);
            }
        });

        this.state = h.g_2.a(new h.a0.c.a<RoomArtifactState>() {
            @Override
            public final RoomArtifactState c() {
                // Processing-failed is checked before ready, so content reporting both counts as
                // FAILED. With no Content sub-entity, or content that is neither failed nor ready,
                // the state is IN_PROGRESS.
                Content content = getContent();

                if (content != null && content.getProcessingFailed()) {
                    return RoomArtifactState.FAILED;
                }
                else if (content != null && content.getReady()) {
                    return RoomArtifactState.COMPLETED;
                }
                else {
                    return RoomArtifactState.IN_PROGRESS;
                }
            }
        });

        this.miniUrl = h.g_2.a(new h.a0.c.a<String>() {
            @Override
            public final String c() {
                p miniUrl = null;

                // The first link for which a("mini") holds wins and later ones are ignored. With
                // no such link, getMiniUrl() returns null.
                for (p link : a().g()) {
                    if (link.a("mini")) {
                        miniUrl = link;
                        break;
                    }
                }

                if (miniUrl != null) return miniUrl.c();

                return null;
            }
        });

        this.content = h.g_2.a(new h.a0.c.a<Content>() {
            @Override
            public final Content c() {
                d.b.a.g_2 baseContentEntity = null;

                // The first sub-entity whose i() contains the Content rel is used. Callers of
                // getContent() must handle null when none is present; getState() already does.
                for (d.b.a.g_2 subEntity : a().e()) {
                    if (subEntity.i().contains("https://folio.api.obvelor.com/rels/Content")) {
                        baseContentEntity = subEntity;
                        break;
                    }
                }

                if (baseContentEntity != null) {
                    return new Content(baseContentEntity);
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
     * Unboxing cannot meet null here, because the approved value always comes from
     * Boolean.parseBoolean.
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

    public final RoomArtifactState getState() {
        return this.state.getValue();
    }

    public final String getMiniUrl() {
        return this.miniUrl.getValue();
    }

    public final Content getContent() {
        return this.content.getValue();
    }
}
