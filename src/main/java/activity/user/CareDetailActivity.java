/*
 * Shows one posted item (a worry, a question or a topic) and lets the user record a voice reply of
 * up to 60 seconds, play it back and send it. Clicks on the record icon move a four-state flag
 * through MediaRecorderUtils. A background counter thread advances the round progress bar once a
 * second and asks the Handler to stop recording at the 60 mark. Sending runs a chain of calls:
 * upload the recorded file to Qiniu with the token fetched in initView, ask the server to convert
 * the uploaded key to an MP3, then post that MP3 key with the counted seconds and the id that
 * matches TypeView.
 */
package activity.user;

import activity.BaseActivity;
import activity.login.LoginActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;

import model.BannerBean;
import model.MoodListObjBean;
import model.MyQuestionObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.GetSystemDateTimeWeek;
import utils.GuideUtil;
import utils.JsonUtils;
import utils.MediaRecorderUtils;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.SDCardUtil;
import utils.ToastUtils;

import view.RoundProgressBar;

/**
 * Registers as the listener for recorder and playback events from MediaRecorderUtils; of these,
 * only playback completion changes any state here.
 */
public class CareDetailActivity extends BaseActivity implements MediaRecorderUtils.onRecorderListener{
    private TextView tv_content,tv_nick,tv_time,tv_care_detail_text;//声明TextView
    private ImageView iv_record;//声明ImageView
    private RelativeLayout rel_luyinbg;
    /**
     * Set only in the default branch of initData, from the "CareListObj" extra.
     */
    private MoodListObjBean careListObj;
    /**
     * Worry id sent with the reply when TypeView is neither 100 nor 300; in the other cases it
     * stays 0.
     */
    private int WorryID;
    private Button btn_replay,btn_send;//声明Button
    private MediaRecorderUtils mediaRecorderUtils;//声明多媒体工具类
    /**
     * Qiniu upload token, filled asynchronously by upLoadImage; PostQiniuLuyin uses whatever it
     * holds at the moment Send is pressed.
     */
    public String token;//声明七牛token字段
    private String filePath;
    /**
     * Seconds counted by the progress thread since recording started; the same value is sent as
     * the voice length, so stopping after 23 ticks sends "23".
     */
    private int progress = 0;//声明播放进度默认为0
    private TextView tv_help;
    private String Content;
    public Handler handler;//声明Handler
    /**
     * Keeps the progress thread looping. Only the flag 0 to 1 transition sets it true; every other
     * transition and the 60 second stop clear it, which ends the loop at its next check.
     */
    private boolean isstop;
    private EaseImageView iv_head;//声明聊天头像view
    private ThumbnailManager mThumbnailManager;
    protected NetReqManager netReqManager;
    private String name;//声明聊天昵称
    private String fileAudioName;//声明文件目录字段
    /**
     * 0 means ready to record, 1 recording, 2 recorded or playback paused, and 3 playing; Clickin
     * moves between these states.
     */
    private int flag = 0;//声明是否播放标识位
    private RoundProgressBar mRoundProgressBar;//声明自定义录音圈
    private GuideUtil guideutil;
    private String guide;
    /**
     * 300 means a topic and 100 a question; any other value, including the default 0 when the
     * extra is absent, means a worry from the care list.
     */
    private int TypeView;//声明界面数据判断字段
    private int questionId;
    private MyQuestionObj questionObj;
    private int topid;
    private String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false,"详情", 1);
        setContentView(R.layout.activity_care_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {//View的初始化
        guideutil = new GuideUtil();
        guide= OperateSharePreferences.getInstance().getGuide();
        // Registering this activity lets onPlayComplement reset the flag when playback ends.
        mediaRecorderUtils = new MediaRecorderUtils();
        mediaRecorderUtils.setOnRecorderListener(this);
        netReqManager = NetReqManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
        iv_record = (ImageView) findViewById(R.id.iv_care_detail_luyins);
        btn_replay = (Button) findViewById(R.id.btn_care_detail_again);//初始化Button
        btn_send = (Button) findViewById(R.id.btn_care_detail_send);
        rel_luyinbg = (RelativeLayout) findViewById(R.id.rel_care_luyins);
        tv_content = (TextView) findViewById(R.id.tv_care_detail_content);
        tv_nick = (TextView) findViewById(R.id.tv_care_detail_nickname);
        tv_time = (TextView) findViewById(R.id.tv_care_detail_time);
        tv_help = (TextView) findViewById(R.id.tv_care_detail_help);
        iv_head = (EaseImageView) findViewById(R.id.iv_care_detail_head);
        mRoundProgressBar = (RoundProgressBar)findViewById(R.id.roundProgressBar);
        tv_care_detail_text = (TextView) findViewById(R.id.tv_care_detail_text);
        // The hint text gets the care_hint drawable appended inline: an ImageSpan covers all four
        // characters of "icon", so the picture shows in place of the word.
        Bitmap hintIcon = BitmapFactory.decodeResource(getResources(), R.drawable.care_hint);
        ImageSpan imgSpan = new ImageSpan(this, hintIcon);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_help.setText(getResources().getString(R.string.care_detail_hint));
        tv_help.append(spanString);
        // The guide image is shown only while the saved guide string does not contain "record".
        if (!guide.contains("record")){
            guideutil.showGuide(context, "record", OperateSharePreferences.getInstance(), R.drawable.img_user_guide_luyin);
            guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
                @Override
                public void onDismiss() {
                    guideutil.dialog.dismiss();
                }
            });
        }
        // Fetches the upload token early, so it is normally present before the user can finish a
        // recording and press Send.
        upLoadImage();
        // The Handler is created here on the main thread, so message 100 from the progress thread
        // is handled where views may be changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 100 arrives at the 60 second mark and performs the same stop as a
                    // second click in state 1, except that the status text is left unchanged.
                    case 100:
                        isstop = false;
                        mediaRecorderUtils.complementRecorder();
                        iv_record.setImageResource(R.drawable.replay_pause);//设置录音暂停图标
                        BtnSet(true,R.drawable.blue_circle_shape,R.drawable.tianchongblue_shape,R.color.blue_shape);
                        flag = 2;//设置播放标识位到播放阶段
                        break;
                    default:
                }
            }
        };
    }

    @Override
    public void initData() {
        // The branch chosen here decides which extras are read and which id PostVoice will later
        // send.
        TypeView = getIntent().getIntExtra("TypeView",0);
        if(TypeView == 300){
            // "topid" arrives as a string and must hold a decimal integer, or parseInt throws
            // NumberFormatException.
            topid = Integer.parseInt(getIntent().getStringExtra("topid"));
            title = getIntent().getStringExtra("title");
            tv_content.setVisibility(View.GONE);
            tv_time.setText("");
            tv_nick.setText(title);
            iv_head.setImageResource(R.mipmap.ic_launcher);
        }else if (TypeView == 100){
            tv_content.setVisibility(View.VISIBLE);
            questionObj = (MyQuestionObj) getIntent().getSerializableExtra("MyQuestionObj");
            questionId = questionObj.getLqId();
            tv_content.setText(questionObj.getText());
            tv_time.setText(questionObj.getCreateTime());
            tv_nick.setText(questionObj.getUserNickName());
            mThumbnailManager.loadThumbnail(iv_head, questionObj.getUserHead());
        }else {
            tv_content.setVisibility(View.VISIBLE);
            careListObj = (MoodListObjBean) getIntent().getSerializableExtra("CareListObj");
            WorryID = careListObj.getWorryId();
            tv_content.setText(careListObj.getText());
            tv_time.setText(careListObj.getCreateTime());
            tv_nick.setText(careListObj.getNickName());
            mThumbnailManager.loadThumbnail(iv_head, careListObj.getHead());
        }
        // Without an SD card only a toast appears, and filePath stays null.
        if(!SDCardUtil.isHaveSDcard()){
            Toast.makeText(this, "请插入SD卡以便存储录音",Toast.LENGTH_SHORT).show();
        }else {
            filePath = SDCardUtil.getDataPath();
        }
    }

    @Override
    public void addListener() {
        iv_record.setOnClickListener(this);
        rel_luyinbg.setOnClickListener(this);
        btn_replay.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Re-record returns to state 0 and zeroes the counter and bar without starting a
            // recording; the next click on the record icon starts one. BtnSet(false, ...) also
            // disables Send until a new recording is finished.
            case R.id.btn_care_detail_again://录音重录
                isstop = false;
                tv_care_detail_text.setText("点击录音开始录音，最多60秒");
                iv_record.setImageResource(R.drawable.microphone);//设置录音图标
                BtnSet(false,R.drawable.whiteorgray_shape,R.drawable.replay_reset,R.color.replay_circle);
                flag = 0;//设置播放标识位到录音阶段
                progress = 0;//设置progress初始值到0
                mRoundProgressBar.setProgress(0);//设置Progress到0
                break;
            // The background layout and the icon both call Clickin, so a click on either area
            // advances the state.
            case R.id.rel_care_luyins://布局底层点击
                Clickin();
                break;
            case R.id.iv_care_detail_luyins://播放图标点击
                Clickin();
                break;
            case R.id.btn_care_detail_send://录音回执发送
                // The loading dialog is closed on a failed upload or request, or at the end of
                // PostVoice.
                showLoadingDialog();
                // The MP3 file is only checked and logged; the recorder file is the one that gets
                // uploaded.
                File amrflie = mediaRecorderUtils.getRecorderFile();
                File mp3file = mediaRecorderUtils.getMp3File();
                if(mp3file.exists()){
                    Log.e("tag", "mp3filename----" + mp3file.getAbsolutePath());
                }
                Log.e("tag", "filename----" + amrflie.getAbsolutePath());//录音文件名
                PostQiniuLuyin(amrflie);//上传七牛
                break;
            default:
        }

    }
    /**
     * Posts an empty "key" to user/upload_image and stores the token parsed from a successful
     * reply; other codes and failures leave token unchanged.
     */
    private void upLoadImage() {//七牛上传Token获取
        final HashMap<String,Object> params = new HashMap<>();
        params.put("key", "");
        netReqManager.post("user/upload_image", params, new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                switch (code) {
                    case BaseRequestCallBack.CODE_SUCCESS:
                        token = JsonUtils.uploadToken(resultObject);
                        Log.e("tag", "七牛token------------" + (token != null));
                        break;
                    default:
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        }));
    }

    /**
     * The object key is the current timestamp joined to the user's uid by a hyphen, so uploads
     * from the same user differ by time. On success the key reported in the response goes to
     * AmrToMp3; on failure a toast appears and the loading dialog closes.
     */
    private void PostQiniuLuyin( File recordFile) {//录音上传七牛

        UploadManager uploadManager = new UploadManager();
        String key = GetSystemDateTimeWeek.getTimestamp() + "-" + OperateSharePreferences.getInstance().getUserInformation().getUid();
        Log.e("tag", "token-----------" + (token != null));
        uploadManager.put(recordFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {

                if (info.isOK()) {
                    String keys = JsonUtils.getString("key", res);
                    Log.e("tag", "" + progress);
                    AmrToMp3(keys);
                } else {
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
                Log.e("tag", "" + res);

            }
        }, null);
    }
    /**
     * On a success code, the returned mp3 key is sent with exactly one non-zero id chosen by
     * TypeView. For example, TypeView 100 with questionId 7 posts worryId 0, topicId 0 and
     * questionId 7.
     */
    private void AmrToMp3(String key){//Amr文件在服务端转换成Mp3文件
        HashMap<String,Object> map = new HashMap<>();
        map.put("key", key);
        netReqManager.post("voice/voiceMp3", map, new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                BannerBean bannerBean = ProcessJson.processMyJson(resultObject.toString(), BannerBean.class);
                ToastUtils.Toast(context, bannerBean.getMessage());
                if (bannerBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                    String mp3 = bannerBean.getData().getMp3key();
                    if (TypeView == 300){
                        PostVoice(mp3, "" + progress,0,topid,0);
                    }else if (TypeView == 100){
                        PostVoice(mp3, "" + progress,0,0,questionId);
                    }else {
                        PostVoice(mp3, "" + progress,WorryID,0,0);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        }));

    }
    /**
     * voiceTime is the progress count as text. A success code closes the screen, and CODE_LOG_OUT
     * opens LoginActivity.
     */
    private void PostVoice(String key, String voiceTime, int worryId,int topicId,int questionId){//发送mp3文件到服务器
        netReqManager.post("voice/insert_voice", ParamsUtils.insert_voice(worryId, key, voiceTime,topicId,questionId), new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                BannerBean bannerBean = ProcessJson.processMyJson(resultObject.toString(), BannerBean.class);
                ToastUtils.Toast(context, bannerBean.getMessage());
                if (bannerBean.getCode() == BaseRequestCallBack.CODE_SUCCESS)
                    finish();
                else if (bannerBean.getCode() == BaseRequestCallBack.CODE_LOG_OUT) {
                    startActivity(new Intent(context, LoginActivity.class));//进入LoginActivity
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        }));
    }

    /**
     * Each click advances the state and then starts a progress thread. That thread counts only
     * while isstop is true, and only the flag 0 branch sets it, so clicks made during playback
     * start a thread that exits at once.
     */
    private void Clickin(){//录音功能
        if(flag == 0){//初始位置
            isstop = true;
            progress = 0;
            mRoundProgressBar.setProgress(0);
            mediaRecorderUtils.startRecorder();//开启录音功能
            iv_record.setImageResource(R.drawable.stop);//设置录音图标
            tv_care_detail_text.setText("录制中，再次点击停止录制");
            BtnSet(false,R.drawable.whiteorgray_shape,R.drawable.replay_reset,R.color.replay_circle);
            flag = 1;//设置播放标识位到录音阶段
        }else if(flag== 1){//录音状态
            isstop = false;
            tv_care_detail_text.setText("播放试听");
            mediaRecorderUtils.complementRecorder();//结束录音
            iv_record.setImageResource(R.drawable.replay_pause);//设置录音暂停图标
            BtnSet(true,R.drawable.blue_circle_shape,R.drawable.tianchongblue_shape,R.color.blue_shape);
            flag = 2;//设置播放标识位到播放阶段
        }else if(flag == 2){//播放暂停--播放位置
            isstop = false;
            tv_care_detail_text.setText("播放中");
            BtnSet(true,R.drawable.blue_circle_shape,R.drawable.tianchongblue_shape,R.color.blue_shape);
            mediaRecorderUtils.playOrPause();//开始播放录音
            iv_record.setImageResource(R.drawable.stop);
            flag = 3;//设置播放标识位到播放继续阶段
        }else if(flag == 3){//播放继续位置
            isstop = false;
            tv_care_detail_text.setText("播放试听");
            mediaRecorderUtils.playOrPause();//暂停播放录音
            iv_record.setImageResource(R.drawable.replay_pause);
            BtnSet(true,R.drawable.blue_circle_shape,R.drawable.tianchongblue_shape,R.color.blue_shape);
            flag = 2;//设置播放标识位到播放阶段
        }
        Log.e("tag", "flag----" + flag);//Log日志打印
        progress();//内部类进度提示
    }
    /**
     * Each pass adds 1, updates the bar and sleeps one second. The loop stops when isstop is
     * cleared or progress passes 100. At exactly 60 it sends message 100, whose handler clears
     * isstop and so ends the loop.
     */
    private void progress(){//进度提示
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("tag", "progress---" + progress);
                Log.e("tag", "isstop---" + isstop);
                while (progress <= 100&&isstop){
                    progress += 1;
                    mRoundProgressBar.setProgress(progress);//进度Progress
                    try {
                        Thread.sleep(1000);//线程停顿1秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("tag", "录音进度----" + progress);
                    if(progress == 60){
                        handler.sendEmptyMessage(100);//发送Message
                    }
                }
            }
        }).start();
    }
    /**
     * The boolean enables or disables both buttons together; the color applies only to the text of
     * the re-record button.
     */
    private void BtnSet(boolean flag,int leftBackground,int rightBackground,int color){//设置录音回执按钮的样式
        btn_replay.setEnabled(flag);//设置Btn是否可点击
        btn_replay.setFocusable(flag);//设置Btn是否可获取焦点
        btn_send.setEnabled(flag);
        btn_send.setFocusable(flag);
        btn_replay.setBackgroundResource(leftBackground);//设置Btn背景
        btn_send.setBackgroundResource(rightBackground);
        btn_replay.setTextColor(getResources().getColor(color));//设置Btn字体颜色
    }

    @Override
    public void onRecorderStart() {

    }

    @Override
    public void onRecorderPause() {

    }

    @Override
    public void onRecorderComplement() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayContinue() {

    }

    /**
     * When playback finishes, the screen returns to state 2, so the next click plays the recording
     * again.
     */
    @Override
    public void onPlayComplement() {
        iv_record.setImageResource(R.drawable.replay_pause);
        BtnSet(true,R.drawable.blue_circle_shape,R.drawable.tianchongblue_shape,R.color.blue_shape);
        flag = 2;
    }

    @Override
    public void onRecorderError() {

    }

    @Override
    public void onPlayError() {

    }
}
