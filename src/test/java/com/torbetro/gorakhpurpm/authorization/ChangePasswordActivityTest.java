/*
 * Opens the change-password screen from the drawer and checks both outcomes against the password
 * stored on the server. A wrong current password is refused and leaves "pass123". The right one
 * replaces it with "newpass9".
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;

public class ChangePasswordActivityTest extends AppTestBase {

    @Test
    public void wrongOldPasswordIsRefusedAndRightOneChangesIt() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        pressDrawerEntry(home, R.id.my_change_password);
        ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
        TextView current = change.findViewById(R.id.editcurrentpass);
        ((TextView) change.findViewById(R.id.editnewpass)).setText("newpass9");

        // The new password stays set across both attempts; only the current-password field
        // changes.
        current.setText("pass999");
        change.findViewById(R.id.Submitpassword).performClick();
        waitForToast("Current Password Not Matched");
        assertEquals("pass123", password());

        current.setText("pass123");
        change.findViewById(R.id.Submitpassword).performClick();
        waitForToast("Your Password Change Successfully");
        assertEquals("newpass9", password());
    }

    /**
     * Reads the first users row, whose password starts as the one used to log in.
     */
    private String password() {
        return server.table("users").get(0).getAsJsonObject().get("password").getAsString();
    }
}
