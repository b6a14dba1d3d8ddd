/*
 * Runs screenRecord's recording and compression under Robolectric and reads each JSON result the
 * observer receives. With permissions granted, a recording that is paused and resumed ends with
 * code 0 and a timestamped file in the app's Movies folder. A refused permission makes the start
 * fail with code 1. Compression of a small video written with jcodec must produce a 320x240 file,
 * and compression of a text file must report code 1.
 */
package com.ELVILIA.aigxPractice.screenRecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.ELVILIA.aigxPractice.rtcsdk.DCloudApplicationManager;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {
    /**
     * Holds each result string the observer receives, oldest first.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private Activity host;
    private screenRecord record;

    @Before
    public void setUp() {
        // Camera id 0 with default info, which StartRecordScreen opens below.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        DCloudApplicationManager.setActivity(host);
        record = new screenRecord();
        record.setEventObserver(results::add);
        // Runs any AsyncTask's background work on the calling thread, so work the library hands to
        // one has finished when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private JSONObject result() throws Exception {
        // Idling the main looper delivers any result posted to the main thread before the oldest
        // one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(results.poll());
    }

    @Test
    public void aRecordingPausedAndResumedReachesTheObserverWithItsPath() throws Exception {
        // Granting both permissions lets start pass its check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        record.GetRecordScreenPermission();
        // Runs the main-thread work that the permission call set up.
        shadowOf(Looper.getMainLooper()).idle();
        // Records from camera id 0 at 640 by 480.
        record.StartRecordScreen("0", "640x480");
        record.pause();
        record.goon();
        record.EndRecordScreen();
        JSONObject result = result();
        assertEquals("0", result.getString("code"));
        File movies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The file name is the start time in milliseconds followed by .mp4.
        assertTrue(result.getString("path"), result.getString("path").matches(movies + "/\\d+\\.mp4"));
    }

    @Test
    public void aRefusedPermissionReachesTheObserverWithCodeOne() throws Exception {
        record.GetRecordScreenPermission();
        shadowOf(Looper.getMainLooper()).idle();
        // Without grants, Robolectric shows the request as a started activity listing camera
        // first, then audio.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(host).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // start fails its permission check and reports code 1.
        record.StartRecordScreen("0", "640x480");
        assertEquals("1", result().getString("code"));
    }

    @Test
    public void compressVideoPathScalesTheVideoTo320x240() throws Exception {
        File source = File.createTempFile("source", ".mp4");
        // Three blank 64 by 48 frames at 25 frames per second make a small valid MP4.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(source, 25);
        for (int i = 0; i < 3; i++) {
            encoder.encodeNativeFrame(Picture.create(64, 48, ColorSpace.RGB));
        }
        encoder.finish();
        // The target size is written as WIDTHxHEIGHT, like the recording size.
        record.compressVideoPath(source.getPath(), "320x240");
        JSONObject result = result();
        assertEquals("0", result.getString("code"));
        // Decodes the first frame of the file at the reported path to read its size.
        Picture frame = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(result.getString("path")))).getNativeFrame();
        assertEquals("320x240", frame.getCroppedWidth() + "x" + frame.getCroppedHeight());
    }

    @Test
    public void compressVideoPathOfATextFileReachesTheObserverWithCodeOne() throws Exception {
        File source = File.createTempFile("source", ".txt");
        // Content that is not a video makes compression report code 1.
        Files.writeString(source.toPath(), "not a video");
        record.compressVideoPath(source.getPath(), "320x240");
        assertEquals("1", result().getString("code"));
    }
}
