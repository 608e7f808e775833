/*
 * Lets the user pick a mood category from a grid, saves it in shared preferences, sends it to the
 * server when an access token exists, then leaves by a route chosen by the screen that launched
 * it. The launch source is an intent extra read in init, and it defaults to the splash form. After
 * a successful save, two static flags record that a choice was made. The title bar's right icon
 * lets the splash path skip the choice with mood type 0. For form type 2 it does nothing.
 */
package activity.mood;

import activity.BaseActivity;
import activity.TalkerActivity;

import adapters.SelectMoodAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.Constants;
import app.OperateSharePreferences;

import com.forhappy.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.util.Arrays;
import java.util.List;

import mood.MoodManager;

import net.CustomRequestCallback;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMoodActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private GridView mGridView; // 心情标签网格
    private OperateSharePreferences mSharePreferences;
    private MoodManager mMoodManager;
    /**
     * Holds one of the SELECT_MOOD_FORM_* constants or the literal 2, and both click handlers
     * switch on it.
     */
    private int mFormType;   //  从哪个页面启动
    /**
     * Static, so the value is shared by all instances for the life of the process and resets when
     * the process restarts; onItemClick sets it together with the flag below.
     */
    public static boolean isSelectMood;  // 只要用户进行过一次心情选择，之后发表心情的时候，就不再跳转到选择心情页面了
    public static boolean isSelectMoodResonance; // 只要用户进行过一次心情选择，之后产生共鸣的时候，就不再跳转到选择心情页面了

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    initTitle(true, false, true, R.string.select_mood_title);
        setContentView(R.layout.activity_select_mood);
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void init() {
        super.init();
       mSharePreferences = OperateSharePreferences.getInstance();
       mMoodManager = MoodManager.getInstance();
       // With no extra in the intent, the screen behaves as if opened from the splash screen.
       mFormType = getIntent().getIntExtra(Constants.SELECT_MOOD_FORM_TYPE, Constants.SELECT_MOOD_FORM_SPLASH);
    }
	@Override
	public void initView() {
	    mGridView = (GridView) findViewById(R.id.select_mood_grid_view);
        // The text button on the right is hidden and the icon button is shown; taps on the icon
        // arrive in rightButtonClick.
        btn_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
	    // The two resource string arrays and the six drawable ids go to the adapter as parallel
	    // lists.
	    List<String> mTypes = Arrays.asList(getResources().getStringArray(R.array.mood_types));
	    List<String> mTitles = Arrays.asList(getResources().getStringArray(R.array.mood_title));
	    final Integer[] imgIds = {R.drawable.ic_worry_friend, R.drawable.ic_worry_emotion,
	            R.drawable.ic_worry_work, R.drawable.ic_worry_family,
	            R.drawable.ic_worry_study, R.drawable.ic_worry};
	    List<Integer> mImgIds = Arrays.asList(imgIds);
        SelectMoodAdapter mAdapter = new SelectMoodAdapter(context, mTypes, mTitles, mImgIds);
        mGridView.setAdapter(mAdapter);
	}

	@Override
	public void addListener() {
	    mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}
	
    @Override
    public void rightButtonClick(View v) {
        switch (mFormType) {
        case Constants.SELECT_MOOD_FORM_SPLASH:  
            //从左上角的按钮进入时，用户可以主动返回到对话界面
            mSharePreferences.setMoodType(0);
            Intent intent = new Intent();
            intent.setClass(this, TalkerActivity.class);
            startActivity(intent);
            this.finish();
            break;
            
        case Constants.SELECT_MOOD_FORM_MOOD: // 发表心情
            back();
            break;
            
        // For form type 2 no branch navigates, so the icon does nothing and the user has to pick a
        // tile.
        case 2:  // 产生共鸣，强制用户选择心情类型

            break;

        default:
            break;
        }
        
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tile's mood type is stored on its view as a String tag; a tag that is not numeric
        // makes parseInt throw NumberFormatException.
        int moodType = Integer.parseInt((String) view.getTag(R.id.mood_type));
        // The preference write reports success as a boolean. On failure the method shows a toast
        // and returns early, so the flags stay unset and the screen stays open.
        if (mSharePreferences.setMoodType(moodType)) {
        LogUtils.i("mood type = "+moodType);
            // Only after the local save succeeds is the same value pushed to the server.
            setMoodType();
        } else {
            showToast("选择心情失败，请重试");
            return;
        }
        // Both flags are set together, so one choice lets the later mood and resonance screens
        // skip this page.
        isSelectMood = true;
        isSelectMoodResonance = true;
        switch (mFormType) {
        case Constants.SELECT_MOOD_FORM_SPLASH:
            //从左上角的按钮进入时，用户可以主动返回到对话界面
            Intent intent = new Intent();
            intent.setClass(this, TalkerActivity.class);
            startActivity(intent);
            this.finish();
            break;
            
        case Constants.SELECT_MOOD_FORM_MOOD:   // 发表心情
            back();
            break;
            
        case 2: // 产生共鸣
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Sends the stored mood type to the server only when an access token is stored, so a user
     * without one keeps the choice locally only. The callback ignores both success and failure and
     * parses nothing. The request is fire-and-forget, and a failed upload leaves the server value
     * unchanged without telling the user.
     */
    private void setMoodType() {
        if (!TextUtils.isEmpty(mSharePreferences.getAccessToken())) {
            mMoodManager.setMoodType(mSharePreferences.getMoodType(),
                    new CustomRequestCallback(this) {

                        @Override
                        protected void onSuccess(PojoContainer container) {}

                        @Override
                        protected PojoContainer parseJsonObject(JSONObject object)
                                throws JSONException {
                            return null;
                        }

                        @Override
                        protected void onFailure(int errorNum, String errorMsg,
                                HttpException e, String strMsg) {}
            });//设置用户选择的心情到服务器端
        }
        
    }
}
