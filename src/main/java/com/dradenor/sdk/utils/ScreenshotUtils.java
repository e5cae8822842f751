/*
 * Captures the decor view of a given Activity and writes it as a PNG under a folder named zo. The
 * folder sits on external storage, or in the app's files directory when storage isn't mounted. The
 * image is then registered with the MediaStore, and the media scanner is asked to scan the folder.
 * A lazily created singleton keeps the last Activity passed in, and getSDCardPath reads that
 * field, so getAndSaveCurrentImage sets it before the path is built.
 */
package com.dradenor.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 类描述：屏幕截屏工具
 */

public class ScreenshotUtils {

    private static ScreenshotUtils instance;
    private Activity context;

    public static ScreenshotUtils getInstance() {
        if (instance == null) {
            instance = new ScreenshotUtils();
        }
        return instance;
    }

    // 获取指定Activity的截屏，保存到png文件
    public void getAndSaveCurrentImage(final Activity context) {
        //1.构建Bitmap
        this.context = context;
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        int[] pixels = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            pixels[i] = 100;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        //2.获取屏幕
        View decorview = context.getWindow().getDecorView();
        // With the drawing cache enabled, getDrawingCache returns a bitmap of what the window
        // currently shows, and that bitmap is the one saved below.
        decorview.setDrawingCacheEnabled(true);
        bitmap = decorview.getDrawingCache();
        String savePath = getSDCardPath() + "/zo";
        //3.保存Bitmap
        // Create folder if savepath doesn't exist
        File folderFile = new File(savePath);
        // The millisecond timestamp keeps each capture's file name distinct, so repeated calls
        // don't overwrite one another.
        String filePath = savePath + "/zopwd" + System.currentTimeMillis() + ".png";
        File file = new File(filePath);
        try {

            // The directories are created first so that createNewFile and the output stream can
            // open the file inside them.
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);//压缩
                bos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating or writing the file ends the method, which skips both the
            // gallery insert and the scan broadcast.
            return;
        }

        try {
            // This runs only once the picture is written. The folder path is passed as the image
            // title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), savePath, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + folderFile)));

    }

    /**
     * Relies on the context field set by getAndSaveCurrentImage whenever external storage is not
     * mounted.
     */
    private String getSDCardPath() {
        File sdCardDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist)
        {
            sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            sdCardDir = context.getFilesDir();
        }

        return sdCardDir.toString();

    }
}
