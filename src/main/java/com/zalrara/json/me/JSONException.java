package com.zalrara.json.me;

// 包装 Android 的 org.json 的错误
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
