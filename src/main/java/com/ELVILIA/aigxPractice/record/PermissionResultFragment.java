/*
 * Records camera video with microphone sound into an MP4 file and reports the outcome as JSON
 * through screenRecord.recBack. onCreate asks for camera and audio permissions, and start checks
 * them again. start then opens and unlocks the camera and drives a MediaRecorder, which pause,
 * resume and end act on afterwards. end reports code 0 with the file path. A failure in start or
 * end reports code 1, and both of those paths release the recorder and the camera.
 */
package com.ELVILIA.aigxPractice.record;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.ELVILIA.aigxPractice.screenRecord.screenRecord;

import java.io.File;

/**
 * Has no view: asks for the permissions that recording needs, records video from a camera and
 * reports the result through the bound screenRecord.
 */
public class PermissionResultFragment extends Fragment {
    private static final String TAG = "PermissionResultFragment";
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Reported whenever start or end fails.
     */
    private static final String FAILED = "{\"code\":\"1\"}";
    private screenRecord record;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Set by start and read by end to report the file.
     */
    private String path;

    public static PermissionResultFragment newInstance() {
        return new PermissionResultFragment();
    }

    public void initFragment(screenRecord record) {
        this.record = record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1. The answer to the request is not read here, so start checks the grants
        // itself.
        requestPermissions(PERMISSIONS, 1);
    }

    /** Records camera cameraId into a new .mp4 under the app's Movies folder, croppingStr "WIDTHxHEIGHT". */
    public void start(int cameraId, String croppingStr) {
        try {
            for (String permission : PERMISSIONS) {
                // A refused permission is thrown so that the catch below reports FAILED, like any
                // other failure.
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException(permission + " refused");
                }
            }
            // "640x480" splits into "640" and "480". A string without x leaves a single element,
            // so setVideoSize below throws, and that is reported as a failure.
            String[] size = croppingStr.split("x");
            // The file name is the current time in milliseconds followed by .mp4.
            path = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4").getPath();
            camera = Camera.open(cameraId);
            // The camera must be unlocked before MediaRecorder can take it.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs the sources before the output format, the encoders and size
            // after it, and prepare before start. Reordering these calls makes it throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "start: " + e);
            // Releases whatever was opened before the failure, so the camera is free for the next
            // start.
            release();
            record.recBack(FAILED);
        }
    }

    public void pause() {
        recorder.pause();
    }

    public void resume() {
        recorder.resume();
    }

    public void end() {
        try {
            // stop throws a RuntimeException when nothing valid was recorded, and that case
            // reports FAILED instead of a path.
            recorder.stop();
            record.recBack("{\"code\":\"0\",\"path\":\"" + path + "\"}");
        } catch (RuntimeException e) {
            Log.d(TAG, "end: " + e);
            record.recBack(FAILED);
        }
        // Runs after either outcome, so another recording must call start again.
        release();
    }

    private void release() {
        // The null checks let release run after a partial start, or a second time.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
