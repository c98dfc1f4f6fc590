/*
 * Each method writes one dependency straight into a field of the given BYODSettingsFragment: the
 * Folio repository client, the account store or the artifact DAO. A call overwrites any earlier
 * value. The fragment's fields must stay visible from this package.
 */
package com.obvelor.mobile.folio.ui;

/**
 * Static setters that inject dependencies into {@link BYODSettingsFragment}.
 */
public final class FragmentSetters {
    public static void setFolioClient(
            com.obvelor.mobile.folio.ui.BYODSettingsFragment fragment,
            com.obvelor.mobile.folio.repository.FolioRepository folioClient) {
        fragment.folioClient = folioClient;
    }

    public static void setValenceAccountStore(
            com.obvelor.mobile.folio.ui.BYODSettingsFragment fragment,
            com.obvelor.mobile.folio.auth.AccountStore valenceAccountStore) {
        fragment.valenceAccountStore = valenceAccountStore;
    }

    public static void setArtifactDao(
            com.obvelor.mobile.folio.ui.BYODSettingsFragment fragment,
            com.obvelor.mobile.folio.model.room.ArtifactDao artifactDao) {
        fragment.artifactDao = artifactDao;
    }
}
