/*
 * States stored for an artifact. toString returns the converter's stored string for each constant.
 */
package com.obvelor.mobile.folio.model.room;

public enum RoomArtifactState {
   IN_PROGRESS,
   READY,
   UPLOADING,
   COMPLETED,
   FAILED;

   @Override
   public String toString() {
      return RoomArtifactStateConverter.INSTANCE.toDbString(this);
   }
}
