// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class Code2Util {
    /** A QR code of the content, w x h, drawn inside the border image (scaled to the same size). */
    public static Bitmap createBorder(String content, Bitmap border, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        if (border != null) {
            canvas.drawBitmap(border, null, new Rect(0, 0, w, h), null);
        }
        int inset = Math.min(w, h) / 10;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w - 2 * inset, h - 2 * inset);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    out.setPixel(x + inset, y + inset, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            throw new IllegalArgumentException("cannot encode " + content, e);
        }
        return out;
    }
}
