package com.ELVILIA.aigxPractice.rtcsdk;

/** One-to-many live recording screen; it places its windows as the one-to-one screen does. */
public class RecordVideoChatViewActivity extends VideoChatViewActivity {
}
