/*
 * Base for screens that edit a user's psychological profile, with the same flow as the general
 * information base. initData reads the intent extras, optionally shows a "完成" right button and
 * obtains the network, preference and ResonanceManager singletons. requestEditPsyInformation posts
 * changed fields to "user/mental_edit"; on success it mirrors them into shared preferences, sets
 * RESULTCODE_INFORMATION_CHANGED and finishes. requestUserInformation loads "listener/info" to
 * fill csf_mobile, and onActivityResult triggers that reload after an edit or bind screen reports
 * a change. initData has to run first, because every request uses the fields it sets.
 */
package activity.user;

import activity.BaseActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.OperateSharePreferences;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;

import model.ListenerInfoBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.ResonanceManager;

import utils.JsonUtils;
import utils.ParamsUtils;

import view.CommonSettingsFrameLayout;

public abstract class BasePsyInformationActivity extends BaseActivity {
    /**
     * onActivityResult compares against this request code and reloads when the bind screen returns
     * result 2000.
     */
    public static final int REQUESTCOCE_BIND_PHONE = 1000;
    /**
     * requestEditPsyInformation sets this on success. onActivityResult reloads on this code paired
     * with REQUESTCODE_EDIT_INFORMATION.
     */
    public static final int RESULTCODE_INFORMATION_CHANGED = 2002;
    public static final int REQUESTCODE_EDIT_INFORMATION = 1002;

    protected static final String EXTRA_SHOW_RIGHT_BUTTON = "extra_show_right_button";
    protected static final String EXTRA_SEX = "extra_sex";
    //文本输入框内容字段
    protected static final String EXTRA_DEFAULT_INPUT = "extra_default_input";

    //所要修改内容的quuid字段
    protected static final String EXTRA_EDIT_KEY = "extra_edit_key";

    //标签输入页面标签字段
    protected static final String EXTRA_TAG = "extra_default_tag";
    //手机号
    protected CommonSettingsFrameLayout csf_mobile;
    /**
     * Obtained in initData from ResonanceManager.getInstance().
     */
    private ResonanceManager mResonanceManager;
    /**
     * Read from EXTRA_EDIT_KEY in initData. It stays null when the extra is absent.
     */
    protected String editKey;
    protected OperateSharePreferences sharePreferences;
    protected NetReqManager netReqManager;

    @Override
    public void initData() {
        sharePreferences = OperateSharePreferences.getInstance();
        netReqManager = NetReqManager.getInstance();
        mResonanceManager = ResonanceManager.getInstance();
        // The right button is shown only if the caller sets this extra to true; the default is
        // false.
        boolean showRightButton = extraIntent.getBooleanExtra(EXTRA_SHOW_RIGHT_BUTTON, false);
        editKey = extraIntent.getStringExtra(EXTRA_EDIT_KEY);
        if (showRightButton) {
            ll_right.setVisibility(View.VISIBLE);
            btn_right.setText("完成");
        }
    }

    /**
     * Subclasses that leave csf_mobile null skip this entirely. A missing number displays the
     * placeholder string that startBindPhoneActivity tests for.
     */
    protected void onGetUserInformationSuccess(ListenerInfoBean bean) {
        if (csf_mobile != null) {
            String mobile = bean.getMobile();

            if (TextUtils.isEmpty(mobile)) {
                csf_mobile.setValue("点击绑定");
            }else {

                LogUtils.e("mobile:" + mobile);
                csf_mobile.setValue(mobile);
            }
        }

    }

    @Override
    public void rightButtonClick(View v) {
        super.rightButtonClick(v);
    }

    /**
     * The same map is sent to the server and then written into preferences, so each key names both
     * a request field and a stored value. It must be final for the callback to use it.
     */
    protected void requestEditPsyInformation(final HashMap<String, Object> params) {
        netReqManager.post("user/mental_edit", params, new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetResultListener() {

            @Override
            public void onSuccess(int resultCode, String resultMsg) {
                showToast(resultMsg);
                //修改本地数据
                Iterator<String> iterator = params.keySet().iterator();
                // This loop runs only after the server confirms success. It writes one preference
                // per entry; a map with three entries gives three writes.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    sharePreferences.put(key, params.get(key));
                }
                //界面刷新
                setResult(RESULTCODE_INFORMATION_CHANGED);
                // Calling setResult before finish lets the launching screen see
                // RESULTCODE_INFORMATION_CHANGED and refresh.
                finish();
            }

            @Override
            public void onFailure(String resultMsg) {
                showToast(resultMsg);
            }
        }));
    }


    /**
     * 启动绑定手机的activity
     */
    protected void startBindPhoneActivity() {
        // The row text decides the action: only the placeholder opens binding, and an existing
        // number is ignored. csf_mobile must be non-null before this is called.
        String value = csf_mobile.getValue();
        if ("点击绑定".equals(value)){
            //打开绑定手机的Activity
            Intent intent = new Intent(context, ToCashBindPhoneActivity.class);
            // The title shown on this screen is passed as backTitle.
            intent.putExtra("backTitle",tv_title.getText().toString());
            startActivityForResult(intent,REQUESTCOCE_BIND_PHONE);
        }

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refreshing means re-requesting the profile, which updates the mobile row when the
        // request succeeds.
        requestUserInformation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit result and a bind result are checked separately, and either can reload. super is
        // called last in every case.
        if (requestCode == REQUESTCODE_EDIT_INFORMATION && resultCode == RESULTCODE_INFORMATION_CHANGED) {
            onRefresh();
        }
        if (requestCode == REQUESTCOCE_BIND_PHONE){
            switch (resultCode){
                // Only result 2000 from the bind screen causes a reload.
                case 2000:
                    onRefresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户信息
     */
    protected void requestUserInformation() {
        // The JSON result is converted to a ListenerInfoBean and handed to
        // onGetUserInformationSuccess.
        netReqManager.post("listener/info", ParamsUtils.createListenerInfoParams(), new NormalRequestCallBack(this,
                new NormalRequestCallBack.OnGetJsonListener() {

                    @Override
                    public void onSuccess(int resultCode, String resultMsg, JSONObject resultObject) {
                        ListenerInfoBean infoBean = JsonUtils.parseListenerInfoBean(resultObject);
                        onGetUserInformationSuccess(infoBean);
                    }

                    // On failure nothing is shown, and the previous values stay on screen.
                    @Override
                    public void onFailure(String resultMsg) {

                    }
                }));
    }

}
