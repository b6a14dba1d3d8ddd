package com.ELVILIA.aigxPractice.rtcsdk;

import android.widget.FrameLayout;

/** Windows of the screen's width, one under the other; FrameManager sizes them. */
public class MonitorVideoChatViewActivity extends VideoChatViewActivity {
    @Override
    protected FrameLayout.LayoutParams windowParams(int index, int total) {
        return frameManager.GetMonitorWithType(0, index, total);
    }
}
