/*
 * Encodes contents with zxing's MultiFormatWriter at a requested 600 by 120 pixels, then copies
 * the resulting bit matrix row by row into an ARGB_8888 bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a one-dimensional barcode (zxing) into a black and white bitmap.
 */
public class BarcodeBitmaps {
    /**
     * Returns null when contents is empty or cannot be encoded in the format.
     */
    public static Bitmap encode(BarcodeFormat format, String contents) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, 600, 120);
            // The bitmap's size is taken from the matrix, not from the requested 600 by 120.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: x = 5, y = 2 in a matrix 600 wide lands at
                    // index 2 * 600 + 5 = 1205.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }
}
