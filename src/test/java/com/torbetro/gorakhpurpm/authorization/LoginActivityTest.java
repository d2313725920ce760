/*
 * Checks sign-in. A good mobile number and password open the project list and save a session, so a
 * login screen built later forwards straight to home. A missing or wrong password gives a toast
 * and starts no screen.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginOpensProjectsAndStoredSessionSkipsLogin() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        RecyclerView list = home.findViewById(R.id.rc_view_samachar);
        // The wait ends only when the adapter holds all three of this supplier's projects.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Ramesh Kumar Yadav", ((TextView) home.findViewById(R.id.sup_name)).getText().toString());

        // This second login screen is built after a successful sign-in, finishes itself and starts
        // home, so the session outlives the first activity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(SupplierProjectActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_mobile)).setText("9876543210");
        // The password field is left empty here, and the click gives a toast instead of signing
        // in.
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("Please enter password");

        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("Invalid mobile number or password");
        // No screen is started after the refused login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
