/*
 * Sends GET, JSON POST and multipart upload requests asynchronously with OkHttp and routes every
 * outcome to an XbyOkhttpCallback on the activity's UI thread. Each request carries a "token"
 * header taken from the activity. Each response body is parsed as a ResponBean envelope whose data
 * is a String. Status "200" hands the data to onResponse. Any other status passes the envelope
 * message to onFailure and shows it as a toast, except that "403" instead toasts a login-timeout
 * notice, opens LoginActivity and removes the current activity.
 */
package com.telsanex.pinterclub.xbyokhttphelper;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telsanex.pinterclub.LoginActivity;
import com.telsanex.pinterclub.XActivity;
import com.telsanex.pinterclub.bean.ResponBean;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * Supplies the token, the UI thread, the toast context and the login navigation for every
     * request; it is set once in the constructor and is shared by all calls.
     */
    XActivity myActivity;

    public OkHttpUtil(XActivity activity) {
        myActivity = activity;
    }

    //GET-No param
    public <T> void get(String url, final XbyOkhttpCallback<T> callback) {
        // A new client is built for every request, so no client object is shared between calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("token", myActivity.getMemberToken())
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        //enqueue异步调用
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure on its own thread when no response was received, so both
                // the toast and the callback are moved to the UI thread.
                myActivity.runOnUiThread(() -> {
                    Toast.makeText(myActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onFailure(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Starts as "" so the catch below can still report a body even if reading it
                // failed.
                String body = "";
                try {
                    body = response.body().string();//返回值
                    // The envelope keeps data as a String. It is parsed a second time into T below.
                    ResponBean<String> responBean = JSON.parseObject(body, new TypeReference<ResponBean<String>>() {
                    });
                    // The status and T are read here, inside the try: an empty body, a missing
                    // status or data that can't be parsed into T goes to the catch below. The
                    // lambda runs later on the UI thread, outside the try.
                    boolean success = responBean.getStatus().equals("200");
                    T mData = success ? JSON.parseObject(responBean.getData(), callback.type) : null;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        if (!success) {
                            // onFailure receives the message before the status is checked for
                            // "403", so the callback hears of the failure before any navigation
                            // starts.
                            callback.onFailure(responBean.getMessage());
                            if (responBean.getStatus().equals("403")) {
                                //表示登录已过期
                                Toast.makeText(myActivity, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                //跳转登录界面
                                Intent intent = new Intent();
                                intent.setClass(myActivity, LoginActivity.class);
                                myActivity.startActivity(intent);
                                // Runs after startActivity, so the login screen has already been
                                // requested before the current activity is removed.
                                myActivity.removeActivity();
                            } else {
                                Toast.makeText(myActivity, responBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            callback.onResponse(mData);
                        }
                    });
                } catch (Exception e) {
                    // This catch covers reading the body and parsing the envelope and the data. If
                    // reading failed, finalBody is still "".
                    e.printStackTrace();//解析错误的话打印异常
                    // A copy is needed because body is reassigned above, and the lambda may only
                    // capture an effectively final variable.
                    final String finalBody = body;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        callback.onFailure("上传失败:code:" + response.code() + "body:" + finalBody);
                        Toast.makeText(myActivity, "code:" + response.code() + "body:" + finalBody, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }

    public <T> void get(String url, Map<String, String> params, final XbyOkhttpCallback<T> callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String matchParam = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            matchParam += entry.getKey() + "=" + entry.getValue() + "&";
        }
        final Request request = new Request.Builder()
                .url(url + matchParam)
                .addHeader("token", myActivity.getMemberToken())
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        //enqueue异步调用
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myActivity.runOnUiThread(() -> {
                    Toast.makeText(myActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onFailure(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                try {
                    body = response.body().string();//返回值
                    // Envelope parsing, the 403 handling and error reporting follow the same steps
                    // as the no-parameter get.
                    ResponBean<String> responBean = JSON.parseObject(body, new TypeReference<ResponBean<String>>() {
                    });
                    boolean success = responBean.getStatus().equals("200");
                    T mData = success ? JSON.parseObject(responBean.getData(), callback.type) : null;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        if (!success) {
                            callback.onFailure(responBean.getMessage());
                            if (responBean.getStatus().equals("403")) {
                                //表示登录已过期
                                Toast.makeText(myActivity, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                //跳转登录界面
                                Intent intent = new Intent();
                                intent.setClass(myActivity, LoginActivity.class);
                                myActivity.startActivity(intent);
                                myActivity.removeActivity();
                            } else {
                                Toast.makeText(myActivity, responBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            callback.onResponse(mData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();//解析错误的话打印异常
                    final String finalBody = body;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        callback.onFailure("上传失败:code:" + response.code() + "body:" + finalBody);
                        Toast.makeText(myActivity, "code:" + response.code() + "body:" + finalBody, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }

    // POST
    public <T> void post(String url, Map params, final XbyOkhttpCallback<T> callback) {
        // The whole map is serialized by fastjson into a JSON body. FormBody.create resolves to
        // the inherited RequestBody.create, so the request is sent as application/json, not
        // form-encoded.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("token", myActivity.getMemberToken())
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // Response handling is the same as in the get methods: the envelope is parsed, data is
        // parsed into callback.type on "200", and "403" leads to the login screen.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myActivity.runOnUiThread(() -> {
                    Toast.makeText(myActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onFailure(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                try {
                    body = response.body().string();//返回值
                    ResponBean<String> responBean = JSON.parseObject(body, new TypeReference<ResponBean<String>>() {
                    });
                    boolean success = responBean.getStatus().equals("200");
                    T mData = success ? JSON.parseObject(responBean.getData(), callback.type) : null;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        if (!success) {
                            callback.onFailure(responBean.getMessage());
                            if (responBean.getStatus().equals("403")) {
                                Toast.makeText(myActivity, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                //跳转登录界面
                                Intent intent = new Intent();
                                intent.setClass(myActivity, LoginActivity.class);
                                myActivity.startActivity(intent);
                                myActivity.removeActivity();
                            } else {
                                Toast.makeText(myActivity, responBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            callback.onResponse(mData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();//解析错误的话打印异常
                    final String finalBody = body;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        callback.onFailure("上传失败:code:" + response.code() + "body:" + finalBody);
                        Toast.makeText(myActivity, "code:" + response.code() + "body:" + finalBody, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }

    //POST上传图片
    public <T> void postForm(String url, File file, Map<String, String> params, final XbyOkhttpCallback<T> callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The file is always labelled image/png, whatever its real contents, and OkHttp reads it
        // when the request is written on its dispatcher thread.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The file goes under the part name "file" and keeps its own file name.
        multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each extra parameter becomes a plain text form field placed after the file part.
            multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        RequestBody multipartBody = multipartBuilder.build();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("token", myActivity.getMemberToken())
                .post(multipartBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myActivity.runOnUiThread(() -> {
                    Toast.makeText(myActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    callback.onFailure(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                try {
                    body = response.body().string();//返回值
                    ResponBean<String> responBean = JSON.parseObject(body, new TypeReference<ResponBean<String>>() {
                    });
                    // Unlike the other methods, the data is not parsed into callback.type here, so
                    // only reading the body, parsing the envelope or a missing status can reach
                    // the catch.
                    boolean success = responBean.getStatus().equals("200");
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        if (!success) {
                            callback.onFailure(responBean.getMessage());
                            if (responBean.getStatus().equals("403")) {
                                Toast.makeText(myActivity, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                //跳转登录界面
                                Intent intent = new Intent();
                                intent.setClass(myActivity, LoginActivity.class);
                                myActivity.startActivity(intent);
                                myActivity.removeActivity();
                            } else {
                                Toast.makeText(myActivity, responBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The value passed on is the envelope's data String itself. The cast
                            // is unchecked because of erasure, so if T is not String the failure
                            // shows up inside the callback on the UI thread, outside the try.
                            T mData = (T) responBean.getData();
                            callback.onResponse(mData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();//解析错误的话打印异常
                    final String finalBody = body;
                    myActivity.runOnUiThread(() -> {
                        //运行在UI线程，需要刷新UI就在这里
                        callback.onFailure("上传失败:code:" + response.code() + "body:" + finalBody);
                        // Unlike the other methods, this toast repeats the "上传失败" prefix that
                        // onFailure receives.
                        Toast.makeText(myActivity, "上传失败:code:" + response.code() + "body:" + finalBody, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }
}
