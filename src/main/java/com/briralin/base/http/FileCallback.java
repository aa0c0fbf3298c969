package com.briralin.base.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.briralin.base.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载回调. HttpUtils.download sets the context, autoOpen, dirPath and override before the
 * request starts. The body is written to dirPath (the public Download folder when null) under the
 * URL's file name; onStarted, onDownLoading and onSuccess run on the UI thread. A failed request,
 * an error status or a failed write ends in onFailure on the download thread.
 */
public abstract class FileCallback extends BaseCallBack {

    private Context context;
    /**
     * Open the file with the matching app once it is written.
     */
    private boolean autoOpen;
    private String dirPath;
    /**
     * Replace a file of the same name; when false the download is saved as name(1).ext, name(2).ext ...
     */
    private boolean override;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    /**
     * 等待连接, called by whoever starts the download, before the request.
     */
    public void onWaitting() {
    }

    /**
     * 开始下载: the server answered and the file is being written.
     */
    public void onStarted() {
    }

    /**
     * 下载进度 0-100; only called when the size is known and the percentage changed.
     */
    public void onDownLoading(int percent) {
    }

    public abstract void onSuccess(String filePath);

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        super.onResponse(call, response);
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("error:" + response.code()));
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onStarted();
            }
        });
        final File file;
        try {
            file = getTargetFile(call);
        } catch (IOException e) {
            response.close();
            onFailure(call, e);
            return;
        }
        try {
            write(response.body(), file);
        } catch (IOException e) {
            // A partly written file is not left behind.
            file.delete();
            onFailure(call, e);
            return;
        } finally {
            response.close();
        }
        LogUtils.Log("download success:" + file.getAbsolutePath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSuccess(file.getAbsolutePath());
                if (autoOpen) {
                    open(file);
                }
            }
        });
    }

    private void write(ResponseBody body, File file) throws IOException {
        long total = body.contentLength();
        long sum = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                if (total > 0) {
                    final int percent = (int) (sum * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDownLoading(percent);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    private File getTargetFile(Call call) throws IOException {
        File dir = dirPath != null ? new File(dirPath)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<String> segments = call.request().url().pathSegments();
        String name = segments.get(segments.size() - 1);
        if (name.length() == 0) {
            name = "download";
        }
        File file = new File(dir, name);
        if (!override) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            for (int i = 1; file.exists(); i++) {
                file = new File(dir, base + "(" + i + ")" + ext);
            }
        }
        return file;
    }

    private void open(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = "apk".equalsIgnoreCase(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void runOnUiThread(Runnable runnable) {
        HttpUtils.getInstance().getUiHandler().post(runnable);
    }
}
