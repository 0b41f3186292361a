/*
 * Foreground service that turns the screen-capture consent result into a MediaProjection. It acts
 * only when the start intent carries a "data" extra, which
 * ScreenShotTool.onPermissionGrantedFromFragment puts there. It then posts a low-importance
 * notification, enters the foreground, and builds the projection. The projection is handed to the
 * ScreenShotTool singleton. It cannot be bound, and ScreenShotTool.stop stops it.
 */
package com.syvibex.screenshot.mediaprojection;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class ScreenShotService extends Service {
    private final String tag = "UWA_AAR_ScreenShot";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.doLog(tag, Log.DEBUG, "ScreenShotService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.doLog(tag, Log.DEBUG, "ScreenShotService onStartCommand");
        if (intent.hasExtra("data")) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Calling this on every start keeps one channel, because creating a channel whose
                // id already exists does not add another.
                NotificationChannel c = new NotificationChannel("uwa", "UWA_SCREENSHOT", NotificationManager.IMPORTANCE_LOW);
                m.createNotificationChannel(c);
                builder = new Notification.Builder(this, "uwa");
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setSmallIcon(R.drawable.screenshot_icon);
            // The service enters the foreground before getMediaProjection, because the platform
            // expects a projection to be obtained from a running foreground service.
            startForeground(1, builder.build());
            Intent data = intent.getParcelableExtra("data");
            MediaProjectionManager mediaProjectionManager =
                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // RESULT_OK is passed regardless; the service relies on being started only after
            // consent was granted.
            MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, data);
            ScreenShotTool.getInstance().onMediaProjectionCreatedFromService(mediaProjection);
        }
        // After being killed, the service is not recreated with a null intent.
        return START_NOT_STICKY;
    }
}
