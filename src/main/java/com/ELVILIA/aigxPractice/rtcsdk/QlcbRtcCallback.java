package com.ELVILIA.aigxPractice.rtcsdk;

/** Rtc's observer, implemented by the host: it is told the code of each closed video screen. */
public interface QlcbRtcCallback {
    void RtcCallback(String code);
}
