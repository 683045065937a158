/*
 * Wraps one shared OkHttp client, with 5-second connect, read and write timeouts, behind a lazily
 * created singleton. It sends GET, form POST and multipart upload requests asynchronously. Post
 * and upload read a token from SPUtil under the key "token", using an empty string when it is
 * absent, and send it as the authentication header. Get and post hand the response body string to
 * an IResponseCallBack on the main thread through a Handler bound to the main looper. uploadFile
 * calls its callback on OkHttp's thread instead. Any HTTP status, error codes included, reaches
 * onSuccess with the body text; only transport failures reach onError.
 */
package com.bratano.android.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.bratano.android.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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

public class NetworkManager {


    private static final String TAG = "NIAN";
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NetworkManager mInstance = null;
    /**
     * Milliseconds, applied alike to the connect, read and write timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Bound to the main looper, so posted runnables run on the UI thread no matter which thread
     * created this manager.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;

    /**
     * The unsynchronized check skips the lock after the first call. The second check inside the
     * lock stops two racing threads from both building a client.
     */
    public static NetworkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetworkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Builds the single client whose connection pool and dispatcher every request from this
     * manager shares.
     */
    private NetworkManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient = builder.build();
    }

    /**
     * Sends a bare GET with no authentication header, unlike post and uploadFile. params go into
     * the query string and, as with post, must not be null.
     */
    public void get(String url, HashMap<String, String> params, IResponseCallBack callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address, on the caller's
        // thread and before any callback runs.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Re-posted to mHandler so that onError may touch views.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("request","请求失败："+e.getLocalizedMessage());
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body here keeps network I/O off the main thread, and only the
                // finished string is posted. An IOException from this read escapes onResponse and
                // never reaches callback.onError.
                String resultStr = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("request","请求成功："+resultStr);
                        callback.onSuccess(resultStr);
                    }
                });
            }
        });
    }

    /**
     * Sends params as a URL-encoded form carrying the stored token, built through createRequest.
     */
    public void post(String url, HashMap<String, String> params, IResponseCallBack callback) {
        Request request = createRequest(url, params);
        Call call = okHttpClient.newCall(request);
        Log.d(TAG,"请求地址："+url);
        // A fresh Gson serializes params only for this log line; the request body is already built
        // above.
        Log.d(TAG,"请求参数："+new Gson().toJson(params));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"请求失败："+e.getLocalizedMessage());
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"请求成功："+resultStr);
                        callback.onSuccess(resultStr);
                    }
                });
            }
        });
    }

    /**
     * The file is read when OkHttp writes the body, not here. A missing path therefore surfaces
     * through onFailure and onError rather than as an exception from this method.
     */
    public void uploadFile(String url, String filePath, IUploadCallBack callback) {
        File file = new File(filePath);
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        // The part is named "file" and keeps the file's own name. The null media type means the
        // part is sent without a Content-Type header.
        requestBody.addFormDataPart("file", file.getName(), RequestBody.create(file, null));
        RequestBody body =requestBody.build();
        // With no saved token, the header is still added, but with an empty value.
        String token = (String) SPUtil.get("token","");
        Request request = new Request.Builder().addHeader("authentication",token).url(url).post(body).build();
        // Unlike get and post, results are not posted to mHandler. The callback runs on OkHttp's
        // worker thread and must switch threads itself before touching views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG,"上传文件失败："+e.getLocalizedMessage());
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before onSuccess so the callback receives a complete string; an
                // IOException here skips onError.
                String resultStr = response.body().string();
                Log.d(TAG,"上传文件成功："+resultStr);
                callback.onSuccess(resultStr);
            }
        });
    }

    /**
     * Builds the POST used by post. Each map entry becomes a form field, and the token is read at
     * call time, so a token saved after login applies to the next request. A null key or value is
     * rejected by FormBody.Builder.
     */
    private Request createRequest(String url, HashMap<String, String> params) {
        String token = (String) SPUtil.get("token","");
        FormBody.Builder requestBody = new FormBody.Builder() ;
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                requestBody.add(entry.getKey(), entry.getValue());
            }
        RequestBody body = requestBody.build();
        return new Request.Builder().addHeader("authentication",token).url(url).post(body).build();
    }

    /**
     * Form-encodes each entry into a body without attaching an address or token.
     */
    private RequestBody createFormBody(HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Turns the whole map into one JSON object with a UTF-8 JSON content type, so key "phone" with
     * value "1" becomes {"phone":"1"}.
     */
    private RequestBody createJsonBody(HashMap<String, String> params) {
        String jsonStr = new Gson().toJson(params);
        MediaType contentType = MediaType.parse("application/json;charset=utf-8");
        return RequestBody.create(jsonStr, contentType);
    }

}
