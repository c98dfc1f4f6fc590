/*
 * Fills the evidenceDao, evidenceStatusHelper and oAuth2TokenProvider fields an
 * EvidenceStatusListActivity reads. Each setter overwrites its one field and leaves the others
 * alone.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.util.EvidenceStatusHelper;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

/**
 * Static setters that assign fields directly.
 */
public final class EvidenceStatusListActivityInjector {

    public static void setEvidenceDao(EvidenceStatusListActivity evidenceStatusListActivity, EvidenceDaoBase evidenceDao) {
        evidenceStatusListActivity.evidenceDao = evidenceDao;
    }

    public static void setEvidenceStatusHelper(EvidenceStatusListActivity evidenceStatusListActivity, EvidenceStatusHelper evidenceStatusHelper) {
        evidenceStatusListActivity.evidenceStatusHelper = evidenceStatusHelper;
    }

    /**
     * A TokenProvider is stored under the field name oAuth2TokenProvider.
     */
    public static void setOAuth2TokenProvider(EvidenceStatusListActivity evidenceStatusListActivity, TokenProvider oAuth2TokenProvider) {
        evidenceStatusListActivity.oAuth2TokenProvider = oAuth2TokenProvider;
    }
}
