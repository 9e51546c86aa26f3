/*
 * Posts a request body as JSON over HTTPS on a background thread and reports the result through a
 * ResultCallback. send makes a new cached thread pool and submits one task. That task opens the
 * connection with a socket factory built from SslUtils and SslConfig and writes request.getBody()
 * as UTF-8. On HTTP 200 it reads the whole response into a string for onSuccess; any other status,
 * or any exception, goes to onFailure. Callbacks therefore run on the pool thread, not the
 * caller's.
 */
package com.ct.auth.net;

import com.ct.auth.communication.request.Request;
import com.ct.auth.util.JsonUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http请求发送类，http调用采用java原生HttpUrlConnetion 实现
 *
 */
public class HttpSender {

    /**
     * https调用的发送请求，采用InputStream传输数据
     *
     * @param url      请求地址
     * @param request  请求实体类
     * @param callback 请求回调接口
     */
    public static void send(final String url, final Request request, final ResultCallback callback) {
        // Each call gets its own pool, so concurrent sends do not queue behind each other.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                request.getHeader().getCode();
                HttpsURLConnection urlConnection = null;
                try {
                    URL apiUrl = new URL(url);
                    // The cast means a plain http URL throws ClassCastException, which the catch
                    // below reports through onFailure.
                    urlConnection = (HttpsURLConnection) apiUrl.openConnection();
                    urlConnection.setSSLSocketFactory(SslUtils.getSocketFactory(SslConfig.getCertificate()));
                    // Connecting may take up to 10 s and each read up to 30 s. A timeout surfaces
                    // as an exception and reaches onFailure.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(30000);
                    // 设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    //设置请求方式
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Content-Type",
                            "application/json; charset=UTF-8");
                    urlConnection.setRequestProperty("User-Agent", "");

                    // The body must be fully written before getResponseCode, which completes the
                    // request and reads the status line.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                    writer.write(request.getBody());
                    writer.flush();
                    writer.close();//关闭流

                    int responseCode = urlConnection.getResponseCode();
                    // Only 200 counts as success; for example a 201 goes to onFailure with the
                    // fixed message, and its body is never read.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 使用getInputStream获得结果，得到响应流
                        InputStream inputStream = urlConnection.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取流
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        inputStream.close();
                        // 转换成字符串
                        String  response = byteArrayOutputStream.toString();
                        // If onSuccess throws, the catch below also calls onFailure for the same
                        // request.
                        callback.onSuccess(response);

                        byteArrayOutputStream.close();
                    }  else {
                        callback.onFailure("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("获取失败异常" + "Exception:" + JsonUtils.exceptionToString(e));
                } finally {
                    if (urlConnection != null) {
                        // Runs on every path, including after an exception, so the connection is
                        // always released.
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }
}
