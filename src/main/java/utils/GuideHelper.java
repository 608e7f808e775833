/*
 * Shows a one-time overlay guide that highlights a target view and displays tip text, keyed by the
 * type constants below. The shared preferences hold a string of guides already shown, and a guide
 * is skipped when that string contains its type. The type is recorded only when the overlay is
 * dismissed. The overlay is added to the Activity's content frame 200 ms after the call and
 * removed from it in the same dismiss handler.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.OperateSharePreferences;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import view.UserGuideView;

public class GuideHelper {

    /**
     * These keys serve both as entries in the seen-guides record and as the selector for the tip
     * text in getContent.
     */
    public static final String SEND_MOOD = "send_mood";
    public static final String SELECT_MOOD = "select_mood";
    public static final String CARE = "care";
    public static final String SHARE = "share";
    public static final String AGREE_BULLET_SCREEN = "agree_bullet_screen";
    public static final String EXPERT = "expert";
    public static final String SAME_MOOD = "same_mood";
    public static final String TALK_TO_SAME_FEELING = "talk_to_same_feeling";
    public static final String RECOMMEND = "recommend";
    public static final String CARE_REWARD = "care_reward";
    public static final String HELP_REWARD = "help_reward";
    public static final String center_send = "center_send";
    public static final String choose_mood = "choose_mood";

    public static void showGuideIfNeed(final Context activity, final OperateSharePreferences sharePreferences, final
        String type,
            final View targetView, final UserGuideView.OnDismissListener listener){
        if(activity instanceof Activity){
            String guide = sharePreferences.getGuide();
            // This is a substring test, not an exact match. A type found inside a longer stored
            // key, such as "care" inside "care_reward", counts as already shown.
            if(!guide.contains(type)){
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, normally the main thread. The delay gives the target view
                // time to be laid out before it is highlighted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ViewGroup view1 = (ViewGroup) ((Activity) activity).findViewById(android.R.id.content);
                        // The overlay is added only if the content root is a FrameLayout.
                        // Otherwise nothing is shown and nothing is recorded, so the guide is
                        // tried again on the next call.
                        if(view1 instanceof FrameLayout){
                            final UserGuideView mUserGuideView = new UserGuideView(activity);
                            mUserGuideView.setHighLightView(targetView);
                            mUserGuideView.setTipString(getContent(activity, type));
                            mUserGuideView.setOnDismissListener(new UserGuideView.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // The type is recorded before the caller's listener runs, and
                                    // only on dismissal, so a guide that is never dismissed stays
                                    // unrecorded.
                                    sharePreferences.putGuide(type);
                                    if(listener != null){
                                        listener.onDismiss();
                                    }
                                    view1.removeView(mUserGuideView);
                                }
                            });
                            view1.addView(mUserGuideView);
                        }
                    }
                }, 200);
            }
        }else{
            LogUtils.e("ERROR:需要Activity!!!");
        }
    }

    /**
     * Same as the overload above, with no dismiss callback.
     */
    public static void showGuideIfNeed(Context activity, OperateSharePreferences sharePreferences, String type,
            View targetView){
        showGuideIfNeed(activity, sharePreferences, type, targetView, null);
    }

    /**
     * Maps each type constant to its string resource. An unknown type returns null as the tip
     * text.
     */
    private static String getContent(Context context, String type){
        String text = null;
        switch (type){
            case SEND_MOOD:
                text = context.getString(R.string.guide_send_mood);
                break;
            case SELECT_MOOD:
                text = context.getString(R.string.guide_select_mood);
                break;
            case CARE:
                text = context.getString(R.string.guide_care);
                break;
            case SHARE:
                text = context.getString(R.string.guide_share);
                break;
            case AGREE_BULLET_SCREEN:
                text = context.getString(R.string.guide_agree_bullet_screen);
                break;
            case EXPERT:
                text = context.getString(R.string.guide_expert);
                break;
            case SAME_MOOD:
                text = context.getString(R.string.guide_same_mood);
                break;
            case TALK_TO_SAME_FEELING:
                text = context.getString(R.string.guide_talk_to_same_feeling);
                break;
            case RECOMMEND:
                text = context.getString(R.string.guide_recommend);
                break;
            case CARE_REWARD:
                text = context.getString(R.string.guide_care_reward);
                break;
            case HELP_REWARD:
                text = context.getString(R.string.guide_help_reward);
                break;
            case center_send:
                text = context.getString(R.string.center_mood);
                break;
            case choose_mood:
                text = context.getString(R.string.choose_mood);
                break;
        }
        return text;
    }

}
