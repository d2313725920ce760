/*
 * Retrofit interface for the server. post and get take the endpoint name at call time through
 * @Url, resolved against the base URL. The three multipart calls have fixed paths and send one
 * file part plus an id or lid text part. Every call returns the raw ResponseBody, which
 * BaseRequest parses.
 */
package com.torbetro.gorakhpurpm.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The server's calls; endpoint names resolve against Config.BASE_URL.
 */
public interface ApiInterface {

    @POST
    Call<ResponseBody> post(@Url String url, @Body JsonObject body);

    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    @Multipart
    @POST("api_eng_photo.php")
    Call<ResponseBody> postProfilePhoto(@Part MultipartBody.Part file, @Part("id") RequestBody id);

    @Multipart
    @POST("api_pro_image.php")
    Call<ResponseBody> postReportPhoto(@Part MultipartBody.Part file, @Part("lid") RequestBody lid);

    @Multipart
    @POST("api_pro_file.php")
    Call<ResponseBody> postProjectFile(@Part MultipartBody.Part file, @Part("lid") RequestBody lid);
}
