/*
 * Covers the add-project screen in three cases. A full add from home supplies a department, two
 * picked dates, amounts and an attached file. Adds with a missing name, start date or end date are
 * refused, in English and in Hindi. A camera result with no file path is refused. The server
 * starts with four projects, and a successful add shows up in its projects, assignments and
 * project_files tables.
 */
package com.torbetro.gorakhpurpm.authorization;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class Act_AddNewProjectTest extends AppTestBase {

    @Test
    public void addCreatesProjectUploadsAttachmentAndReturnsHome() throws Exception {
        SupplierProjectActivity home = login("9876543210", "pass123");
        tap(home.findViewById(R.id.btn_addProject));
        Act_AddNewProject add = next(home, Act_AddNewProject.class);
        Spinner departments = add.findViewById(R.id.spi_state);
        waitFor(() -> departments.getAdapter() != null);
        // The department spinner shows five entries; position 3 is later sent as did "3".
        assertEquals(5, departments.getAdapter().getCount());
        departments.setSelection(3);

        type(add, R.id.input_ProjectName, "Domingarh Drain");
        // Months are zero based: (2025, 0, 1) is sent as "01-01-2025" and (2025, 11, 31) as
        // "31-12-2025", day first.
        pick(add, R.id.input_StartDate, 2025, 0, 1);
        pick(add, R.id.input_EndDate, 2025, 11, 31);
        type(add, R.id.input_actualCost, "700000");
        type(add, R.id.Edtupcomingamount, "200000");
        type(add, R.id.input_expenditure, "100000");
        type(add, R.id.input_ProjectDescription, "Covered drain");

        File file = new File(add.getCacheDir(), "plan.pdf");
        Files.write(file.toPath(), "%PDF-1.4 plan".getBytes());
        add.findViewById(R.id.btnupload).performClick();
        // Item 2 of the attachment dialog starts a chooser that wraps ACTION_GET_CONTENT. The
        // result hands back a file Uri to the small PDF written above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        add.findViewById(R.id.rl_AddProject).performClick();
        // A successful add returns to the home screen and finishes the add screen.
        next(add, SupplierProjectActivity.class);
        assertTrue(add.isFinishing());
        // Index 4 is the fifth project, after the four already there. The assignment's pro_id and
        // the attachment's lid both refer to it as "5".
        JsonObject project = server.table("projects").get(4).getAsJsonObject();
        assertEquals("Domingarh Drain", project.get("pro_name").getAsString());
        assertEquals("01-01-2025", project.get("start_date").getAsString());
        assertEquals("31-12-2025", project.get("end_date").getAsString());
        assertEquals("3", project.get("did").getAsString());
        JsonObject assignment = last(server.table("assignments"));
        assertEquals("5", assignment.get("pro_id").getAsString());
        assertEquals("1", assignment.get("user_id").getAsString());
        JsonArray files = server.table("project_files");
        assertEquals(1, files.size());
        assertEquals("5", files.get(0).getAsJsonObject().get("lid").getAsString());
    }

    @Test
    public void missingNameOrDatesAreRefusedInEnglishAndHindi() {
        // Built directly, without login; each refusal happens before anything is sent.
        Act_AddNewProject add = Robolectric.buildActivity(Act_AddNewProject.class).setup().get();
        add.findViewById(R.id.rl_AddProject).performClick();
        assertEquals("Enter Project Name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.input_ProjectName, "Domingarh Drain");
        add.findViewById(R.id.rl_AddProject).performClick();
        assertEquals("Please Select Start Date", ShadowToast.getTextOfLatestToast());

        // Setting lag_type to "hin" in mypref_haryana before the next screen is built makes its
        // messages Hindi. With the name and start date set, that screen refuses for the missing
        // end date.
        add.getSharedPreferences("mypref_haryana", 0).edit().putString("lag_type", "hin").commit();
        Act_AddNewProject hindi = Robolectric.buildActivity(Act_AddNewProject.class).setup().get();
        type(hindi, R.id.input_ProjectName, "Domingarh Drain");
        pick(hindi, R.id.input_StartDate, 2025, 0, 1);
        hindi.findViewById(R.id.rl_AddProject).performClick();
        assertEquals("कृपया समाप्ति तिथि का चयन करें", ShadowToast.getTextOfLatestToast());
        // None of the refused adds reached the server.
        assertEquals(4, server.table("projects").size());
    }

    @Test
    public void cameraPhotoWithoutAFilePathIsRefused() {
        Act_AddNewProject add = Robolectric.buildActivity(Act_AddNewProject.class).setup().get();
        // photoPath is shared with EngProfileActivityTest.Gallery. Null is not the empty string,
        // so the provider returns one row whose _data is null.
        EngProfileActivityTest.photoPath = null;
        // Registered under the "media" authority, Gallery answers the screen's media store
        // queries.
        Robolectric.setupContentProvider(EngProfileActivityTest.Gallery.class, "media");
        // Gives writes to the external images Uri an in-memory stream to land in.
        shadowOf(add.getContentResolver()).registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ByteArrayOutputStream());
        // Request code 100 carrying a bitmap under "data" is the camera result. With no file path
        // behind it, the screen shows the refusal toast.
        add.onActivityResult(100, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertEquals("Picture not taken!", ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void pick(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work queued by the date choice runs before the caller
        // continues.
        shadowOf(getMainLooper()).idle();
    }

    private static JsonObject last(JsonArray rows) {
        // Expects rows to be non-empty; an empty array would make the index -1.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
