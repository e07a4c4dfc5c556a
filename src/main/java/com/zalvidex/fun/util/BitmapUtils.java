package com.zalvidex.fun.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps turned into the Base64 text that the upload requests carry, screen captures, and saving
 * to a file.
 */
public class BitmapUtils {

    /**
     * JPEG at the given quality (0-100), Base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes the file scaled down to about maxWidth x maxHeight (see
     * ImageUtil.compressBitmapBySample), then encodes it as bitmapToBase64 does.
     */
    public static String compressFileToBase64(String path, int maxWidth, int maxHeight, int quality) {
        return bitmapToBase64(ImageUtil.compressBitmapBySample(BitmapFactory.decodeFile(path),
                maxHeight, maxWidth), quality);
    }

    /**
     * The activity's window content from top px down to the bottom, width px wide from the left
     * edge.
     */
    public static Bitmap captureScreen(Activity activity, int top, int width) {
        View view = activity.getWindow().getDecorView();
        Bitmap screen = ImageUtil.captureView(view, view.getWidth(), view.getHeight());
        return Bitmap.createBitmap(screen, 0, top, width, view.getHeight() - top);
    }

    /**
     * Returns null if the picture cannot be opened.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a JPEG at the given quality; a failed write is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
