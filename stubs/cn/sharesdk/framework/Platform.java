// Stand-in for the share SDK's platform: offline, a share answers cancelled and showUser gives a local account, unless a test sets the answer.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8, ACTION_SHARE = 9;
    public static final int COMPLETE = 0, ERROR = 1, CANCEL = 2;
    private static volatile int shareAnswer = CANCEL, userAnswer = COMPLETE;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) { this.name = name; }

    /** For tests: how later shares answer (COMPLETE, ERROR or CANCEL; CANCEL by default). */
    public static void setShareAnswer(int answer) { shareAnswer = answer; }

    /** For tests: how later sign-ins answer (COMPLETE by default). */
    public static void setUserAnswer(int answer) { userAnswer = answer; }

    public String getName() { return name; }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    /**
     * The share parameters are ignored in this stub and nothing reaches a share service, unlike
     * ShareSDK, which sends them to the chosen platform.
     */
    public void share(ShareParams sp) { answer(ACTION_SHARE, shareAnswer, new HashMap<String, Object>()); }

    /** The local account: id and nickname from the System properties sharesdk.user.id / sharesdk.user.name. */
    public void showUser(String account) {
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", System.getProperty("sharesdk.user.id", "local_" + name));
        res.put("nickname", System.getProperty("sharesdk.user.name", "本地用户"));
        res.put("gender", System.getProperty("sharesdk.user.gender", "m"));
        res.put("icon", System.getProperty("sharesdk.user.icon", ""));
        answer(ACTION_USER_INFOR, userAnswer, res);
    }

    private void answer(final int action, final int answer, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == COMPLETE) l.onComplete(this, action, res);
            else if (answer == ERROR) l.onError(this, action, new IllegalStateException(name + " 无法连接"));
            else l.onCancel(this, action);
        });
    }

    @Override
    public String toString() { return "Platform{" + name + "}"; }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setUrl(String s) { params.put("url", s); }
        public void setTitle(String s) { params.put("title", s); }
        public void setText(String s) { params.put("text", s); }
        public void setImageUrl(String s) { params.put("imageUrl", s); }
        public void setTitleUrl(String s) { params.put("titleUrl", s); }
        public void setSite(String s) { params.put("site", s); }
        public void setSiteUrl(String s) { params.put("siteUrl", s); }
        public void setShareType(int t) { params.put("shareType", t); }

        @Override
        public String toString() { return params.toString(); }
    }
}
