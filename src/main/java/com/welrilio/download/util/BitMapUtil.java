package com.welrilio.download.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrilio.interinterface.UnionCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitMapUtil {
    /**
     * Holds the most recent decoded image and is shared by every call.
     */
    static Bitmap bitmap;

    /**
     * Downloads and decodes on a new background thread. Both callbacks run on that thread, so
     * callers must switch to the UI thread themselves, as SplashAdActivity does.
     */
    public static void returnBitMap(final String url, final UnionCallBack unionCallBack) {
        new Thread(new Runnable(){
            @Override
            public void run() {
                URL imageurl = null;
                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection)imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    unionCallBack.onSuccess(bitmap);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure("error");
                }
            }
        }).start();

    }

    /**
     * Caches the image as splash.png in the getParentFile folder. An existing file counts as
     * success and is never overwritten, so a new URL does not replace an older image.
     */
    public static void saveBitmap(final Context context, String url, final UnionCallBack unionCallBack) {
        returnBitMap(url, new UnionCallBack() {
            @Override
            public void onSuccess(final Object data) {
                Bitmap mbitmap = (Bitmap) data;
                File file = new File(DemoUtil.getParentFile(context).getPath() + "/splash.png");
                if (file.exists()) {
                    //已经存在了
                    unionCallBack.onSuccess(true);
                } else {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value of 90 has no effect.
                        mbitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        unionCallBack.onSuccess(true);
                    } catch (Exception e) {
                        // Removes a partly written file, so the exists check above cannot accept
                        // it on a later call.
                        if (file.exists()) {
                            file.delete();

                        }
                        unionCallBack.onFailure("error");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                unionCallBack.onFailure(error);
            }
        });

    }


}
