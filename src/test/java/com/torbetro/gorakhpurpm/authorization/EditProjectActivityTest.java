/*
 * Edits the first project from its card by picking an extend date, entering an amount and
 * submitting. It then checks the values stored on the server and the first card of the returned
 * home screen, which now shows the extend-date row.
 */
package com.torbetro.gorakhpurpm.authorization;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditProjectActivityTest extends AppTestBase {

    @Test
    public void editSendsExtendDateAndAmountAndTheCardShowsTheDate() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        firstCard(home).findViewById(R.id.btn_editproject).performClick();
        EditProjectActivity edit = next(home, EditProjectActivity.class);

        edit.findViewById(R.id.input_StartDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June because months are zero based, so this date is stored as "30-06-2025".
        picker.updateDate(2025, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the chosen date lands in the field before submit.
        shadowOf(getMainLooper()).idle();
        ((TextView) edit.findViewById(R.id.Edtupcomingamount)).setText("450000");
        // The submit sends the Edtupcomingamount value, which the server stores as expenditure.
        edit.findViewById(R.id.rl_AddProject).performClick();

        SupplierProjectActivity again = next(edit, SupplierProjectActivity.class);
        JsonObject project = server.table("projects").get(0).getAsJsonObject();
        assertEquals("30-06-2025", project.get("extend_date").getAsString());
        assertEquals("450000", project.get("expenditure").getAsString());
        View card = firstCard(again);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_extenddate).getVisibility());
        assertEquals("30-06-2025", ((TextView) card.findViewById(R.id.tv_extenddate)).getText().toString());
    }

    private static View firstCard(SupplierProjectActivity home) {
        RecyclerView list = home.findViewById(R.id.rc_view_samachar);
        // Waits until position 0 has a view holder instead of forcing a layout, because cards load
        // asynchronously.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
