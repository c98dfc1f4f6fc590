/*
 * Static setter that assigns the AppUpdateManager field on an InAppUpdatesService.Receiver
 * instance.
 */
package com.obvelor.mobile.folio.service;

public final class InAppUpdatesServiceReceiverInjector {
    public static void injectAppUpdateManager(InAppUpdatesService.Receiver instance, com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager) {
        instance.appUpdateManager = appUpdateManager;
    }
}
