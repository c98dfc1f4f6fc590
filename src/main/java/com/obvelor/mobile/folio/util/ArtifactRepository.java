/*
 * Records finished artifacts and announces each one to subscribers. saveArtifact writes the
 * COMPLETED state through the DAO, asks the DAO to delete the artifact, then pushes it into a
 * PublishProcessor. getUploadedArtifacts exposes that processor, observed on the Android main
 * thread, and builds it once on first access through a Kotlin Lazy. A PublishProcessor keeps no
 * history, so subscribers see only artifacts saved after they subscribe.
 */
package com.obvelor.mobile.folio.util;

import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.model.room.RoomArtifactStateConverter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ArtifactRepository {
    /**
     * Kotlin property metadata for the lazily delegated uploadedArtifacts; getUploadedArtifacts
     * reads element 0 but computes its result from the Lazy alone.
     */
    static final KProperty[] $$delegatedProperties;
    private final ArtifactDao artifactDao;
    private final PublishProcessor<RoomArtifact> artifactSubject;
    private final Lazy<Flowable<RoomArtifact>> uploadedArtifacts;

    static {
        PropertyReference1Impl uploadedArtifactsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ArtifactRepository.class), "uploadedArtifacts", "getUploadedArtifacts()Lio/reactivex/Flowable;");
        Reflection.property1(uploadedArtifactsProperty);
        $$delegatedProperties = new KProperty[]{uploadedArtifactsProperty};
    }

    public ArtifactRepository(ArtifactDao artifactDao) {
        this.artifactDao = artifactDao;
        PublishProcessor<RoomArtifact> processor = PublishProcessor.create();
        this.artifactSubject = processor;
        // Lazily turns the saved-artifact stream into a Flowable on first access.
        final class UploadedArtifactsLoader extends Lambda<Flowable<RoomArtifact>>
                implements Function0<Flowable<RoomArtifact>> {
            UploadedArtifactsLoader() {
                super(0);
            }

            @Override
            public final Flowable<RoomArtifact> invoke() {
                return artifactSubject.observeOn(AndroidSchedulers.mainThread());
            }
        }
        this.uploadedArtifacts = LazyKt.lazy(new UploadedArtifactsLoader());
    }

    public final Flowable<RoomArtifact> getUploadedArtifacts() {
        Lazy<Flowable<RoomArtifact>> lazy = this.uploadedArtifacts;
        KProperty property = $$delegatedProperties[0];
        return lazy.getValue();
    }

    public final void saveArtifact(RoomArtifact artifact) {
        // The state goes to the DAO as the converter's database string rather than as the enum
        // value.
        this.artifactDao.setState(artifact.getArtifactId(), RoomArtifactStateConverter.INSTANCE.toDbString(RoomArtifactState.COMPLETED));
        this.artifactDao.deleteAsync(artifact);
        // Emitting last means subscribers hear of the artifact only after both DAO calls have been
        // issued; with no subscriber the emission is simply dropped.
        this.artifactSubject.onNext(artifact);
    }
}
