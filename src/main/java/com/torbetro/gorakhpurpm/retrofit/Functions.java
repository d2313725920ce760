/*
 * Singleton helper that builds Gson JsonObject request bodies from string pairs.
 */
package com.torbetro.gorakhpurpm.retrofit;

import com.google.gson.JsonObject;

public class Functions {

    private static final Functions client = new Functions();

    public static Functions getClient() {
        return client;
    }

    /** Builds a JSON body from alternating keys and values. */
    public JsonObject getJsonMapObject(String... keysAndValues) {
        JsonObject jsonObject = new JsonObject();
        // Reads arguments two at a time. An odd trailing key is dropped, so ("a","1","b") gives
        // {"a":"1"}, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            jsonObject.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return jsonObject;
    }
}
