/*
 * Helpers that load a picture at reduced size, read its EXIF rotation and rotate a bitmap. The
 * three methods are independent of each other; loading, reading the angle and then rotating by it
 * fit together in that order.
 */
package com.drametro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.drametro.GetPictureAct;

import java.io.IOException;

/**
 * 图片的压缩加载与旋转
 */
public class BitmapUtilities {

    private static final int MAX_SIDE = 1024;

    // 按比例缩小加载图片，长边不超过1024
    public static Bitmap CompressionLoadImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int side = Math.max(options.outWidth, options.outHeight);
        int be = 1;
        // For a 4000-pixel long side be goes 1, 2, 4, and 4000/4 = 1000 is not above 1024, so the
        // picture loads about 1000 pixels long. An unreadable file reports -1 sizes, so be stays 1
        // and the decode returns null.
        while (side / be > MAX_SIDE) {
            be *= 2;
        }
        options.inSampleSize = be;
        return BitmapFactory.decodeFile(path, options);
    }

    // 读取图片EXIF中的旋转角度
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to angles; normal, unset, flipped or transposed
            // orientations leave 0.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read also yields 0.
            e.printStackTrace();
        }
        return degree;
    }

    // 旋转图片
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Returns early on null, so the delegate never receives a null bitmap.
        if (bitmap == null) {
            return null;
        }
        return GetPictureAct.rotaingImageView(angle, bitmap);
    }
}
