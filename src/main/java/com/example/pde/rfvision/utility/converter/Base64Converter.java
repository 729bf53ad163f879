package com.example.pde.rfvision.utility.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

public class Base64Converter {

    /**
     * Decodes the file and re-compresses it as JPEG at quality 100, so the encoded bytes come from
     * this new compression and not from the file itself. A missing file, or one that does not
     * decode as an image, gives an empty string.
     */
    public static String jpegToBase64String(File jpegFile){
        if (!jpegFile.exists()){
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeFile(jpegFile.getAbsolutePath());
        if (bitmap == null) {
            return "";
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteImage = byteArrayOutputStream.toByteArray();

        return new String(Base64.encode(byteImage, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * An empty string returns null without decoding. Base64.DEFAULT is the same flag the encoder
     * above uses.
     */
    public static Bitmap base64StringToBitmap(String base64encodedImage){
        //  If base64encodedImage is empty, return null
        if (base64encodedImage.isEmpty()){
            return null;
        }
        byte[] decodedString = Base64.decode(base64encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
}
