/*
 * Presses the drawer's language radio buttons and checks that the home screen restarts with Hindi
 * or English labels, the About screen included. The choice is read back from the "lag_type" key in
 * the "mypref_haryana" preferences. Switching to English is done from the Hindi screen, so the
 * restart is checked in both directions.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;

public class LanguageSwitchTest extends AppTestBase {

    /**
     * Pressing the radio makes the current home screen finish itself; the new home screen it
     * started is returned.
     */
    private static SupplierProjectActivity choose(SupplierProjectActivity home, int radio) {
        pressDrawerEntry(home, radio);
        assertTrue(home.isFinishing());
        return next(home, SupplierProjectActivity.class);
    }

    private static String title(AppCompatActivity a) {
        return String.valueOf(a.getSupportActionBar().getTitle());
    }

    private static String language(Context c) {
        // Gives null when no language has been saved yet.
        return c.getSharedPreferences("mypref_haryana", Context.MODE_PRIVATE).getString("lag_type", null);
    }

    @Test
    public void hindiRelabelsTheScreensAndEnglishRestoresThem() {
        SupplierProjectActivity hin = choose(login("9876543210", "pass123"), R.id.radioHin);
        assertEquals("hin", language(hin));
        // The Hindi title is compared as a literal; the drawer labels are compared with the app's
        // own Hindi string resources.
        assertEquals("प्रोजेक्ट मॉनिटरिंग गोरखपुर", title(hin));
        assertEquals(hin.getString(R.string.tv_about1), text(hin, R.id.my_about));
        assertEquals(hin.getString(R.string.tv_history1), text(hin, R.id.history_tv));
        assertEquals(hin.getString(R.string.tv_logout1), text(hin, R.id.my_logout));

        hin.findViewById(R.id.my_about).performClick();
        AboutUsActivity about = next(hin, AboutUsActivity.class);
        assertEquals("हमारे बारे में", title(about));
        assertEquals(about.getString(R.string.come_hindi), text(about, R.id.wee1));
        assertEquals(about.getString(R.string.about_hindi), text(about, R.id.tv_dsc));

        SupplierProjectActivity eng = choose(hin, R.id.radioEng);
        assertEquals("eng", language(eng));
        assertEquals("Project Monitoring Gorakhpur", title(eng));
        assertEquals("About Us", text(eng, R.id.my_about));
    }
}
