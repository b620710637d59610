package com.welvozo.agentbuy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.hzh.frame.BaseInitData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/** Bitmap helpers: QR codes, saving to a file, Drawable/byte[] conversion and JPEG size reduction. */
public class ImageUtil {
    private static final String TAG = "ImageUtil";
    /** Side of the QR code, in dp. */
    private static final int CODE_SIZE_DP = 250;
    /** Lowest JPEG quality {@link #zoom} goes down to. */
    private static final int MIN_QUALITY = 10;

    /**
     * A QR code of the content, black on white. When withCaption is true the user's name and phone are
     * drawn as caption lines under the code (empty values are left out). Null if it cannot be encoded.
     */
    public static Bitmap create2DCode(String content, Context ctx, String userName, String phone, boolean withCaption) {
        // Without a context the size is taken at density 1, i.e. 250 px.
        float density = ctx != null ? ctx.getResources().getDisplayMetrics().density : 1f;
        // E.g. density 3 gives a 750 px square; never less than 1 px.
        int size = Math.max(1, (int) (CODE_SIZE_DP * density));
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 lets non-ASCII content such as Chinese text be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // A one-module margin leaves more of the fixed square for the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.w(TAG, "cannot encode QR code: " + e);
            return null;
        }
        // The matrix can be larger than the requested size when the code needs more room, so its
        // own dimensions are used.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) sits at y * width + x, matching setPixels with
                // stride width.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap code = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        code.setPixels(pixels, 0, width, 0, 0, width, height);
        if (!withCaption) {
            return code;
        }

        StringBuilder captionText = new StringBuilder();
        if (!TextUtils.isEmpty(userName)) {
            captionText.append(userName);
        }
        if (!TextUtils.isEmpty(phone)) {
            if (captionText.length() > 0) {
                captionText.append('\n');
            }
            captionText.append(phone);
        }
        // With both values empty, the plain code is returned as if withCaption were false.
        if (captionText.length() == 0) {
            return code;
        }
        // A name or phone that itself holds a newline becomes extra lines.
        String[] lines = captionText.toString().split("\n");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        int padding = (int) (8 * density);
        // E.g. two lines of 20 px each with 8 px padding at density 1 give a 56 px caption band.
        int captionHeight = (int) (lines.length * lineHeight) + 2 * padding;

        Bitmap result = Bitmap.createBitmap(width, height + captionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A new ARGB bitmap starts transparent, so the caption band is filled white first.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 0, 0, null);
        // ascent is negative, so subtracting it puts the first line's top exactly one padding
        // below the code.
        float baseline = height + padding - fm.ascent;
        for (String line : lines) {
            // With Align.CENTER, x is the middle of each line, not its start.
            canvas.drawText(line, width / 2f, baseline, paint);
            baseline += lineHeight;
        }
        // The code has been copied into result, so it is recycled and must not be used after this.
        code.recycle();
        return result;
    }

    /**
     * Saves the bitmap as PNG in the app's files folder under name + ".png" and returns the file's
     * absolute path, or null when there is no bitmap or it cannot be written.
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = BaseInitData.applicationContext;
        // The private files folder; an existing file of the same name is overwritten.
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file + ": " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Draws the drawable into a new bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned, not a copy; recycling it also affects the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as colours, report -1 and are drawn at 1x1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap as JPEG bytes, lowering the quality from 100 in steps of 10 until the bytes are at
     * most maxKb KB or the quality reaches its floor. Null for a null bitmap.
     */
    public static byte[] zoom(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        // long keeps large maxKb from overflowing; e.g. 100 KB is 102400 bytes.
        long maxBytes = maxKb * 1024L;
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Qualities tried are 100, 90, ... 10; at 10 the bytes are returned even if still too
        // large, and zero or negative maxKb runs straight down to it.
        while (out.size() > maxBytes && quality > MIN_QUALITY) {
            quality = Math.max(MIN_QUALITY, quality - 10);
            // reset keeps only the latest attempt's bytes.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Decodes image bytes into a bitmap; null for null or empty bytes. */
    public static Bitmap Bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // BitmapFactory returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The bitmap as JPEG bytes at full quality (the caller uploads a photo); empty for null. */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            // An empty array, not null, unlike zoom.
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
