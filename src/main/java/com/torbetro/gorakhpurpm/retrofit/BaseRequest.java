/*
 * Wraps Retrofit calls for one screen. Each call method builds an ApiInterface bound to
 * Config.BASE_URL at that moment and enqueues the call. enqueue turns the reply into one listener
 * callback on the main thread: onSuccess with the data array, onFailure with the server's or the
 * parser's message, or onNetworkFailure. setBaseRequestListner must be called before any call, and
 * getDataList maps a data array to model objects.
 */
package com.torbetro.gorakhpurpm.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbetro.gorakhpurpm.utility.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one call to the server and reports its reply to the listener on the main thread:
 * {"status": true|false, "message": ..., "data": [...]}.
 */
public class BaseRequest<T> {

    /**
     * Shared by every instance, so connections and threads are reused across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Posts Retrofit callbacks onto the UI thread, which is why listeners may touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestReciever requestReciever;

    /** The screen that sends the call; replies come back on the main thread. */
    public BaseRequest(Context context) {
    }

    public void setBaseRequestListner(RequestReciever requestReciever) {
        // Replaces any earlier listener. Replies to calls already enqueued then go to the new one,
        // since the field is read when each reply arrives.
        this.requestReciever = requestReciever;
    }

    private ApiInterface api() {
        // Built per call, so a change to Config.BASE_URL takes effect on the next request.
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);
    }

    public void callAPIPost(int requestCode, JsonObject body, String endpoint) {
        enqueue(requestCode, api().post(endpoint, body));
    }

    public void callAPIGET(int requestCode, Map<String, String> params, String endpoint) {
        enqueue(requestCode, api().get(endpoint, params));
    }

    public void callAPIPostImage(int requestCode, MultipartBody.Part file, RequestBody id) {
        // Profile photo upload. callAPIPostImage1 and callAPIPostPDF send to the report image and
        // project file paths with a lid part.
        enqueue(requestCode, api().postProfilePhoto(file, id));
    }

    public void callAPIPostImage1(int requestCode, MultipartBody.Part file, RequestBody lid) {
        enqueue(requestCode, api().postReportPhoto(file, lid));
    }

    public void callAPIPostPDF(int requestCode, MultipartBody.Part file, RequestBody lid) {
        enqueue(requestCode, api().postProjectFile(file, lid));
    }

    /** Turns each object of the array into an E; field names are the reply's keys. */
    public <E> ArrayList<E> getDataList(JSONArray jsonArray, Class<E> type) {
        Gson gson = new Gson();
        ArrayList<E> list = new ArrayList<>();
        // An empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), type));
        }
        return list;
    }

    private void enqueue(final int requestCode, Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays "" when there is no body, and is passed as response to onFailure.
                String text = "";
                // Default message, such as "HTTP 404", kept when the body has no message key.
                String message = "HTTP " + response.code();
                try {
                    // Non-2xx replies are read from errorBody, so the server's message still
                    // reaches onFailure.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    text = body == null ? "" : body.string();
                    // A body that is not a JSON object throws JSONException, which is caught
                    // below.
                    JSONObject json = new JSONObject(text);
                    message = json.optString("message", message);
                    // Both checks are needed. HTTP 200 with {"status":false,"message":"Invalid"}
                    // goes to onFailure with "Invalid", and a missing status reads as false.
                    if (response.isSuccessful() && json.optBoolean("status")) {
                        JSONArray data = json.optJSONArray("data");
                        // A missing or non-array data becomes an empty JSONArray, so onSuccess
                        // never receives null.
                        requestReciever.onSuccess(requestCode, text, data == null ? new JSONArray() : data);
                        // The return keeps the success path from also calling onFailure.
                        return;
                    }
                } catch (IOException | JSONException e) {
                    // A non-JSON body, such as an HTML error page, gives the JSONException's text
                    // as the message.
                    message = e.getMessage();
                }
                requestReciever.onFailure(requestCode, text, message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // String.valueOf turns a null exception message into "null".
                requestReciever.onNetworkFailure(requestCode, String.valueOf(t.getMessage()));
            }
        });
    }
}
