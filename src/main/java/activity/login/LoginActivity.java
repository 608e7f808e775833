/*
 * Lets a user sign in either with a phone number and password or through a ShareSDK third-party
 * platform, and reports the outcome to the starting activity through setResult with the
 * RESULTCODE_LOGIN_* values. Phone login posts to user/mobilelogin from requestLoginMobile;
 * third-party login goes through login(), whose LoginApi callback keeps the platform profile in
 * fields and posts the openId to user/thirdlogin. Both successful paths end in the private
 * onLoginSuccess, which saves the user through OperateSharePreferences, may upload the third-party
 * profile, requests the invite code and finishes. A "y" stored under ISTHIRE in the "config"
 * preferences, written only by the third-party path, is what makes onLoginSuccess consider the
 * profile upload.
 */
package activity.login;

import activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import model.RegisterBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import third.login.LoginApi;
import third.login.OnLoginListener;
import third.login.UserInfo;

import utils.JsonUtils;
import utils.NormalUtils;
import utils.ParamsUtils;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher {
    
    
    /**
     * Result codes handed back to the starting activity; cancel is also set by the system back key
     * and by the title's left button.
     */
    public static final int RESULTCODE_LOGIN_SUCCESS = 2000;
    public static final int RESULTCODE_LOGIN_FAILED = 2001;
    public static final int RESULTCODE_LOGIN_CANCEL = 2002;
    /**
     * Preferences key for the third-party flag; requestLoginThird writes "y" under it and
     * onLoginSuccess reads it back.
     */
    public static final String ISTHIRE = "isThird";
    /**
     * isThird holds the flag as read in onLoginSuccess; mOpenId, mName, mGender and mHeadUrl are
     * filled by the third-party login callback and later read by upLodingInfo.
     */
    private String isThird = "",mOpenId,mGender,mName,mHeadUrl;
    private TextView tv_register, btn_help;
    private EditText et_phone, et_pwd;
    private ImageView btn_sina, btn_qq, btn_wechat;
    private Button btn_login;
    private NetReqManager netReqManager;
    private LinearLayout linear_login_close;
    private View view_pwd, view_user, view_login_btn;
    private SharedPreferences sharedPreferences;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initConstants();
        setContentView(R.layout.activity_login);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat) on, so older devices skip it; the
        // layout is set before super.onCreate runs.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            ((Activity) (context)).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void initView() {
        // The caller's login_success value is kept so it can be echoed back in the success result
        // and passed on to RegisterActivity.
        loginsuccess = getIntent().getIntExtra("login_success", 0);
        Log.e("tag", "denglu---" + loginsuccess);
        tv_register = (TextView) findViewById(R.id.tv_toregister_activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone_activity_login);
        et_pwd = (EditText) findViewById(R.id.et_password_activity_login);
        btn_help = (TextView) findViewById(R.id.btn_help_pwd_activity_login);
        btn_login = (Button) findViewById(R.id.btn_login_activity_login);
        btn_sina = (ImageView) findViewById(R.id.btn_thirdlogin_sina_activity_login);
        btn_qq = (ImageView) findViewById(R.id.btn_thirdlogin_qq_activity_login);
        btn_wechat = (ImageView) findViewById(R.id.btn_thirdlogin_wechat_activity_login);
        linear_login_close = (LinearLayout) findViewById(R.id.linear_login_close);
        view_pwd = findViewById(R.id.view_login_pwd);
        view_user = findViewById(R.id.view_login_user);
        view_login_btn = findViewById(R.id.view_login_btn);
        
        view_pwd.setVisibility(View.GONE);
        view_user.setVisibility(View.GONE);
        et_phone.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);
        et_phone.addTextChangedListener(this);
        delegateTouchView(tv_register);
        
    }
    
    /**
     * Sets the alpha of the view behind the login button, the button's text colour and its enabled
     * state in one call so the three stay consistent.
     */
    private void loginbtn(float alpha, int color, boolean flag) {
        view_login_btn.setAlpha(alpha);
        btn_login.setTextColor(color);
        btn_login.setEnabled(flag);
        
    }
    
    @Override
    public void initData() {
        netReqManager = NetReqManager.getInstance();
        String mobile = OperateSharePreferences.getInstance().getLoginMobile();
        // Prefills the phone field with the last saved login mobile and puts the cursor after its
        // last character; a null or empty value leaves the field as it is.
        if (!TextUtils.isEmpty(mobile)) {
            et_phone.setText(mobile);
            et_phone.setSelection(mobile.length());
        }
    }
    
    @Override
    public void leftButtonClick(View v) {
        // Reports cancel before the base class handles the title back button, so the caller can
        // tell an abandoned login from a failed one.
        setResult(RESULTCODE_LOGIN_CANCEL);
        super.leftButtonClick(v);
    }
    
    @Override
    public void onBackPressed() {
        setResult(RESULTCODE_LOGIN_CANCEL);
        super.onBackPressed();
    }
    
    @Override
    public void addListener() {
        tv_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        btn_sina.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_wechat.setOnClickListener(this);
        linear_login_close.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_login_close:
                // Closes without calling setResult here, so the caller gets whatever result was
                // set before, or Android's default RESULT_CANCELED if none was.
                finish();
                break;
            case R.id.btn_login_activity_login:
                final String mobile = et_phone.getText().toString();
                final String pwd = et_pwd.getText().toString();
                // Checks run in order: both fields non-empty, then phone format; only a number
                // accepted by checkPhoneNumber reaches the network.
                if (NormalUtils.isEmpty(mobile, pwd)) {
                    showToast("用户名或密码不能为空!");
                } else {
                    if (NormalUtils.checkPhoneNumber(mobile)) {
                        requestLoginMobile(mobile, pwd);
                    } else {
                        showToast("请输入正确的手机号");
                    }
                }
                break;
            case R.id.btn_thirdlogin_sina_activity_login:
                login(SinaWeibo.NAME);
                break;
            
            case R.id.btn_thirdlogin_qq_activity_login:
                login(QQ.NAME);
                break;
            case R.id.btn_thirdlogin_wechat_activity_login:
                login(Wechat.NAME);
                break;
            case R.id.btn_help_pwd_activity_login:
                startActivity(new Intent(context, FindPwdStep1Activity.class));
                
                break;
            
            // Registration is started for a result with the same login_success extra;
            // RegisterActivity finishes with RESULTCODE_LOGIN_SUCCESS when an account is created.
            case R.id.tv_toregister_activity_login:
                Intent intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("login_success", loginsuccess);
                startActivityForResult(intent, REQUESTCODE_LOGIN);
                break;
            default:
                break;
        }
    }
    
    /**
     * mobile and pwd are final so the callback can hand them to onLoginSuccess for saving; a
     * failure only shows its message as a toast and the screen stays open.
     */
    private void requestLoginMobile(final String mobile, final String pwd) {
        netReqManager.post("user/mobilelogin", ParamsUtils.createMobileLoginParams(mobile, pwd),
                new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
                    
                    @Override
                    public void onSuccess(int resultCode, String msg, JSONObject resultObject) {
                        onLoginSuccess(resultCode, msg, mobile, pwd, resultObject);
                    }
                    
                    @Override
                    public void onFailure(final String msg) {
                        showToast(msg);
                    }
                }));
    }
    
    
    /**
     * Shared end of both login paths; resultCode and msg are not used. For third-party logins
     * mobile and pwd arrive as null and are saved that way.
     */
    private void onLoginSuccess(int resultCode, String msg, final String mobile, final String pwd,
            JSONObject resultObject) {
        startEaseloginService();
        RegisterBean bean = JsonUtils.parseRegisterBean(resultObject);
        SharedPreferences sharedata = getSharedPreferences("config", 0);
        int uid=bean.getUid();
        // The flag is read from preferences rather than passed in; requestLoginThird commits "y"
        // just before calling here, so a third-party login always sees it.
        isThird = sharedata.getString(ISTHIRE, "");
        OperateSharePreferences.getInstance().saveUserInformation(bean,
                mobile, pwd);
        showToast(bean.getName());
        if ("y".equals(isThird)) {
            
            Log.e("tag", "头像-----"+bean.getHead());
            Log.e("tag", "昵称-----"+bean.getName());
            // a third-party account without avatar or nickname gets the platform's profile uploaded
            if (TextUtils.isEmpty(bean.getHead())||TextUtils.isEmpty(bean.getName())){
                upLodingInfo(uid);
            }else {
                Log.e("tag", "没有掉-----");
            }
        }
        // The invite-code request is fired and the activity finishes right after without waiting;
        // its callback still stores the code in preferences.
        getInviteCode();
        Intent data = new Intent();
        data.putExtra("login_success",loginsuccess);
        setResult(RESULTCODE_LOGIN_SUCCESS, data);
        finish();
        
    }
    
    /**
     * Posts an empty parameter map; on success the parsed code goes into OperateSharePreferences,
     * and a failure is ignored.
     */
    private void getInviteCode() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        netReqManager.post("share/invite_code", params,
                new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
                    
                    @Override
                    public void onSuccess(int resultCode, String msg,
                            JSONObject resultObject) {
                        String invateCode = JsonUtils.getInviteCode(resultObject);
                        OperateSharePreferences.getInstance().setInviteCode(
                                invateCode);
                        
                        
                    }
                    
                    @Override
                    public void onFailure(String msg) {
                        
                        
                    }
                }
                ));
        
    }
    
    @Override
    public void onLoginSuccess(Intent data) {
        super.onLoginSuccess(data);
        setResult(RESULTCODE_LOGIN_SUCCESS, data);
        finish();
    }
    
    @Override
    public void onLoginFailed(Intent data) {
        // Failure drops the data, reports RESULTCODE_LOGIN_FAILED and finishes.
        super.onLoginFailed(data);
        setResult(RESULTCODE_LOGIN_FAILED);
        finish();
        
    }
    
    @Override
    public void onLoginCancel(Intent data) {
        // Cancel sets the result but does not finish, so the screen stays open for another
        // attempt.
        super.onLoginCancel(data);
        setResult(RESULTCODE_LOGIN_CANCEL);
    }
    
    
    private void requestLoginThird(final String openId, final String platformName) {
        
        // 2 = Sina Weibo, 1 = WeChat, 0 = QQ
        int type = 0;
        // Any name matching neither check keeps type 0; for example QQ.NAME fails both comparisons
        // and is sent as 0.
        if (SinaWeibo.NAME.equals(platformName)) {
            type = 2;
        } else if (Wechat.NAME.equals(platformName)) {
            type = 1;
        }
        netReqManager.post("user/thirdlogin", ParamsUtils.createThirdLoginParams(openId, type),
                new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
                    
                    @Override
                    public void onSuccess(int resultCode, String msg, JSONObject resultObject) {
                        Log.e("tag", "第三方登录----" + resultObject.toString());
                        SharedPreferences sharedPreferences = getSharedPreferences("config", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Marks the session as third-party and commits it before onLoginSuccess
                        // reads the same "config" preferences on the next call.
                        editor.putString(ISTHIRE, "y");
                        editor.commit();
                        onLoginSuccess(resultCode, msg, null, null, resultObject);
                        
                        
                    }
                    
                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                }));
    }
    
    
    private void requestFindPassword() {
        
        
    }
    
    /**
     * Configures a LoginApi with the platform and a listener, then starts it; onRegister only logs
     * and returns true.
     */
    private void login(String platformName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        Log.e("platformName", platformName);
        api.setOnLoginListener(new OnLoginListener() {
            public boolean onRegister(UserInfo info) {
                LogUtils.e(info.toString());
                return true;
            }
            
            public boolean onLogin(String platform,
                    HashMap<String, Object> res) {
                LogUtils.e(res.toString());
                 // Profile values come from the openId, userName, gender and headUrl keys of the
                 // result map; they are kept in fields because upLodingInfo reads them only after
                 // the server login answers.
                 mOpenId = (String) res.get("openId");
                 mName = (String) res.get("userName");
                 mGender = (String) res.get("gender");
                 mHeadUrl = (String) res.get("headUrl");
                requestLoginThird(mOpenId,
                        platformName);
                return true;
            }
        });
        api.login(this);
    }
    
    /**
     * Sends the uid as a string together with the stored name, head URL and openId; both success
     * and failure responses are ignored.
     */
    private void upLodingInfo(int uid) {
        netReqManager.post(
                "user/thirdlogin_call_back",
                ParamsUtils.upLodingThirdInfo(String.valueOf(uid),mName, mHeadUrl, mOpenId),
                new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
                    
                    @Override
                    public void onSuccess(int resultCode, String msg,
                            JSONObject resultObject) {
                        
                    }
                    
                    @Override
                    public void onFailure(String msg) {
                        
                    }
                }));
    }
    
    /**
     * Focus and text callbacks have empty bodies, so registering the activity as listener on the
     * phone and password fields currently changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        
        
        
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
        
    }
    
    
}
