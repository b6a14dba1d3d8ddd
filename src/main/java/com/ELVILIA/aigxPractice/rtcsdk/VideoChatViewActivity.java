package com.ELVILIA.aigxPractice.rtcsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import videoservice.VideoService;

/**
 * One-to-one video screen: joins the channel that Rtc passes and shows one window per member,
 * its own first unless a visitor, then the others in the order they joined. The other screens
 * extend it and change only the sizes and the placing of the windows.
 */
public class VideoChatViewActivity extends Activity implements VideoService.Handler {
    protected final FrameManager frameManager = new FrameManager();
    protected final List<String> members = new ArrayList<>();
    protected FrameLayout container;
    protected String appId;
    protected String channel;
    protected String uid;
    protected String nickName;
    protected boolean visitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        channel = intent.getStringExtra("channel");
        nickName = intent.getStringExtra("nickName");
        visitor = "Visitor".equals(intent.getStringExtra("isVisitor"));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        frameManager.backWidth = metrics.widthPixels;
        frameManager.backHeight = metrics.heightPixels;
        frameManager.padd = 10;
        setSizes(frameManager);
        uid = VideoService.join(appId, channel, intent.getStringExtra("token"), intent.getStringExtra("uid"), visitor, this);
        if (!visitor) {
            members.add(0, uid);
        }
        placeWindows();
    }

    /** Two windows side by side, each half the screen. */
    protected void setSizes(FrameManager m) {
        m.sWidth = m.lWidth = (m.backWidth - 3 * m.padd) / 2;
        m.sHeight = m.lHeight = m.backHeight - 2 * m.padd;
    }

    protected FrameLayout.LayoutParams windowParams(int index, int total) {
        return frameManager.GetAutoSizeWithType(1, index);
    }

    protected void placeWindows() {
        container.removeAllViews();
        for (int i = 0; i < members.size(); i++) {
            TextView window = new TextView(this);
            String member = members.get(i);
            window.setText(member.equals(uid) && !TextUtils.isEmpty(nickName) ? member + "\n" + nickName : member);
            window.setTextColor(Color.WHITE);
            window.setBackgroundColor(Color.DKGRAY);
            container.addView(window, windowParams(i, members.size()));
        }
    }

    @Override
    public void onJoined(String member) {
        members.add(member);
        placeWindows();
    }

    @Override
    public void onLeft(String member) {
        members.remove(member);
        placeWindows();
    }

    /** Back and finish both end here: leave the channel and tell Rtc that the screen closed. */
    @Override
    public void finish() {
        VideoService.leave(appId, channel, uid);
        EventBus.getDefault().post(this);
        super.finish();
    }
}
