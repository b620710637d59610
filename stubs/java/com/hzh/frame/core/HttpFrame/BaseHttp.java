// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.core.HttpFrame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.widget.xdialog.XDialogSubmit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The shop server's client. A request code is posted as {@code POST <server>/<code>} with the
 * parameters as a JSON body; the server answers the JSON envelope {result, msg, data}.
 * The server's base URL is the system property {@code shop.server} (default: this machine's loopback).
 * Cookies the server sets (its session) are sent back with later requests.
 */
public class BaseHttp {
    public static final String SERVER_PROPERTY = "shop.server";
    private static final String DEFAULT_SERVER = "http://localhost:8086";
    private static final String TAG = "BaseHttp";

    private static BaseHttp instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized BaseHttp getInstance() {
        if (instance == null) {
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
            }
            instance = new BaseHttp();
        }
        return instance;
    }

    public static String server() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public void query(int port, HttpCallBack callBack) {
        query(port, null, callBack);
    }

    public void query(int port, JSONObject params, HttpCallBack callBack) {
        post(port, params, callBack);
    }

    public void write(int port, JSONObject params, HttpCallBack callBack) {
        post(port, params, callBack);
    }

    /** A write from a page shows the submit dialog until the answer arrives. */
    public void write(Context context, int port, JSONObject params, HttpCallBack callBack) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            callBack.setSubmit(new XDialogSubmit(context).alert());
        }
        post(port, params, callBack);
    }

    /** Raw GET of a URL; mode-1 callbacks receive the bytes. */
    public void get(final String url, final HttpCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    deliver(callBack, read(conn));
                } catch (IOException e) {
                    Log.w(TAG, "GET " + url + " failed: " + e);
                    fail(callBack);
                }
            }
        });
    }

    private void post(final int port, final JSONObject params, final HttpCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(server() + "/" + port).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write((params == null ? "{}" : params.toString()).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    deliver(callBack, read(conn));
                } catch (IOException e) {
                    Log.w(TAG, "request " + port + " failed: " + e);
                    fail(callBack);
                }
            }
        });
    }

    private static byte[] read(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void deliver(final HttpCallBack callBack, final byte[] body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.dismissSubmit();
                if (callBack.getMode() == HttpCallBack.MODE_BYTES) {
                    callBack.onSuccess(body);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.w(TAG, "not a JSON answer: " + e);
                    callBack.onFail();
                    return;
                }
                callBack.onSuccess(json);
            }
        });
    }

    private void fail(final HttpCallBack callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.dismissSubmit();
                callBack.onFail();
            }
        });
    }
}
