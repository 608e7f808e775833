/*
 * Shows one listener's profile: avatar, name, stats, price, summary and comments. From it the user
 * can share the profile, open more comments or buy a session. init reads the expert_id and
 * Activity extras and a stored isThird flag. onCreate then requests the listener info, and its
 * success handler fills the header, stores mUid, builds the share window and requests comments.
 * Two ids are in play: mUserId from the intent drives the info lookup and the payment request,
 * while mUid from the response drives comments, the share link and the self-purchase check. Buy
 * and consult clicks need mUid and a logged-in user, then post talk/pay and pass the bill to
 * PayWayActivity.
 */
package activity.resonance;

import activity.BaseActivity;
import activity.common.PayWayActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;

import images.PopularListImageHelper;

import java.util.HashMap;
import java.util.List;

import model.ListenerContentBean;
import model.ListenerObj;
import model.RegisterBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.GetListenerInfoCallback;
import resonance.ResonanceManager;

import utils.JsonUtils;
import utils.ParamsUtils;
import utils.ShowLogUtils;
import utils.StringUtils;
import utils.ToastUtils;

import view.RoundImageView;
import view.ShareWindow;

public class ExpertDetailActivity extends BaseActivity {
    private ResonanceManager mResonanceManager;
    private ThumbnailManager mThumbnailManager;
    private RelativeLayout mProfileContainer;
    private RoundImageView mExpertProfile;
    private TextView mExpertName;
    private TextView mListenerCount;
    private TextView mListenTime;
    private TextView mPraiseRate;
    private RelativeLayout mConsultLayout;
    private TextView mSummary;
    private TextView mMoreComment;
    private TextView mBuy;
    private TextView mPrice;
    private String mUserId; // 聆听者用户id
    /**
     * Name of the launching screen from the "Activity" extra; only the value "ListenerLevel"
     * changes behaviour.
     */
    private String fromActivity;
    private String mUserName; // 聆听者用户名
    private String profileUrl; //聆听者头像的地址
    private ChatDao chatDao;
    private NetReqManager netReqManager;
    private RegisterBean userBean;
    /**
     * Stays null until the listener info succeeds; onClick and the comment request depend on it.
     */
    private String mUid; //聆听者的潜在用户id
    private ShareWindow mShareWindow;
    /**
     * Read from the "config" preferences, with "x" when absent, so only a stored "y" matches.
     */
    private String isThird;
    private LinearLayout mDetailcontainer;
    private TextView mContentWu;
    /**
     * Set from the listener info; it is shown in the price label and also sent to the payment
     * screen.
     */
    private int price;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, true, R.string.expert_detail_title);
        setContentView(R.layout.activity_expert_detail);
        super.onCreate(savedInstanceState);
        // getExpertInfo uses mResonanceManager and mUserId, which init assigns, so this call has
        // to come after they are set.
        getExpertInfo(mUserId);
        
    }
    
    private void getContents() {
        // Requests the listener's comments with mUid and the arguments 0 and 20; it runs only from
        // the info success handler, after mUid is set.
        netReqManager.post("listener/comment_list", ParamsUtils.getContents(mUid,0,20), new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
            
            @Override
            public void onSuccess(int errorCode, String message, JSONObject jsonObject) {
                List<ListenerContentBean> comments = JsonUtils.getContents(jsonObject);
                // The empty-state text appears only when the response has no comments at all.
                if(comments.size()==0){
                    mContentWu.setVisibility(View.VISIBLE);
                }else{
                    mContentWu.setVisibility(View.GONE);
                }
                // The "more comments" link needs at least five comments: four returned hides it,
                // five or more shows it.
                if (comments.size()<5) {
                    mMoreComment.setVisibility(View.GONE);
                }else{
                    mMoreComment.setVisibility(View.VISIBLE);
                }
                // Each comment inflates one row and appends it to whatever mDetailcontainer
                // already holds, in response order.
                for (int i = 0; i < comments.size(); i++) {
                    // The row is inflated with a null parent, so addView supplies the container's
                    // default layout params.
                    View view = LayoutInflater.from(ExpertDetailActivity.this).inflate(R.layout.item_expert_comment, null);
                    TextView text = (TextView) view.findViewById(R.id.expert_comment_item_content);
                    TextView time = (TextView) view.findViewById(R.id.expert_comment_item_time);
                    TextView degree = (TextView) view.findViewById(R.id.expert_comment_item_ok);
                    text.setText(comments.get(i).getText());
                    time.setText(comments.get(i).getCreateTime());
                    degree.setText(comments.get(i).getDegree());
                    mDetailcontainer.addView(view);
                }
            }
            
            // A failed comment request leaves the list area as the layout defines it.
            @Override
            public void onFailure(String strMsg) {
            }
        }) {
        });
    }
    
    
    /**
     * The success path fills the header, then builds the share window and fetches comments, since
     * both need mUid. If this fails, mShareWindow stays null and the share button does nothing.
     */
    private void getExpertInfo(String userId) {
        mResonanceManager.getListenerInfo(context, userId, new GetListenerInfoCallback.OnGetListenerInfoListener() {
            
            @Override
            public void onSuccess(ListenerObj listenerObj) {
                mUid = listenerObj.getId();
                // A third-party-login user who came from the ListenerLevel screen gets the name
                // and avatar from the stored user information; everyone else gets them from the
                // response.
                if ("y".equals(isThird) && "ListenerLevel".equals(fromActivity)) {
                    mUserName = userBean.getName();
                    profileUrl = userBean.getHead();
                }else{
                    mUserName = listenerObj.getName();
                    profileUrl = listenerObj.getProfileUrl();
                }
                price = listenerObj.getPrice();
                
                // The price is shown as a number followed by 元/次, for example 30 gives "30元/次".
                mPrice.setText(price+"元/次");
                String summary = listenerObj.getSummary();
                int listenCount = listenerObj.getListenNum();
                int listenTime = listenerObj.getListenTime();
                int praiseRate = listenerObj.getPraiseRate();
                
                mExpertName.setText(mUserName);
                mSummary.setText(summary);
                
                // Each stat string is formatted and then passed to decorateText with the same
                // value as text. For the praise rate, 95 becomes "95%" in both arguments, so the
                // two match.
                mListenerCount.setText(StringUtils.decorateText(context, context.getString(R.string.listener_people_count, listenCount), String.valueOf(listenCount)));
                mListenTime.setText(StringUtils.decorateText(context, context.getString(R.string.listener_time, listenTime), String.valueOf(listenTime)));
                mPraiseRate.setText(StringUtils.decorateText(context, context.getString(R.string.listener_favour_rate, praiseRate+"%"), praiseRate+"%"));
                
                mThumbnailManager.loadThumbnail(mExpertProfile, profileUrl);
                // share() reads mUid, mUserName and profileUrl, so it must run after the three are
                // assigned above.
                share();//分享中，设置对应的url
                getContents();
            }
            
            @Override
            public void onFailure(String strMsg) {
                // Failure is only logged. mUid and mShareWindow stay null, so buying, consulting
                // and sharing do nothing.
                ShowLogUtils.e(strMsg);
            }
        });
    }
    
    private void share() {
        // The share link carries mUid, the server-side id, not the intent's mUserId.
        String url = "http://api.share.example/front/info.html?userId="+mUid;
        mShareWindow = new ShareWindow(this, ParamsUtils.shareContent(getString(R.string.share_listener_title, mUserName), "有小情绪来找伐开心", url, profileUrl));
    }
    
    @Override 
    protected void init() {
        super.init();
        mResonanceManager = ResonanceManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
        userBean = OperateSharePreferences.getInstance().getUserInformation();
        // Mode 0 is Context.MODE_PRIVATE.
        isThird = this.getSharedPreferences("config", 0)
        .getString("isThird", "x");
        // Either extra is null if the launching intent omits it.
        mUserId = getIntent().getStringExtra("expert_id");
        fromActivity = getIntent().getStringExtra("Activity");
        netReqManager = NetReqManager.getInstance();
        chatDao = ChatDao.getInstance(context);
    }

    @Override
    public void initView() {
        btn_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        // The right title-bar slot becomes a share icon, handled by rightButtonClick.
        iv_right.setImageResource(R.drawable.btn_share);
        
        mProfileContainer = (RelativeLayout) findViewById(R.id.expert_detail_profile_container);
        mExpertProfile = (RoundImageView) findViewById(R.id.expert_detail_profile);
        mExpertName = (TextView) findViewById(R.id.expert_detail_name);
        mListenerCount = (TextView) findViewById(R.id.expert_detail_listener_count);
        mListenTime = (TextView) findViewById(R.id.expert_detail_listener_time);
        mPraiseRate = (TextView) findViewById(R.id.expert_detail_listener_rate);
        mConsultLayout = (RelativeLayout) findViewById(R.id.expert_detail_consult);
        mSummary = (TextView) findViewById(R.id.expert_detail_summary);
        mMoreComment = (TextView) findViewById(R.id.expert_detail_more_comment);
        mBuy = (TextView) findViewById(R.id.expert_detail_buy);
        mPrice = (TextView) findViewById(R.id.expert_detail_pay);
        mDetailcontainer = (LinearLayout) findViewById(R.id.expert_detail_evaluation_container);
        mContentWu = (TextView) findViewById(R.id.tv_listener_content);
        
        // The header background is picked by PopularListImageHelper rather than fixed in the
        // layout.
        mProfileContainer.setBackgroundResource(PopularListImageHelper.getBackgroundImage());
        
    }
    
    @Override
    public void rightButtonClick(View v) {
        // The share window is only built once the listener info has loaded.
        if (mShareWindow != null) {
            mShareWindow.showAtDecorView();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
        mMoreComment.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mConsultLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.expert_detail_consult:
        case R.id.expert_detail_buy:
            boolean isMe = false;
            // mUid is set once the listener info has loaded; until then the buttons do nothing.
            if (mUid == null) {
                // Leaving early also skips the parseInt below, which would throw on a null mUid.
                break;
            }
            // Integer.parseInt throws if the server id is not numeric. The self check compares the
            // logged-in uid with the listener's server id.
            int userId = OperateSharePreferences.getInstance().getUserInformation().getUid();
            if (userId == Integer.parseInt(mUid)) {
                isMe = true;
            }
            // The login check comes first, so a logged-out user is sent to log in even on their
            // own profile.
            if (!userIsOnLine()) {
                startLoginActivity();
            }else{
                if (isMe) {
                    showToast("不能购买自己的服务，请选择其他人");
                }else{
                    toPayOrder();
                }
            }
            
            break;
        case R.id.expert_detail_more_comment:
            Intent intent = new Intent(this, ExpertCommentActivity.class);
            // The comment screen receives mUid, which is still null if the info has not loaded.
            intent.putExtra("uid", mUid);
            startActivity(intent);
            break;

        default:
            break;
        }
    }


    /**
     * Posts a talk/pay request keyed by the intent's mUserId and, on success, opens PayWayActivity
     * with the bill. The loading dialog is dismissed on both success and failure.
     */
    private void toPayOrder(){
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", mUserId);
        NetReqManager.getInstance().post("talk/pay",
                params, new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
                    @Override
                    public void onSuccess(int errorCode, String message,
                            JSONObject jsonObject) {
                        dismissLoadingDialog();
                        // The response's data object supplies billNo and talkId. The "money" extra
                        // carries the price from the listener info, not this money field.
                        JSONObject dataObje = JsonUtils.getJsonObject("data", jsonObject);
                        String billNo = JsonUtils.getString("billNo", dataObje);
                        int money = JsonUtils.getInt("money", dataObje);
                        String talkId = JsonUtils.getString("talkId", dataObje);
                        // The chat object uses type 3 with the new talkId, so PayWayActivity can
                        // open the conversation for this purchase.
                        ChatObj chatObj = new ChatObj(profileUrl, mUserName, 3, mUserId, talkId);
                        Intent orderIntent = new Intent(context, PayWayActivity.class);
                        orderIntent.putExtra("name", mUserName);
                        orderIntent.putExtra("billNo", billNo);
                        orderIntent.putExtra("money", price);
                        orderIntent.putExtra("chat_obj", chatObj);
                        orderIntent.putExtra("uid", mUid);
                        orderIntent.putExtra("payType", "0");
                        orderIntent.putExtra("extra_title", "购买服务");
                        orderIntent.putExtra("is_pay_good_listener", true);
                        startActivity(orderIntent);
                    }
                    
                    @Override
                    public void onFailure(String strMsg) {
                        dismissLoadingDialog();
                        ToastUtils.Toast(ExpertDetailActivity.this.context, "支付失败请稍后再试");
                    }
                }));
    }
}
