/*
 * Thin wrapper over org.json's object. getInt and getString throw this package's JSONException for
 * a missing key or a value that cannot be coerced; getInt still reads "12" as 12. The
 * package-private constructor lets JSONArray wrap elements it already holds.
 */
package com.zalrara.json.me;

public class JSONObject {

    private final org.json.JSONObject json;

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public JSONObject(String source) throws JSONException {
        json = JSONException.parse(() -> new org.json.JSONObject(source));
    }

    public int getInt(String key) throws JSONException {
        return JSONException.parse(() -> json.getInt(key));
    }

    public String getString(String key) throws JSONException {
        return JSONException.parse(() -> json.getString(key));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
