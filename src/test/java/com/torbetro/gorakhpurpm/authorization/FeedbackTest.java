/*
 * Checks the feedback screen opened from the drawer. Its project spinner lists a "Select Project"
 * placeholder followed by the user's projects. A message for a chosen project is stored in the
 * server's feedback table. Without a real project choice, whether none is assigned or the list
 * request fails, the submit is refused.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;

public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackListsMyProjectsAndStoresTheMessage() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        Feedback feedback = openFeedback(home);
        Spinner projects = feedback.findViewById(R.id.spinner);
        waitFor(() -> projects.getAdapter() != null);
        // The placeholder plus three projects; position 2 is sent as project_id "2".
        assertEquals(4, projects.getAdapter().getCount());
        assertEquals("Select Project", projects.getAdapter().getItem(0));
        assertEquals("Gorakhnath Temple Parking", projects.getAdapter().getItem(2));
        projects.setSelection(2);

        submit(feedback, "Parking lights not working");
        waitForToast("Your Query Submit");
        JsonArray rows = server.table("feedback");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0).getAsJsonObject();
        assertEquals("2", row.get("project_id").getAsString());
        assertEquals("1", row.get("supervisor_id").getAsString());
        assertEquals("Parking lights not working", row.get("remarks").getAsString());
    }

    @Test
    public void noProjectToPickWhenNoneIsAssignedOrTheListFails() {
        // This login has no projects, so only the placeholder is listed.
        SupplierProjectActivity home = login("9876543215", "pass123");
        Feedback feedback = openFeedback(home);
        Spinner projects = feedback.findViewById(R.id.spinner);
        waitFor(() -> projects.getAdapter() != null);
        assertEquals(1, projects.getAdapter().getCount());
        submit(feedback, "No project yet");
        waitForToast("Please Select Project");

        // With the server stopped, the next screen's project list request fails with a network
        // toast. A submit on that screen is still refused for lack of a project.
        server.stop();
        Feedback failed = openFeedback(home);
        waitForToast("Please Check Network Connection");
        submit(failed, "Server down");
        waitForToast("Please Select Project");
    }

    private static Feedback openFeedback(SupplierProjectActivity home) {
        pressDrawerEntry(home, R.id.my_profile_tv1);
        return next(home, Feedback.class);
    }

    private static void submit(Feedback feedback, String message) {
        ((TextView) feedback.findViewById(R.id.editmsg)).setText(message);
        feedback.findViewById(R.id.Submitfeed).performClick();
    }
}
