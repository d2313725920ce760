package com.torbetro.gorakhpurpm.retrofit;

/**
 * Callbacks of a BaseRequest, called on the main thread.
 */
public interface RequestReciever {

    /** The server answered status true; data is the reply's "data" JSONArray. */
    void onSuccess(int requestCode, String response, Object data);

    /** The server answered status false or an HTTP error; message is the server's message. */
    void onFailure(int requestCode, String response, String message);

    /** No connection, or the exchange failed. */
    void onNetworkFailure(int requestCode, String error);
}
