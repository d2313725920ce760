/*
 * Base for Robolectric tests that run the app against a local server. Before each test it grants
 * location and camera permissions, starts the server, points Config.BASE_URL at it and resets the
 * shared Config values, and after each test it stops the server. Helpers idle the main looper
 * until a condition holds, read views, tap through touch events, follow started activities and log
 * in through LoginActivity, so a test can chain screens as a user does.
 */
package com.torbetro.gorakhpurpm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torbetro.gorakhpurpm.authorization.LoginActivity;
import com.torbetro.gorakhpurpm.authorization.SupplierProjectActivity;
import com.torbetro.gorakhpurpm.utility.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server for each test and drives the app the way a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        // Granted before any activity starts, so LoginActivity's check sees fine location granted
        // and asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        server = StandInServer.start(0);
        // Takes effect because BaseRequest builds its Retrofit per call from Config.BASE_URL.
        Config.BASE_URL = server.baseUrl();
        // Config fields are static and outlive a test, so each test starts from the same values.
        Config.latitude = 0;
        Config.longitude = 0;
        Config.IMAGE_PATH = "";
        Config.IMAGE_LINK = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds or 10 s pass. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // Idling runs work posted to the main looper, such as BaseRequest callbacks, and the 10 ms
        // sleep gives network threads time to finish.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle. The assert then fails with "timed out" if the condition still does not
        // hold after 10 s.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        // Compares with the latest toast only, so a matching toast followed by another one does
        // not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        // The view must be a TextView or a subclass such as EditText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Touches the centre of a view as a finger would, so whatever lies over it gets the touch first. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates. A 200 by 100 view at (40, 300) is touched at (140, 350).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched from the root view, so the tree routes the touch by position instead of
        // calling the view directly.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The activity that the given one started last, started in turn. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peek leaves the intent queued. getNextStartedActivity then consumes it, so a later call
        // waits for a newer start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assert message is the class that was started, so a wrong screen shows which one
        // opened.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        // Builds the expected activity from the same intent, so its extras arrive, and drives it
        // through its start-up lifecycle.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the home screen's drawer and presses one of its entries. */
    protected static void pressDrawerEntry(Activity home, int entry) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // performClick fires the entry's listener directly. The drawer above is opened without
        // animation first.
        home.findViewById(entry).performClick();
    }

    /** Logs in through the launcher and returns the project list it opens. */
    protected static SupplierProjectActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        // Both fields are set, so the click posts to login.php. next then waits up to 10 s for
        // SupplierProjectActivity and fails if nothing opens.
        login.findViewById(R.id.btn_login).performClick();
        return next(login, SupplierProjectActivity.class);
    }
}
