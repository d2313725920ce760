/*
 * Drives the forgot-password flow under Robolectric, from a login screen with a mobile number to
 * the OTP screen and then to the new-password screen, which changes the password kept in the
 * server's users table. Each test starts from askForOtp and enters codes through verify. The
 * second test advances the main looper's clock to show that an old code is refused once resend
 * appears, and that resend issues a code that works.
 */
package com.torbetro.gorakhpurpm.authorization;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ForgotOTPTest extends AppTestBase {

    /**
     * Types a fixed mobile number on a fresh login screen and presses forgot; next hands back the
     * OTP screen that the click started, typed as ForgotOTP.
     */
    private static ForgotOTP askForOtp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_mobile)).setText("9876543210");
        login.findViewById(R.id.tv_forgot).performClick();
        return next(login, ForgotOTP.class);
    }

    /**
     * Only types the code and clicks, without waiting, so each caller then waits for a toast or
     * for the next screen.
     */
    private static void verify(ForgotOTP screen, String otp) {
        ((TextView) screen.findViewById(R.id.otp_et)).setText(otp);
        screen.findViewById(R.id.verify_btn).performClick();
    }

    @Test
    public void otpLeadsToNewPasswordWhichThenLogsIn() {
        ForgotOTP screen = askForOtp();
        // Reads the code from the "otp" extra that the login screen put on the intent, so the test
        // can type the right code.
        String otp = screen.getIntent().getStringExtra("otp");
        // The code is passed as the assertion message, so a failure shows the actual value that is
        // not exactly four digits.
        assertTrue(otp, otp.matches("\\d{4}"));
        verify(screen, otp);
        ForgotPasswordActivity reset = next(screen, ForgotPasswordActivity.class);
        // The reset screen receives the user's id as the string extra "id", here "1" for this
        // mobile number.
        assertEquals("1", reset.getIntent().getStringExtra("id"));

        ((TextView) reset.findViewById(R.id.NewPassword)).setText("fresh42");
        ((TextView) reset.findViewById(R.id.ConfirmPassword)).setText("fresh42");
        reset.findViewById(R.id.Submitpassword).performClick();
        waitForToast("Password change successfully");
        next(reset, LoginActivity.class);
        // Reads the stored password back from the first row of the server's users table; the login
        // that follows proves it is accepted.
        assertEquals("fresh42", server.table("users").get(0).getAsJsonObject().get("password").getAsString());

        SupplierProjectActivity home = login("9876543210", "fresh42");
        assertEquals("Ramesh Kumar Yadav", ((TextView) home.findViewById(R.id.sup_name)).getText().toString());
    }

    @Test
    public void wrongOrExpiredOtpIsRefusedAndResendGivesAWorkingOne() {
        ForgotOTP screen = askForOtp();
        String otp = screen.getIntent().getStringExtra("otp");
        View resend = screen.findViewById(R.id.btn_resend);
        // Chooses a code that surely differs from the real one: if the OTP happens to be 1234,
        // then 4321 is sent.
        verify(screen, otp.equals("1234") ? "4321" : "1234");
        waitForToast("Wrong Otp");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // While the code is still fresh, resend stays hidden.
        assertEquals(View.INVISIBLE, resend.getVisibility());

        // Moves the main looper's clock two minutes ahead without real waiting, which brings the
        // resend button back.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Clears the recorded toasts, so the second "Wrong Otp" must come from this attempt and
        // not from the first.
        ShadowToast.reset();
        // The code that was right before is now refused, so it stopped working when the two
        // minutes ran out.
        verify(screen, otp);
        waitForToast("Wrong Otp");
        assertNull(shadowOf(screen).getNextStartedActivity());

        resend.performClick();
        // Resend hides itself again once it has issued a new code, and only then does the test
        // read screen.otp.
        waitFor(() -> resend.getVisibility() == View.INVISIBLE);
        assertTrue(screen.otp, screen.otp.matches("\\d{4}"));
        verify(screen, screen.otp);
        next(screen, ForgotPasswordActivity.class);
    }
}
