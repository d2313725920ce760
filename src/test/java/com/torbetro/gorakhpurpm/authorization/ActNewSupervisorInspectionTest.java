/*
 * Drives the inspection-report screen end to end. A logged-in home screen opens it from the first
 * project card. The status, quality and remark fields are filled, and a photo is taken through a
 * simulated camera round-trip. The update button then shows a validation message, posts the report
 * and its photo to the server, or stores the report locally when there is no network. The
 * coordinates 26.76, 83.37 in the reports come from a GPS fix simulated beforehand.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.DB.DatabaseHelper;
import com.torbetro.gorakhpurpm.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

public class ActNewSupervisorInspectionTest extends AppTestBase {

    /** FileProvider caches each authority's root statically, but every Robolectric test has a new files dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is read by reflection with a null receiver.
        // Clearing it makes the next content Uri resolve under this test's files dir, which
        // takePhoto relies on when it writes into paracamera.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void jeSendsReportWithPhotoOnline() throws Exception {
        ActNewSupervisorInspection act = openInspection(login("9876543210", "pass123"), true);
        assertEquals("Ramgarh Lake Road", text(act, R.id.pro_nm_tv));
        fillForm(act, 45, 3, "Road base laid");
        takePhoto(act);
        act.findViewById(R.id.update_btn).performClick();

        // One photo row plus a finishing screen mark the end of the send, so the report row read
        // next already exists.
        waitFor(() -> server.table("report_photos").size() == 1 && act.isFinishing());
        JsonObject report = server.table("reports").get(0).getAsJsonObject();
        assertEquals("1", report.get("project_id").getAsString());
        assertEquals("1", report.get("assign_id").getAsString());
        assertEquals("1", report.get("engid").getAsString());
        assertEquals("45", report.get("percent").getAsString());
        // Quality position 3 was picked, yet this login sends an empty qualitychk. The login in
        // nonJeUserSendsPickedQualityAndWorkStatus sends "Good" for the same pick.
        assertEquals("", report.get("qualitychk").getAsString());
        assertEquals("Road base laid", report.get("remarks").getAsString());
        assertEquals("26.76", report.get("lati").getAsString());
        assertEquals("83.37", report.get("longi").getAsString());
        assertEquals(report.get("lid").getAsString(),
                server.table("report_photos").get(0).getAsJsonObject().get("lid").getAsString());
    }

    @Test
    public void validationAlertsStopTheReportInTurn() throws Exception {
        ActNewSupervisorInspection act = openInspection(login("9876543210", "pass123"), false);
        // With no fix and an untouched form, the checks fire one at a time: status, remark, image,
        // location. Each press shows only the first failing message in error_rl.
        act.findViewById(R.id.update_btn).performClick();
        assertEquals(act.getString(R.string.selecttype), text(act, R.id.error_rl));
        assertEquals(View.VISIBLE, act.findViewById(R.id.error_rl).getVisibility());

        // Status 45 passes the first check. Quality left at 0 is not what fails next; the empty
        // remark is.
        fillForm(act, 45, 0, "");
        act.findViewById(R.id.update_btn).performClick();
        assertEquals(act.getString(R.string.write_here), text(act, R.id.error_rl));

        ((TextView) act.findViewById(R.id.name_et)).setText("Checked");
        act.findViewById(R.id.update_btn).performClick();
        assertEquals(act.getString(R.string.sel_image), text(act, R.id.error_rl));

        takePhoto(act);
        act.findViewById(R.id.update_btn).performClick();
        // Everything else is filled, but no fix was simulated, so the location check refuses last
        // and no report reaches the server.
        assertEquals(act.getString(R.string.your_location), text(act, R.id.error_rl));
        assertEquals(0, server.table("reports").size());
    }

    @Test
    public void nonJeUserSendsPickedQualityAndWorkStatus() throws Exception {
        ActNewSupervisorInspection act = openInspection(login("9876543212", "pass123"), true);
        fillForm(act, 45, 3, "Quality checked");
        takePhoto(act);
        act.findViewById(R.id.update_btn).performClick();

        waitFor(() -> server.table("report_photos").size() == 1);
        JsonObject report = server.table("reports").get(0).getAsJsonObject();
        assertEquals("45", report.get("percent").getAsString());
        // For this login, quality position 3 is sent as "Good" and engid as "3", while status
        // position 45 is still sent as percent "45".
        assertEquals("Good", report.get("qualitychk").getAsString());
        assertEquals("3", report.get("engid").getAsString());
    }

    @Test
    public void offlineReportIsCountedThenSyncedFromTheDrawer() throws Exception {
        SupplierProjectActivity home = login("9876543210", "pass123");
        ActNewSupervisorInspection act = openInspection(home, true);
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        fillForm(act, 45, 0, "Saved offline");
        takePhoto(act);
        act.findViewById(R.id.update_btn).performClick();
        // With no active network the report goes to the local database, not the server.
        waitForToast("sucessfully save data in your local database");
        assertEquals(0, server.table("reports").size());
        ((TextView) act.findViewById(R.id.name_et)).setText("Saved twice");
        act.findViewById(R.id.update_btn).performClick();
        // A remark is set, yet the second press fails on the image check, so the photo list is
        // empty again after the local save.
        assertEquals(act.getString(R.string.sel_image), text(act, R.id.error_rl));

        // After home is paused and resumed, its offline counter shows the one saved record.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("1", text(home, R.id.tv_countofline));

        shadowOf(cm).setActiveNetworkInfo(online);
        pressDrawerEntry(home, R.id.offline_tv);
        ActOffline offline = next(home, ActOffline.class);
        // The sync screen finishes after sending. The saved values, including the fix's latitude,
        // then appear on the server, and the local table is empty.
        waitFor(() -> offline.isFinishing());
        JsonObject report = server.table("reports").get(0).getAsJsonObject();
        assertEquals("45", report.get("percent").getAsString());
        assertEquals("Saved offline", report.get("remarks").getAsString());
        assertEquals("26.76", report.get("lati").getAsString());
        assertEquals(1, server.table("report_photos").size());
        assertEquals(0, new DatabaseHelper(home).GetSuperVisorData().getCount());
    }

    @Test
    public void closingTheScreenStopsItsLocationUpdates() {
        ActNewSupervisorInspection act = openInspection(login("9876543210", "pass123"), true);
        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        // The activity itself is the registered location listener, and destroying it must
        // unregister it.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(act));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(act);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(act));
    }

    /** Presses "Sent Report" on the first card, with a GPS fix simulated beforehand if asked. */
    private ActNewSupervisorInspection openInspection(SupplierProjectActivity home, boolean located) {
        // The fix is set before the screen opens, so GPS is enabled and 26.76, 83.37 is already
        // the last known location when the inspection screen starts.
        if (located) {
            LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(26.76);
            fix.setLongitude(83.37);
            fix.setTime(System.currentTimeMillis());
            fix.setAccuracy(5);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).simulateLocation(fix);
        }
        RecyclerView list = home.findViewById(R.id.rc_view_samachar);
        // Project cards are loaded asynchronously, so the adapter must hold at least one item
        // before the list is used.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list at a fixed 1080 by 1920 creates a view holder for
        // position 0. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_sentreport).performClick();
        return next(home, ActNewSupervisorInspection.class);
    }

    private static void fillForm(ActNewSupervisorInspection act, int status, int quality, String remark) {
        ((Spinner) act.findViewById(R.id.spinner_search)).setSelection(status);
        ((Spinner) act.findViewById(R.id.spinner_qualitychk)).setSelection(quality);
        ((TextView) act.findViewById(R.id.name_et)).setText(remark);
        waitFor(() -> true);
    }

    /** Takes a photo through the picture dialog and the camera app, which writes a real JPEG. */
    private static void takePhoto(ActNewSupervisorInspection act) throws Exception {
        act.findViewById(R.id.rl_more).performClick();
        // The latest dialog is the picture-source chooser opened by rl_more; take_camera starts
        // the capture for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_camera).performClick();
        Intent capture = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(capture.toString(), MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names its output Uri. Its last path segment is the file name inside
        // files/paracamera, where the JPEG is written here as a camera app would.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = new FileOutputStream(new File(act.getFilesDir(), "paracamera/" + out.getLastPathSegment()))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Result data is null because the image is already at the output Uri; the preview list
        // must then hold exactly one photo.
        shadowOf(act).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
