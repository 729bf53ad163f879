/*
 * Draws one landscape page per photo group. Each page has a heading, a site line, the group's
 * thumbnails and a grey footer of the fifteen alignment fields. The first photo's sector and
 * antenna choose the heading and extend the site line. When isTranslate is true, text goes through
 * StringTranslator, and the footer is laid out with AntennaAlignmentData.getRect and value. The
 * PdfDocument is returned unwritten and still open, so the caller must write and close it.
 */
package com.example.pde.rfvision.view.reports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import com.example.pde.rfvision.database.Photo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomPdfCreator {

    public static PdfDocument buildPhotoViewPdf(String site, List<List<Photo>> photoFileNames, AntennaAlignmentData antennaAlignmentData, Context context, Boolean isTranslate) throws IOException {

        PdfDocument pdfDocument = new PdfDocument();
        // The 792 × 612 page is letter size in landscape. This single PageInfo, with page number
        // 1, is reused for every page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(792, 612, 1).create();
        PdfDocument.Page page;
        List<Bitmap> bitmaps;
        String title = "";
        String additionalView = "Additional Pictures: ";
        String siteDetail;

        // An empty outer list returns a document with no pages. An empty group throws at get(0),
        // after its (zero) bitmaps have been loaded.
        for (List<Photo> photoGroup : photoFileNames) {
            bitmaps = new ArrayList<>();

            for (Photo photo : photoGroup) {
                // All of a group's bitmaps are decoded before the page is started.
                bitmaps.add(photo.getBitmapFromUri(context.getContentResolver()));
            }
            page = pdfDocument.startPage(pageInfo);
            Canvas c = page.getCanvas();
            boolean indoor = false;
            siteDetail = "Site: "+site;
            Photo photo = photoGroup.get(0);

            // A non-empty sector or antenna selects the "Antenna" heading. With neither, the
            // heading is "Microwave".
            if (photo.getSector() != null && !photo.getSector().isEmpty()) {
                siteDetail += ", Sector: " + photo.getSector();
                indoor = true;
            }

            if (photo.getAntenna() != null && !photo.getAntenna().isEmpty()) {
                siteDetail += ", Antenna: " + photo.getAntenna();
                indoor = true;
            }

            if (indoor) {
                title = "Antenna";
            } else {
                title = "Microwave";
            }

            title += " Alignment Report: ";

            // isTranslate is a boxed Boolean, so passing null throws a NullPointerException here.
            if (isTranslate) {
                title = StringTranslator.translated(title);
                additionalView = StringTranslator.translated(additionalView);
                // Replaces only the three captions inside the line. The ", " separators and the
                // values stay as they are.
                siteDetail = StringTranslator.translate(siteDetail, new String[]{"Site: ", "Sector: ", "Antenna: "});
            }

            // The heading uses the bare site, not the site line.
            String str = title + site;
            Paint paint = new Paint();
            paint.setTypeface(Typeface.DEFAULT_BOLD);

            // White background
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            c.drawPaint(paint);

            // Set text color and paint style
            paint.setColor(Color.BLACK);
            paint.setTextSize(24);

            // Draw the string
            c.drawText(str, 50, 45, paint);

            paint.setTextSize(24);
            c.drawText(additionalView, 50, 105, paint);

            paint.setTextSize(16);
            c.drawText(siteDetail, 50, 125, paint);

            for (Bitmap bitmap : bitmaps) {
                int index = bitmaps.indexOf(bitmap);
                int x, y;

                // Indexes 0–4 go in a row at y=170, and every index from 5 up goes in a row at
                // y=330. For example, index 7 is drawn at x = 50 + 140 × 2 = 330.
                if (index < 5) {
                    x = 50 + 140*index;
                    y = 170;
                } else {
                    x = 50 + 140*(index - 5);
                    y = 330;
                }

                Rect rect = new Rect(x, y, x+130, y+130);
                // With a null source rect, the whole bitmap is scaled into a 130 × 130 square,
                // whatever its aspect ratio.
                c.drawBitmap(bitmap, null, rect, paint);
            }

            paint.setTextSize(8);
            paint.setColor(Color.GRAY);

            AntennaAlignmentData.CodingKey[] keys = AntennaAlignmentData.CodingKey.values();
            int i = 0;

            for (AntennaAlignmentData.CodingKey key : keys) {
                // i is the 1-based footer slot that getRect expects.
                i += 1;
                String label = key.label();

                if (isTranslate) {
                    // Translating before getRect lets StringUtils.getOffset pick the offset for
                    // the caption that is actually drawn.
                    label = StringTranslator.translated(label);
                }

                Rect rect = antennaAlignmentData.getRect(label, i, key);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                c.drawText(label, rect.left, rect.top, paint);

                paint.setTypeface(Typeface.DEFAULT);
                // siteDetail is reused here to hold the field value.
                siteDetail = antennaAlignmentData.value(key);
                c.drawText(siteDetail, rect.right, rect.top, paint);
            }

            pdfDocument.finishPage(page);
        }

        return pdfDocument;
    }
}
