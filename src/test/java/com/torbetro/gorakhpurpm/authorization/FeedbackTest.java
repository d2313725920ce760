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
        pressDrawerEntry(home, R.id.my_profile_tv1);
        Feedback feedback = next(home, Feedback.class);
        Spinner projects = feedback.findViewById(R.id.spinner);
        waitFor(() -> projects.getAdapter() != null);
        assertEquals(3, projects.getAdapter().getCount());
        assertEquals("Gorakhnath Temple Parking", projects.getAdapter().getItem(1));
        projects.setSelection(1);

        ((TextView) feedback.findViewById(R.id.editmsg)).setText("Parking lights not working");
        feedback.findViewById(R.id.Submitfeed).performClick();
        waitForToast("Your Query Submit");
        JsonArray rows = server.table("feedback");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0).getAsJsonObject();
        assertEquals("2", row.get("project_id").getAsString());
        assertEquals("1", row.get("supervisor_id").getAsString());
        assertEquals("Parking lights not working", row.get("remarks").getAsString());
    }
}
