/*
 * Holds one photo record, with site, sector and antenna labels, an image name and a content URI,
 * all stored as strings and saved through DBFlow's BaseModel. The URI is kept in text form, and
 * getUri parses it back each time it is needed. getBitmapFromUri opens that URI through a
 * ContentResolver and decodes a Bitmap. correctBitmapOrientation then opens the same URI a second
 * time to read the EXIF orientation and returns a rotated or mirrored copy. setId must be called
 * before saving, because Photo_Table uses id as the row's only key.
 */
package com.example.pde.rfvision.database;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class Photo extends BaseModel {
    /**
     * Stays null until setId runs; each call replaces it with a new random UUID string.
     */
    String id;
    String site;
    String sector;
    String antenna;
    String imageName;
    /**
     * Text form of the content URI, so it fits a TEXT column; getUri builds a new Uri from it on
     * every call.
     */
    String uriString;

    public void setId() {
        this.id = UUID.randomUUID().toString();
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSector() {
        return sector;
    }

    public void setAntenna(String antenna) {
        this.antenna = antenna;
    }

    public String getAntenna() {
        return antenna;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * uri must not be null, since toString is called on it.
     */
    public void setUri(Uri uri) {
        this.uriString = uri.toString();
    }

    public String getUriString() {
        return uriString;
    }

    public Uri getUri() {
        return Uri.parse(uriString);
    }

    /**
     * Returns null when the stream cannot be opened, the data does not decode, or any exception is
     * thrown; otherwise returns the orientation-corrected bitmap.
     */
    public Bitmap getBitmapFromUri(ContentResolver contentResolver) {
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(getUri());
            if (is != null) {
                Bitmap b = BitmapFactory.decodeStream(is);
                // The stream is closed before the orientation step, which opens its own second
                // stream on the same URI.
                is.close();
                return (b == null) ? null : correctBitmapOrientation(contentResolver, b);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {is.close();}
                catch (Exception e) {e.printStackTrace();}
            }
        }
        return null;
    }

    /**
     * A second stream is needed because decodeStream has already consumed the first. Normal or
     * unknown orientation, a null stream or an IOException all return the input bitmap unchanged.
     */
    private Bitmap correctBitmapOrientation(ContentResolver contentResolver, Bitmap bitmap) {
        InputStream is = null;
        Bitmap resbitmap;
        try {
            is = contentResolver.openInputStream(getUri());
            if (is != null) {
                ExifInterface exif = new ExifInterface(is);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                Matrix matrix = new Matrix();
                // Example: ROTATE_90 adds a 90-degree rotation, so a 4000x3000 bitmap comes back
                // as 3000x4000.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.postScale(1, -1);
                        break;
                    // Transpose and transverse rotate first and then mirror horizontally, because
                    // postScale is applied after the rotation.
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.postRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.postRotate(270);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    default:
                        // Covers ORIENTATION_NORMAL, which is also the fallback when the tag is
                        // missing, and skips making a copy.
                        return bitmap;
                }

                // Passing true for filter smooths pixels when the matrix resamples the image.
                resbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The input is recycled only when createBitmap returned a different object, so the
                // returned bitmap is never a recycled one; callers must not reuse the bitmap they
                // passed in.
                if (resbitmap != bitmap) { bitmap.recycle(); }
            } else {
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resbitmap;
    }
}
