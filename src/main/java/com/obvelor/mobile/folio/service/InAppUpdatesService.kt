/*
 * Checks Google Play for a flexible app update and publishes an available one through a LiveData
 * event, unless a persisted deferral time is still in the future. The check runs once when the
 * object is built, and the deferral is stored as epoch seconds in shared preferences; deferUpdate
 * moves it three days ahead. A listener on the update manager posts a notification when a download
 * finishes. The notification's action broadcasts to the nested Receiver, which completes the
 * install and cancels that same notification id.
 */
package com.obvelor.mobile.folio.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.util.SingleLiveEvent
import com.obvelor.mobile.folio.util.SharedPreferencesKt.longPreference
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoField.INSTANT_SECONDS
import javax.inject.Inject

private const val loggerTag = "InAppUpdatesService"

class InAppUpdatesService(private val context: Context, private val appUpdateManager: AppUpdateManager) {
    /**
     * Epoch seconds before which checkForUpdates returns early; the default of 0 lies in the past,
     * so checks run until deferUpdate is first called.
     */
    private var deferUpdatesUntilSeconds by longPreference(context.getSharedPreferences("In-App Updates", Context.MODE_PRIVATE),
        "Defer Update Check Until Seconds", 0L)

    /**
     * Set only when a flexible update is available, and exposed read-only through
     * getUpdateAvailable.
     */
    private val updateAvailable = SingleLiveEvent<AppUpdateInfo>()

    init {
        // The check starts before the install listener is registered.
        checkForUpdates()

        appUpdateManager.registerListener {
            Log.i(loggerTag, "Install status: ${it.installStatus()}")

            // Only the DOWNLOADED status posts the notification; every other status is just
            // logged.
            if (it.installStatus() == InstallStatus.DOWNLOADED) {
                Log.i(loggerTag, "Update downloaded. Showing notification.")
                showUpdateNotification()
            }
        }
    }

    fun getUpdateAvailable(): LiveData<AppUpdateInfo> = updateAvailable

    /**
     * Called at time T, this stores T plus three days, so every check started before then is
     * skipped.
     */
    fun deferUpdate() {
        val deferUntil = Instant.now().plus(DEFER_DURATION)
        Log.i(loggerTag, "User rejected update: Deferring until $deferUntil.")
        this.deferUntil = deferUntil
    }

    /**
     * Converts between Instant and the stored seconds; the setter keeps whole seconds only,
     * dropping any fraction.
     */
    private var deferUntil: Instant
        get() = Instant.ofEpochSecond(deferUpdatesUntilSeconds)
        set(value) { deferUpdatesUntilSeconds = value.getLong(INSTANT_SECONDS) }

    private fun checkForUpdates() {
        val deferCheckUntil = deferUntil
        // isAfter is strict, so at exactly the stored second the check goes ahead.
        if (deferCheckUntil.isAfter(Instant.now())) {
            Log.i(loggerTag, "Nope. Not checking for updates until $deferCheckUntil.")
            return
        }

        Log.i(loggerTag, "Checking for updates...")

        // Runs asynchronously and handles only the success path; a failed request just leaves
        // updateAvailable unset.
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            val response = it

            // Both conditions must hold, so an update that exists but does not allow the flexible
            // type is ignored.
            val available = (response.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                    && it.isUpdateTypeAllowed(FLEXIBLE)

            Log.i(loggerTag, "Update check complete. Update available: $available")

            if (available) {
                updateAvailable.value = response
            }
        }
    }

    private fun showUpdateNotification() {
        try {
            // Notification channels exist only from API 26; creating one again with the same id is
            // allowed, so this runs on every call.
            if (SDK_INT >= O) {
                val channel = NotificationChannel(
                        "in-app-updates",
                        context.getString(R.string.in_app_updates_notification_channel_name),
                        IMPORTANCE_DEFAULT)
                        .apply {
                            description = context.getString(R.string.in_app_updates_notification_channel_description)
                        }

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            val intent = Intent(context, Receiver::class.java)
            intent.action = "com.obvelor.mobile.folio.INSTALL_UPDATE"
            // The explicit intent targets Receiver, and FLAG_IMMUTABLE keeps other apps from
            // filling in its extras.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

            val action = 2131165380
            val installButtonTextTitle = context.getString(R.string.notification_action_install_update)
            val builder = NotificationCompat.Builder(context, "in-app-updates")
                    .setContentTitle(context.getString(R.string.notification_title_update_downloaded))
                    .setContentText(context.getString(R.string.notification_text_update_downloaded))
                    .setSmallIcon(2131165379)
                    .setColor(ContextCompat.getColor(context, R.color.pink))
                    .addAction(action, installButtonTextTitle, pendingIntent)

            val notification = builder.build()

            // Id 0 must match the id that Receiver cancels after completing the update.
            NotificationManagerCompat.from(context).notify(0, notification)
        } catch (t: Throwable) {
            // If the notification fails for some reason, don't crash.
            Log.e(loggerTag, "Error showing notification: $t")
        }
    }

    class Receiver : BroadcastReceiver() {
        @Inject
        lateinit var appUpdateManager: AppUpdateManager

        /**
         * The system builds the receiver, so it injects itself before appUpdateManager is read;
         * completeUpdate asks Play to install the downloaded update.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            FolioApp.appComponent.inject(this)

            Log.i(loggerTag, "Received broadcast from notification. Completing update.")
            appUpdateManager.completeUpdate()

            NotificationManagerCompat.from(context!!).cancel(0)
        }
    }

    companion object {
        private val DEFER_DURATION = Duration.ofDays(3)
    }
}
