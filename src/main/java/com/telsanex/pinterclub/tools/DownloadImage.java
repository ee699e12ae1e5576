package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telsanex.pinterclub.constant.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads finished-order images into the public Pictures folder.
 */
public class DownloadImage {

    /**
     * imgNames is the order's comma-separated image names; each is fetched from
     * API.finishImgUrl on a background thread and saved under its own name. One toast tells the
     * outcome when all are done.
     */
    public static void donwloadImg(Context context, String imgNames) {
        new Thread(() -> {
            boolean success = true;
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            for (String name : imgNames.split(",")) {
                File file = new File(dir, name);
                try (InputStream in = new URL(API.finishImgUrl + name).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    success = false;
                    continue;
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            final String msg = success ? "图片已保存到相册" : "图片下载失败";
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
