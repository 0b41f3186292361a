/*
 * Drives the screen-capture singleton and the PixelCopier helpers under Robolectric as the engine
 * would, with the system's side of a projection and of a SurfaceView supplied by proxies. The
 * first test follows one full run. Setup adds the capture fragment and asks for consent. A granted
 * result starts the capture service with the grant. The projection handed in sizes a reader, and a
 * drawn frame marks an image as ready. Pausing, stopping and capturing afterwards must then do
 * nothing. A refused consent must start no service, and PixelCopier must only log for a null view
 * while saving to a good path and surviving a missing folder.
 */
package com.syvibex.screenshot.mediaprojection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvibex.screenshot.pixelcopy.PixelCopier;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Screen capture and PixelCopier, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotToolTest {

    /** The system's side of a granted projection, which Robolectric does not give. */
    private static MediaProjection grantedProjection(Activity activity) {
        // Each IMediaProjection call is answered with true for a boolean return, 0 for an int
        // return and null for the rest; a null for any other primitive return would make the proxy
        // throw a NullPointerException.
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? (Object) 0 : null;
                });
        return new MediaProjection(activity, impl);
    }

    @Test
    public void consentStartsServiceAndProjectionFeedsReaderUntilStop() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ScreenShotTool tool = ScreenShotTool.getInstance();
        tool.setup(activity, 0.5f);
        // Fragment transactions commit asynchronously, so the main looper is idled before the
        // fragment lookup can succeed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("ScreenShotFragment"));

        // Robolectric matches the result to its request code through this intent, so the result
        // reaches whatever made the consent request.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent("granted"));
        // The action "granted" lets the test recognise its own result intent inside the service's
        // "data" extra.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(ScreenShotService.class.getName(), start.getComponent().getClassName());
        assertEquals("granted", ((Intent) start.getParcelableExtra("data")).getAction());
        // Robolectric only records started services, so the service is built and started by hand
        // with the same intent: no flags, start id 1.
        Robolectric.buildService(ScreenShotService.class, start).create().startCommand(0, 1);

        // The test delivers the projection itself, because Robolectric gives no granted one.
        tool.onMediaProjectionCreatedFromService(grantedProjection(activity));
        // Half of Robolectric's 320x470 screen.
        assertEquals(160, tool.imageReader.getWidth());
        assertEquals(235, tool.imageReader.getHeight());
        assertNotNull(tool.virtualDisplay);
        // One red frame posted to the reader's surface queues an image; the idle lets the
        // availability callback run before isImageAvailable is read.
        Surface surface = tool.imageReader.getSurface();
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.RED);
        surface.unlockCanvasAndPost(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tool.isImageAvailable);

        // Only the fragment is paused and the activity stays resumed, so the null capture comes
        // from the tool's paused handling alone.
        activity.getFragmentManager().findFragmentByTag("ScreenShotFragment").onPause();
        assertNull(tool.captureBitmap());
        assertTrue("paused: the reader is left alone", tool.isImageAvailable);

        // Stop must release the virtual display and stop the capture service.
        tool.stop();
        assertNull(tool.virtualDisplay);
        assertEquals(ScreenShotService.class.getName(),
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // A capture after stop must write nothing into the external files folder.
        tool.capture();
        assertEquals(0, activity.getExternalFilesDir(null).list().length);
        tool.changeSizeFactor(0.25f);
        assertNull("no projection after stop", tool.imageReader);
    }

    @Test
    public void refusedConsentStartsNoService() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ScreenShotTool.getInstance().setup(activity, 720f);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data must not start the service.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedService());
        // Stop must also cope with a tool that never got a projection.
        ScreenShotTool.getInstance().stop();
    }

    /** Robolectric's SurfaceView holder has no Surface, so only the null view reaches the check. */
    @Test
    public void pixelCopierWithoutSurfaceOnlyLogs() {
        // All three entry points get a null view; each must log one warning and return, so no file
        // is written and the bitmap is null.
        PixelCopier.captureAndSave(null, 0.5f, "unused.jpg");
        assertNull(PixelCopier.captureBitmap(null, 0.5f));
        PixelCopier.captureBitmapAsync(null, 0.5f);
        assertFalse(new File("unused.jpg").exists());
        // The filter counts only "Invalid SurfaceView" warnings, so other lines under the tag
        // don't affect the count of 3.
        assertEquals(3, ShadowLog.getLogsForTag("UWA_AAR_PixelCopier").stream()
                .filter(l -> l.type == Log.WARN && l.msg.equals("Invalid SurfaceView")).count());
    }

    @Test
    public void pixelCopierSavesFileAndSurvivesMissingFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // A 10x10 RGBA reader gives a real Surface to copy from.
        Surface surface = ImageReader.newInstance(10, 10, PixelFormat.RGBA_8888, 1).getSurface();
        // The proxy answers getSurface only and null otherwise, so a holder call with a primitive
        // return, such as isCreating, would throw.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        SurfaceView view = new SurfaceView(activity) {
            @Override
            public SurfaceHolder getHolder() {
                return holder;
            }
        };
        // The view is never attached to a window that would measure it, so it gets its 40x20
        // bounds here.
        view.layout(0, 0, 40, 20);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Save failures off the test thread would reach the default handler rather than fail the
        // test; collecting them lets the test assert there were none, and the finally restores the
        // old handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            File saved = new File(activity.getFilesDir(), "copy.jpg");
            File missing = new File(activity.getFilesDir(), "missing/copy.jpg");
            PixelCopier.captureAndSave(view, 0.5f, saved.getPath());
            PixelCopier.captureAndSave(view, 0.5f, missing.getPath());
            // Polls at most 100 times 50 ms, 5 s in all, until two outcomes are logged (an error,
            // or an "Image Saved" line, for each save). The asserts run even if the wait timed
            // out.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("UWA_AAR_PixelCopier").stream()
                    .filter(l -> l.type == Log.ERROR || l.msg.startsWith("Image Saved")).count() < 2; i++) {
                Thread.sleep(50);
            }
            assertTrue(saved.length() > 0);
            assertFalse(missing.exists());
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
