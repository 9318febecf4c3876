/*
 * Downloads a URL into the app's external downloads folder and reports progress, success or
 * failure to a listener on the main thread. One shared OkHttpClient runs the request
 * asynchronously. The body is streamed into a .tmp file beside the target, which is renamed over
 * the target only after the whole body has arrived. Any failure, from a malformed URL to a failed
 * rename, ends in a single onDownloadFailed call.
 */
package com.norrerix.smarttravel.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具，回调在主线程
 */
public final class DownloadUtil {

    /**
     * volatile, so the double-checked lock in get never publishes a partly built instance.
     */
    private static volatile DownloadUtil sInstance;

    /**
     * One client serves every download, so calls share its connection pool and threads.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (sInstance == null) {
            synchronized (DownloadUtil.class) {
                if (sInstance == null) {
                    sInstance = new DownloadUtil();
                }
            }
        }
        return sInstance;
    }

    private DownloadUtil() {}

    /**
     * 下载到 getExternalFilesDir(DIRECTORY_DOWNLOADS)/dir/fileName
     */
    public void download(Context context, String url, String dir, String fileName, OnDownloadListener listener) {
        // Every listener call is posted through this handler, because OkHttp runs its callbacks on
        // worker threads.
        Handler handler = new Handler(Looper.getMainLooper());
        File saveDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), dir);
        File file = new File(saveDir, fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            // 地址为空或不合法
            handler.post(listener::onDownloadFailed);
            // Returns without enqueuing, so onDownloadFailed is the only callback this call
            // produces.
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 先写到临时文件，完成后再改名，避免留下不完整的文件
                File tempFile = new File(saveDir, fileName + ".tmp");
                try (ResponseBody body = response.body()) {
                    // A non-2xx status and a missing body both reach the catch below as failures.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The folder is created only after a good response, so a failed request leaves
                    // no new folder.
                    if (!saveDir.exists() && !saveDir.mkdirs()) {
                        throw new IOException("mkdirs failed: " + saveDir);
                    }
                    // contentLength is -1 when the server sends no length.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(tempFile)) {
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            sum += len;
                            // Percentage of bytes received so far, for example 4096 of 8192 bytes
                            // gives 50. The sum * 100 step uses long arithmetic, so large files do
                            // not overflow.
                            int progress = total > 0 ? (int) (sum * 100 / total) : -1;
                            // Posts only when the percentage rises, so at most 101 updates are
                            // sent (0 to 100). With an unknown length, progress stays -1, never
                            // exceeds the starting -1, and is never reported.
                            if (progress > lastProgress) {
                                lastProgress = progress;
                                handler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    // Removes any earlier file so the rename replaces it.
                    if (file.exists()) {
                        file.delete();
                    }
                    // When the rename fails, the complete data is still in tempFile, and the catch
                    // deletes it.
                    if (!tempFile.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    handler.post(() -> listener.onDownloadSuccess(file));
                } catch (Exception e) {
                    // Discards partial data; this does nothing if the temp file was never created.
                    tempFile.delete();
                    handler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    /**
     * Every method is called on the main thread; progress runs from 0 to 100 and is only reported
     * when the length is known.
     */
    public interface OnDownloadListener {

        /** 下载成功 */
        void onDownloadSuccess(File file);

        /** 下载进度 */
        void onDownloading(int progress);

        /** 下载失败 */
        void onDownloadFailed();
    }
}
