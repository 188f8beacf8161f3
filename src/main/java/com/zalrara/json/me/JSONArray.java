/*
 * Wraps org.json's array so that errors surface as this package's checked JSONException.
 * getJSONObject wraps each element without reparsing it; an index out of range also becomes that
 * exception.
 */
package com.zalrara.json.me;

public class JSONArray {

    private final org.json.JSONArray json;

    public JSONArray(String source) throws JSONException {
        json = JSONException.parse(() -> new org.json.JSONArray(source));
    }

    public int length() {
        return json.length();
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        return new JSONObject(JSONException.parse(() -> json.getJSONObject(index)));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
