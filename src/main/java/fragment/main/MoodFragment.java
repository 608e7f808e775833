/*
 * Lets the user post a mood and then wait in a listener view for chat partners to respond. onSend
 * calls MoodManager.expressMood; on success the fragment stores the mood id, switches to the
 * waiting view and sets the static mIsWaitingListener flag, and after five seconds it offers a
 * jump to the popular page unless the mood was closed. While the flag is set, new chat messages
 * are cut down to one per talker and passed through EMHandler, where they become listener or
 * same-mood avatars and are kept in talkList; hug broadcasts add hug items. onClose asks the
 * server to close the mood, sends a stop message to each collected talker, resets the state and
 * opens the judge screen if a type 1 listener arrived. Registrations are paired: chat events with
 * the view's lifetime, and the hug receiver with onStart and onStop.
 */
package fragment.main;

import activity.BaseActivity;
import activity.TalkerActivity;
import activity.chat.ChatActivity;
import activity.chat.JudgeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.Constants;
import app.OperateSharePreferences;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.model.ChatObj;
import com.easemob.exceptions.EaseMobException;
import com.forhappy.R;
import com.lidroid.xutils.exception.HttpException;

import dialog.DialogFactory;
import dialog.ExpressMoodDialog;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.MoodObj;

import mood.ExpressMoodCallback;
import mood.MoodManager;

import net.CustomRequestCallback;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ChatUtils;
import utils.CountDownHelper;
import utils.EaseMessageUtils;
import utils.GuideHelper;
import utils.NormalUtils;
import utils.ToastUtils;

import view.ListenerContainerView;
import view.UserGuideView;

public class MoodFragment extends BaseFragment implements View.OnClickListener, EMEventListener,
        ExpressMoodDialog.OnExpressMoodClickListener, ListenerContainerView.OnContainerListener {

    /**
     * View states for updateUI; LISTENER_ARRIVED serves only as an EMHandler message code, and
     * updateUI ignores it.
     */
    private static final int NORMAL = 0;
    private static final int WAITING_LISTENER = 1;
    private static final int LISTENER_ARRIVED = 2;

    /**
     * Static, so every instance shares it; it is true from a successful express until a successful
     * close, and it gates both onEvent and the hug receiver.
     */
    public static boolean mIsWaitingListener;

    private View mView;
    private ImageView mExpressButton;
    private LinearLayout mExpressContainer;
    private TextView mTipsTextView;

    private ExpressMoodDialog mExpressDialog;
    private ListenerContainerView mListenerContainer;

    private Dialog mGoPopularDialog;

    private DialogFactory mDialogFactory;
    private MoodManager mMoodManager;

    private OperateSharePreferences mSharePreferences;
    private EMChatManager mEMChatManager;
    private OperateSharePreferences mOperateSharePreferences;

    /**
     * Talker ids already forwarded to EMHandler, so only a talker's first message creates an
     * avatar; recreated empty in each onCreateView.
     */
    private List<String> mTalkers;

    private EMHandler mHandler;

    /**
     * Id of the posted mood, set on express success and sent by onClose.
     */
    private String mWorryId;

    /**
     * Set true by updateUI(NORMAL) and false by onSend and WAITING_LISTENER; the five-second
     * countdown reads it to skip its prompt when the mood was closed in time.
     */
    private boolean isClosed;

    /**
     * Chat of the latest type 1 listener, passed to JudgeActivity on close and then cleared.
     */
    private ChatObj chatObjListener;

    /**
     * Chats of every arrived listener, of any type; onClose sends each one a stop message.
     */
    private List<ChatObj> talkList = new ArrayList<ChatObj>();

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String profileUrl = bundle.getString("hug_profile_url");
            // Adds a hug avatar only while a mood is waiting; broadcasts with an empty profile url
            // are dropped.
            if (!TextUtils.isEmpty(profileUrl) && mIsWaitingListener)
                mListenerContainer.addHugItem(profileUrl);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // Paired with the decrement in onDetach, so Constants.TASK_NUMBER rises by one while this
        // fragment is attached.
        Constants.TASK_NUMBER++;
        super.onAttach(activity);
        mDialogFactory = DialogFactory.getInstance();
        mMoodManager = MoodManager.getInstance();
        mSharePreferences = OperateSharePreferences.getInstance();
        mEMChatManager = EMChatManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mood, null);

        mExpressButton = (ImageView) mView.findViewById(R.id.mood_listen_button);
        mExpressButton.setOnClickListener(this);

        mTipsTextView = ((TextView) mView.findViewById(R.id.mood_tips));

        mListenerContainer = ((ListenerContainerView) mView
                .findViewById(R.id.mood_listener_container));
        mListenerContainer.setOnContainerListener(this);

        mExpressContainer = ((LinearLayout) mView.findViewById(R.id.mood_listen_layout));

        // The express dialog reports back through onSend on this fragment.
        mExpressDialog = mDialogFactory.createExpressDialog(getActivity(), this);
        // The chat event listener is registered here and unregistered in onDestroyView.
        mEMChatManager.registerEventListener(this);

        mOperateSharePreferences = OperateSharePreferences.getInstance();
        showGuide();

        // Starting in NORMAL also sets isClosed and clears any hug items.
        updateUI(NORMAL);
        // The handler is created once, here on the main thread, so the messages onEvent posts are
        // handled on that thread.
        if (mHandler == null) {
            mHandler = new EMHandler();
        }
        mTalkers = new ArrayList<String>();

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Removed here so that a destroyed view stops receiving chat events.
        mEMChatManager.unregisterEventListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("action_hugged");
        // Registered in onStart and removed in onStop, so hugs broadcast while the fragment is
        // stopped are not received.
        context.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        context.unregisterReceiver(mReceiver);
    }

    @Override
    public void onSend(String mood, boolean isPublic) {
        // Login is checked before content, so an offline user goes to login even with empty text.
        if (!((BaseActivity) context).userIsOnLine()) {
            ((BaseActivity) context).startLoginActivity();
        } else if (TextUtils.isEmpty(mood)) {
            ToastUtils.Toast(context, "发送内容不能为空");
        } else {
            mTipsTextView.setText(getString(R.string.mood_tips_2));
            mDialogFactory.dismissDialog(mExpressDialog);
            // Cleared so that the countdown started on success shows its prompt unless a close
            // comes first.
            isClosed = false;
            // The mood category is read from stored preferences, not from the dialog.
            int type = mSharePreferences.getMoodType();
            int publicStatus = isPublic ? MoodManager.PUBLIC_MOOD : MoodManager.PRIVATE_MOOD;
            mMoodManager.expressMood(context, type, mood, publicStatus, mMoodListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mood_listen_button:
            mDialogFactory.showDialog(mExpressDialog);
            NormalUtils.showSoftInput(mExpressDialog.getInputView());
            break;
        }
    }

    @Override
    public void onDetach() {
        Constants.TASK_NUMBER--;
        super.onDetach();
    }

    @Override
    public void onMoveOut() {

    }

    @Override
    public void onClose() {
        // Closes the mood named by mWorryId; local state is reset only after the server confirms,
        // and a failure only shows its message.
        mMoodManager.closeMood(mWorryId, new CustomRequestCallback(context) {

            @Override
            protected void onFailure(int code, String msg, HttpException error, String errorMsg) {
                ToastUtils.Toast(context, msg);
            }

            @Override
            protected void onSuccess(PojoContainer container) {
                updateUI(NORMAL);

                // Each collected chat gets a stop message built from its talker id and talk id.
                for (int i = 0; i < talkList.size(); i++) {
                    String talkerId = talkList.get(i).getTalkerId();
                    String talkId = talkList.get(i).getTalkId();
                    ChatUtils.sendStopMessage(talkerId, talkId);
                }
                // Clearing mTalkers lets the same talkers be shown again for the next mood.
                talkList.clear();
                mTalkers.clear();
                mIsWaitingListener = false;

                Intent intent = new Intent(context, JudgeActivity.class);
                // The judge screen opens only when a type 1 listener arrived during this mood.
                if (chatObjListener != null) {
                    intent.putExtra("extra_judge", chatObjListener);
                    startActivity(intent);
                }
                chatObjListener = null;
            }

            @Override
            protected PojoContainer parseJsonObject(JSONObject jsonObject) throws JSONException {
                return null;
            }
        });
    }

    private ExpressMoodCallback.OnExpressMoodListener mMoodListener = new ExpressMoodCallback.OnExpressMoodListener() {

        @Override
        public void onSuccess(MoodObj item) {
            // The request can finish after the fragment has left its activity; without this check
            // getString would throw.
            if (getActivity() == null) {
                return;
            }
            mTipsTextView.setText(getString(R.string.mood_tips_1));
            mWorryId = item.getMoodId();
            updateUI(WAITING_LISTENER);
            mIsWaitingListener = true;

            // 5秒后若仍未关闭，弹窗提示跳转到热门页
            CountDownHelper.startCountDown(5, new CountDownHelper.OnTimeUpListener() {

                @Override
                public void onTimeUp() {
                    if (getActivity() == null) {
                        return;
                    }
                    mGoPopularDialog = null;
                    // Only updateUI(NORMAL) makes isClosed true, so a close within the five
                    // seconds suppresses the prompt; listener arrivals do not.
                    if (!isClosed) {
                        mGoPopularDialog = mDialogFactory.createSimpleDialog(getActivity(),
                                getString(R.string.text_to_same_mood), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The host must be TalkerActivity for the jump to the
                                        // popular page.
                                        mDialogFactory.dismissDialog(mGoPopularDialog);
                                        ((TalkerActivity) getActivity()).toPopularFragment();
                                    }
                                });

                        mDialogFactory.showDialog(mGoPopularDialog);
                    } else {
                        // Resets the flag this countdown consumed.
                        isClosed = false;
                    }

                }
            });
        }

        @Override
        public void onFailure(String msg) {
            if (getActivity() == null) {
                return;
            }
            // Restores the tip text that onSend replaced with mood_tips_2.
            mTipsTextView.setText(getString(R.string.mood_tips_1));
            ToastUtils.Toast(context, msg);
        }
    };

    private void showGuide() {
        // Shows the send_mood guide, anchored on the express button, when GuideHelper decides it
        // is needed; dismissing it chains to the host's select_mood guide, so the host must be
        // TalkerActivity.
        GuideHelper.showGuideIfNeed(getActivity(), mSharePreferences, "send_mood",
                mExpressButton, new UserGuideView.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        ((TalkerActivity) getActivity()).showGuide("select_mood");
                    }
                });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Events that arrive while no mood is waiting are ignored.
        if (mIsWaitingListener) {
            switch (event.getEvent()) {
            case EventNewMessage:

                EMMessage message = (EMMessage) event.getData();
                // A message missing the head, sex or type attribute throws EaseMobException and is
                // skipped after its stack trace is printed.
                try {
                    String profile = message.getStringAttribute("head");
                    int gender = message.getIntAttribute("sex");
                    int type = message.getIntAttribute("type");
                    ChatObj chatObj = EaseMessageUtils.parseMessage(message);
                    String talkerId = chatObj.getTalkerId();
                    // Only a talker's first message is forwarded; later messages from the same
                    // talker stop here.
                    if (mTalkers != null && !mTalkers.contains(talkerId)) {
                        mTalkers.add(talkerId);
                        Message msg = mHandler.obtainMessage();
                        msg.what = LISTENER_ARRIVED;
                        Bundle bundle = new Bundle();
                        bundle.putInt("gender", gender);
                        bundle.putSerializable("chatObj", chatObj);
                        bundle.putString("profile", profile);
                        bundle.putInt("type", type);
                        msg.setData(bundle);
                        // The view work runs in EMHandler, on the thread that created it in
                        // onCreateView.
                        mHandler.sendMessage(msg);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Only NORMAL and WAITING_LISTENER change anything; NORMAL also marks the mood closed for the
     * countdown and removes the hug avatars.
     */
    private void updateUI(int status) {
        switch (status) {
        case NORMAL:
            mExpressContainer.setVisibility(View.VISIBLE);
            mListenerContainer.setVisibility(View.GONE);
            isClosed = true;
            mListenerContainer.removeAllHugItems();
            break;

        case WAITING_LISTENER:
            mExpressContainer.setVisibility(View.GONE);
            mListenerContainer.setVisibility(View.VISIBLE);
            isClosed = false;
            break;

        default:
            break;
        }
    }

    class EMHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case LISTENER_ARRIVED:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // An arrival shows the listener view even if updateUI had not switched to it.
                    mExpressContainer.setVisibility(View.GONE);
                    mListenerContainer.setVisibility(View.VISIBLE);
                    final ChatObj chatObj = (ChatObj) bundle.getSerializable("chatObj");
                    // Every arriving chat is kept for onClose's stop messages, whatever its type.
                    talkList.add(chatObj);
                    int gender = bundle.getInt("gender");
                    // Gender 1 gives blue and anything else gives red; e.g. a sex attribute of 2
                    // becomes "2", which is not "1", so it is red.
                    int color = (TextUtils.equals(String.valueOf(gender), "1")) ? R.color.default_blue
                            : R.color.default_red;
                    String url = bundle.getString("profile");
                    int type = bundle.getInt("type");
                    // Type 1 is the main listener and is remembered for the judge screen, type 2
                    // is a same-mood listener, and other types get no avatar.
                    switch (type) {
                    case 1:
                        mListenerContainer.showListener(color, url, ThumbnailManager.getInstance());
                        chatObjListener = chatObj;
                        chatToListener(chatObj);
                        break;

                    case 2:
                        mListenerContainer.addSameMoodListener(color, url,
                                ThumbnailManager.getInstance());
                        chatToListener(chatObj);
                        break;
                    }
                }
                break;

            default:
                break;
            }

        }

    }

    /**
     * A null chat removes the container's click handler; otherwise a click opens ChatActivity with
     * this chat.
     */
    private void chatToListener(final ChatObj chatObj) {
        if (chatObj == null) {
            mListenerContainer.setChatToListener(null);
        } else {
            mListenerContainer.setChatToListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("extra_chat", chatObj);
                    startActivity(intent);
                }
            });
        }
    }

}
