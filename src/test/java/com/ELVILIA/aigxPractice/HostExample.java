/*
 * Drives the library the way its host would, under Robolectric. It sets the host activity,
 * registers an Rtc observer, opens a one-to-many screen with showMore, and prints each window's
 * text and placement. Next it opens the web page over the camera with showWebView and prints the
 * loaded address. Finishing the screen at the end sends its close code to the observer, which
 * prints it before unregistering.
 */
package com.ELVILIA.aigxPractice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ELVILIA.aigxPractice.rtcsdk.DCloudApplicationManager;
import com.ELVILIA.aigxPractice.rtcsdk.Rtc;
import com.ELVILIA.aigxPractice.screenRecord.screenRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * Not a test: it does the uni-app host's part under Robolectric, which stands in for Android,
 * and prints what the library's calls did. Run: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Adds one camera with default info, which faces back, so the CameraView in the page can
        // open it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Rtc and screenRecord start their screens from this activity's application context, so it
        // must be set before any call.
        DCloudApplicationManager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Rtc rtc = new Rtc();
        rtc.setEventObserver(code -> System.out.println("Rtc observer: " + code));
        // Registered before the screen closes, so the close code reaches the observer above.
        rtc.register();
        screenRecord record = new screenRecord();
        record.setEventObserver(data -> System.out.println("screenRecord observer: " + data));

        // Not a visitor, so the own window comes first in the four-column grid and carries the
        // nickname Ann.
        rtc.showMore("", "demo-app", "class-1", "token", "board", "room", "1", "user", "", "Ann");
        // Builds the activity through setup, so onCreate has already joined and placed the
        // windows.
        Activity screen = launch();
        System.out.println(screen.getClass().getSimpleName() + " joined channel " + screen.getIntent().getStringExtra("channel"));
        // The content view's first child is the FrameLayout that VideoChatViewActivity sets as
        // content, and its children are the windows.
        ViewGroup windows = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < windows.getChildCount(); i++) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) windows.getChildAt(i).getLayoutParams();
            // The own window's text holds the uid and the nickname on two lines, so the newline is
            // replaced to print on one line.
            System.out.println("  window " + ((TextView) windows.getChildAt(i)).getText().toString().replace('\n', ' ')
                    + " at " + p.leftMargin + "," + p.topMargin + " size " + p.width + "x" + p.height);
        }

        record.showWebView("https://example.com/lesson", "key-1", "2");
        Activity page = launch();
        WebView webView = page.findViewById(R.id.webView);
        // Robolectric records the last address passed to loadUrl.
        System.out.println(page.getClass().getSimpleName() + " loaded " + shadowOf(webView).getLastLoadedUrl() + " over the camera");

        // finish leaves the channel and posts the close event, which the registered Rtc passes to
        // the observer.
        screen.finish();
        // From here on, closed screens no longer reach the observer.
        rtc.unregister();
    }

    /** Starts the activity that the last call asked for, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws ClassNotFoundException {
        // Robolectric queues started intents instead of starting them, and this takes the oldest
        // one not yet taken.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent names its activity class only as a string, so the class is loaded by name.
        Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
