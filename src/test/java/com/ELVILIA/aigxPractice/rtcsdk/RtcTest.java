/*
 * Checks each Rtc entry point under Robolectric. Each call must start the expected screen class,
 * and that screen's windows must have the expected texts and placements for its layout. Screens
 * opened on one channel see each other join and leave. The screen is 320 by 470 pixels and padd is
 * 10, which gives the numbers below. Other cases call FrameManager's placements with sizes set
 * directly, and check that closed screens reach the observer only while it is registered.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RtcTest {
    private final Rtc rtc = new Rtc();

    @Before
    public void setUp() {
        // Rtc launches screens from this activity's application context.
        DCloudApplicationManager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Starts the screen that the last Rtc call asked for, as Android would. */
    static <T extends VideoChatViewActivity> T launched(Class<T> screen) {
        // Takes the next queued intent, so each call to this method pairs with the latest Rtc
        // call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if Rtc chose another screen class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs onCreate through onResume, so joining and window placement are done when this
        // returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The windows' texts, and each window's left, top, width and height. */
    static String windows(VideoChatViewActivity screen) {
        // Each window becomes "text@left,top widthxheight;", in the order placeWindows added them.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < screen.container.getChildCount(); i++) {
            TextView window = (TextView) screen.container.getChildAt(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) window.getLayoutParams();
            out.append(window.getText()).append('@').append(p.leftMargin).append(',').append(p.topMargin)
                    .append(' ').append(p.width).append('x').append(p.height).append(';');
        }
        return out.toString();
    }

    @Test
    public void showJoinsAsItsUidAndFillsTheLeftHalf() {
        // The window shows 7, the first argument. At index 0 it is (320 - 3*10)/2 = 145 wide and
        // 470 - 2*10 = 450 high.
        rtc.show("7", "app", "show", "token", "board", "room", "1", "user");
        VideoChatViewActivity screen = launched(VideoChatViewActivity.class);
        assertEquals("app/show", screen.appId + "/" + screen.channel);
        assertEquals("7@10,10 145x450;", windows(screen));
    }

    @Test
    public void showRecordVideoJoinsWithAUidFromTheService() {
        // The expected text is the uid read from the screen, as the service returned it, rather
        // than the 7 passed in.
        rtc.showRecordVideo("7", "app", "record", "token", "board", "room", "1", "user", "Visitor", "Ann");
        RecordVideoChatViewActivity screen = launched(RecordVideoChatViewActivity.class);
        assertEquals(screen.uid + "@10,10 145x450;", windows(screen));
    }

    @Test
    public void showOnetoNNamesTheOwnWindow() {
        // The own window adds Ann on a second line, because its member is the screen's own uid and
        // the nickname is not empty.
        rtc.showOnetoN("7", "app", "live", "token", "board", "room", "1", "user", "", "Ann");
        LiveVideoChatViewActivity screen = launched(LiveVideoChatViewActivity.class);
        assertEquals(screen.uid + "\nAnn@10,10 145x450;", windows(screen));
    }

    @Test
    public void showBoardOnetoNOpensAVisitorScreenForEachType() {
        // A first screen puts member 7 on the board channel for the visitor screens below to see.
        rtc.show("7", "app", "board", "token", "board", "room", "1", "user");
        launched(VideoChatViewActivity.class);
        // showVideo opens a live screen whose only window is member 7, because the visitor gets no
        // window of its own.
        rtc.showBoardOnetoN("", "app", "board", "token", "board", "room", "1", "user", "showVideo", "Ann");
        LiveVideoChatViewActivity live = launched(LiveVideoChatViewActivity.class);
        assertEquals("7@10,10 145x450;", windows(live));
        assertEquals("Ann", live.nickName);
        rtc.showBoardOnetoN("", "app", "board", "token", "board", "room", "1", "user", "showPPT", "Ann");
        // showPPT opens the phone layout, with windows (320 - 5*10)/4 = 67 wide and 67*3/4 = 50
        // high.
        assertEquals("7@116,10 67x50;", windows(launched(AutoPhoneChatViewActivity.class)));
    }

    @Test
    public void showMoreShowsAGridAndAVisitorTheStage() {
        // Not a visitor, so the own window takes the first grid cell, (320 - 50)/4 = 67 by 50.
        rtc.showMore("", "app", "more", "token", "board", "room", "1", "user", "", "");
        MoreLiveVideoChatViewActivity member = launched(MoreLiveVideoChatViewActivity.class);
        assertEquals(member.uid + "@10,10 67x50;", windows(member));
        // A visitor sees the first screen's member on the stage, 320 - 20 = 300 by 470 - 20 = 450.
        rtc.showMore("", "app", "more", "token", "board", "room", "1", "user", "Visitor", "");
        assertEquals(member.uid + "@10,10 300x450;", windows(launched(MoreLiveVideoChatViewActivity.class)));
    }

    @Test
    public void showAutoPlacesTwoColumns() {
        // Two-column size: (320 - 30)/2 = 145 wide and 145*3/4 = 108 high.
        rtc.showAuto("", "app", "auto", "token", "board", "room", "1", "user", "", null);
        AutoLiveVideoChatViewActivity screen = launched(AutoLiveVideoChatViewActivity.class);
        assertEquals(screen.uid + "@10,10 145x108;", windows(screen));
    }

    @Test
    public void showMonitorCentresItsWindow() {
        // A single window at full width less padding, 300 by 300*3/4 = 225. Its top is 122 = (470
        // - 225)/2, rounded down.
        rtc.showMonitor("9", "app", "monitor", "token");
        assertEquals("9@10,122 300x225;", windows(launched(MonitorVideoChatViewActivity.class)));
    }

    @Test
    public void aClosedScreenReachesTheObserverWhileRegistered() {
        List<String> codes = new ArrayList<>();
        // Collects each code the observer receives.
        rtc.setEventObserver(codes::add);
        rtc.register();
        rtc.show("7", "app", "close", "token", "board", "room", "1", "user");
        // finish posts the close event, and the registered Rtc passes code 66666 to the observer.
        launched(VideoChatViewActivity.class).finish();
        assertEquals(List.of("66666"), codes);
        rtc.unregister();
        rtc.show("8", "app", "close", "token", "board", "room", "1", "user");
        launched(VideoChatViewActivity.class).finish();
        // After unregister, the second close adds nothing.
        assertEquals(List.of("66666"), codes);
    }

    @Test
    public void membersJoiningAndLeavingArePlacedAgain() {
        rtc.show("1", "app", "pair", "token", "board", "room", "1", "user");
        VideoChatViewActivity first = launched(VideoChatViewActivity.class);
        rtc.show("2", "app", "pair", "token", "board", "room", "1", "user");
        VideoChatViewActivity second = launched(VideoChatViewActivity.class);
        // Each screen lists its own uid first and then the other. The second window starts at 10 +
        // 145 + 10 = 165.
        assertEquals("1@10,10 145x450;2@165,10 145x450;", windows(first));
        assertEquals("2@10,10 145x450;1@165,10 145x450;", windows(second));
        first.finish();
        // first.finish left the channel, so the second screen drops that window and places its own
        // again.
        assertEquals("2@10,10 145x450;", windows(second));
    }

    @Test
    public void frameManagerPlacesEachLayout() {
        // The sizes are set directly here rather than by a screen's setSizes, so each expected
        // placement follows from these numbers.
        FrameManager m = new FrameManager();
        m.backWidth = 720;
        m.backHeight = 1280;
        m.padd = 20;
        m.sWidth = 400;
        m.sHeight = 600;
        m.lWidth = 100;
        m.lHeight = 80;
        assertParams(20, 340, 400, 600, m.GetSizeWithType(MoreLiveVideoChatViewActivity.screenLayout.showphonestage, 0));
        assertParams(20, 120, 100, 80, m.GetSizeWithType(MoreLiveVideoChatViewActivity.screenLayout.showphonestage, 3));
        // Positions step by size plus padding from the 20 margin: 140 = 20 + 100 + 20 and 120 = 20
        // + 80 + 20.
        assertParams(140, 120, 100, 80, m.GetSizeWithType(MoreLiveVideoChatViewActivity.screenLayout.showgrid, 5));
        assertParams(140, 120, 100, 80, m.GetAutoSizeWithType(1, 2));
        assertParams(140, 120, 100, 80, m.GetAutoSizeWithType(0, 3));
        assertParams(20, 20, 400, 600, m.GetPhoneSizeWithType(0, 0, 2));
        // The second phone window sits one width plus padding further right: 20 + 400 + 20 = 440.
        assertParams(440, 20, 400, 600, m.GetPhoneSizeWithType(0, 1, 2));
        // This one uses a padding of 10 rather than 20: 700 = 720 - 2*10, 525 = 700*3/4, and index
        // 1's top is 545 = 10 + 525 + 10.
        assertParams(10, 545, 700, 525, m.GetMonitorWithType(0, 1, 3));
        // The calls above leave padd at 10, so code that uses m afterwards sees 10, not the 20 set
        // earlier.
        assertEquals(10, m.padd);
    }

    /**
     * Compares everything as one string, so a mismatch shows all four numbers together.
     */
    private static void assertParams(int left, int top, int width, int height, FrameLayout.LayoutParams p) {
        assertEquals(left + "," + top + " " + width + "x" + height, p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height);
    }
}
