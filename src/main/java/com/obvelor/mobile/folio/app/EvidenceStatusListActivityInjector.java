package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.util.EvidenceStatusHelper;
import com.obvelor.mobile.folio.util.lms.TokenProvider;

/**
 * Static setters that assign fields directly. The TokenProvider goes into oAuth2TokenProvider,
 * whatever the parameter is called.
 */
public final class EvidenceStatusListActivityInjector {

    public static void setEvidenceList(EvidenceStatusListActivity evidenceStatusListActivity, EvidenceDaoBase evidenceList) {
        evidenceStatusListActivity.evidenceDao = evidenceList;
    }

    public static void setEvidenceListHelper(EvidenceStatusListActivity evidenceStatusListActivity, EvidenceStatusHelper evidenceListHelper) {
        evidenceStatusListActivity.evidenceStatusHelper = evidenceListHelper;
    }

    public static void setEvidenceListListener(EvidenceStatusListActivity evidenceStatusListActivity, TokenProvider evidenceListListener) {
        evidenceStatusListActivity.oAuth2TokenProvider = evidenceListListener;
    }
}
