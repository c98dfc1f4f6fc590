/*
 * The program's host for runs on this machine: Robolectric stands in for the device. It starts the
 * school server stand-in, lets Robolectric create the manifest's Application, puts Google Play
 * services, the Play Store, a back and a front camera and a gallery on the device, launches the
 * launcher activity (or the one named by -Dhost.activity, with -Dhost.extras), follows the user's
 * taps (-Dhost.click, comma separated: a finger's tap on the middle of the view of that id name, or
 * of a showing popup menu's item of that id name, else of a view showing that text or description;
 * "back" is the Back key; the window on top, a dialog or popup menu while one shows, takes it) into
 * the screens they open, prints the texts on screen (again when a tap changed them, and on a dialog
 * or popup menu), then the app's files and what the school was sent, and writes a screenshot PNG
 * (-Dhost.screenshot). Not a test: its name keeps it out of surefire's default run.
 *
 *   mvn -B -o test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
 *       [-Dhost.activity=.app.HelpActivity] [-Dhost.extras=HelpActivity.helpText=@string/help_class_passcard,...]
 *       [-Dhost.click=shared_device,button_4plus] [-Dhost.screenshot=target/host-screen.png] [-Dhost.wait=1500]
 *       [-Dhost.type=url_entry=127.0.0.1:8443,...] [-Dhost.qr=TEXT|TEXT] [-Dhost.port=8443]
 *       [-Dhost.update=2] [-Dhost.remote=evidence_status_list=true,...]
 *
 * Extras: true/false as booleans, whole numbers as ints, @type/name as resource ids, else strings.
 *
 * Between taps the host plays the device until the screen stays: it types each -Dhost.type text
 * into the view of that id name once one shows, creates and sizes new preview surfaces, completes a
 * sign-in page that loaded (HostWebView; the app's own pages show as they are), holds the -Dhost.qr
 * codes up to a previewing camera in turn (one frame each), runs the services the app starts, opens
 * the screens the app starts (the one below stops; a gallery pick gets HostGallery's picture, and
 * an address opened in the browser is printed) and, when the screen on top finishes, hands its
 * result to the one below, which comes back. The display draws frames as the device's clock runs.
 * With -Dhost.update the Play Store offers that version code: the user accepts the app's prompt,
 * the store downloads, the user taps the notification's action and the store installs.
 * -Dhost.remote sets the Remote Config console's values, which the app's fetch brings.
 */
package com.obvelor.mobile.folio.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.text.Html;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class, HostCamera2.class, HostCamera2.Session.class, HostCamera2.Reader.class, HostRecorder.class,
        PlayStore.class})
public class AppHost {
    private static SchoolServer school;
    /** The screens below the one on top, and the request that opened the one above each. */
    private static final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private static final Deque<ShadowActivity.IntentForResult> opened = new ArrayDeque<>();
    private static final Map<String, String> typing = new LinkedHashMap<>();
    /** Surface callbacks, web pages and dialogs the device has served. */
    private static final Set<Object> served = Collections.newSetFromMap(new IdentityHashMap<>());
    private static String[] qrCodes = {};
    private static int frames;
    /** The texts of the screen printed last. */
    private static String screenShown = "";

    @BeforeClass
    public static void startSchool() throws Exception {
        school = SchoolServer.start(Paths.get("stubs/host/school.json"), Integer.getInteger("host.port", 0));
        System.out.println("School address (type it at sign-in): " + school.address());
        System.out.print(school.codes());
    }

    /** Before the app starts: it asks the Play Store for an update, and the launcher fetches Remote Config. */
    @BeforeClass
    public static void setUpStoreAndConsole() {
        PlayStore.offer(Integer.getInteger("host.update", 0));
        System.setProperty("firebase.remoteconfig.console", System.getProperty("host.remote", ""));
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayServices.install(app);
        HostCamera.install();
        HostCamera.addFront();
        HostCamera2.install();
        HostCamera2.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        HostGallery.install();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The display draws a frame as the device's clock passes one; the speaker plays each sound for a second.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        String name = System.getProperty("host.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app.getPackageName(),
                        name.startsWith(".") ? app.getPackageName() + name : name));
        for (String extra : System.getProperty("host.extras", "").split(",")) {
            int equals = extra.indexOf('=');
            if (equals > 0) {
                String value = extra.substring(equals + 1);
                if (value.matches("true|false")) {
                    intent.putExtra(extra.substring(0, equals), Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(extra.substring(0, equals), Integer.parseInt(value));
                } else if (value.startsWith("@")) {
                    // A resource id by name, e.g. @string/help_selection.
                    intent.putExtra(extra.substring(0, equals), app.getResources().getIdentifier(value.substring(1), null, app.getPackageName()));
                } else {
                    intent.putExtra(extra.substring(0, equals), value);
                }
            }
        }
        for (String typed : System.getProperty("host.type", "").split(",")) {
            int equals = typed.indexOf('=');
            if (equals > 0) {
                typing.put(typed.substring(0, equals), typed.substring(equals + 1));
            }
        }
        String qr = System.getProperty("host.qr", "");
        qrCodes = qr.isEmpty() ? new String[0] : qr.split("\\|");
        ActivityController<? extends Activity> top = follow(start(intent));
        for (String label : System.getProperty("host.click", "").split(",")) {
            if (!label.isEmpty()) {
                System.out.println("> tap " + label);
                // The window on top (a dialog or popup menu while one shows) takes the tap.
                List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
                View window = windows.get(windows.size() - 1);
                if (label.equals("back")) {
                    long now = SystemClock.uptimeMillis();
                    window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                    window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                } else {
                    View view = find(window, label, app.getResources().getIdentifier(label, "id", app.getPackageName()));
                    if (view == null) {
                        throw new IllegalStateException("Nothing to tap on screen: " + label);
                    }
                    tap(view);
                }
                settle();
                top = follow(top);
                // The same screen with other texts (a step of the screen, e.g. another fragment).
                showScreen(top.get(), false);
            }
        }

        for (File file : app.getFilesDir().listFiles()) {
            System.out.println("File " + file.getName() + " (" + file.length() + " bytes)");
        }
        for (String request : school.requests()) {
            if (!request.startsWith("GET ")) {
                System.out.println("School: " + request);
            }
        }
        View decor = top.get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File(System.getProperty("host.screenshot", "target/host-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        settle();
        showScreen(screen.get(), true);
        return screen;
    }

    /** Plays the device (see the top) until the screen on top stays; returns that screen. */
    private static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> screen) throws Exception {
        while (true) {
            Activity activity = screen.get();
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                    // The gallery app: the user picks its picture.
                    System.out.println("> gallery: pick " + HostGallery.PICTURE);
                    screen.pause().stop();
                    comeBack(screen, next, Activity.RESULT_OK, HostGallery.pick());
                } else if (Intent.ACTION_VIEW.equals(next.intent.getAction())) {
                    System.out.println("Browser: " + next.intent.getData());
                } else if (next.intent.getComponent() != null) {
                    screen.pause().stop();
                    if (activity.isFinishing()) {
                        screen.destroy();
                    } else {
                        below.push(screen);
                        opened.push(next);
                    }
                    screen = start(next.intent);
                }
            } else if (activity.isFinishing() && !below.isEmpty()) {
                screen.pause().stop().destroy();
                screen = below.pop();
                comeBack(screen, opened.pop(), Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
                showScreen(screen.get(), true);
            } else if (device(activity.getWindow().getDecorView()) || update(activity) || service(activity.getApplication())) {
                settle();
            } else {
                // The dialogs and popup menus shown above the screen.
                List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
                for (View window : windows.subList(windows.indexOf(activity.getWindow().getDecorView()) + 1, windows.size())) {
                    if (window.isShown() && served.add(window)) {
                        boolean popup = ((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW;
                        System.out.print((popup ? "== Menu\n" : "== Dialog\n") + texts(window));
                    }
                }
                return screen;
            }
        }
    }

    /** The stopped screen comes back with the result of the one it opened, as on a device. */
    private static void comeBack(ActivityController<? extends Activity> screen, ShadowActivity.IntentForResult request,
                                 int resultCode, Intent data) throws InterruptedException {
        if (request.requestCode >= 0) {
            Shadows.shadowOf(screen.get()).receiveResult(request.intent, resultCode, data);
        }
        screen.restart().start().resume();
        settle();
    }

    /** The typing and the device's part on the screen: true when there was any. */
    private static boolean device(View view) throws Exception {
        if (!view.isShown()) {
            return false;
        }
        boolean acted = false;
        String name = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText && typing.containsKey(name)) {
            System.out.println("> type " + name);
            ((EditText) view).setText(typing.remove(name));
            acted = true;
        } else if (view instanceof SurfaceView) {
            // As a device does once the surface is attached and laid out.
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                if (served.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                    acted = true;
                }
            }
        } else if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadedUrl() != null && served.add(view)) {
            String page = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
            if (page.startsWith("http")) {
                System.out.println("> sign-in page " + (HostWebView.load((WebView) view) ? "completed" : "shown"));
            } else {
                // The app's own page (an asset): the device shows it as it is.
                System.out.println("== Page " + page);
                try (InputStream html = view.getContext().getAssets().open(page.replace("file:///android_asset/", ""))) {
                    System.out.println(Html.fromHtml(new String(html.readAllBytes(), StandardCharsets.UTF_8), Html.FROM_HTML_MODE_COMPACT));
                }
            }
            acted = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                acted |= device(((ViewGroup) view).getChildAt(i));
            }
        }
        return acted;
    }

    /**
     * The shown view the user means: of the app's id (a view's, or a popup menu item's), else one
     * showing that text or description.
     */
    private static View find(View view, String name, int id) {
        if (!view.isShown()) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != 0 ? view.getId() == id || view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData().getItemId() == id
                : name.contentEquals(text != null ? text : "") || name.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view: down and up, to its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The device runs a service that the app started: true when there was one. */
    private static boolean service(Application app) throws Exception {
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        if (started == null) {
            return false;
        } else if (started.getComponent() == null) {
            // Another app's (Play services').
            return true;
        }
        System.out.println("> service " + started.getComponent().getShortClassName());
        Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                .create().startCommand(0, 1);
        return true;
    }

    /** The user's and the Play Store's part once the app shows the store's update prompt: true then. */
    private static boolean update(Activity activity) throws Exception {
        FakeAppUpdateManager store = PlayStore.store();
        if (store == null || !store.isConfirmationDialogVisible()) {
            return false;
        }
        System.out.println("Play Store: update to version " + Integer.getInteger("host.update") + "? > update");
        ShadowNotificationManager notifications = Shadows.shadowOf(activity.getSystemService(NotificationManager.class));
        List<Notification> before = new ArrayList<>(notifications.getAllNotifications());
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        settle();
        for (Notification shown : notifications.getAllNotifications()) {
            if (!before.contains(shown)) {
                System.out.println("Notification: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " - " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
                for (Notification.Action action : shown.actions != null ? shown.actions : new Notification.Action[0]) {
                    System.out.println("> tap " + action.title);
                    action.actionIntent.send();
                    settle();
                }
            }
        }
        if (store.isInstallSplashScreenVisible()) {
            store.installCompletes();
            System.out.println("Play Store: version " + Integer.getInteger("host.update") + " installed");
        }
        return true;
    }

    /**
     * Runs the main thread's queued work while background work (network, database) comes back; the
     * device's clock runs with the host's, and a previewing camera sees the next -Dhost.qr code
     * every 50 ms.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("host.wait", 1500L);
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Camera camera = HostCamera.lastOpened();
            if (qrCodes.length > 0 && camera != null && Shadows.shadowOf(camera).isPreviewing()) {
                HostCamera.showQrCode(qrCodes[frames++ % qrCodes.length]);
            }
            Thread.sleep(50);
        }
    }

    /** Prints the screen's texts: always when it comes up, else only when they changed since printed last. */
    private static void showScreen(Activity screen, boolean comesUp) {
        String texts = texts(screen.getWindow().getDecorView());
        if (comesUp || !texts.equals(screenShown)) {
            screenShown = texts;
            System.out.print("== " + screen.getClass().getSimpleName() + "\n" + texts);
        }
    }

    private static String texts(View window) {
        StringBuilder texts = new StringBuilder();
        printTexts(window, texts);
        return texts.toString();
    }

    private static void printTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        // The app's own view ids (0x7f......) are the names -Dhost.click takes.
        String id = view.getId() >>> 24 == 0x7f ? " [" + view.getResources().getResourceEntryName(view.getId()) + "]" : "";
        if (view instanceof MenuView.ItemView) {
            // A popup menu's item: its title and the item's id.
            MenuItem item = ((MenuView.ItemView) view).getItemData();
            texts.append(item.getTitle()).append(" [").append(view.getResources().getResourceEntryName(item.getItemId())).append("]\n");
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(id).append('\n');
        } else if (view instanceof EditText) {
            // An empty field, to type into with -Dhost.type.
            texts.append('<').append(((EditText) view).getHint()).append('>').append(id).append('\n');
        } else if (view.isClickable() && (view.getContentDescription() != null || !id.isEmpty())) {
            texts.append(((view.getContentDescription() != null ? "(" + view.getContentDescription() + ")" : "") + id).trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
