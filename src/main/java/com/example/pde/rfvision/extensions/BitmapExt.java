/*
 * Scales a bitmap to fit inside a bounding box while keeping its aspect ratio, and writes a bitmap
 * to a file as a JPEG.
 */
package com.example.pde.rfvision.extensions;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapExt {

    public static Bitmap resize(Bitmap bitmap, int maxHeight, int maxWidth) {
        if(maxHeight > 0 && maxWidth > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratioBitmap = (float) width / height;
            float ratioMax = (float) maxWidth / maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // Example: 400x200 into 100x100 has ratios 1.0 vs 2.0, so height becomes 100/2 = 50 at
            // width 100; 200x400 instead gets width 100*0.5 = 50. Smaller bitmaps are scaled up to
            // the box.
            if(ratioMax > ratioBitmap) {
                finalWidth = (int) (maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) (maxWidth / ratioBitmap);
            }
            return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Any existing file at the path is deleted first. Returns false when opening or writing throws
     * an IOException, true otherwise.
     */
    public static boolean saveToFile(Bitmap bitmap, String absolutePath) {
        File file = new File(absolutePath);
        if(file.exists()) file.delete();
        try{
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            return true;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
