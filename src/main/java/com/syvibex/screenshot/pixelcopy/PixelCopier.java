/*
 * Copies what a SurfaceView currently shows into a scaled ARGB_8888 bitmap through PixelCopy, then
 * either saves it as a JPEG, returns it after waiting, or passes it to native code. Each method
 * checks the view, sizes the bitmap by the scale factor, and starts a new handler thread. That
 * thread receives the copy result and then quits itself.
 */
package com.syvibex.screenshot.pixelcopy;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

public class PixelCopier {

    private static final String logTag = "UWA_AAR_PixelCopier";
    
    public static final boolean enableLog = true;

     /**
      * Logs only while enableLog is true; if that constant were false, every call would do
      * nothing.
      */
     public static void doLog( String tag, int level, String msg) {
         if (enableLog) Log.println(level, tag, msg);
     }

    public static native void NativeCallBack(Bitmap bitmap);


    /**
     * Returns as soon as the copy is requested, and the file is written later on the handler
     * thread.
     */
    public static void captureAndSave(SurfaceView view, float scaleFactor, String filePath){
        if (view==null||!view.getHolder().getSurface().isValid()){
            doLog(logTag, Log.WARN, "Invalid SurfaceView");
            return;
        }
        // Casting truncates toward zero, so a 1080x2340 view at 0.5 gives 540x1170. A factor that
        // yields 0 in either dimension makes createBitmap throw.
        int width = (int)(view.getWidth() * scaleFactor);
        int height = (int)(view.getHeight() * scaleFactor);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        HandlerThread handlerThread = new HandlerThread("UWA_T_PixelCopier");
        handlerThread.start();

        PixelCopy.request(view, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    doLog(logTag, Log.DEBUG, "PixelCopy.SUCCESS:" + bitmap.toString() + " size:"+bitmap.getByteCount());
                    // The stream is closed even if writing fails, and the data is always JPEG at
                    // quality 80, whatever the path's extension.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        doLog(logTag, Log.DEBUG, "Image Saved to: " + filePath);
                    } catch (IOException e) {
                        doLog(logTag, Log.ERROR, "Image not saved: " + e);
                    }
                }
                else{
                    doLog(logTag, Log.ERROR, "PixelCopy Error" + copyResult);
                }
                // Runs on success and on failure alike, so the pixels are freed and the thread
                // ends after every copy.
                bitmap.recycle();
                handlerThread.quitSafely();
            }
        }, new Handler(handlerThread.getLooper()));
    }
    /**
     * Blocks the caller until the copy finishes, and the caller owns the returned bitmap and must
     * recycle it.
     */
    public static Bitmap captureBitmap(SurfaceView view, float scaleFactor){
        if (view==null||!view.getHolder().getSurface().isValid()){
            doLog(logTag, Log.WARN, "Invalid SurfaceView");
            return null;
        }
        int width = (int)(view.getWidth() * scaleFactor);
        int height = (int)(view.getHeight() * scaleFactor);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        long startMS = System.currentTimeMillis();

        HandlerThread handlerThread = new HandlerThread("UWA_T_PixelCopier");
        handlerThread.start();

        PixelCopy.request(view, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    doLog(logTag, Log.DEBUG, "PixelCopy.SUCCESS:" + bitmap.toString() + " size:"+bitmap.getByteCount());
                }
                else{
                    doLog(logTag, Log.ERROR, "PixelCopy Error" + copyResult);
                }
                handlerThread.quitSafely();
            }
        }, new Handler(handlerThread.getLooper()));

        // join returns only after the callback has quit the thread's looper. A failed copy still
        // returns the bitmap, so the return value alone does not show success.
        try{
            handlerThread.join();
        }catch(Exception e) {
            e.printStackTrace();
        }
        doLog(logTag, Log.DEBUG, "Time elapsed ms:" + (System.currentTimeMillis() - startMS));
        return bitmap;
    }

    /**
     * Nothing is returned, and the result reaches native code only on success.
     */
    public static void captureBitmapAsync(SurfaceView view, float scaleFactor) {
        if (view==null||!view.getHolder().getSurface().isValid()){
            doLog(logTag, Log.WARN, "Invalid SurfaceView");
            return;
        }
        int width = (int)(view.getWidth() * scaleFactor);
        int height = (int)(view.getHeight() * scaleFactor);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        HandlerThread handlerThread = new HandlerThread("UWA_PixelCopier");
        handlerThread.start();

        PixelCopy.request(view, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    doLog(logTag, Log.DEBUG, "PixelCopy.SUCCESS:" + bitmap.toString()+" size:"+bitmap.getByteCount());
                    //调用Native层回调
                    NativeCallBack(bitmap);
                }
                else{
                    doLog(logTag, Log.ERROR, "PixelCopy Error" + copyResult);
                }
                // Recycling happens right after NativeCallBack returns, so native code must finish
                // with the pixels before then.
                bitmap.recycle();
                handlerThread.quitSafely();
            }
        }, new Handler(handlerThread.getLooper()));
    }
}
