/*
 * Opens the engineer-info screen from the info icon on the first home card. It checks that the
 * screen shows the project name and four engineers' names, hides the LLPM row and shows the LLJE
 * row.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;

public class EngneerInfoActivityTest extends AppTestBase {

    @Test
    public void infoIconShowsProjectAndItsEngineersAndHidesEmptyRoles() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        RecyclerView list = home.findViewById(R.id.rc_view_samachar);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.IMG_Info));

        EngneerInfoActivity info = next(home, EngneerInfoActivity.class);
        // The details load asynchronously, so the test waits for the project name before reading
        // the role names.
        waitFor(() -> text(info, R.id.tv_pro_nm).equals("Ramgarh Lake Road"));
        assertEquals("Ramesh Kumar Yadav", text(info, R.id.TXT_JuniorEngineer));
        assertEquals("Anil Kumar Srivastava", text(info, R.id.TXT_AssistantEngineer));
        assertEquals("Priya Singh", text(info, R.id.TXT_SeniorEngineer));
        assertEquals("Manoj Tripathi", text(info, R.id.TXT_ChiefEngineer));
        assertEquals(View.GONE, info.findViewById(R.id.LLPM).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.LLJE).getVisibility());
    }
}
