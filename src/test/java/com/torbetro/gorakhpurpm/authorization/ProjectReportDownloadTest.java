/*
 * Presses the drawer's report entry and checks that confirming the dialog queues exactly one
 * download at the address the server returns. Before pressing, the test points the activity's url
 * field at the test server, so the report request goes there.
 */
package com.torbetro.gorakhpurpm.authorization;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Job 14: "Download Report" in SupplierProjectActivity's drawer. */
public class ProjectReportDownloadTest extends AppTestBase {

    @Test
    public void downloadReportQueuesTheAddressTheServerReturns() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        home.url = server.rootUrl() + "uppm/gaapi/apidashboardexcel.php?userid=";
        pressDrawerEntry(home, R.id.my_eng_report);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Downlaod Project Report", shadowOf(popup).getMessage().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so work posted by the click runs before the download manager is
        // checked.
        shadowOf(getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String uri = shadowOf(downloads.getRequest(0)).getUri().toString();
        // The file name varies after "report_1_", so only its start under files/ and its .xls end
        // are matched.
        assertTrue(uri, uri.startsWith(server.rootUrl() + "files/report_1_") && uri.endsWith(".xls"));
    }
}
