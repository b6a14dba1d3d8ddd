/*
 * Exercises screenRecord's camera calls under Robolectric with two registered cameras. A floating
 * camera window is placed from screen fractions, shown again in the same view, switched to the
 * front camera, and hidden. showBackCameraView and showWebView are each expected to open
 * MainActivity with the back camera and a page address that carries key and version.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ELVILIA.aigxPractice.R;
import com.ELVILIA.aigxPractice.cameraView.MainActivity;
import com.ELVILIA.aigxPractice.screenRecord.screenRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {
    private Activity host;
    private screenRecord record;

    @Before
    public void setUp() {
        // Registers id 0 facing back and id 1 facing front, so the id last opened equals the
        // facing constant asserted below.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // screenRecord adds its camera window to this activity, so the window lookups below use
        // it.
        DCloudApplicationManager.setActivity(host);
        record = new screenRecord();
    }

    private CameraView shownCamera(Activity activity, int container) {
        // Runs pending main-thread work, so the fragment transaction commits and onResume opens
        // the camera.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks the fragment up by container id, so this finds whichever fragment the latest
        // replace put there.
        CameraView cameraView = (CameraView) activity.getFragmentManager().findFragmentById(container);
        assertTrue(shadowOf(cameraView.camera).isPreviewing());
        return cameraView;
    }

    @Test
    public void showVideoWithFrameSwitchCameraAndHiddenVideo() {
        // The arguments are left, top, width and height as fractions of the 320 by 470 screen.
        // That gives 0.25*320 = 80, 0.5*470 = 235, 0.5*320 = 160, and 0.25*470 = 117 after
        // truncation.
        record.ShowVideoWithFrame("0.25", "0.5", "0.5", "0.25");
        CameraView first = shownCamera(host, R.id.childId);
        View window = host.findViewById(R.id.childId);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) window.getLayoutParams();
        assertEquals("80,235 160x117", p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        // A second call replaces the fragment but reuses the same window view, leaving one child
        // in the content view.
        record.ShowVideoWithFrame("0.25", "0.5", "0.5", "0.25");
        CameraView second = shownCamera(host, R.id.childId);
        assertNotSame(first, second);
        assertEquals(window, host.findViewById(R.id.childId));
        assertEquals(1, ((FrameLayout) host.findViewById(android.R.id.content)).getChildCount());

        record.switchCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // switchCamera reopened the camera inside the same fragment, so this field now holds the
        // front camera.
        Camera camera = second.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        record.HiddenVideo();
        // HiddenVideo releases the camera that was previewing.
        assertTrue(shadowOf(camera).isReleased());
    }

    private void assertPageOverCamera() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shownCamera(page, R.id.camera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        WebView webView = page.findViewById(R.id.webView);
        // key and ver are appended as query parameters, in that order.
        assertEquals("https://example.test/page?key=k1&ver=2", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void showBackCameraViewOpensThePageOverTheCamera() throws Exception {
        String json = "{\"url\":\"https://example.test/page\",\"key\":\"k1\",\"version\":\"2\"}";
        // The argument is the Base64 of a JSON object. Its url, key and version fields produce the
        // same page address as the showWebView call below.
        record.showBackCameraView(Base64.getEncoder().encodeToString(json.getBytes()));
        assertPageOverCamera();
    }

    @Test
    public void showWebViewOpensThePageOverTheCamera() {
        record.showWebView("https://example.test/page", "k1", "2");
        assertPageOverCamera();
    }
}
