package videoservice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the video service behind appId, channel, token and uid, which cannot be had here.
 * It runs in this process and carries no video: members that join the same appId and channel
 * are told of each other joining and leaving, in the order they joined. A join without uid gets
 * a new one; the token is passed on and not checked. A watcher sees the others but is not shown.
 */
public class VideoService {
    public interface Handler {
        void onJoined(String uid);

        void onLeft(String uid);
    }

    private static final Map<String, LinkedHashMap<String, Handler>> channels = new HashMap<>();
    private static final Set<Handler> watchers = new HashSet<>();
    private static int lastUid = 1000;

    /** Joins and returns the member's uid. */
    public static String join(String appId, String channel, String token, String uid, boolean watcher, Handler handler) {
        if (uid == null || uid.isEmpty()) {
            uid = String.valueOf(++lastUid);
        }
        LinkedHashMap<String, Handler> members = channels.computeIfAbsent(appId + "/" + channel, k -> new LinkedHashMap<>());
        for (Map.Entry<String, Handler> member : members.entrySet()) {
            if (!watchers.contains(member.getValue())) {
                handler.onJoined(member.getKey());
            }
            if (!watcher) {
                member.getValue().onJoined(uid);
            }
        }
        members.put(uid, handler);
        if (watcher) {
            watchers.add(handler);
        }
        return uid;
    }

    public static void leave(String appId, String channel, String uid) {
        LinkedHashMap<String, Handler> members = channels.get(appId + "/" + channel);
        Handler left = members == null ? null : members.remove(uid);
        if (left == null || watchers.remove(left)) {
            return;
        }
        for (Handler member : members.values()) {
            member.onLeft(uid);
        }
    }
}
