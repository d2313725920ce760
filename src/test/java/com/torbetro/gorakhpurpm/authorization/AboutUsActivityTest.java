/*
 * Checks two information screens opened from the home screen: each starts as the next activity,
 * shows its action-bar title, and displays texts that match fixed strings or string resources.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;

public class AboutUsActivityTest extends AppTestBase {

    @Test
    public void drawerOpensAboutUsAndTheMdMessage() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        home.findViewById(R.id.my_about).performClick();
        AboutUsActivity about = next(home, AboutUsActivity.class);
        assertEquals("About Us", String.valueOf(about.getSupportActionBar().getTitle()));
        assertEquals("Welcome ", text(about, R.id.wee));
        assertEquals("to Project Monitoring Gorakhpur", text(about, R.id.wee1));
        assertEquals(about.getString(R.string.about), text(about, R.id.tv_dsc));

        // The second click is again on home, not on the About Us screen, so the MD message screen
        // is also started from home.
        home.findViewById(R.id.my_md_msg).performClick();
        MDMsgActivity md = next(home, MDMsgActivity.class);
        assertEquals("MD Message", String.valueOf(md.getSupportActionBar().getTitle()));
        assertEquals(md.getString(R.string.md_msg), text(md, R.id.tv_md_msg));
    }
}
