/*
 * The program's host for runs on this machine: Robolectric stands in for the device. It starts the
 * school server stand-in, lets Robolectric create the manifest's Application, puts Google Play
 * services, the Play Store and a camera on the device, launches the launcher activity (or the one
 * named by -Dhost.activity, with -Dhost.extras), follows the user's taps (-Dhost.click, view id
 * names, comma separated) into the screens they open, prints the texts on screen and writes a
 * screenshot PNG (-Dhost.screenshot). Not a test: its name keeps it out of surefire's default run.
 *
 *   mvn -B -o test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
 *       [-Dhost.activity=.app.HelpActivity] [-Dhost.extras=HelpActivity.helpText=@string/help_class_passcard,...]
 *       [-Dhost.click=shared_device,button_4plus] [-Dhost.screenshot=target/host-screen.png] [-Dhost.wait=1500]
 *
 * Extras: true/false as booleans, whole numbers as ints, @type/name as resource ids, else strings.
 */
package com.obvelor.mobile.folio.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostCamera.class, HostCamera2.class, HostCamera2.Session.class, HostCamera2.Reader.class, HostRecorder.class})
public class AppHost {
    private static SchoolServer school;

    @BeforeClass
    public static void startSchool() throws Exception {
        school = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
        System.out.println("School address (type it at sign-in): " + school.address());
        System.out.print(school.codes());
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayServices.install(app);
        HostCamera.install();
        HostCamera2.install();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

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
        Activity activity = start(intent);
        for (String id : System.getProperty("host.click", "").split(",")) {
            if (!id.isEmpty()) {
                System.out.println("> tap " + id);
                activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
                settle();
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    activity = start(next);
                }
            }
        }

        for (File file : app.getFilesDir().listFiles()) {
            System.out.println("File " + file.getName() + " (" + file.length() + " bytes)");
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File(System.getProperty("host.screenshot", "target/host-screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    /** Runs the main thread's queued work while background work (network, database) comes back. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("host.wait", 1500L);
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // The app's own view ids (0x7f......) are the names -Dhost.click takes.
        String id = view.getId() >>> 24 == 0x7f ? " [" + view.getResources().getResourceEntryName(view.getId()) + "]" : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText() + id);
        } else if (view.getContentDescription() != null && view.isClickable()) {
            System.out.println("(" + view.getContentDescription() + ")" + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
