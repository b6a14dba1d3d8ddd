/*
 * Turns JSON object text into a HashMap of its top-level keys and values. When parsing fails, it
 * logs the error and returns an empty map.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class JsonMapHelper {
    private static final String TAG = "JsonMapHelper";

    /** The keys and values of a JSON object; none when the text is not one. */
    public static HashMap<String, Object> parseJSONString(String jsonStr) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values stay as JSONObject.get returns them, so nested objects and arrays remain
                // org.json types.
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Log.d(TAG, "parseJSONString: " + e);
        }
        return map;
    }
}
