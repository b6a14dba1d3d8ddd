/*
 * Fragment whose SurfaceView shows a live camera preview: onResume opens the camera of the current
 * facing and previews, and onPause stops and releases it. The surface and the camera come and go
 * separately. showPreview therefore attaches the camera whenever both exist, whether the camera
 * opens first or the surface is created first. switchCamera stops, flips the facing and starts
 * again.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/** The camera window: while it shows, the camera of the chosen facing previews into its view. */
public class CameraView extends Fragment implements SurfaceHolder.Callback {
    private static final String TAG = "CameraView";
    private Activity activity;
    private SurfaceHolder holder;
    /**
     * Starts on the back camera; switchCamera flips it.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Package-visible so the open camera can be inspected; null while the fragment is paused.
     */
    Camera camera;

    public static CameraView newInstance() {
        return new CameraView();
    }

    public void initFragment(Context context, Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity passed to initFragment, so that call must come before the fragment is
        // added.
        SurfaceView preview = new SurfaceView(activity);
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    /** Reopens the preview on the other facing, where the device has a camera that faces so. */
    public void switchCamera() {
        // The back and front facing constants are 0 and 1, so this gives the other one.
        int other = 1 - facing;
        // cameraId returns -1 when no camera faces that way, and then the current preview keeps
        // running.
        if (cameraId(other) >= 0) {
            stop();
            facing = other;
            start();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void start() {
        camera = Camera.open(cameraId(facing));
        // Attaches the surface if it already exists; otherwise surfaceCreated attaches it later.
        showPreview();
        camera.startPreview();
    }

    private void showPreview() {
        try {
            if (holder != null && camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.d(TAG, "showPreview: " + e);
        }
    }

    /**
     * Returns the first camera id whose facing matches, or -1. For example, with back at id 0 and
     * front at id 1, facing 1 gives 1.
     */
    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that later attaches skip a destroyed surface.
        holder = null;
    }
}
