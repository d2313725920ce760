/*
 * Stand-in for the Android device that hosts the app (Robolectric plays the device here): starts
 * the stand-in server, points Config.BASE_URL at it, starts the manifest's launcher activity,
 * prints what the screen shows and saves a PNG of it as target/launcher.png.
 * Run: mvn -q test-compile exec:java
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure + "\n" + failure.getTrace());
        }
        // Robolectric's main thread and the image loaders' threads are not daemons.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Device {

        @Test
        public void startLauncher() throws Exception {
            StandInServer server = StandInServer.start(0);
            try {
                com.torbetro.gorakhpurpm.utility.Config.BASE_URL = server.baseUrl();
                Context context = RuntimeEnvironment.getApplication();
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
                shadowOf(getMainLooper()).idle();
                System.out.println("Screen: " + launcher.getSimpleName());
                print(activity.getWindow().getDecorView());
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File("target/launcher.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Saved " + png.getAbsolutePath());
            } finally {
                server.stop();
            }
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof EditText) {
                System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
