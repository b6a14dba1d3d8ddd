/*
 * Sizes the large windows two to a row, with height three quarters of width: on a 320-pixel screen
 * with padd 10, that is (320 - 30) / 2 = 145 by 108.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import android.widget.FrameLayout;

/** Windows of the same size in two columns. */
public class AutoLiveVideoChatViewActivity extends VideoChatViewActivity {
    @Override
    protected void setSizes(FrameManager m) {
        m.lWidth = (m.backWidth - 3 * m.padd) / 2;
        m.lHeight = m.lWidth * 3 / 4;
    }

    @Override
    protected FrameLayout.LayoutParams windowParams(int index, int total) {
        return frameManager.GetAutoSizeWithType(0, index);
    }
}
