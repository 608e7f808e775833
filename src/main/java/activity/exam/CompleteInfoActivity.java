/*
 * Collects the fields needed to become a listener (good-at scopes, a profile group of gender, age,
 * marital status, profession and label, and a summary), then submits them. Each row click opens a
 * child screen with the current values, and the child's result code selects which fields
 * onActivityResult overwrites and whether that row's check image shows. The right title button
 * checks every field in a fixed order and only then calls ListenerManager.modifyUserInfo. On
 * success it stores role 1, marks the listener guide as done and restarts ListenerActivity as the
 * root of a fresh task.
 */
package activity.exam;

import activity.BaseActivity;
import activity.ListenerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import listener.ListenerManager;
import listener.ModifyUserInfoCallback;

import utils.ToastUtils;

/**
 * 倾听者认证 --> 填写信息
 */
public class CompleteInfoActivity extends BaseActivity {

    private TextView mScopeTextView;
    private TextView mProfileTextView;
    private TextView mSummaryTextView;
    private ImageView imgProfile, imgScope, imgSummary;
    private ArrayList<String> mList;
    private String mSummary;
    private ListenerManager mListenerManager;
    /**
     * -1 marks "not chosen" for the int fields; both the submit checks and the profile check image
     * test against it.
     */
    private int mAge = -1;
    private int mMaritalStatus = -1;
    private String mGender;
    private int mLabel = -1;
    private String mProfession;
    /**
     * These codes serve both as the request codes sent in onClick and as the result codes the
     * child screens return; onActivityResult switches on the result code.
     */
    public static final int COMPLETE_GOOD_AT = 1;
    public static final int COMPLETE_PROFILE = 2;
    public static final int COMPLETE_SUMMARY = 3;
    public static final int COMPLETE_TAG = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title and layout are set before super.onCreate, the same order every screen in this
        // package uses.
        initTitle(true, true, true, "完善资料");
        setContentView(R.layout.activity_complete_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        mListenerManager = ListenerManager.getInstance();
    }

    @Override
    public void rightButtonClick(View v) {
        // The checks run in this order and stop at the first gap, so each tap shows one toast;
        // e.g. with scopes and summary filled but no gender, the user sees only the gender prompt.
        if (null == mList || mList.size() == 0) {
            ToastUtils.Toast(context, R.string.exam_scope_not_empty);

        } else if (TextUtils.isEmpty(mSummary)) {
            ToastUtils.Toast(context, R.string.exam_summary_not_empty);

        } else if (TextUtils.isEmpty(mGender)) {
            ToastUtils.Toast(context, "请填写您的性别");

        } else if (mAge == -1) {
            ToastUtils.Toast(context, "请填写您的年龄段");

        } else if (mMaritalStatus == -1) {
            ToastUtils.Toast(context, "请填写您的婚姻状态");

        } else if (TextUtils.isEmpty(mProfession)) {
            ToastUtils.Toast(context, "请填写您的职业");

        } else if (mLabel == -1) {
            ToastUtils.Toast(context, "请填写您的个人标签");

        } else {
            showLoadingDialog();
            // The first argument is passed as null; the remaining arguments are exactly the fields
            // checked above.
            mListenerManager.modifyUserInfo(context, null, mGender, mList, mSummary, mAge,
                    mMaritalStatus, mProfession, mLabel,
                    new ModifyUserInfoCallback.OnModifyUserInfoListener() {
                        @Override
                        public void onSuccess() {
                            dismissLoadingDialog();
                            /** 显示成为倾听着成功 */
                            showToast(getString(R.string.exam_be_listener_success));
                            /** 保存身份 */
                            OperateSharePreferences.getInstance().setRole(1);

                            /** 重新加载ListenerActivity */
                            Intent intent = new Intent(CompleteInfoActivity.this, ListenerActivity.class);
                            // NEW_TASK with CLEAR_TASK drops every activity of the current task,
                            // this form and the exam screens included, so Back from
                            // ListenerActivity cannot return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            /** 判断关闭倾听着的引导页 */
                            OperateSharePreferences.getInstance().setIsListener();
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failure only closes the dialog and logs; the user sees no message
                            // and the fields stay filled for another try.
                            dismissLoadingDialog();
                            LogUtils.i("onFailure===" + msg);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode, not requestCode; a cancelled child returns 0, which lands in
        // default and keeps the earlier values.
        switch (resultCode) {
            case COMPLETE_GOOD_AT:
                // An empty or null list hides the scope check image, matching the first submit
                // check.
                mList = data.getExtras().getStringArrayList("intent_good_at");
                if (null != mList && mList.size() != 0) {
                    imgScope.setVisibility(View.VISIBLE);
                } else {
                    imgScope.setVisibility(View.GONE);
                }
                LogUtils.i("mList === " + mList);
                break;

            case COMPLETE_PROFILE:
                // All five profile fields are replaced at once, and the image shows only when none
                // is empty or -1, the same rule the submit checks apply; a missing int key reads
                // as 0 from Bundle.getInt, not -1.
                mAge = data.getExtras().getInt("intent_age");
                mGender = data.getExtras().getString("intent_gender");
                mMaritalStatus = data.getExtras().getInt("intent_marital_status");
                mLabel = data.getExtras().getInt("intent_labels");
                mProfession = data.getExtras().getString("intent_profession");
                if (TextUtils.isEmpty(mGender)) {
                    imgProfile.setVisibility(View.GONE);

                } else if (mAge == -1) {
                    imgProfile.setVisibility(View.GONE);

                } else if (mMaritalStatus == -1) {
                    imgProfile.setVisibility(View.GONE);

                } else if (TextUtils.isEmpty(mProfession)) {
                    imgProfile.setVisibility(View.GONE);

                } else if (mLabel == -1) {
                    imgProfile.setVisibility(View.GONE);

                } else {
                    imgProfile.setVisibility(View.VISIBLE);
                }
                break;

            case COMPLETE_SUMMARY:
                mSummary = data.getExtras().getString("intent_summary");
                if (TextUtils.isEmpty(mSummary)) {
                    imgSummary.setVisibility(View.GONE);
                } else {
                    imgSummary.setVisibility(View.VISIBLE);
                }
                LogUtils.i("summary === " + mSummary);
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Clearing the background leaves the right title button as plain blue text.
        btn_right.setBackgroundResource(0);
        btn_right.setText(R.string.complete);
        btn_right.setTextColor(getResources().getColor(R.color.default_blue));

        mScopeTextView = (TextView) findViewById(R.id.complete_info_scope);

        mProfileTextView = (TextView) findViewById(R.id.complete_info_profile);

        mSummaryTextView = (TextView) findViewById(R.id.complete_info_summary);

        imgProfile = (ImageView) findViewById(R.id.img_complete_info_profile);
        imgScope = (ImageView) findViewById(R.id.img_complete_info_scope);
        imgSummary = (ImageView) findViewById(R.id.img_complete_info_summary);

    }

    @Override
    public void initData() {
        // Starting with an empty list rather than null lets onClick pass it to the scope screen
        // before any result arrives.
        mList = new ArrayList<String>();
    }

    @Override
    public void addListener() {
        mScopeTextView.setOnClickListener(this);
        mProfileTextView.setOnClickListener(this);
        mSummaryTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch sends the current values so the child screen can show what was already
        // chosen.
        Intent intent = new Intent();
        int code = 0;
        switch (v.getId()) {
            case R.id.complete_info_scope:
                intent.setClass(this, CompleteInfo1Activity.class);
                code = COMPLETE_GOOD_AT;
                intent.putExtra("intent_good_at", mList);
                break;

            case R.id.complete_info_profile:
                intent.setClass(this, CompleteInfo2Activity.class);
                intent.putExtra("intent_age", mAge);
                intent.putExtra("intent_marital_status", mMaritalStatus);
                intent.putExtra("intent_gender", mGender);
                intent.putExtra("intent_labels", mLabel);
                intent.putExtra("intent_profession", mProfession);
                code = COMPLETE_PROFILE;
                break;
            case R.id.complete_info_summary:
                intent.setClass(this, CompleteInfo3Activity.class);
                intent.putExtra("intent_summary", mSummary);
                code = COMPLETE_SUMMARY;
                break;

            default:
                break;
        }
        startActivityForResult(intent, code);
    }
}
