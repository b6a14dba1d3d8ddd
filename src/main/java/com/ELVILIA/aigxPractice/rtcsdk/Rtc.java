/*
 * Opens the call screens: each show method takes the application Context from the
 * DCloudApplicationManager singleton, builds an Intent for one activity, copies the call
 * parameters into string extras and starts it. When that context is null the method starts
 * nothing. Separately, the class listens on the default EventBus. After register(), hiddenView
 * receives VideoChatViewActivity events posted there and passes a fixed string to the
 * QlcbRtcCallback stored by setEventObserver. That observer must therefore be set before any such
 * event can arrive, and unregister ends delivery.
 */
package com.ELVILIA.aigxPractice.rtcsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Rtc {
    private static final String TAG = "rtc";
    /**
     * Set only through setEventObserver and read only in hiddenView. It stays null until
     * setEventObserver is called.
     */
    QlcbRtcCallback observer;

    /**
     * Starts VideoChatViewActivity, passing channel, uid, appId, token, boardRoomUUID,
     * roomObjectId and bmobUserId under keys of the same names. Unlike the other show methods, it
     * logs a message when no context is available.
     */
    public void show(String uid,String appId,String channel,String token,String boardRoomUUID,String roomObjectId,String buildVersion,String bmobUserId) {
        Log.d(TAG, "showshowshow: options" + uid + appId + channel);
        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  " + DCloudApplicationManager.getInstance());
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            Intent intent = new Intent(context, VideoChatViewActivity.class);
            // Starting an activity from an application Context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it Android throws when startActivity runs. Every
            // show method below sets it for the same reason.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("channel",channel);
            intent.putExtra("uid",uid);
            intent.putExtra("appId",appId);
            intent.putExtra("token",token);
            intent.putExtra("boardRoomUUID",boardRoomUUID);
            intent.putExtra("roomObjectId",roomObjectId);
            intent.putExtra("bmobUserId",bmobUserId);
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 单跳页面完成");
        }else{
            Log.d(TAG, "show: 空那个内控空");
        }
    }

    //一对多直播录像
    public void showRecordVideo(String uid,String appId,String channel,String token,String boardRoomUUID,String roomObjectId,String buildVersion,String bmobUserId,String isVisitor,String nickName) {
        Log.d(TAG, "showshowshow: optionsnn" + uid + appId + channel);
        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  " + DCloudApplicationManager.getInstance().getApplicationContext());
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            // Starts RecordVideoChatViewActivity. Its extras are appId, channel, boardRoomUUID,
            // roomObjectId, bmobUserId and buildVersion; uid and token are not among them.
            Intent intent = new Intent(context, RecordVideoChatViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId",appId);
            intent.putExtra("channel",channel);
            intent.putExtra("boardRoomUUID",boardRoomUUID);
            intent.putExtra("roomObjectId",roomObjectId);
            intent.putExtra("bmobUserId",bmobUserId);
            intent.putExtra("buildVersion",buildVersion);
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 多录像跳页面完成");
        }
    }

    //一对多直播
    public void showOnetoN(String uid,String appId,String channelName,String token,String boardRoomUUID,String roomObjectId,String buildVersion,String bmobUserId ,String isVisitor,String nickName) {
        Log.d(TAG, "showshowshow: optionsnn" + isVisitor);
        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  " + DCloudApplicationManager.getInstance().getApplicationContext());
        Log.d(TAG, "buildVersion: "+buildVersion);
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            // Starts LiveVideoChatViewActivity. The channelName argument is stored under the key
            // "channel", the same key the other methods use, and isVisitor, buildVersion and
            // nickName are added as well.
            Intent intent = new Intent(context, LiveVideoChatViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId",appId);
            intent.putExtra("channel",channelName);
            intent.putExtra("boardRoomUUID",boardRoomUUID);
            intent.putExtra("roomObjectId",roomObjectId);
            intent.putExtra("bmobUserId",bmobUserId);
            intent.putExtra("isVisitor",isVisitor );
            intent.putExtra("buildVersion",buildVersion );
            intent.putExtra("nickName",nickName );
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 多跳页面完成");
        }
    }

    public void showBoardOnetoN(String uid,String appId,String channelName,String token,String boardRoomUUID,String roomObjectId,String buildVersion,String bmobUserId ,String otype,String nickName) {
        Log.d(TAG, "showshowshow: otypetypetypetypetype" + otype);
        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  " + DCloudApplicationManager.getInstance().getApplicationContext());
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            // otype chooses the target: "showVideo" opens LiveVideoChatViewActivity, while both
            // "showCourse" and "showPPT" open AutoPhoneChatViewActivity. Each test calls
            // otype.equals, so otype must not be null.
            Intent intent = null;
            if(otype.equals("showVideo")){
                intent = new Intent(context, LiveVideoChatViewActivity.class);
            }
            if(otype.equals("showCourse")){
                Log.d(TAG, "showOnetoN: 11");
                intent = new Intent(context, AutoPhoneChatViewActivity.class);
            }
            if(otype.equals("showPPT")){
                Log.d(TAG, "showOnetoN: 22");
                intent = new Intent(context, AutoPhoneChatViewActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId",appId);
            intent.putExtra("channel",channelName);
            intent.putExtra("boardRoomUUID",boardRoomUUID);
            intent.putExtra("roomObjectId",roomObjectId);
            intent.putExtra("bmobUserId",bmobUserId);
            // isVisitor is always the literal "Visitor" here, whatever the caller passes, because
            // this method has no visitor parameter.
            intent.putExtra("isVisitor","Visitor" );
            intent.putExtra("buildVersion",buildVersion );
            intent.putExtra("nickName",nickName );
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 多跳页面完成");
        }
    }

    public void showMore(String uid,String appId,String channelName,String token,String boardRoomUUID,String roomObjectId,String buildVersion,String bmobUserId ,String isVisitor,String nickName) {
        Log.d(TAG, "showshowshow: optionsnn" + isVisitor);
        Log.d(TAG, "show:DCloudApplicationManager.getInstance().getApplicationContext()  " + DCloudApplicationManager.getInstance().getApplicationContext());
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            // Opens MoreLiveVideoChatViewActivity, the activity whose screenLayout enum
            // FrameManager.GetSizeWithType takes, with the same extras as showOnetoN.
            Intent intent = new Intent(context, MoreLiveVideoChatViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId",appId);
            intent.putExtra("channel",channelName);
            intent.putExtra("boardRoomUUID",boardRoomUUID);
            intent.putExtra("roomObjectId",roomObjectId);
            intent.putExtra("bmobUserId",bmobUserId);
            intent.putExtra("isVisitor",isVisitor );
            intent.putExtra("nickName",nickName );
            intent.putExtra("buildVersion",buildVersion );
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 11跳页面完成");
        }
    }

    public void showAuto(String uid,String appId,String channelName,String token,String boardRoomUUID,String roomObjectId,String buildVersion,String bmobUserId ,String isVisitor,String nickName) {
        Log.d(TAG, "showshowshow: optionsnn" + uid + appId + channelName);
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            // Opens AutoLiveVideoChatViewActivity with the same set of extras as showMore.
            Intent intent = new Intent(context, AutoLiveVideoChatViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId",appId);
            intent.putExtra("channel",channelName);
            intent.putExtra("boardRoomUUID",boardRoomUUID);
            intent.putExtra("roomObjectId",roomObjectId);
            intent.putExtra("bmobUserId",bmobUserId);
            intent.putExtra("buildVersion",buildVersion );
            intent.putExtra("isVisitor",isVisitor );
            intent.putExtra("nickName",nickName );
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 11跳页面完成");
        }
    }

    public void showMonitor(String uid,String appId,String channel,String token) {
        Log.d(TAG, "showshowshow: optionsnn" + uid + appId + channel);
        if (DCloudApplicationManager.getInstance().getApplicationContext() != null) {
            Context context = DCloudApplicationManager.getInstance().getApplicationContext();
            // The monitor screen gets only four extras: appId, channel, token and uid.
            Intent intent = new Intent(context, MonitorVideoChatViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId",appId);
            intent.putExtra("channel",channel);
            intent.putExtra("token",token);
            intent.putExtra("uid",uid);
            context.startActivity(intent);
            Log.d(TAG, "showshowshow: 11跳页面完成");
        }
    }

    /**
     * Replaces any earlier observer, so only the most recent one receives callbacks.
     */
    public void setEventObserver( QlcbRtcCallback observer){
        this.observer = observer;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: 回来了");
    }

    //事件总线
    public void  register (){
         // EventBus rejects registering an object twice and needs at least one @Subscribe method,
         // which hiddenView provides. Call register once, then unregister before this instance is
         // discarded so the bus drops its reference.
         EventBus.getDefault().register(this);
    }
    public void unregister(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each VideoChatViewActivity posted to the default
     * bus while this object is registered. The posted activity itself is ignored, and a fixed
     * string goes to the observer, which must already be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hiddenView(VideoChatViewActivity closed) {
      //回调出去
         observer.RtcCallback("66666");
    }
}
