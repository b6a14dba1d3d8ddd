package com.ELVILIA.aigxPractice.rtcsdk;

/** One-to-many live screen; it places its windows as the one-to-one screen does. */
public class LiveVideoChatViewActivity extends VideoChatViewActivity {
}
