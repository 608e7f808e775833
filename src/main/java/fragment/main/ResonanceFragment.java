/*
 * Runs the home feed screen: a scroll view holding a banner carousel, a three-item notice strip
 * from meeting/apply_list, a category wheel and a paged list of popular shares filtered by the
 * chosen type. Turning the wheel sets type, saves it in preferences and reloads page zero through
 * getPopularShareList, whose results RefreshHelper merges into mList; pull-to-refresh and
 * load-more move mPage and call the same method. Scroll position drives the title bar fade, the
 * add button and a spring-animated bar, using heights measured once in initView. Sharing a row
 * stores its id and url so the later ShareSDK completion can report the forward and the copy
 * action can put the url on the clipboard. onStart and onResume touch views that initView creates,
 * so they depend on onCreateView running first in the fragment lifecycle.
 */
package fragment.main;

import activity.BaseActivity;
import activity.TalkerActivity;
import activity.login.LoginActivity;
import activity.mood.SendMoodActivity;
import activity.resonance.PopularActivity;
import activity.resonance.SameMoodDetailActivity;
import activity.user.AppClassInfoActivity;
import activity.user.AppZhuantiInfoActivity;
import activity.user.ApplyInfoActivity;
import activity.user.KnowledgeStarActivity;
import activity.user.ShareClassFragmentActivity;

import adapters.ResonanceListAdapter;
import adapters.SharePartyAdapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.Constants;
import app.OperateSharePreferences;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.easeui.images.ThumbnailManager;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.forhappy.R;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.BannerBean;
import model.BannerObj;
import model.ResonanceObj;
import model.ShareBean;
import model.ShareObjBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import pulltorefresh.baseview.PullToRefreshLayout;
import pulltorefresh.baseview.PullableScrollView;

import resonance.GetPopularShareListCallback;
import resonance.ResonanceManager;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

import view.CircleAnimation;
import view.HorizontalListView;
import view.MyListView;
import view.ShareWindow;
import view.TurnImages;

/**
 * One instance serves as the callback for its own clicks, list items, pull refresh, the adapter's
 * share and guide events, ShareSDK results and the share window's copy action.
 */
public class ResonanceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, ResonanceListAdapter.CallbackOnShareForwardLinstener, PlatformActionListener, ResonanceListAdapter.ADDGuideListener, ShareWindow.CopyCallBack
{
    private View mView;
    private MyListView mListView;
    private TextView tv_show;
    private TextView tv_show_bt;
    private RelativeLayout layout_data;
    private TextView tv_title;
    private ResonanceListAdapter mAdapter;
    private List<ResonanceObj> mList;
    private ResonanceManager mResonanceManager;
    private ThumbnailManager mThumbnailManager;
    private PullToRefreshLayout pulltoscroll;
    private static final int SIZE = 10;// 每次默认加载十条数据
    /**
     * Zero-based page last requested or loaded; set to the requested page on each call and then
     * replaced by whatever RefreshHelper returns.
     */
    private int mPage;
    private PullableScrollView scrollView;
    /**
     * Id of the row last passed to onShareForward; onComplete reports the forward for this id.
     */
    private String moodID;
    private PopupWindow popupWindow;
    private int type = 3;// 心情类型 默认为情感困扰
    private LinearLayout linear_index_careteacher,linear_index_fanxin,linear_index_gongming;
    private RelativeLayout rel_index_left, rel_index_add, rel_index_right;
    private RelativeLayout rel_titleBar;
    private LinearLayout linear_index_height;
    private LinearLayout rel_sign_in;
    private LinearLayout tv_fanxin;
    private LinearLayout tv_gongming;
    private CircleAnimation circleanim;
    /**
     * Natural heights of the title bar and the header block, measured once in initView and used as
     * scroll thresholds.
     */
    private int titleheight;
    private int indexheight;
    private TextView tv_index_share;
    private OperateSharePreferences mSharePreferences;
    /**
     * Cached access token; an empty value sends sign-in and teacher taps to the login screen.
     * Refreshed in onResume.
     */
    private String token;
    private ShareWindow mShareWindow;
    /**
     * Url of the row last passed to onShareForward, read by copyOnclick.
     */
    private String shareUrl;
    private String[] items = {"学业职场", "身边奇葩", "亲子教育", "家庭关系", "情感困扰 ", "心理问题"};
    /**
     * Wheel index of each type code, the reverse of onChange: code 3 (emotion) is index 5.
     */
    private static final int[] TYPE_INDEX = {3, 4, 1, 5, 2, 0};
    private TurnImages turnimgs;
    private ImageView iv_resonance_img;
    /**
     * Set true just before TalkerActivity is opened with TypeView 300 and cleared in onResume;
     * public and static, so it can be read without an instance.
     */
    public static boolean DefaultView = false;
    private NetReqManager netReqManager;
    private Bitmap[] bitmaps = new Bitmap[5];
    public List<BannerObj> bannerObjList = new ArrayList<>();
    private LinearLayout linear_index_spring;
    private HorizontalListView lv_hori_shareparty;
    private List<ShareBean> sharelist = new ArrayList<ShareBean>();
    private SharePartyAdapter adapter;
    /**
     * True when the next tap on the add button should open the popup; the popup items and the
     * closing tap set it back to true.
     */
    private boolean flag = true;
    /**
     * Lets the spring animation start only once per crossing of its threshold; SetSpringAnim
     * clears it and scrolling back above the threshold sets it again.
     */
    private boolean animflag = true;


    @Override
    public void onAttach(Activity activity)
    {
        // Each attach raises the global count and onDetach lowers it, so the two must stay paired.
        Constants.TASK_NUMBER++;
        super.onAttach(activity);
        // Singletons are fetched here because initView and the first list request use them before
        // any other lifecycle step runs.
        mResonanceManager = ResonanceManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
        netReqManager=NetReqManager.getInstance();
        mSharePreferences=OperateSharePreferences.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        initView(inflater);
        // The first page is requested as soon as the views exist; onStart asks for page zero again
        // each time the fragment starts.
        getPopularShareList(0);
        return mView;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView(LayoutInflater inflater)
    {
        mView = inflater.inflate(R.layout.pulltorefresh_scrollview, null);
        linear_index_height = (LinearLayout) mView.findViewById(R.id.linear_index_height);
        linear_index_spring = (LinearLayout) mView.findViewById(R.id.linear_index_spring);
        rel_titleBar = (RelativeLayout) mView.findViewById(R.id.rel_resonance);
        rel_index_left = (RelativeLayout) mView.findViewById(R.id.rel_index_left);
        rel_index_right = (RelativeLayout) mView.findViewById(R.id.rel_index_right);
        rel_index_add = (RelativeLayout) mView.findViewById(R.id.rel_index_add);
        lv_hori_shareparty=(HorizontalListView)mView.findViewById(R.id.lv_hori_shareparty);
        circleanim = (CircleAnimation) mView.findViewById(R.id.circleanim);
        turnimgs = (TurnImages) mView.findViewById(R.id.turnimgs);
        rel_sign_in = (LinearLayout) mView.findViewById(R.id.resonance_sign_in);
        tv_fanxin = (LinearLayout) mView.findViewById(R.id.resonance_fanxin);
        tv_gongming = (LinearLayout) mView.findViewById(R.id.resonance_gongming);
        tv_index_share = (TextView) mView.findViewById(R.id.tv_index_share);
        iv_resonance_img = (ImageView) mView.findViewById(R.id.iv_resonance_img);
        iv_resonance_img.setImageResource(R.drawable.ic_worry_emotion);
        // A zero size with UNSPECIFIED lets each view report its natural height before any layout
        // pass, so the scroll thresholds are known at once.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rel_titleBar.measure(w, h);
        linear_index_height.measure(w, h);
        titleheight = rel_titleBar.getMeasuredHeight();
        indexheight = linear_index_height.getMeasuredHeight();
        mListView = (MyListView) mView.findViewById(R.id.resonance_list);
        scrollView = (PullableScrollView) mView.findViewById(R.id.content_scrollview);
        pulltoscroll = (PullToRefreshLayout) mView.findViewById(R.id.refresh_view);
        tv_show = (TextView) mView.findViewById(R.id.tv_nodata_showtext);
        tv_show_bt = (TextView) mView.findViewById(R.id.tv_nodata_show_btn);
        layout_data = (RelativeLayout) mView.findViewById(R.id.nodata_mood);
        tv_title = (TextView) mView.findViewById(R.id.tv_title_title);
        token = mSharePreferences.getAccessToken();
        // While a finger is down, the scroll view asks its parents not to intercept the gesture,
        // and it lifts that request on ACTION_UP. Returning false leaves the scroll view's own
        // touch handling in place.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当手指离开的时候
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // InitData builds the adapter and wiring, getBanner starts the carousel request, and
        // InitOnclick sets the hidden starting state of the scroll-driven views.
        InitData();
        getBanner();
        InitOnclick();
    }


    private void InitData()
    {
        // Keeps the list nested in the scroll view from taking focus, which can otherwise make the
        // outer scroll view jump to it.
        mListView.setFocusable(false);
        mListView.setOnItemClickListener(this);
        pulltoscroll.setOnRefreshListener(this);
        // A 20 px offset, the same position a first-page load scrolls back to.
        scrollView.smoothScrollTo(0, 20);
        tv_show_bt.setOnClickListener(this);
        tv_index_share.setOnClickListener(this);
        rel_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached token, so a login finished on another screen counts only after
                // onResume refreshes it.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
                } else {
                    CheckIn();
                }
            }
        });
        circleanim.setData(items);
        // This restores the wheel to the last saved category. The value saved is the type code
        // from onChange, so it is turned back into a wheel index.
        circleanim.setIndex(TYPE_INDEX[mSharePreferences.getMoodType()]);
        tv_fanxin.setOnClickListener(this);
        tv_gongming.setOnClickListener(this);
        rel_index_left.setOnClickListener(this);
        rel_index_right.setOnClickListener(this);
        rel_index_add.setOnClickListener(this);
        tv_index_share.setOnClickListener(this);
        mList = new ArrayList<ResonanceObj>();
        // The fragment is both the share-forward and the guide listener. RefreshHelper later
        // receives this same mList and adapter.
        mAdapter = new ResonanceListAdapter(getActivity(), mThumbnailManager, mList, this, this);
        mListView.setAdapter(mAdapter);
        circleanim.setOnTableChangeCallBack(new CircleAnimation.onTableChangeCallBack() {
            @Override
            public void onChange(int index) {
                // Maps wheel index to server type code: 0→5, 1→2, 2→4, 3→0, 4→1, 5→3. Saving the
                // code lets TYPE_INDEX restore the wheel later; an index outside 0–5 matches no
                // case, so only the reload below runs.
                switch (index) {
                    case 0://心理
                        type = 5;
                        mSharePreferences.setMoodType(5);
                        tv_title.setText("心理问题");
                        iv_resonance_img.setImageResource(R.drawable.ic_worry_xinli);
                        break;
                    case 1://学业
                        type = 2;
                        mSharePreferences.setMoodType(2);
                        tv_title.setText("学业职场");
                        iv_resonance_img.setImageResource(R.drawable.ic_worry_work);
                        break;
                    case 2://身边奇葩
                        type = 4;
                        mSharePreferences.setMoodType(4);
                        tv_title.setText("身边奇葩");
                        iv_resonance_img.setImageResource(R.drawable.ic_worry_pipa);
                        break;
                    case 3://亲子教育
                        type = 0;
                        mSharePreferences.setMoodType(0);
                        tv_title.setText("亲子教育");
                        iv_resonance_img.setImageResource(R.drawable.ic_worry_qizi);
                        break;
                    case 4://家庭关系
                        type = 1;
                        mSharePreferences.setMoodType(1);
                        tv_title.setText("家庭关系");
                        iv_resonance_img.setImageResource(R.drawable.ic_worry_family);
                        break;
                    case 5://情感困扰
                        type = 3;
                        mSharePreferences.setMoodType(3);
                        tv_title.setText("情感困扰");
                        iv_resonance_img.setImageResource(R.drawable.ic_worry_emotion);
                        break;
                }
                // Every change reloads from page zero with the new type, and a successful first
                // page also scrolls back near the top.
                getPopularShareList(0);
            }
        });

        getNoticeList();
    }

    private void getNoticeList() {

        HashMap<String, Object> map = new HashMap<>();
        // Only the first three entries are requested.
        map.put("start", 0);
        map.put("size", 3);
        netReqManager.post("meeting/apply_list", map, new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                Log.e("tag", "resultObject---" + resultObject.toString());
                ShareBean sharebean = ProcessJson.processMyJson(resultObject.toString(), ShareBean.class);
                if (sharebean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    // The field is replaced, not filled, so the click listener below, which reads
                    // sharelist at click time, sees the entries now shown.
                    sharelist = sharebean.getData();
                    adapter=new SharePartyAdapter(sharelist,getActivity());
                    lv_hori_shareparty.setAdapter(adapter);
                }
            }
            // On failure the strip keeps whatever adapter it already had.
            @Override
            public void onFailure(String msg)
            {
            }
        }));
        // Registered at once, before any reply arrives; until then sharelist is the empty list
        // from the field initializer.
        lv_hori_shareparty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareBean shareObj = sharelist.get(position);
                int keyId = shareObj.getKeyId();
                // The uid is passed on as a string extra.
                String uid = shareObj.getUid() + "";
                String title = shareObj.getTitle();
                Intent intent = new Intent(context, ApplyInfoActivity.class);
                intent.putExtra("intent_popular_url", shareObj.getBackground());
                intent.putExtra("keyId", keyId);
                intent.putExtra("uid", uid);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * Puts the scroll-driven views in their starting state, with the add button and spring bar
     * hidden and the title bar transparent, then installs the listener that updates them. onResume
     * calls it again, so each return to the screen starts from this state.
     */
    private void InitOnclick() {
        rel_index_add.setVisibility(View.GONE);
        rel_titleBar.setAlpha(0);
        linear_index_spring.setVisibility(View.GONE);
        scrollView.setOnScrollListener(new PullableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // With titleheight 100, scrollY 450 gives (450−100)/(800−100) = 0.5. The value
                // reaches 1 at scrollY 800 and is below 0 while scrollY is under titleheight.
                float alpha = (float) (scrollY - titleheight) / (800 - titleheight);
                int scrollHeight = (int) circleanim.textH - titleheight;
                rel_titleBar.setAlpha(alpha);
                // The add button appears once scrollY reaches indexheight − titleheight; with a
                // header of 600 and a title of 100, that is from 500 on.
                if (scrollY >= (indexheight - titleheight)) {
                    rel_index_add.setVisibility(View.VISIBLE);
                } else {
                    rel_index_add.setVisibility(View.GONE);
                }
                // Past circleanim.textH − titleheight the bar shows, and animflag keeps the spring
                // from restarting on every later scroll event. Scrolling back above re-arms the
                // spring for the next crossing.
                if (scrollY >= scrollHeight) {
                    if (animflag) {
                        SetSpringAnim();
                    }
                    linear_index_spring.setVisibility(View.VISIBLE);
                } else {
                    animflag = true;
                    linear_index_spring.setVisibility(View.GONE);
                }
            }
        });
    }

    /*
    弹簧动画：从标题栏高度回弹到原位
     */
    private void SetSpringAnim() {
        // Each call creates a new SpringSystem and spring; no earlier spring is reused.
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setCurrentValue(titleheight);
        // Low friction against this tension lets the value overshoot 0 and bounce a few times
        // before it rests.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                30, 5));
        // Each update moves the bar by the spring's current value, starting titleheight pixels
        // below its resting place.
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                linear_index_spring.setTranslationY(
                        (float) spring.getCurrentValue());
            }
        });
        // Setting the end value starts the motion toward 0, and the listener is already attached
        // so no frame is missed.
        spring.setEndValue(0);
        animflag = false;
    }

    @Override
    public void onDetach()
    {
        Constants.TASK_NUMBER--;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        InitOnclick();
        DefaultView = false;
        // A login on another screen since the view was built is picked up here.
        token = mSharePreferences.getAccessToken();
        // Re-applies the saved type to the wheel. That value indexes TYPE_INDEX, so it must be one
        // of the six codes.
        circleanim.setIndex(TYPE_INDEX[mSharePreferences.getMoodType()]);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens TalkerActivity with TypeView 300 and raises DefaultView, which onResume clears
            // on return.
            case R.id.resonance_gongming://公明
                Intent intent = new Intent(getActivity(), TalkerActivity.class);
                intent.putExtra("TypeView", 300);
                DefaultView = true;
                startActivity(intent);
                break;
            case R.id.resonance_fanxin:
                Intent intent_1 = new Intent(getActivity(), SendMoodActivity.class);
                startActivity(intent_1);
                break;
            case R.id.tv_index_share:
                Intent intent_share = new Intent(getActivity(), ShareClassFragmentActivity.class);
                startActivity(intent_share);
                break;
            case R.id.tv_nodata_show_btn:
                Intent intent_a = new Intent(getActivity(), SendMoodActivity.class);
                startActivity(intent_a);
                break;
            // The popup items close the popup first and reset flag, so the next add tap opens it
            // again.
            case R.id.linear_index_fanxin:
                if (popupWindow!=null){
                    popupWindow.dismiss();
                    flag=true;
                }
                Intent intent_index = new Intent(getActivity(), SendMoodActivity.class);
                startActivity(intent_index);
                break;
            case R.id.linear_index_gongming:
                if (popupWindow!=null){
                    popupWindow.dismiss();
                    flag=true;
                }
                Intent intent_index_1 = new Intent(getActivity(), TalkerActivity.class);
                intent_index_1.putExtra("TypeView", 300);
                DefaultView = true;
                startActivity(intent_index_1);
                break;
            case R.id.linear_index_teacher:
                if (popupWindow!=null){
                    popupWindow.dismiss();
                    flag=true;
                }
                // The teacher entry needs a login; without a token it starts the login screen for
                // a result instead.
                if (TextUtils.isEmpty(token)) {
                    Intent intent_login = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent_login, BaseActivity.REQUESTCODE_LOGIN);
                } else {
                    Intent intent_index_2 = new Intent(getActivity(), KnowledgeStarActivity.class);
                    // Role 0 adds an extra keyed "1" with value 333; other roles open the screen
                    // without it.
                    if (mSharePreferences.getRole() == 0) {
                        intent_index_2.putExtra("1", 333);
                    }
                    startActivity(intent_index_2);
                }
                break;
            case R.id.rel_index_add:
                // Alternate taps open and close the popup, with flag tracking which tap is next.
                if (flag) {
                    getPopupWindowInstance();
                    popupWindow.showAsDropDown(v);
                    flag = false;
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    flag = true;
                }
                break;
            default:
                break;
        }
    }

    private void getPopupWindowInstance()
    {
        // One popup is reused: the first call builds it, and later calls only dismiss it before
        // showAsDropDown shows it again.
        if (null != popupWindow)
        {
            popupWindow.dismiss();
        } else
        {
            initPopuptWindow();
        }
    }

    private void initPopuptWindow()
    {
        View view = LinearLayout.inflate(getActivity(), R.layout.pop_index_view, null);
        linear_index_careteacher = (LinearLayout) view.findViewById(R.id.linear_index_teacher);
        linear_index_fanxin = (LinearLayout) view.findViewById(R.id.linear_index_fanxin);
        linear_index_gongming = (LinearLayout) view.findViewById(R.id.linear_index_gongming);
        linear_index_fanxin.setOnClickListener(this);
        linear_index_gongming.setOnClickListener(this);
        linear_index_careteacher.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with outside-touchable so a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Page zero is requested again on every start, on top of the request made in onCreateView.
        getPopularShareList(0);
    }

    /**
     * page is zero-based. The server offset is page * SIZE, with SIZE items per request, and mPage
     * is set to the page asked for.
     */
    public void getPopularShareList(final int page)
    {
        mPage = page;
        Log.e("tag","热门案例类型-----"+type);
        mResonanceManager.getPopularShareList(context, page * SIZE, SIZE, type, new GetPopularShareListCallback.OnGetPopularShareListener()
        {
            @Override
            public void onSuccess(List<ResonanceObj> list)
            {
                // Only a first-page result scrolls back near the top; later pages keep the
                // reader's position.
                if (page == 0)
                {
                    scrollView.smoothScrollTo(0, 20);
                }
                Log.e("tag", "list-----" + list.toString());
                // RefreshHelper gets the adapter, mList, the current page and the new items, and
                // its return value becomes the page counter.
                mPage = RefreshHelper.onSuccessResonance(context, pulltoscroll, mAdapter, mPage, mList, list);
                // The list is shown only when it holds data; an empty result leaves both views'
                // visibility as they were.
                if (mList.size() > 0)
                {
                    mListView.setVisibility(View.VISIBLE);
                    layout_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg)
            {
                // On failure the page counter also takes the value RefreshHelper returns.
                mPage = RefreshHelper.onFailureResonance(pulltoscroll, mPage);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Row details are read from the clicked view's tags under these ids, not from mList by
        // position.
        String url = (String) view.getTag(R.id.popular_share_url);
        String bgurl = (String) view.getTag(R.id.popular_share_bgurl);
        String title = (String) view.getTag(R.id.popular_share_title);
        String hotId = (String) view.getTag(R.id.popular_share_hotId);
        Intent intent = new Intent(context, PopularActivity.class);
        intent.putExtra("intent_popular_url", url);
        intent.putExtra("intent_popular_title", title);
        intent.putExtra("intent_popular_hotId", hotId);
        intent.putExtra("backbg", bgurl);
        startActivity(intent);

    }

    @Override
    public void onShareForward(String content, String url, String backgroundUrl, String hotId)
    {
        // Both values are kept for the later ShareSDK completion and copy callbacks.
        moodID = hotId;
        shareUrl = url;
        mShareWindow = new ShareWindow(getActivity(), ParamsUtils.shareContent("伐开心|" + content, "来自伐开心", url, backgroundUrl), this, this);
        mShareWindow.showAtDecorView();
        // If showAtDecorView left the menu hidden, it is shown directly.
        if (!mShareWindow.mPopMenu.isShowing())
        {
            mShareWindow.mPopMenu.show();
        }
    }

    private void updateForwardNum(String shareId)
    {
        // The share id goes out through ParamsUtils.QueryUserInfo as the request parameters.
        netReqManager.post("share/updateForwardNum", ParamsUtils.QueryUserInfo(shareId), new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener()
        {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject)
            {

                Log.e("TAG", resultObject.toString());
                ShareObjBean forword = ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
                if (forword.getCode() == BaseRequestCallBack.CODE_SUCCESS)
                {
                    Log.e("tag", "转发成功");
                } else
                {
                    // A reply with a non-success code shows the server's message; success is only
                    // logged.
                    ToastUtils.Toast(getActivity(), forword.getMessage());
                }
            }

            @Override
            public void onFailure(String msg)
            {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data)
    {
        // Only a completed share reports the forward, using the id saved by the last
        // onShareForward.
        updateForwardNum(moodID);
    }

    /**
     * Errors and cancels leave the forward count untouched.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
    }

    @Override
    public void addGuideLister()
    {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
    {
        // A refresh always starts again from page zero.
        mPage = 0;
        getPopularShareList(mPage);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
    {
        // After page 2 is shown, the next request is page 3, at offset 3 × 10 = 30.
        mPage = mPage + 1;
        getPopularShareList(mPage);
    }

    private void getBanner() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The banner request carries no parameters.
        netReqManager.post("sys/banner", map, new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                BannerBean bannerBean = ProcessJson.processMyJson(resultObject.toString(), BannerBean.class);
                if (bannerBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    // The field is replaced, and the click handlers read it when tapped, so they
                    // see this list.
                    bannerObjList = bannerBean.getData().getList();
                    List<String> listimg = new ArrayList<String>();
                    if (listimg.size() > 0) {
                        listimg.clear();
                    }
                    // One URL per banner, in order, so image position i in the carousel matches
                    // bannerObjList entry i.
                    for (int i = 0; i < bannerObjList.size(); i++) {
                        listimg.add(bannerObjList.get(i).getBannerUrl());
                    }
                    turnimgs.SetData(listimg);
                    // Runs after SetData because it indexes turnimgs.ImageList with the banner
                    // positions.
                    MyviewOnitemclick();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request shows its message; the carousel keeps its previous data.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void MyviewOnitemclick() {
        for (int i = 0; i < bannerObjList.size(); i++) {
            // Every image gets the same handler, and it looks up turnimgs.currentItem rather than
            // i, so the target is whichever banner is current when tapped.
            turnimgs.ImageList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("tag", "类型-----" + bannerObjList.get(turnimgs.currentItem).getType());
                    Intent intent = null;
                    // Types 0 to 4 each pick a screen and its extras; any other type leaves intent
                    // null, and the tap does nothing.
                    switch (bannerObjList.get(turnimgs.currentItem).getType()) {
                        case 0://专题
                            intent = new Intent(getActivity(), AppZhuantiInfoActivity.class);
                            intent.putExtra("intent_popular_url", bannerObjList.get(turnimgs.currentItem).getBannerUrl());
                            intent.putExtra("intent_popular_title", "");
                            intent.putExtra("intent_popular_hotId", "" + bannerObjList.get(turnimgs.currentItem).getAttachEventId());
                            break;
                        case 1:
                            intent = new Intent(getActivity(), ApplyInfoActivity.class);
                            intent.putExtra("intent_popular_url", bannerObjList.get(turnimgs.currentItem).getBannerUrl());
                            intent.putExtra("keyId", bannerObjList.get(turnimgs.currentItem).getAttachEventId());
                            intent.putExtra("uid", bannerObjList.get(turnimgs.currentItem).getUid());
                            intent.putExtra("title", "");
                            break;
                        case 2://课程
                            intent = new Intent(context, AppClassInfoActivity.class);
                            intent.putExtra("keyId", bannerObjList.get(turnimgs.currentItem).getAttachEventId());
                            intent.putExtra("uid", bannerObjList.get(turnimgs.currentItem).getUid());
                            intent.putExtra("intent_popular_title", "");
                            intent.putExtra("intent_popular_url", bannerObjList.get(turnimgs.currentItem).getBannerUrl());
                            break;
                        case 3://帖子
                            intent = new Intent(context, PopularActivity.class);
                            // Post banners open a fixed detail page, pass the attached event id as
                            // hotId and send the banner image as its background.
                            intent.putExtra("intent_popular_url", "http://api.moodapp.example/front/mind_detail.html");
                            intent.putExtra("intent_popular_title", "");
                            intent.putExtra("intent_popular_hotId", "" +bannerObjList.get(turnimgs.currentItem).getAttachEventId());
                            intent.putExtra("backbg", bannerObjList.get(turnimgs.currentItem).getBannerUrl());
                            break;
                        case 4://心情
                            intent = new Intent(context, SameMoodDetailActivity.class);
                            intent.putExtra("intent_popular_title", "");
                            intent.putExtra("intent_popular_hotId", bannerObjList.get(turnimgs.currentItem).getAttachEventId());
                            intent.putExtra("intent_popular_url", bannerObjList.get(turnimgs.currentItem).getBannerUrl());
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void copyOnclick() {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // shareUrl is the one stored by the most recent onShareForward.
        ClipData myClip = ClipData.newPlainText("text", shareUrl);
        myClipboard.setPrimaryClip(myClip);
        Log.e("tag", "复制----" + shareUrl);
        ToastUtils.Toast(getActivity(), "已复制到您的粘贴板里");
    }
    private void CheckIn() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        netReqManager.post("user/checkIn", map, new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                // The reply is parsed as a BannerBean only to read its code and message.
                BannerBean bannerBean = ProcessJson.processMyJson(resultObject.toString(), BannerBean.class);
                // Code 307 shows the server's message and a logged-out code opens login. Any other
                // code, success included, shows nothing.
                if (bannerBean.getCode() == 307) {
                    ToastUtils.Toast(context, bannerBean.getMessage());
                } else if (bannerBean.getCode()==BaseRequestCallBack.CODE_LOG_OUT){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure shows its message as a short toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
