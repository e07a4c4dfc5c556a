/*
 * Converts an Android Bitmap into a row-major array of 8-bit luminance values that ZXing readers
 * can decode. The whole conversion happens once, in the constructor, and getMatrix and getRow only
 * read the stored array. The file-path constructor decodes the image first and reports a failed
 * decode as FileNotFoundException.
 */
package com.zalvidex.fun.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

public class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminanceBytes;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        // The stride equals the width, so pixel (x, y) lands at index y * width + x, the same
        // layout luminanceBytes uses; the alpha byte is dropped below.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        luminanceBytes = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // The mixed case averages (r + 2g + b) / 4 with a shift, so r 100, g 200, b 40
                // gives 540 >> 2 = 135. The byte cast keeps the low 8 bits, so values above 127
                // are stored as negative bytes.
                if (r == g && g == b) {
                    // Image is already greyscale, so pick any channel.
                    luminanceBytes[offset + x] = (byte) r;
                } else {
                    // Calculate luminance cheaply, favoring green.
                    luminanceBytes[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }

    public BitmapLuminanceSource(String bitmapFile) throws FileNotFoundException {
        this(loadBitmap(bitmapFile));
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so a caller that writes into it also changes what
        // getRow returns later.
        return luminanceBytes;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Rows outside the image are rejected
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y starts at y * width, so width 100 and y 2 copy indices 200 to 299; the caller's
        // array is reused when it is long enough.
        System.arraycopy(luminanceBytes, y * width, row, 0, width);
        return row;
    }

    private static Bitmap loadBitmap(String path) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new FileNotFoundException("Couldn't open " + path);
        }
        return bitmap;
    }
}
