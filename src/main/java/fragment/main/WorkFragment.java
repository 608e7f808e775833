/*
 * Shows the signed-in listener's own workspace screen. It reads the stored user record for id,
 * role, name and avatar, asks the server for the full profile, and fills the header views from the
 * reply. Taps on the tiles open the orders, income or profile screens, show a not-yet-open toast,
 * or open a share popup whose copy action puts the profile page address on the clipboard. A
 * receiver registered while the view exists shows a marker on the order tile when a "bug_service"
 * broadcast arrives, and opening the orders screen hides it again.
 */
package fragment.main;

import activity.user.ListenerWealthActivity;
import activity.user.OrderFragmentActivity;
import activity.user.PsychicInfoActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.Constants;
import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import fragment.BaseFragment;

import model.RegisterBean;
import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.ResonanceManager;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

import view.CircleImage;
import view.ShareWindow;

/**
 * 用户的个人界面
 */
public class WorkFragment extends BaseFragment implements View.OnClickListener, ShareWindow.CopyCallBack {
    private TextView tv_order, tv_fans, tv_num, tv_money, tv_service, tv_namecard;
    private MyBroadcastReceiver mReceiver;
    private RegisterBean userBean;
    private LinearLayout linear_share, ll_care;
    private CircleImage iv_psychic_head;
    private TextView tv_nick, tv_zhiwei, tv_order_total_num, tv_exp_num, tv_shouru_num;
    /**
     * Id and role of the stored user, read in onCreateView; mUserId feeds the profile request, the
     * share address and the extras passed to the profile screen.
     */
    private int mUserId, mRole;

    private ResonanceManager mResonanceManager;
    private ThumbnailManager mThumbnailManager;

    private String isThird;
    /**
     * Marker on the order tile. MyBroadcastReceiver makes it visible, and tapping the order tile
     * hides it.
     */
    private ImageView tips_dot_order;
    private ShareWindow mShareWindow;
    /**
     * Profile page address built from mUserId in onCreateView. It is both the share target and the
     * clipboard text in copyOnclick.
     */
    private String mPersonInfoUrl;
    /**
     * Set only by a successful server reply. Until then title is null and price is 0.0, and a tap
     * on ll_care passes those defaults.
     */
    private String title;
    private double price;
    private OperateSharePreferences mSharePreferences;
    private NetReqManager netReqManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mResonanceManager = ResonanceManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
        mSharePreferences = OperateSharePreferences.getInstance();
    }

    @Override
    public void onDetach() {
        // Decrements the shared task counter in Constants each time this fragment detaches.
        Constants.TASK_NUMBER--;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work, container, false);
        // initView must run first. It sets netReqManager, which requestUserInformation posts
        // through, and it binds the views that the reply fills.
        initView(v);
        String userName = OperateSharePreferences.getInstance().getUserInformation().getName();
        String userHead = OperateSharePreferences.getInstance().getUserInformation().getHead();
        mUserId = mSharePreferences.getUserInformation().getUid();
        mRole = mSharePreferences.getUserInformation().getRole();

        Log.i("fkx", mUserId + "role====" + mRole);

        // The reply arrives asynchronously, so until then the header views keep their layout
        // defaults.
        requestUserInformation(mUserId);

        mPersonInfoUrl = "http://api.psychapp.example/front/QA_home.html?uid=" + mUserId;
        // The share text uses the locally stored name and avatar, not the server reply, as they
        // stood when the view was created.
        mShareWindow = new ShareWindow(getActivity(), ParamsUtils.shareContent(userName + "的心理工作室", "随时随地解决您的心理问题", mPersonInfoUrl, userHead), this);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in initView, so each created view registers and
        // releases exactly one receiver.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }


    /**
     * Posts the uid to listener/info. When the parsed body reports CODE_SUCCESS, it copies
     * profile, price, avatar, name, profession, experience, income and question count into fields
     * and views. Any other body code leaves the screen unchanged.
     */
    private void requestUserInformation(int uid) {
        Log.e("tag", "mkeyid---" + uid);
        NormalRequestCallBack mBack = new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                Log.e("TAG", resultObject.toString());
                // The reply is serialized again and parsed into UserInfoBean, so the bean's own
                // code field, not the code argument, decides success.
                UserInfoBean userinfo = ProcessJson.processMyJson(resultObject.toString(), UserInfoBean.class);
                if (userinfo.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    UserObj userobj = userinfo.getData();
                    title = userobj.getProfile();
                    // Price arrives as a string; a non-numeric value throws NumberFormatException
                    // here, before any view is filled.
                    price = Double.parseDouble(userobj.getPrice());
                    mThumbnailManager.loadThumbnail(iv_psychic_head,userobj.getHead());
                    tv_nick.setText(userobj.getName());
                    tv_zhiwei.setText(userobj.getProfession());//职位 专业 职称
                    tv_exp_num.setText(userobj.getExp() + "");
                    // Income is divided by 100 as a double, so 12345 shows as 123.45 and 500 shows
                    // as 5.0.
                    tv_shouru_num.setText(userobj.getInCome() / 100d + "");
                    tv_order_total_num.setText(userobj.getQuestions() + "");
                }
            }

            @Override
            public void onFailure(String msg) {
                // The header views keep whatever they showed before.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        netReqManager.post("listener/info", ParamsUtils.QueryUserInfo(uid + ""), mBack);
    }

    private void initView(View v) {
        netReqManager = NetReqManager.getInstance();
        mReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action is delivered to MyBroadcastReceiver.
        filter.addAction("bug_service");
        getActivity().registerReceiver(mReceiver, filter);

        userBean = OperateSharePreferences.getInstance().getUserInformation();
        tv_order = (TextView) v.findViewById(R.id.tv_fragment_work_order);
        tv_fans = (TextView) v.findViewById(R.id.tv_fragment_work_fans);
        tv_num = (TextView) v.findViewById(R.id.tv_fragment_work_num);
        tv_money = (TextView) v.findViewById(R.id.tv_fragment_work_money);
        tv_service = (TextView) v.findViewById(R.id.tv_fragment_work_service);
        tv_namecard = (TextView) v.findViewById(R.id.tv_fragment_work_my_namecard);
        linear_share = (LinearLayout) v.findViewById(R.id.linear_share);

        iv_psychic_head = (CircleImage) v.findViewById(R.id.iv_psychic_head);
        tv_nick = (TextView) v.findViewById(R.id.tv_nick);
        tv_zhiwei = (TextView) v.findViewById(R.id.tv_zhiwei);
        tv_order_total_num = (TextView) v.findViewById(R.id.tv_order_total_num);
        tv_exp_num = (TextView) v.findViewById(R.id.tv_exp_num);
        tv_shouru_num = (TextView) v.findViewById(R.id.tv_shouru_num);
        ll_care = (LinearLayout) v.findViewById(R.id.ll_care);
        tips_dot_order = (ImageView) v.findViewById(R.id.tips_dot_order);
        tv_order.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        tv_money.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_namecard.setOnClickListener(this);
        ll_care.setOnClickListener(this);
        linear_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.ll_care:
                Intent intent3 = new Intent(context, PsychicInfoActivity.class);
                // uid goes as a String and price as a double extra, so the receiving screen has to
                // read them with matching types.
                intent3.putExtra("title", title);
                intent3.putExtra("uid", mUserId + "");
                intent3.putExtra("price", price);
                startActivity(intent3);
                break;
            case R.id.linear_share:
                mShareWindow.showAtDecorView();
                // The menu is shown explicitly only when showAtDecorView left it hidden, so a
                // repeated tap does not show it twice.
                if (!mShareWindow.mPopMenu.isShowing()) {
                    mShareWindow.mPopMenu.show();
                }
                break;
            case R.id.tv_fragment_work_num:
            case R.id.tv_fragment_work_service:
            case R.id.tv_fragment_work_fans:
                // These three tiles share the same not-yet-available toast.
                ToastUtils.Toast(getActivity(), "该功能暂未开放");
                break;
            case R.id.tv_fragment_work_order:
                Intent intent = new Intent(getActivity(), OrderFragmentActivity.class);
                startActivity(intent);
                // Hides the new-order marker once the orders screen is opened.
                tips_dot_order.setVisibility(View.GONE);
                break;
            case R.id.tv_fragment_work_money:
                Intent i = new Intent(getActivity(), ListenerWealthActivity.class);
                startActivity(i);
                break;
        }
    }

    //复制分享链接到剪贴板
    @Override
    public void copyOnclick() {
        ClipboardManager myClipboard = (ClipboardManager) context.
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Called by ShareWindow through CopyCallBack; the clip is plain text labelled "text".
        ClipData myClip = ClipData.newPlainText("text", mPersonInfoUrl);
        myClipboard.setPrimaryClip(myClip);
        Log.e("tag", "复制----" + mPersonInfoUrl);
        ToastUtils.Toast(context, "已复制到您的粘贴板里");
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if (intent.getAction().equals("bug_service")) {
                tips_dot_order.setVisibility(View.VISIBLE);
            }
        }
    }

}
