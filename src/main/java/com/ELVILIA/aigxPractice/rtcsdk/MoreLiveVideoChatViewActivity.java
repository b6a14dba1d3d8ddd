package com.ELVILIA.aigxPractice.rtcsdk;

import android.widget.FrameLayout;

/**
 * A visitor sees the first member on the whole stage with the others small over it in two
 * columns; everyone else sees a grid of four columns.
 */
public class MoreLiveVideoChatViewActivity extends VideoChatViewActivity {
    public enum screenLayout {
        showphonestage,
        showgrid
    }

    @Override
    protected void setSizes(FrameManager m) {
        m.sWidth = m.backWidth - 2 * m.padd;
        m.sHeight = m.backHeight - 2 * m.padd;
        m.lWidth = (m.backWidth - 5 * m.padd) / 4;
        m.lHeight = m.lWidth * 3 / 4;
    }

    @Override
    protected FrameLayout.LayoutParams windowParams(int index, int total) {
        return frameManager.GetSizeWithType(visitor ? screenLayout.showphonestage : screenLayout.showgrid, index);
    }
}
