/* Stand-in for xUtils 2's RequestParams. */
package com.lidroid.xutils.http;

import android.net.Uri;

public class RequestParams {

    private final Uri.Builder fields = new Uri.Builder();

    public void addBodyParameter(String name, String value) {
        fields.appendQueryParameter(name, value);
    }

    /**
     * Real RequestParams has no getBody.
     */
    public String getBody() {
        return fields.build().getEncodedQuery();
    }
}
