/*
 * Captures the screen as Bitmaps through MediaProjection. setup attaches a ScreenShotFragment and
 * an orientation listener. Consent data passed to onPermissionGrantedFromFragment starts
 * ScreenShotService, which hands the projection back through onMediaProjectionCreatedFromService.
 * That builds an ImageReader and a VirtualDisplay that mirrors the screen into it. The capture
 * methods read the newest frame once the reader's listener has set isImageAvailable. onPause and
 * onResume gate capture, rotation or changeSizeFactor rebuild the reader and display, and stop
 * releases everything. One shared instance comes from getInstance, and its fields are used without
 * locking.
 */
package com.syvibex.screenshot.mediaprojection;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenShotTool {
    public final String tag = "UWA_AAR_ScreenShot";
    /**
     * Smallest short side, in pixels, allowed when the factor is above 1.
     */
    final int minImageLength = 90;
    private Activity hostActivity;
    private ScreenShotFragment screenShotFragment;
    Display displayWindow;
    MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    ImageReader imageReader;
    OrientationChangeCallback orientationChangeCallback;
    /**
     * A value of 0 or less keeps full resolution, a value in (0, 1] scales both sides, and
     * anything larger is a short-side length in pixels.
     */
    float shortSideFactor;
    /**
     * Rotation at the last rebuild; the orientation listener compares against it.
     */
    int lastRotation;
    /**
     * Set by the reader listener on the main looper; cleared by every rebuild, by stop and by any
     * failed capture.
     */
    boolean isImageAvailable;
    boolean isPaused;
    boolean isFragmentDestroying;
    /**
     * Switches to RGB_888 after a capture failure, and later rebuilds keep that format.
     */
    int defaultImageFormat = PixelFormat.RGBA_8888;

    public ScreenShotTool() {
    }

    /**
     * Needs setup to have set displayWindow and hostActivity first; it returns early until a
     * projection exists. The old display is released before the reader closes, because the display
     * renders into the reader's surface.
     */
    private void createImageReaderAndVirtualDisplay() {
        if (mediaProjection == null) {
            return;
        }
        isImageAvailable = false;
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            imageReader.close();
        }
        DisplayMetrics display = new DisplayMetrics();
        displayWindow.getRealMetrics(display);
        lastRotation = displayWindow.getRotation();
        int density = display.densityDpi;
        int width = display.widthPixels;
        int height = display.heightPixels;
        // A factor up to 1 scales both sides; a larger one is the pixel length of the short side
        if (shortSideFactor > 0) {
            if (shortSideFactor <= 1) {
                // Float multiply, then truncation: 1080x2400 with factor 0.5 gives 540x1200.
                width *= shortSideFactor;
                height *= shortSideFactor;
            } else {
                if (shortSideFactor < minImageLength) {
                    shortSideFactor = minImageLength;
                }
                if (width < height) {
                    width = (int) shortSideFactor;
                    // Keeps the aspect ratio. A factor of 720 on 1080x2400 gives 720x1600 (720 *
                    // 2400 / 1080); a factor of 50 is raised to 90 and gives 90x200.
                    height = width * display.heightPixels / display.widthPixels;
                } else {
                    height = (int) shortSideFactor;
                    width = height * display.widthPixels / display.heightPixels;
                }
            }
        }
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool Set Width:" + width + " Height:" + height + " DPI:" + density);
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool init ImageReader");
        // Two buffers let acquireLatestImage drop an older frame in favour of the newest.
        imageReader = ImageReader.newInstance(width, height, defaultImageFormat, 2);
        {
            Handler uiHandler = new Handler(hostActivity.getApplicationContext().getMainLooper());
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    Utils.doLog(tag, Log.DEBUG, "ScreenShotTool ImageAvailableListener");
                    // The flag is never cleared after a read. If no new frame has arrived,
                    // acquireLatestImage can return null, and the exception that follows is caught
                    // below, which clears the flag.
                    isImageAvailable = true;
                }
            }, uiHandler);
        }
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool init VirtualDisplay");
        virtualDisplay = mediaProjection.createVirtualDisplay("UWA_ScreenShot",
                width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.getSurface(), null, null);
    }

    public static ScreenShotTool getInstance() {
        // The enum constant is built once, on first use of the enum, so every caller gets the same
        // instance.
        return ScreenShotToolEnum.INSTANCE.getInstance();
    }

    public void capture() {
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool capture");
        if (hostActivity == null) {
            return;
        }
        // The file name is the current time in milliseconds, placed in the app's external files
        // directory.
        String mPath = hostActivity.getExternalFilesDir(null).getAbsolutePath();
        String mImgName = System.currentTimeMillis() + ".jpg";
        String outputFile = mPath + "/" + mImgName;
        captureAndSave(outputFile);
    }

    /**
     * Nothing is written when captureBitmap returns null. An IOException is printed and not
     * rethrown, and the JPEG quality is 80.
     */
    public void captureAndSave(String outputFile) {
        Bitmap bitmap = captureBitmap();
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                Utils.doLog(tag, Log.DEBUG, "FileSize:" + bitmap.getByteCount() + " Save to " + outputFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap captureBitmap() {
        String errMsg;
        // The paused check comes first, so a paused tool refuses even when a frame is ready.
        if (isPaused) {
            errMsg = "ScreenShotTool Current activity is paused, ignore request!";
        } else if (isImageAvailable) {
            try {
                Utils.doLog(tag, Log.DEBUG, "ScreenShotTool ImageAvailable");
                final Image image = imageReader.acquireLatestImage();
                int width = image.getWidth();
                int height = image.getHeight();
                Utils.doLog(tag, Log.DEBUG, "ScreenShotTool Bitmap Width:" + width + " Height:" + height);
                final Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                Utils.doLog(tag, Log.DEBUG, "ScreenShotTool PixelStride:" + pixelStride + " RowStride:" + rowStride);
                // Example: width 1080, pixelStride 4, rowStride 4352 gives rowPadding 32 and
                // bitWidth 1088. The wider bitmap takes the padded rows as they are and is cropped
                // back to 1080 at the return.
                int rowPadding = rowStride - pixelStride * width;
                int bitWidth = width + rowPadding / pixelStride;
                Utils.doLog(tag, Log.DEBUG, "ScreenShotTool RowPadding:" + rowPadding + " BitmapWidth:" + bitWidth);
                final Bitmap bitmap = Bitmap.createBitmap(bitWidth, height, Bitmap.Config.ARGB_8888);
                try {
                    if (defaultImageFormat == PixelFormat.RGB_888) {
                        // Expand RGB pixels to RGBA with an opaque alpha byte
                        byte[] bytes = new byte[bitWidth * height * 8 * 4];
                        // Each 3 source bytes give 4 output bytes.
                        for (int i = 0; i < buffer.capacity() / 3 * 4; i += 4) {
                            bytes[i] = buffer.get();
                            bytes[i + 1] = buffer.get();
                            bytes[i + 2] = buffer.get();
                            bytes[i + 3] = (byte) 255;
                        }
                        // The expanded array is wrapped so copyPixelsFromBuffer reads four bytes
                        // per pixel, matching ARGB_8888.
                        buffer = ByteBuffer.wrap(bytes);
                    }
                    bitmap.copyPixelsFromBuffer(buffer);
                    // Closing the image gives its buffer back to the reader, which holds only two.
                    image.close();
                    return Bitmap.createBitmap(bitmap, 0, 0, width, height);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                    String msg = e.toString();
                    // A message containing "0x3" switches the format to RGB_888 and rebuilds the
                    // reader, so the next capture uses the expansion above; this call still
                    // returns null.
                    if (msg.contains("0x3")) {
                        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool Change Format to RGB888");
                        defaultImageFormat = PixelFormat.RGB_888;
                        createImageReaderAndVirtualDisplay();
                    }
                    isImageAvailable = false;
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    isImageAvailable = false;
                    return null;
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                String msg = e.toString();
                if (msg.contains("0x3")) {
                    Utils.doLog(tag, Log.DEBUG, "ScreenShotTool Change Format to RGB888");
                    defaultImageFormat = PixelFormat.RGB_888;
                    createImageReaderAndVirtualDisplay();
                }
                isImageAvailable = false;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                isImageAvailable = false;
                return null;
            }
        } else {
            errMsg = "ScreenShotTool Current image is unavailable!";
        }
        Utils.doLog(tag, Log.DEBUG, errMsg);
        return null;
    }

    /**
     * The rebuild happens at once; before a projection exists it only stores the factor for the
     * first build.
     */
    public void changeSizeFactor(float factor) {
        this.shortSideFactor = factor;
        createImageReaderAndVirtualDisplay();
    }

    /**
     * The flag stops stop from removing a fragment that is already being destroyed.
     */
    public void onFragmentDestroy() {
        isFragmentDestroying = true;
        stop();
    }

    public void onMediaProjectionCreatedFromService(MediaProjection projection) {
        if (projection == null) {
            return;
        }
        mediaProjection = projection;
        // Android 14 refuses createVirtualDisplay on a projection without a registered callback.
        projection.registerCallback(new MediaProjection.Callback() {
        }, null);
        createImageReaderAndVirtualDisplay();
    }

    public void onPause() {
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool onPause");
        isPaused = true;
    }

    /**
     * The consent result travels to ScreenShotService in the "data" extra; the projection is built
     * there and not here.
     */
    public void onPermissionGrantedFromFragment(Intent data) {
        Intent mIntent = new Intent(hostActivity.getApplicationContext(), ScreenShotService.class);
        mIntent.putExtra("data", data);
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool startService");
        hostActivity.startService(mIntent);
    }

    public void onResume() {
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool onResume");
        isPaused = false;
    }

    /**
     * Repeat calls replace the previous fragment and orientation listener, but an existing
     * projection and reader stay as they are.
     */
    public void setup(Activity activity, float factor) {
        if (activity == null) {
            Utils.doLog(tag, Log.DEBUG, "ScreenShotTool Null Host Activity");
            return;
        }
        isImageAvailable = false;
        shortSideFactor = factor;
        this.hostActivity = activity;
        displayWindow = this.hostActivity.getWindowManager().getDefaultDisplay();
        lastRotation = displayWindow.getRotation();
        // The old fragment is removed first, so only one ScreenShotFragment stays attached.
        if (screenShotFragment != null) {
            this.hostActivity.getFragmentManager().beginTransaction().remove(screenShotFragment).commit();
        }
        screenShotFragment = new ScreenShotFragment();
        isFragmentDestroying = false;
        FragmentManager fragmentManager = this.hostActivity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(screenShotFragment, "ScreenShotFragment");
        transaction.commit();
        if (orientationChangeCallback != null) {
            orientationChangeCallback.disable();
        }
        orientationChangeCallback = new OrientationChangeCallback(this.hostActivity);
        // The listener is enabled only when orientation can be detected; otherwise rotations never
        // trigger a rebuild.
        if (orientationChangeCallback.canDetectOrientation()) {
            orientationChangeCallback.enable();
        }
    }

    /**
     * Releases the display, the reader and the projection, then detaches from the activity and
     * stops the service. After this, capture returns early until setup runs again and consent is
     * given anew.
     */
    public void stop() {
        Utils.doLog(tag, Log.DEBUG, "ScreenShotTool stop");
        isPaused = true;
        isImageAvailable = false;
        if (orientationChangeCallback != null) {
            orientationChangeCallback.disable();
            orientationChangeCallback = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (hostActivity != null) {
            // The fragment is removed here only when stop was not reached through fragment
            // destruction.
            if (!isFragmentDestroying) {
                if (screenShotFragment != null) {
                    hostActivity.getFragmentManager().beginTransaction().remove(screenShotFragment).commit();
                    isFragmentDestroying = false;
                }
            }
            screenShotFragment = null;
            // Stopping the service ends its foreground notification.
            hostActivity.stopService(new Intent(hostActivity.getApplicationContext(), ScreenShotService.class));
            hostActivity = null;
        }
    }

    /**
     * Receives orientation angle changes from the sensor and rebuilds only when the display
     * rotation differs from lastRotation, for example 0 to 1. The rebuild updates lastRotation, so
     * it happens once per rotation.
     */
    private class OrientationChangeCallback extends OrientationEventListener {

        public OrientationChangeCallback(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            final int curRotation = displayWindow.getRotation();
            if (curRotation != lastRotation) {
                Utils.doLog(tag, Log.DEBUG, "ScreenShotTool onOrientationChanged from " + lastRotation + " to " + curRotation);
                createImageReaderAndVirtualDisplay();
            }
        }
    }

    /**
     * Enum-based holder for the single ScreenShotTool instance.
     */
    private enum ScreenShotToolEnum {
        INSTANCE;
        private final ScreenShotTool instance;

        ScreenShotToolEnum() {
            instance = new ScreenShotTool();
        }

        private ScreenShotTool getInstance() {
            return instance;
        }
    }
}
