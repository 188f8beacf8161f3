/* Stand-in for xUtils 2's HttpUtils (no registry serves it): a real POST, callbacks on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns void, while xUtils 2's send returns an HttpHandler that lets the request be
     * cancelled.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                connection.setDoOutput(true);
                connection.getOutputStream().write(params.getBody().getBytes(StandardCharsets.UTF_8));
                T result = (T) new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
            } catch (IOException e) {
                mainHandler.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        }).start();
    }
}
