/*
 * Image helpers built around one shared Universal Image Loader instance. The option builders
 * choose a placeholder and a caching policy, and the display methods pass a URI, plus one of the
 * listener classes where needed, to the loader; those listeners call back into toCircleBitmap or
 * toRoundCornerBitmap when the bitmap arrives. The remaining methods are standalone bitmap
 * utilities: resource decoding, view capture, QR encoding and decoding through ZXing with
 * BitmapLuminanceSource, and two JPEG recompression routines that shrink a bitmap by sample size
 * or by quality.
 */
package com.zalvidex.fun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.zalvidex.fun.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import com.google.zxing.common.HybridBinarizer;

public class ImageUtil {

    /**
     * Fetched once when the class loads; every display method goes through this single loader and
     * its memory and disk caches.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * These three builders differ only in the drawable shown while loading, for an empty URI and
     * on failure. Each call builds a new options object, and RGB_565 uses two bytes per pixel with
     * no alpha channel.
     */
    public static DisplayImageOptions getItmoDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_itmo_widths)
                .showImageForEmptyUri(R.drawable.icon_default_itmo_widths).showImageOnFail(R.drawable.icon_default_itmo_widths)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(false).build();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(false).build();
    }

    public static DisplayImageOptions getFaceDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_face_default)
                .showImageForEmptyUri(R.drawable.icon_face_default).showImageOnFail(R.drawable.icon_face_default)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(false).build();
    }

    public static void displayImage(String uri, ImageView imageView) {
        // Both caches are purged for this URI first, so the image is fetched again instead of
        // coming from a cached copy; it is then shown cropped to a circle.
        MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
        imageLoader.displayImage(uri, imageView, getDefaultOptions(), new CircleImageListener(imageView));
    }

    public static void displayCircleImage(String uri, ImageView imageView) {
        // Same circular crop as displayImage, but the caches are left alone, so a cached copy is
        // reused.
        imageLoader.displayImage(uri, imageView, getDefaultOptions(), new CircleAvatarListener(imageView));
    }

    public static void displayImageSimple(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getDefaultOptions());
    }

    public static void displayResourceImage(int resId, ImageView imageView) {
        imageLoader.displayImage("drawable://" + resId, imageView, getDefaultOptions());
    }

    public static void displayFaceImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getFaceDefaultOptions());
    }

    public static void displayItmoImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getItmoDefaultOptions());
    }

    public static void displayCenterCroppedImage(String itmoImg, ImageView imageView) {
        // Shares the placeholder with displayItmoImage; the listener swaps in a centered square
        // crop once loading completes.
        imageLoader.displayImage(itmoImg, imageView, getItmoDefaultOptions(), new CenterCropImageListener(imageView));
    }

    public static void displayRoundCornerImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, getDefaultOptions(), new RoundCornerImageListener(imageView));
    }

    /**
     * Decodes a raw resource at two bytes per pixel and returns null if BitmapFactory cannot
     * decode it. The stream is closed afterwards, and a failure to close is only printed.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap resource = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream ins = context.getResources().openRawResource(resId);
        resource = BitmapFactory.decodeStream(ins, null, options);
        try {
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * Returns a new ARGB_8888 square whose side is the shorter source edge, with everything
     * outside the inscribed circle transparent. Wider or square sources are cropped around the
     * horizontal center, while taller sources keep the top square because top stays 0. For
     * example, 300x200 gives left 50, right 250, a 200x200 result and radius 100.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap result = null;
        int bitmapWith = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float roundPx = 0f;
        float left = 0f, top = 0f, right = 0f, bottom = 0f, dst_left = 0f, dst_top = 0f, dst_right = 0f, dst_bottom = 0f;
        if (bitmapWith < bitmapHeight) {
            left = 0;
            top = 0;
            right = bitmapWith;
            bottom = bitmapWith;

            result = Bitmap.createBitmap(bitmapWith, bitmapWith, Bitmap.Config.ARGB_8888);

            dst_left = 0;
            dst_top = 0;
            dst_right = bitmapWith;
            dst_bottom = bitmapWith;
            // The integer division happens before the float assignment, so an odd side of 201
            // gives radius 100. A radius of half the side turns the rounded rectangle into a
            // circle.
            roundPx = bitmapWith / 2;
        } else {
            left = (bitmapWith - bitmapHeight) / 2;
            top = 0;
            right = bitmapWith - left;
            bottom = bitmapHeight;

            result = Bitmap.createBitmap(bitmapHeight, bitmapHeight, Bitmap.Config.ARGB_8888);

            dst_left = 0;
            dst_top = 0;
            dst_right = bitmapHeight;
            dst_bottom = bitmapHeight;
            roundPx = bitmapHeight / 2;
        }

        Canvas canvas = new Canvas(result);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so only the shape drawn next has any
        // coverage.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the grey shape was drawn and takes their alpha
        // from it, so the shape acts as a mask and its grey colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return result;
    }

    /**
     * Uses the same masking steps as toCircleBitmap, but the result keeps the source size and has
     * a fixed 12-pixel corner radius whatever the image size.
     */
    public static Bitmap toRoundCornerBitmap(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        final float roundPx = 12;

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    /**
     * Renders the view's current drawing onto a new transparent bitmap of the requested size;
     * anything drawn beyond width x height is clipped.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 二维码的解析
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        /** 创建二进制位图源对象 */
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Tells the reader to decode byte-mode content as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        /** 根据二进制位图创建image对象 */
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        /** 读取二维码 */
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // Any exception, including the one raised when no code is found, leaves result null,
            // so a null return means nothing could be read.
            result = reader.decode(image, hints);
        } catch (Exception e) {
        }
        // The input bitmap is recycled on every path, so callers must not draw or reuse it after
        // this call.
        bitmap.recycle();
        return result;
    }

    /**
     * 二维码的生成
     *
     * @param str 要生成二维码的字符串
     * @return 二维码图片
     */
    public static Bitmap createQrCode(String str) {
        try {
            Bitmap image = null;
            QRCodeWriter qrCodeWriter = new QRCodeWriter();

            // This is a requested size in pixels. The matrix can come back at another size, so
            // width and height are read back from it below.
            int width = 500;
            int height = 500;
            BitMatrix martix = qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, width, height);

            width = martix.getWidth();
            height = martix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (martix.get(x, y)) {
                        // Set modules become opaque black and the others opaque white. Pixel (x,
                        // y) goes to index y * width + x, so x 3, y 2 at width 500 is index 1003.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            image.setPixels(pixels, 0, width, 0, 0, width, height);
            return image;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 压缩分两步：
     * 1. 质量压缩：超过1MB时降低质量
     * 2. 采样压缩：按照图片的大小设置采样率
     *
     * @param bitmap    需要压缩的图片
     * @param maxHeight 压缩后的最大高度
     * @param maxWidth  压缩后的最大宽度
     * @return 压缩后Bitmap
     */
    public static Bitmap compressBitmapBySample(Bitmap bitmap, int maxHeight, int maxWidth) {
        //超过1MB时降低质量重新压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is counted in whole kilobytes, so the quality-80 pass runs only from 1,049,600
        // bytes upward. It runs at most once, and the new size is not checked again.
        if ((baos.toByteArray().length / 1024) > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 只解码图片边沿
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is read, filling outWidth and outHeight
        // without allocating pixels. The consumed stream is then replaced with a fresh one for the
        // real decode.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        //取出此时的宽高
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //设置压缩比例
        float hh = maxHeight;
        float ww = maxWidth;
        int be = 1;
        // The factor follows the longer side, so 4000x3000 with maxWidth 1000 gives 4. A square
        // source matches neither branch and stays at 1. The cast truncates, so 1900 over 1000
        // gives 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the factor at least 1, the smallest sample size the decoder accepts.
        if (be <= 0) {
            be = 1;
        }
        // The decoder may round a factor that is not a power of two down to one, so the output can
        // exceed the requested maximums.
        newOpts.inSampleSize = be;
        isBm = new ByteArrayInputStream(baos.toByteArray());
        //解码完整图片
        newOpts.inJustDecodeBounds = false;
        // Returns a new bitmap decoded from the JPEG bytes; the input bitmap is not recycled here.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * 将所选的图片转化为100KB以下，如有必要顺便压缩。
     *
     * @param bitmap 所选图片
     * @return 压缩后的图片
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap) {
        // 最大限制100K
        int maxSize = 100;
        //临时存储字节数组输出流
        ByteArrayOutputStream tempOS = null;
        // 压缩质量 最大100
        int quality = 100;
        tempOS = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, tempOS);
        // 如果图片大于100K，且质量还能再降低
        while ((tempOS.toByteArray().length / 1024) > maxSize && quality > 0) {
            tempOS.reset();//重置bytearray
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, tempOS);
        }
        byte[] bytes = tempOS.toByteArray();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        // The decoded bitmap has the same dimensions as the input, but the JPEG loss is now baked
        // in; it is null if decoding fails.
        return BitmapFactory.decodeStream(byteArrayInputStream, null, null);
    }

}
