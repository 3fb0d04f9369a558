/*
 * Sends form requests through OkHttpUtils, parses each JSON reply into an EntityObject with Gson,
 * and downloads files with progress reports. The four public http methods all delegate to
 * httpBase. httpBase checks connectivity, adds the m and token parameters and logs the request. It
 * then sends the request and routes the reply by its code to ResultCallBackListener or
 * OutLoginCallBackListener. Within this class buildParam is used only to build the logged query,
 * and downLoadFile is a separate path reporting through ReqProgressCallBack.
 */
package com.zenrodex.fccx.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 网络请求请求返回
 **/

public class OkUtils<T> {
    private static final String TAG = "OkUtils";
    /**
     * Created lazily by getInstances; OkUtils has no instance fields, so sharing this one object
     * shares no request state between calls.
     */
    private static OkUtils instances;
    /**
     * The server: the system property fccx.server (scheme://host:port) when it is set.
     */
    private static final String server = System.getProperty("fccx.server", "https://app.carshare.example");
    /**
     * Entry point for every map built by PhpParamsUtils, which chooses the controller with the c
     * key and the action with the a key instead of with the path.
     */
    public static final String base_php = server + "/RentCar/index.php";
    /**
     * Folder of the server's web pages, which WebActivity opens by their relative names.
     */
    public static final String base_web = server + "/RentCar/";
    /**
     * Gates the request and reply logging in httpBase only; downLoadFile logs whatever this holds.
     */
    private static boolean DEBUG = true;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * being raw, it leaves T to each call's callback type.
     */
    public static OkUtils getInstances() {
        if (instances == null) {
            instances = new OkUtils();
        }
        return instances;
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's key iteration order, with
     * UTF-8 URL-encoded values; {c=Login, a=login} can give c=Login&a=login. The loop stops one
     * entry short so the last pair gets no trailing &, which means an empty map reaches
     * keys.get(-1) and throws IndexOutOfBoundsException; at least one entry is required.
     */
    public static String buildParam(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = params.get(key);

            builder.append(buildKeyValue(key, value, true));
            builder.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = params.get(tailKey);
        builder.append(buildKeyValue(tailKey, tailValue, true));
        return builder.toString();
    }

    /**
     * Writes key= and then the value: a null or empty value gives just key=, and with isEncode a
     * value such as a b becomes a+b. Java requires UTF-8 support on every platform, so the
     * raw-value fallback in the catch is not expected to run.
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(value)) {
            builder.append(key);
            builder.append("=");
        } else {
            builder.append(key);
            builder.append("=");
            if (isEncode) {
                try {
                    builder.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    builder.append(value);
                }
            } else {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * Shared body of httpGet, httpPost, httpPhpGet and httpPhpPost. When CommonUtils.isConnected
     * is false it returns without sending and without calling either listener. A null params
     * becomes a new empty map; otherwise the caller's own map is changed in place, so a map reused
     * for a second request still holds m and token from the first.
     */
    private void httpBase(boolean isPost, final Context context, final OutLoginCallBackListener outLoginListener, String url, Map<String, String> params, final Type classType, final ResultCallBackListener<T> callback) {
        if (CommonUtils.isConnected(context)) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // A URL containing & is taken to carry its own query: m and token are not added and
            // only the URL is logged, though params are still sent.
            if (url.contains("&")) {
                if (DEBUG)
                    Log.i("OkUtils请求参数：", url);
            } else {
                // A caller-supplied m is kept, while token is overwritten on each such request
                // with whatever CommonUtils.getToken returns at send time.
                if (!params.containsKey("m"))
                    params.put("m", "mobile");
                params.put("token", CommonUtils.getToken());
                if (DEBUG) {
                    // the session token is kept out of the log
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("token");
                    Log.i("OkUtils请求参数：", url + "?" + OkUtils.buildParam(logParams));
                }
            }
            // The POST and GET branches differ only in the request builder; their callbacks handle
            // replies the same way.
            if (isPost) {
                OkHttpUtils.post().url(url)
                        .params(params).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (DEBUG)
                                    Log.i("OkUtils返回失败= >", e.getMessage() + "");
                                // Transport failures report code 32000 with the exception's
                                // message, which may be null.
                                callback.onFailure(32000, e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (DEBUG)
                                    Log.i("OkUtils返回成功 = >", response + "");
                                EntityObject<T> entity = null;
                                // When parsing fails, entity stays null, so the block below is
                                // skipped and the caller gets exactly one onFailure. An empty body
                                // parses to null without an exception and fails the same way.
                                try {
                                    // classType must describe EntityObject of T; a reply or type
                                    // of another shape throws during parsing or assignment, and
                                    // the catch turns that into the single failure.
                                    entity = new Gson().fromJson(response, classType);
                                    if (entity == null)
                                        throw new JsonParseException("empty body");
                                } catch (Exception e) {
                                    callback.onFailure(32000, "提交数据失败");
                                    if (DEBUG)
                                        Log.i("OkUtils服务器返回失败 = >", "GSON解析异常---" + e.getMessage());
                                }
                                if (entity != null) {
                                    // Code 1000 hands the whole entity to onSuccess. 3000 calls
                                    // only onOutLogin, so callback hears nothing and
                                    // outLoginListener must be non-null whenever the server can
                                    // answer 3000. Any other code goes to onFailure with the
                                    // entity's own code and error text.
                                    if (entity.getCode() == 1000) {
                                        callback.onSuccess(entity);
                                    } else if (entity.getCode() == 3000) {
                                        outLoginListener.onOutLogin();
                                    } else {
                                        callback.onFailure(entity.getCode(), entity.getError());
                                    }
                                }
                            }
                        });

            } else {
                // Same handling as the POST branch: 32000 for transport and parse failures, and
                // the same 1000/3000/other routing of the parsed code.
                OkHttpUtils.get().url(url)
                        .params(params).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (DEBUG)
                                    Log.i("OkUtils返回失败= >", e.getMessage() + "");
                                callback.onFailure(32000, e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (DEBUG)
                                    Log.i("OkUtils返回成功 = >", response + "");
                                EntityObject<T> entity = null;
                                try {
                                    entity = new Gson().fromJson(response, classType);
                                    if (entity == null)
                                        throw new JsonParseException("empty body");
                                } catch (Exception e) {
                                    callback.onFailure(32000, "提交数据失败");
                                    if (DEBUG)
                                        Log.i("OkUtils服务器返回失败 = >", "GSON解析异常---" + e.getMessage());
                                }
                                if (entity != null) {
                                    if (entity.getCode() == 1000) {
                                        callback.onSuccess(entity);
                                    } else if (entity.getCode() == 3000) {
                                        outLoginListener.onOutLogin();
                                    } else {
                                        callback.onFailure(entity.getCode(), entity.getError());
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Get 请求
     *
     * @param context
     * @param outLoginListener
     * @param url
     * @param params
     * @param classType
     * @param callback
     */
    public void httpGet(Context context, OutLoginCallBackListener outLoginListener, String url, Map<String, String> params, Type classType, final ResultCallBackListener<T> callback) {
        httpBase(false, context, outLoginListener, url, params, classType, callback);
    }

    /**
     * POST请求
     *
     * @param context
     * @param outLoginListener
     * @param url
     * @param params
     * @param classType
     * @param callback
     */
    public void httpPost(Context context, OutLoginCallBackListener outLoginListener, String url, Map<String, String> params, Type classType, final ResultCallBackListener<T> callback) {
        httpBase(true, context, outLoginListener, url, params, classType, callback);
    }

    /**
     * Get 请求
     *
     * @param context
     * @param outLoginListener
     * @param params
     * @param classType
     * @param callback
     */
    public void httpPhpGet(Context context, OutLoginCallBackListener outLoginListener, Map<String, String> params, Type classType, final ResultCallBackListener<T> callback) {
        // Fixes the URL to base_php, which has no &, so m and token are added to the
        // PhpParamsUtils map before sending.
        httpBase(false, context, outLoginListener, base_php, params, classType, callback);
    }

    /**
     * POST请求
     *
     * @param context
     * @param outLoginListener
     * @param params
     * @param classType
     * @param callback
     */
    public void httpPhpPost(Context context, OutLoginCallBackListener outLoginListener, Map<String, String> params, Type classType, final ResultCallBackListener<T> callback) {
        // POST counterpart of httpPhpGet, with the same URL and the same parameter additions.
        httpBase(true, context, outLoginListener, base_php, params, classType, callback);
    }

    /**
     * 下载文件
     *
     * @param fileUrl     文件下载地址
     * @param fileName    文件名称
     * @param destFileDir 存放路径
     * @param callBack    进度回调
     */
    public void downLoadFile(String fileUrl, final String fileName, String destFileDir, final ReqProgressCallBack<File> callBack) {
        File file = new File(destFileDir, fileName);
        OkHttpUtils
                .get()
                .url(fileUrl)
                .addHeader("Accept-Encoding", "identity")
                .build()
                .execute(new FileCallBack(destFileDir, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("OkUtils返回失败 = >", e.getMessage() + "");
                        // The file name is passed as the failure tag, and a fixed message replaces
                        // the exception text.
                        callBack.onFailure(fileName, "下载失败!");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.i("OkUtils返回成功 = >", "文件：" + response);
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        Log.i("OkUtils返回成功= >", " progress:" + progress + "  total:" + total);
                        // progress and total are forwarded exactly as FileCallBack reports them,
                        // with no scaling.
                        callBack.onProgress(progress, total);
                    }
                });
    }
}
