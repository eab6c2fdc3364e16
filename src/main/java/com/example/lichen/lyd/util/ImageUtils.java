/*
 * Avatar image helpers: one crops a bitmap to a centred circle, the other writes a bitmap as a PNG
 * file and returns its path or null.
 */
package com.example.lichen.lyd.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片工具类
 */
public class ImageUtils {

    /**
     * 把图片裁成圆形，直径取宽高中较小的一边
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri tempUri) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 200x300 bitmap size is 200, the circle has centre (100,100) and radius 100, and
        // the bitmap is drawn at (0,-50), so its middle 200x200 part is kept.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was painted, so the corners outside it
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - width) / 2f, (size - height) / 2f, paint);
        return output;
    }

    /**
     * 把图片存成文件夹path下的photoName.png，返回文件路径，存不了时返回null
     */
    public static String savePhoto(Bitmap photoBitmap, String path, String photoName) {
        File dir = new File(path);
        // The result of mkdirs is not needed: it is false for a folder that already exists, and a
        // folder that could not be made makes the stream fail with an IOException, which returns
        // null.
        dir.mkdirs();
        File photoFile = new File(dir, photoName + ".png");
        try {
            FileOutputStream out = new FileOutputStream(photoFile);
            // PNG is lossless, so the quality value has no effect; compress returning false also
            // leads to a null path.
            boolean saved = photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved ? photoFile.getPath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
