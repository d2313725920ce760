/*
 * Sends a progress report and a photo through the app's own BaseRequest, then checks that the
 * history list shows that report and that tapping its row opens the details screen with one image.
 * send wraps one call and blocks until onSuccess hands back a JSONArray. The reply to the report
 * call supplies the "lid" that the image upload carries, which ties the photo to the report.
 */
package com.torbetro.gorakhpurpm.authorization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;
import com.torbetro.gorakhpurpm.retrofit.BaseRequest;
import com.torbetro.gorakhpurpm.retrofit.Functions;
import com.torbetro.gorakhpurpm.retrofit.RequestReciever;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HistoryListActivityTest extends AppTestBase {

    @Test
    public void historyListsMyReportAndRowOpensItsPhotos() throws Exception {
        SupplierProjectActivity home = login("9876543210", "pass123");
        // Posts the report to api_pro_data.php with request code 1; the first object in the reply
        // carries the new record's lid.
        String lid = send(home, r -> r.callAPIPost(1, Functions.getClient().getJsonMapObject("assign_id", "1",
                "project_id", "1", "engid", "1", "a_date", "2024/05/01", "a_time", "10:00 AM", "lati", "26.76",
                "longi", "83.37", "percent", "45", "type", "JE", "remarks", "Road base laid"), "api_pro_data.php"))
                .getJSONObject(0).getString("lid");
        // Writes a 20x20 JPEG into the app's files directory, so that there is a real file to
        // upload.
        File photo = new File(home.getFilesDir(), "site.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Uploads the photo as the multipart part "upload[]" and sends the lid as a plain form
        // body, which attaches the photo to the report just made.
        send(home, r -> r.callAPIPostImage1(1, MultipartBody.Part.createFormData("upload[]", photo.getName(),
                RequestBody.create(MediaType.parse("image/*"), photo)), RequestBody.create(MultipartBody.FORM, lid)));

        pressDrawerEntry(home, R.id.history_tv);
        HistoryListActivity list = next(home, HistoryListActivity.class);
        RecyclerView rows = list.findViewById(R.id.history_recycle);
        // Waits until the adapter exists and holds exactly one row, the report made above.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Measures and lays out the list by hand at 1080x1920; without a layout pass the
        // RecyclerView has no children, and findViewHolderForAdapterPosition(0) would give null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ramgarh Lake Road", ((TextView) row.findViewById(R.id.txt_pro_name)).getText().toString());
        assertEquals("Road base laid", ((TextView) row.findViewById(R.id.txt_rem)).getText().toString());
        assertEquals("2024/05/01", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());

        // The details screen is read from the shadow's started intent rather than launched, so its
        // extras can be checked first.
        row.findViewById(R.id.cardview_history).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HistoryDetailsViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ramgarh Lake Road", intent.getStringExtra("name"));
        assertEquals("Road base laid", intent.getStringExtra("remark"));
        // The "array" extra holds one entry, which matches the single uploaded photo.
        assertEquals(1, intent.getStringArrayExtra("array").length);

        // Builds the details screen from that same intent, so it sees exactly the extras checked
        // above.
        HistoryDetailsViewActivity details = Robolectric.buildActivity(HistoryDetailsViewActivity.class, intent).setup().get();
        assertEquals("Ramgarh Lake Road", ((TextView) details.findViewById(R.id.his_name)).getText().toString());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycler_view_img)).getAdapter().getItemCount());
    }

    /** Sends one call through the app's BaseRequest and waits for its data. */
    private static JSONArray send(SupplierProjectActivity context, Consumer<BaseRequest<Object>> call) {
        // A one-element array lets the anonymous listener store the reply, because inner classes
        // can only capture effectively final locals.
        JSONArray[] reply = new JSONArray[1];
        BaseRequest<Object> request = new BaseRequest<>(context);
        request.setBaseRequestListner(new RequestReciever() {
            public void onSuccess(int code, String response, Object data) {
                // The reply data is cast to JSONArray; data of any other type would throw
                // ClassCastException inside the callback.
                reply[0] = (JSONArray) data;
            }

            // Failure callbacks record nothing, so a failed call leaves reply[0] null and the wait
            // below never sees its condition met.
            public void onFailure(int code, String response, String message) {
            }

            public void onNetworkFailure(int code, String error) {
            }
        });
        // The caller's lambda decides which BaseRequest method runs on the prepared request.
        call.accept(request);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }
}
