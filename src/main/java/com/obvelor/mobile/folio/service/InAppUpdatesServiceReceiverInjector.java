package com.obvelor.mobile.folio.service;

public final class InAppUpdatesServiceReceiverInjector {
    /**
     * Assigns the receiver's update-manager field; nothing else happens.
     */
    public static void injectAppUpdateManager(InAppUpdatesService.Receiver instance, d.f.a.e.a.a.b_2 appUpdateManager) {
        instance.appUpdateManager = appUpdateManager;
    }
}
