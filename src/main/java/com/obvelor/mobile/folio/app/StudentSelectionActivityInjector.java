/*
 * Static setter that assigns the given FolioRepository to a StudentSelectionActivity's folioClient
 * field.
 */
package com.obvelor.mobile.folio.app;

import com.obvelor.mobile.folio.repository.FolioRepository;

public final class StudentSelectionActivityInjector {

    public static void setFolioClient(StudentSelectionActivity studentSelectionActivity, FolioRepository folioClient) {
        studentSelectionActivity.folioClient = folioClient;
    }
}
