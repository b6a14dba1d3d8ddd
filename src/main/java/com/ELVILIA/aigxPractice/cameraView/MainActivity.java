/*
 * Shows a CameraView fragment in the camera container and, over it, a transparent WebView that
 * loads the intent's url with key and ver added as query parameters.
 */
package com.ELVILIA.aigxPractice.cameraView;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ELVILIA.aigxPractice.R;
import com.ELVILIA.aigxPractice.rtcsdk.CameraView;

/** The back camera with the page at url, given key and ver, over it. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CameraView cameraView = CameraView.newInstance();
        // Must come before the commit, because the fragment's onCreateView builds its SurfaceView
        // from the activity stored here.
        cameraView.initFragment(getApplicationContext(), this);
        getFragmentManager().beginTransaction().replace(R.id.camera, cameraView).commit();

        WebView webView = findViewById(R.id.webView);
        // Transparent, so the camera preview underneath shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The parameters are appended in this order, so url /page with key k1 and ver 2 loads
        // /page?key=k1&ver=2.
        webView.loadUrl(Uri.parse(getIntent().getStringExtra("url")).buildUpon()
                .appendQueryParameter("key", getIntent().getStringExtra("key"))
                .appendQueryParameter("ver", getIntent().getStringExtra("ver"))
                .build().toString());
    }
}
