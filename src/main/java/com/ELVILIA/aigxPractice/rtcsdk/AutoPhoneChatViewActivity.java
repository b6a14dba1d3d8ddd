package com.ELVILIA.aigxPractice.rtcsdk;

import android.widget.FrameLayout;

/** Up to four windows in a row at the top, centred. */
public class AutoPhoneChatViewActivity extends VideoChatViewActivity {
    @Override
    protected void setSizes(FrameManager m) {
        m.sWidth = (m.backWidth - 5 * m.padd) / 4;
        m.sHeight = m.sWidth * 3 / 4;
    }

    @Override
    protected FrameLayout.LayoutParams windowParams(int index, int total) {
        return frameManager.GetPhoneSizeWithType(0, index, total);
    }
}
