/*
 * Shows a course page in a WebView, lets the user share or copy its link, and gates entry to the
 * course's group chat. A finished page whose URL has a "#course=" fragment sets groupID and starts
 * classDoorUrl, which posts course/validation. A zero status opens a dialog offering a friend
 * invitation through ShareWindow or payment through course/pay and NewPayActivity; any other
 * outcome goes to ShareisStart. ShareisStart either opens ApplyWaitActivity or fetches the chat
 * group on a worker thread and hands it to handler, which joins the group and opens ChatActivity.
 * The type and isYanZheng fields carry state between these steps.
 */
package activity.user;

import activity.BaseActivity;
import activity.chat.ChatActivity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.Constants;
import app.OperateSharePreferences;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.easemob.easeui.widget.AlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import model.JavaScriptObject;
import model.PayBean;
import model.ShareDetailBean;
import model.ShareObjBean;
import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

import view.ShareWindow;

public class AppClassInfoActivity extends BaseActivity implements
        PlatformActionListener, ShareWindow.CopyCallBack {
    private Activity context;
    private String mUrl;
    /**
     * Course page address sent with keyId, uid and the access token; built in initView and loaded
     * by initData.
     */
    private String mappClasstiUrl;
    /**
     * Same course address without the token; this is the link given to ShareWindow and copied to
     * the clipboard.
     */
    private String mappClasstiShareUrl;
    private String mShareUrl;
    private String mHot;
    private String muid;
    private String mtoken;
    private String mtitle;
    private String mbackUrl;
    /**
     * Read from the "#course=" fragment of a finished page and used both as the chat group id and
     * for the start-status check, so it stays null until such a page has loaded.
     */
    private String groupID;
    private int mkeyId;
    /**
     * Course price from the intent, defaulting to 0; TOrewardGetbillNo posts it unchanged and
     * shows price / 100 as the amount to pay.
     */
    private double price;
    /**
     * Set true when the pay-or-invite dialog is shown and reset by the title-bar share icon, so
     * onComplete revalidates only after a share that started from the dialog.
     */
    private boolean isYanZheng;
    private String userid;
    /**
     * Starts empty, so a validation triggered by a plain page load sends an empty validationType.
     */
    private String type = "";//说明: type=1，表示支付过 type=2,表示邀请成功
    private NetReqManager netReqManager;
    private EMGroup group;
    private ChatDao chatDao;
    private ShareWindow mShareWindow;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, true, "详情");
        setContentView(R.layout.activity_popular);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        super.init();
        netReqManager = NetReqManager.getInstance();
        context = this;
        chatDao = ChatDao.getInstance(context);
        mShareUrl = getIntent().getStringExtra("web_url");
        mtitle = getIntent().getStringExtra("intent_popular_title");
        mUrl = "https://api.appserver.example/";
        mbackUrl = getIntent().getStringExtra("intent_popular_url");
        Log.i("tag", "课程：" + mbackUrl);
        mkeyId = getIntent().getIntExtra("keyId", 0);
        muid = getIntent().getStringExtra("uid");
        price = getIntent().getDoubleExtra("price", 0);
        mtoken = OperateSharePreferences.getInstance().getAccessToken();
        // Current user's uid converted to a String, used as the validation uid and to test
        // membership in the group's member list.
        userid = OperateSharePreferences.getInstance().getUserInformation().getUid() + "";

    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.popular_web_view);
        btn_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.fenxiang_icon);
        ll_left.setOnClickListener(this);
        // The two URLs differ only in "&token=": the loaded page gets the token, while the shared
        // and copied link carries just keyId and uid.
        mappClasstiUrl = mUrl + "front/course.html?keyId=" + mkeyId + "&"
                + "uid=" + muid + "&token=" + mtoken;
        mappClasstiShareUrl = mUrl + "front/course.html?keyId=" + mkeyId + "&"
                + "uid=" + muid;
        Log.i("mappClassUrl", mUrl + "front/course.html?keyId=" + mkeyId + "&uid=" + muid);
        // With a non-empty "web_url" extra the share uses fixed title and text; otherwise it uses
        // the course title and passes mbackUrl as the fourth argument.
        if (!TextUtils.isEmpty(mShareUrl)) {
            //判断分享
            //接收H5的邀请链接
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("如何安全优雅地呵呵", "安抚你的小情绪", mappClasstiShareUrl, ""), this, this);
        } else {
            //自己生成的邀请链接
            mShareWindow = new ShareWindow(this, ParamsUtils.shareContent("课程|" + mtitle, mtitle, mappClasstiShareUrl, mbackUrl), this, this);
        }


    }

    @Override
    public void rightButtonClick(View v) {
        // A share started from the title bar is not an invitation, so a later onComplete will not
        // revalidate.
        isYanZheng = false;
        mShareWindow.showAtDecorView();
        // The pop menu is shown explicitly only if showAtDecorView left it hidden.
        if (!mShareWindow.mPopMenu.isShowing()) {
            mShareWindow.mPopMenu.show();
        }
    }

    @Override
    public void initData() {

        // initData also runs from onResume, so this client, the JS object and the page load are
        // set up again on every resume.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("appclassUrl=====", url);
                // 站外网页不给 JS 接口
                bridgeOwnPagesOnly(view, mUrl, url, new JavaScriptObj());
                // Returning true after loadUrl keeps every navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("tag", "课程链接----" + url);
                // For example "…course.html?keyId=3#course=77" gives session "#course=77", and the
                // text after its first "=" gives groupID "77".
                if (url.contains("#course=")) {//所有课程
                    //找到专题详情分享的链接#符号的地方
                    //保存一大串URL
                    String session = url.substring(url.indexOf("#"), url.length());
                    //找到等号的地方，把梗截取掉
                    groupID = session.substring(session.indexOf("=") + 1, session.length());
                    Log.e("群组ID-------", groupID);
                    // Uses the current type value, so this is "" unless a payment or an invitation
                    // has already set it.
                    classDoorUrl(type);

                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        //开启JavaScript，供注册的JS对象调用
        webSettings.setJavaScriptEnabled(true);
        //禁止网页大小缩放
        webSettings.setSupportZoom(false);
        //注册一个对象
        mWebView.addJavascriptInterface(new JavaScriptObj(), "OCModel");
        //优先使用缓存，没有缓存时再请求网络
        mWebView.getSettings().setCacheMode(webSettings.LOAD_CACHE_ELSE_NETWORK);
        // Only when mUrl equals one of these three pages is mUrl itself loaded; otherwise the
        // tokenised course page is loaded.
        if (mUrl.equals("http://www.appserver.example/reg.html") || mUrl.equals("http://www.appserver.example/ueg.html") || mUrl.equals("http://www.appserver.example/regu.html")) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.loadUrl(mappClasstiUrl);


        }
    }

    /**
     * 复制到粘贴板
     */
    @Override
    public void copyOnclick() {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // Copies the token-free share link.
        ClipData myClip = ClipData.newPlainText("text", mappClasstiShareUrl);
        myClipboard.setPrimaryClip(myClip);
        Log.e("tag", "复制----" + mappClasstiShareUrl);
        ToastUtils.Toast(context, "已复制到您的粘贴板里");
    }
    /**
     * Posts a question for the given uid and, on a success code, opens NewPayActivity with the
     * returned bill number and talk id; a failure does nothing.
     */
    private void getBillNum(final int uid,String text) {
        netReqManager.post("listener/insertQuestion", ParamsUtils.PersonHomePay(uid,text), new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {

                PayBean payBean= ProcessJson.processMyJson(resultObject.toString(),PayBean.class);
                if (payBean.getCode()==BaseRequestCallBack.CODE_SUCCESS){
                    Intent intent = new Intent(context, NewPayActivity.class);
                    // The returned money is divided by 100.0, so 500 is shown as 5.0.
                    intent.putExtra("money", payBean.getData().getMoney() / 100.0);
                    intent.putExtra("uid", uid);
                    intent.putExtra("billNo", payBean.getData().getBillNo());
                    intent.putExtra("text", "享问");
                    intent.putExtra("type", 8);
                    intent.putExtra("PostID", payBean.getData().getTalkId());
                    intent.putExtra("success_hint", "question");
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        }));

    }
    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("tag", "iiiii---");
        // After a payment, Constants.paysuccess stays true until gotoGroup clears it, so each
        // resume before that revalidates with type "1".
        if (Constants.paysuccess) {
            type = "1";
            classDoorUrl(type);
        }
        initData();
    }

    /***
     * 跳转课程
     * @param type 1：已支付 2：已邀请成功
     */
    private void classDoorUrl(String type) {
        // A user who is not logged in goes to login and no validation request is sent.
        if (!userIsOnLine()) {
            startLoginActivity();
        } else {
            Log.e("tag", "type----" + type);
            //课程验证，判断邀请是否成功和支付是否成功
            ClassDoorRenzheng(mkeyId, userid, type);

        }
    }

    /**
     * On a success code, a present "data" with status 0 opens the pay-or-invite dialog. A non-zero
     * status, or no "data" at all, counts as passing and goes on to the start check. Other codes
     * are ignored.
     */
    private void ClassDoorRenzheng(int courseId, String uid, String validationType) {
        netReqManager.post("course/validation", ParamsUtils.classdoorrenzhen(courseId, uid, validationType), new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                ShareObjBean sharetochatBean = ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
                if (sharetochatBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    //判断是否邀请成功，0标识验证不通过，其他标识通过
                    if (resultObject.has("data")) {
                        ShareDetailBean objBean = sharetochatBean.getData();
                        if (objBean.getStatus() == 0) {
                            //未邀请成功,或没有支付,开启分享,或支付
                            LogUtils.e("没有通过----");
                            ShowDialogRenzheng();
                        } else {
                            //邀请成功,校验是否开始
                            ShareisStart(groupID);
                            LogUtils.e("通过验证----");
                        }
                    } else {
                        //邀请成功,校验是否开始
                        ShareisStart(groupID);
                        LogUtils.e("通过验证----");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void ShowDialogRenzheng() {
        // Marks the upcoming share as an invitation, so its onComplete revalidates with type "2".
        isYanZheng = true;
        new AlertDialog(context).builder().setTitle("温馨提示：")
                .setMsg("支付金钱或者邀请三个好友，就可以参加分享会")
                .setPositiveButton("邀请三个好友", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mShareWindow.showAtDecorView();
                        if (!mShareWindow.mPopMenu.isShowing()) {
                            mShareWindow.mPopMenu.show();
                        }
                    }
                }).setNegativeButton("支付金钱", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pays with the intent uid, the course keyId and the intent price.
                TOrewardGetbillNo(muid + "", mkeyId + "", price);

            }
        }).show();
    }

    /**
     * Asks sys/getstatus about groupID. Status 0 opens ApplyWaitActivity with the start time and
     * title, then finishes this screen. Any other status fetches the group.
     */
    private void ShareisStart(final String groupID) {
        Log.e("TAG", "校验是否开始1111111111-----");
        netReqManager.post("sys/getstatus", ParamsUtils.groupparams(groupID, "2"), new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                Log.e("TAG", "校验是否开始-----" + resultObject.toString());
                ShareObjBean sharetochatBean = ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
                if (sharetochatBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    ShareDetailBean shareDetailBean = sharetochatBean.getData();
                    Log.e("TAG", "分享会没有开始-----" + shareDetailBean.getStatus());
                    String startTime = shareDetailBean.getStartTime();
                    if (shareDetailBean.getStatus() == 0) {
                        //分享会没有开始，走分享会，等待
                        Intent intent = new Intent(context, ApplyWaitActivity.class);
                        intent.putExtra("starttime", startTime);
                        intent.putExtra("title", mtitle);
                        startActivity(intent);
                        // Finishing removes the course page from the back stack while the user
                        // waits.
                        finish();
                    } else {

                        //课程开始
                        Log.e("TAG", "课程开始-----" + shareDetailBean.getStatus());
                        //获从服务器取群信息
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    group = EMGroupManager.getInstance().getGroupFromServer(groupID);
                                    //缓存到内存
                                    EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                                    if (group != null){
                                        handler.sendEmptyMessage(100);
                                    }else {
                                        handler.sendEmptyMessage(101);
                                    }
                                } catch (EaseMobException e) {
                                    e.printStackTrace();

                                }
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Fetches the group owner's profile by chat id and stores a ChatObj made from its head image,
     * groupname, chat type 2, groupID and muid in ChatDao. It then opens the chat, so later
     * entries find the cached record.
     */
    private void requestUserInformation(String huanxinid, final String groupname) {
        Log.e("tag", "mkeyid---" + mkeyId);
        netReqManager.post("listener/info", ParamsUtils.QueryUserInfo(huanxinid), new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                Log.e("TAG", resultObject.toString());
                UserInfoBean userInfoBean = ProcessJson.processMyJson(resultObject.toString(),
                        UserInfoBean.class);
                if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    UserObj userinfo = userInfoBean.getData();
                    ChatObj chatobj = new ChatObj(userinfo.getHead(), groupname, 2, groupID, muid);
                    chatDao.insertUser(chatobj);
                    gotoGroup(chatobj);


                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Clearing Constants.paysuccess here stops onResume from revalidating after the user has
     * entered the chat.
     */
    public void gotoGroup(ChatObj chatobj) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("extra_chat", chatobj);
        intent.putExtra("type", "2");
        intent.putExtra("hi", OperateSharePreferences.getInstance().getUserInformation().getName() + "已加入群聊");
        Constants.paysuccess = false;
        startActivity(intent);
    }

    /**
     * Runs for every completed share. Only an invitation started from the dialog revalidates, with
     * type "2"; other shares are just logged.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        //分享成功,若是邀请验证则重新校验
        if (isYanZheng) {
            //表示邀请成功
            type = "2";
            classDoorUrl(type);
            Log.e("TAG", "邀请成功");
        } else {
            Log.e("TAG", "邀请成功空分享");
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("tag", "邀请失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("tag", "邀请取消");
    }

    /**
     * 需要支付钱才能参加分享会的
     */
    private void TOrewardGetbillNo(String uid, String courseId, final double price) {
        netReqManager.post("course/pay", ParamsUtils.coursepay(uid, courseId, price), new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {

            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {

                ShareObjBean forword = ProcessJson.processMyJson(resultObject
                        .toString(), ShareObjBean.class);
                if (forword.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    String billNo = forword.getData().getBillNo();
                    Intent intent = new Intent(context, NewPayActivity.class);
                    intent.putExtra("money", price / 100);
                    intent.putExtra("billNo", billNo);
                    intent.putExtra("issuccess", 11);
                    intent.putExtra("text", "课程费用");
                    intent.putExtra("type", 5);
                    intent.putExtra("PostID", mkeyId);
                    intent.putExtra("success_hint", "classpay");
                    startActivity(intent);
                } else {

                    ToastUtils.Toast(context, forword.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Methods that page script calls through the "OCModel" name.
     */
    public class JavaScriptObj {

        @JavascriptInterface
        public void getTheInnerUserInfo(String json) {
            // JavascriptInterface methods run on a WebView background thread, so the JS callback
            // is posted to the view's thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // 执行JS H5所提供方法
                    mWebView.loadUrl("javascript:getTheInnerUserInfoResult()");
                }
            });

            Log.e("tag", "课程----------" + json);
            JavaScriptObject javaScriptObject = ProcessJson.processMyJson(json, JavaScriptObject.class);

        }
        //传送问题到享问
        @JavascriptInterface
        public void someOneAskedMeAQuestion(String json) {
            // Expects JSON with "uid" and "text". Empty text shows a toast. Otherwise uid must be
            // a decimal integer string for Integer.parseInt before the question is sent to
            // getBillNum.
            Log.e("tag","个人主页------ff----"+json);
            JavaScriptObject javaScriptObject = ProcessJson.processMyJson(json, JavaScriptObject.class);
            if (TextUtils.isEmpty(javaScriptObject.getText())) {
                ToastUtils.Toast(context, "问题不能为空哦!");
            } else {
                getBillNum(Integer.parseInt(javaScriptObject.getUid()), javaScriptObject.getText());
            }
        }

    }

    /**
     * Created on the activity's main thread, so it receives the worker's group result on that
     * thread and can start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String groupname = group.getGroupName();
                    String Owner = group.getId();
                    List<String> listmember = group.getMembers();
                    Log.e("TAG", "群组名称：" + groupname);
                    Log.e("TAG", "群组成员：" + listmember.size());
                    //加入群聊
                    if (!listmember.contains(userid)) {
                        //还不是群成员
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // 需异步处理
                                    EMGroupManager.getInstance().joinGroup(group.getGroupId());
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                    ToastUtils.Toast(context,"进入群组失败，请重新加入...");
                                }
                            }
                        }).start();
                    }
                    // A cached chat record for this group id supplies the head image directly;
                    // without one, the owner's profile is requested first.
                    ChatObj obj = chatDao.selectUser(Owner);
                    if (obj != null) {//进入群聊
                        Log.e("TAG", "当前群的信息已查询到：");
                        ChatObj chatobj = new ChatObj(obj.getHead(), groupname, 2, groupID, muid);
                        gotoGroup(chatobj);
                    } else {
                        Log.e("TAG", "当前群的信息查询不到：");
                        requestUserInformation(group.getOwner(), groupname);
                    }

                case 101:
                    Log.e("TAG", "组为空----");
                    break;
            }
        }
    };
}
