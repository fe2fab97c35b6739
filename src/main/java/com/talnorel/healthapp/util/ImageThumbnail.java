/*
 * Shrinks photos before upload and writes them as JPEG files in the cache. reckonThumbnail
 * computes an integer shrink factor. PicZoom draws a bitmap into a new one of a given size.
 * savaPhotoToLocal compresses a bitmap to a timestamped file and returns its path.
 */
package com.talnorel.healthapp.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前把照片缩成缩略图
 */
public class ImageThumbnail {

    /**
     * 宽高都缩到新尺寸以内所需的缩小倍数(至少为1)
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // Ceiling division keeps both sides within the limit: 4000×3000 into 800×800 gives 5 and
        // 4, so the factor is 5.
        int scaleW = (int) Math.ceil((double) oldWidth / newWidth);
        int scaleH = (int) Math.ceil((double) oldHeight / newHeight);
        // The outer max keeps images that are already small at factor 1, so they are never
        // enlarged.
        return Math.max(1, Math.max(scaleW, scaleH));
    }

    /**
     * 缩放成指定大小，总是返回新的Bitmap，原图可以随后回收
     */
    public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        // Sizes below 1 are raised to 1 because a bitmap needs positive dimensions. With a null
        // source rect the whole source is stretched to the target, without keeping the aspect
        // ratio.
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bmp, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * 把图片存成缓存目录下的jpg，返回文件路径
     */
    public static String savaPhotoToLocal(Intent data, Bitmap bitmap, Context context) throws FileNotFoundException {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality is 90 on a 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close runs in finally, so the file handle is released even when compression throws.
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
