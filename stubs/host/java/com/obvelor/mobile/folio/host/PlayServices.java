/*
 * Host-side stand-in for the device's Google Play services and Play Store apps in runs and tests:
 * puts both packages in Robolectric's package list, enabled, current, and signed with the Google
 * certificate that the Play services client library checks them against (read from that library),
 * so GoogleApiAvailability finds Play services as on a phone with Google apps.
 */
package com.obvelor.mobile.folio.host;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PlayServices {
    private PlayServices() {
    }

    public static void install(Context context) throws ReflectiveOperationException {
        Field certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[] {GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        }
    }
}
