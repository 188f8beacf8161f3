/*
 * Checked form of org.json's JSONException. parse runs a lambda and rethrows that exception as
 * this type, keeping its message and cause; any other exception passes through unchanged.
 */
package com.zalrara.json.me;

public class JSONException extends Exception {

    interface Parse<T> {
        T run() throws org.json.JSONException;
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    static <T> T parse(Parse<T> parse) throws JSONException {
        try {
            return parse.run();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
