/*
 * Fetches image bytes over HTTP and shrinks large downloads by decoding at a reduced sample size
 * and re-encoding as PNG. downloadBitmap opens the connection, readStream buffers the body, and
 * compressBitmap does the re-encoding. The timer tick callback does nothing.
 */
package com.torvinor.shuimian.util.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvinor.shuimian.util.IntervalTimer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader implements IntervalTimer.TickListener {
    public ImageLoader() {
    }



    /**
     * PNG is lossless, so the quality value is ignored; with isRecycled true the bitmap can't be
     * used after this call.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean isRecycled) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (isRecycled) {
            bitmap.recycle();
        }

        byte[] result = os.toByteArray();

        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null on a malformed URL, a connection failure or a status other than 200, because
     * readStream then gets a null stream and fails.
     */
    public static byte[] downloadBitmap(String urls) {
        InputStream is = null;

        try {
            URL url = new URL(urls);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            if(conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] images = readStream(is);
        // A failed download gives no image.
        if (images == null) {
            return null;
        }
        LogUtil.log(images.length);
        // 数据过大时按比例采样后重新压缩
        if(images.length > 120000) {
            // count is the byte length divided by 120000, rounded up: 250000 bytes gives 2 with
            // remainder 10000, so 3; the decoder rounds the sample size down to a power of two.
            int count = images.length / 120000;
            if(images.length % 120000 > 0) {
                ++count;
            }

            BitmapFactory.Options opts01 = new BitmapFactory.Options();
            // inJustDecodeBounds is switched back off before decoding, so the call below returns
            // pixels and not only bounds.
            opts01.inJustDecodeBounds = true;
            opts01.inSampleSize = count;
            opts01.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(images, 0, images.length, opts01);
            images = compressBitmap(bitmap, true);
            bitmap.recycle();
        }

        return images;
    }

    /**
     * Reads one byte per call until the end of the stream; any exception, including one from a
     * null stream, yields null.
     */
    public static byte[] readStream(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int len;
            while((len = is.read()) != -1) {
                bos.write(len);
            }

            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void doNext(long remainTime) {

    }

}
