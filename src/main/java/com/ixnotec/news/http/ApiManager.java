/*
 * Sends HTTP calls with OkHttp and hands parsed results to a SubscriberListener on the main
 * thread. requestGet and requestPost merge the caller's parameters with the saved token through
 * withToken, build a Request, and pass it to request. request shows an optional loading dialog,
 * enqueues the call and parses the reply. Every outcome goes through deliver. The single instance
 * shares one client, handler and Gson across all calls.
 */
package com.ixnotec.news.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnotec.news.R;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求：GET 参数放在查询串，POST 参数为表单（含文件时为 multipart），回复为 {"code","msg","data"}
 */
public class ApiManager {
    private static ApiManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Lazily created; synchronized so two threads cannot build two instances.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public <T> void requestGet(Context context, String path, Class<T> clazz, Map<String, ?> params, SubscriberListener<T> listener) {
        requestGet(context, false, path, clazz, params, listener);
    }

    public <T> void requestGet(Context context, boolean hideLoading, String path, Class<T> clazz, Map<String, ?> params,
                               SubscriberListener<T> listener) {
        HttpUrl.Builder url = HttpUrl.parse(context.getString(R.string.api_base_url) + path).newBuilder();
        for (Map.Entry<String, Object> entry : withToken(context, params).entrySet()) {
            // Values become text through String.valueOf, e.g. 2 becomes "2".
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request(context, hideLoading, new Request.Builder().url(url.build()).build(), clazz, listener);
    }

    public <T> void requestPost(Context context, String path, Class<T> clazz, Map<String, ?> params, SubscriberListener<T> listener) {
        requestPost(context, false, path, clazz, params, listener);
    }

    public <T> void requestPost(Context context, boolean hideLoading, String path, Class<T> clazz, Map<String, ?> params,
                                SubscriberListener<T> listener) {
        // Both bodies are filled in one pass because whether any value is a File is known only
        // after the loop; if one is, the multipart body goes out and carries the plain fields too.
        Map<String, Object> all = withToken(context, params);
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                hasFile = true;
                File file = (File) value;
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(null, file));
            } else {
                form.add(entry.getKey(), String.valueOf(value));
                multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        Request request = new Request.Builder().url(context.getString(R.string.api_base_url) + path)
                .post(hasFile ? multipart.build() : form.build()).build();
        request(context, hideLoading, request, clazz, listener);
    }

    /**
     * Copies the caller's map so it is not changed and drops null values so they are not sent as
     * "null". It then adds the saved token when a user is stored, replacing any "token" key the
     * caller passed. Null params yield just the token, or an empty map when logged out.
     */
    private Map<String, Object> withToken(Context context, Map<String, ?> params) {
        Map<String, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.values().removeAll(Collections.singleton(null));
        UserInfo user = Utility.getUserInfo(context);
        if (user != null) {
            all.put("token", user.getToken());
        }
        return all;
    }

    private <T> void request(Context context, boolean hideLoading, Request request, final Class<T> clazz,
                             final SubscriberListener<T> listener) {
        // Set first so the listener's default onError can show a toast.
        listener.setContext(context);
        final ProgressDialog dialog = hideLoading ? null : ProgressDialog.show(context, null, "加载中…");
        // OkHttp runs these callbacks off the main thread, so results go to deliver, never
        // straight to the listener.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(dialog, listener, null, new ApiException(-1, "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-JSON body or a missing code field lands in the catch as code -1;
                    // {"code":3,"msg":"x"} becomes onError with code 3 and message x.
                    JsonObject json = gson.fromJson(response.body().string(), JsonObject.class);
                    int code = json.get("code").getAsInt();
                    if (code != 0) {
                        deliver(dialog, listener, null, new ApiException(code, json.get("msg").getAsString()));
                    } else {
                        // If data is absent, Gson yields null, so onNext receives null.
                        deliver(dialog, listener, gson.fromJson(json.get("data"), clazz), null);
                    }
                } catch (Exception e) {
                    deliver(dialog, listener, null, new ApiException(-1, "数据解析失败"));
                }
            }
        });
    }

    /**
     * On the main looper it dismisses the dialog if shown, then calls onError alone, or onNext
     * followed by onCompleted. Listener exceptions thrown here fall outside request's catch.
     */
    private <T> void deliver(final ProgressDialog dialog, final SubscriberListener<T> listener, final T data,
                             final ApiException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onNext(data);
                    listener.onCompleted();
                }
            }
        });
    }
}
