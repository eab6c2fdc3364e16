/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: only the
 * calls this app makes, handed on to okhttp3. The request runs off the main thread and the
 * callback runs on the Android main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<MultipartBody.Part> files = new ArrayList<>();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String val) {
            params.put(key, val);
            return this;
        }

        public RequestBuilder addFile(String name, String filename, File file) {
            files.add(MultipartBody.Part.createFormData(name, filename,
                    RequestBody.create(MediaType.get("application/octet-stream"), file)));
            return this;
        }

        public RequestBuilder build() {
            return this;
        }

        public void execute(final StringCallback callback) {
            Request.Builder request = new Request.Builder();
            if (!post) {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    query.addQueryParameter(p.getKey(), p.getValue());
                }
                request.url(query.build());
            } else if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.add(p.getKey(), p.getValue());
                }
                request.url(url).post(form.build());
            } else {
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> p : params.entrySet()) {
                    body.addFormDataPart(p.getKey(), p.getValue());
                }
                for (MultipartBody.Part file : files) {
                    body.addPart(file);
                }
                request.url(url).post(body.build());
            }
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code / 100 == 2) {
                                callback.onResponse(body, 0);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code), 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
