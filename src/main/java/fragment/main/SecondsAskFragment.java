/*
 * Shows a pull-to-refresh list of voice posts filtered by a mood type, with a tappable banner
 * header above the rows. Each load posts to voice/selectVoice with the mood type, an offset of
 * mSize times the page, and the user id read from preferences. On a success the banner is replaced
 * and the adapter, mList and the new rows go to RefreshHelper.onSuccess, whose return value
 * becomes the page kept. The mood type is read from preferences on create and on resume, and any
 * MoodType broadcast replaces it; each of these reloads page 0. Tapping a row's voice control
 * downloads the clip into the SDCardUtil data path and starts the row icon's frame animation.
 */
package fragment.main;

import activity.user.AppZhuantiInfoActivity;
import activity.user.SecondDetailActivity;

import adapters.SecondsAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import fragment.BaseFragment;
import fragment.FindFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.SecondsListBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.GuideUtil;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.SDCardUtil;

/**
 * Acts as its own listener for three things: the adapter's voice play and stop callbacks, the
 * list's pull-down and pull-up refresh, and row taps.
 */
public class SecondsAskFragment extends BaseFragment implements SecondsAdapter.OnLuyinCallBack,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    public static boolean guideflag;
    private PullToRefreshListView lv_secondask;// 想问page
    private SecondsAdapter secondsAdapter;
    private MyBroadcastReceiver mReceiver;
    /**
     * Page last requested. The offset sent is mSize * mPage; pull-down resets it to 0 and pull-up
     * advances it by one before loading.
     */
    private int mPage;
    /**
     * Rows per request, and so also the step between page offsets, e.g. page 3 starts at offset
     * 30.
     */
    private int mSize = 10;
    /**
     * Rows behind secondsAdapter, created in InitData; row taps index into it with an offset of
     * two.
     */
    private List<SecondsListBean> mList;
    private NetReqManager mNetReqManager;
    private ThumbnailManager mThumbnailManager;
    public String token;
    /**
     * Mood type sent with every list request. Preferences set it on create and on resume, and a
     * MoodType broadcast overrides it until the next resume.
     */
    private int type;
    private ImageView iv_head;
    /**
     * Set only after the first successful load; until then a tap on the header opens nothing.
     */
    private SecondsListBean Banner;
    private GuideUtil guideutil;
    private String guide;
    private boolean flag;
    /**
     * User id read once from preferences when the view is created and sent with each list request.
     */
    private int uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_secondsask, container, false);
        lv_secondask = (PullToRefreshListView) mView.findViewById(R.id.secondsask_list_view);
        InitView();
        return mView;
    }

    private void InitView() {
        mNetReqManager = NetReqManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
        uid = OperateSharePreferences.getInstance().getUserInformation().getUid();
        mReceiver = new MyBroadcastReceiver();//实例化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("MoodType");//设置接收广播的类型
        // Registered on the host activity each time the view is created and unregistered in
        // onDestroyView.
        getActivity().registerReceiver(mReceiver, filter);
        Log.e("tag", "uid--" + uid);
        // Older Android versions reject addHeaderView once an adapter is set, so the header is
        // added here before InitData attaches the adapter.
        setListHead();
        InitData();
    }

    private void InitData() {
        FindFragment findFragment = (FindFragment) getParentFragment();
        // Assumes the parent is a FindFragment, since the cast above fails for any other parent.
        // Its mood type is read, then at once replaced by the stored preference, so the first
        // request uses the preference value.
        type = findFragment.mMoodType;
        type = OperateSharePreferences.getInstance().getMoodType();
        Log.e("tag", "享问---" + type);
        getSecondsList(0);
        mList = new ArrayList<SecondsListBean>();
        secondsAdapter = new SecondsAdapter(mList, getActivity(), this);
        lv_secondask.setAdapter(secondsAdapter);
        lv_secondask.setOnRefreshListener(this);
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page) for the handlers
        // below.
        lv_secondask.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void setListHead() {
        View headview = LinearLayout.inflate(getActivity(), R.layout.second_head_view, null);
        iv_head = (ImageView) headview.findViewById(R.id.iv_fragment_second_head);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Banner == null) {
                    return;
                }
                // The topic page gets the banner's background as the URL extra, its id as a
                // string, and its title and content.
                Intent intent = new Intent(context, AppZhuantiInfoActivity.class);
                intent.putExtra("intent_popular_url", Banner.getBackground());
                intent.putExtra("intent_popular_title", Banner.getTitle());
                intent.putExtra("intent_popular_hotId", Banner.getId() + "");
                intent.putExtra("Content", Banner.getContent());
                startActivity(intent);
            }
        });
        // The header goes into the inner ListView, so the positions reported to onItemClick count
        // it as a row.
        lv_secondask.getRefreshableView().addHeaderView(headview);
        lv_secondask.setOnItemClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored mood type, dropping any value a broadcast set while paused, then
        // reloads page 0. On first display this repeats the load InitData already started.
        type = OperateSharePreferences.getInstance().getMoodType();
        Log.e("tag", "享问--11-" + type);
        getSecondsList(0);
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SecondDetailActivity.class);
        // Positions run two ahead of mList, with the header from setListHead among the leading
        // rows, so position 2 opens mList.get(0). The whole bean goes to the detail screen as an
        // extra.
        intent.putExtra("SecondList", mList.get(position - 2));
        startActivity(intent);
        Log.e("tag", "享问----" + mList.get(position - 2).getText());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        getSecondsList(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before requesting, so going from page 1 to page 2 asks for offset 20.
        mPage++;
        getSecondsList(mPage);
    }

    private void getSecondsList(int page) {
        // Offset and count are derived from the page, e.g. page 1 gives offset 10, count 10; mPage
        // tracks the page last asked for.
        mPage = page;
        mNetReqManager.post("voice/selectVoice", ParamsUtils.getSecond(type, mSize * page, mSize, uid),
                new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject resultObject) {
                        SecondsListBean secondsListBean = ProcessJson.processMyJson(resultObject.toString(), SecondsListBean.class);
                        // A non-zero code does not arrive here: NormalRequestCallBack hands it to
                        // onFailure, which resets the refresh indicator and the page.
                        if (secondsListBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                            // The banner is replaced on every successful load, whichever page was
                            // asked for. The header falls back to default_bj when the banner's
                            // background URL is empty.
                            Banner = secondsListBean.getData().getBanner();
                            if (TextUtils.isEmpty(Banner.getBackground())) {
                                iv_head.setBackgroundResource(R.drawable.default_bj);
                            } else {
                                mThumbnailManager.loadThumbnail(iv_head, Banner.getBackground());
                            }
                            List<SecondsListBean> list = secondsListBean.getData().getList();
                            // The page just requested and the new rows go in. The returned page
                            // becomes the base for the next pull-up.
                            mPage = RefreshHelper.onSuccess(context, lv_secondask, secondsAdapter,
                                    mPage, mList, list);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mPage = RefreshHelper.onFailure(lv_secondask, mPage);
                    }
                }));
    }

    @Override
    public void onClick(String voiceUrl, ImageView iv, int position) {
        Log.e("tag", "点击---" + voiceUrl);
        GetLuYin(voiceUrl, iv);
    }

    @Override
    public void onStop(String voiceUrl, ImageView iv, int position) {
        Drawable drawable = iv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                iv.clearAnimation();
            }
        }
    }

    /**
     * 下载语音并开始播放动画
     */
    private void GetLuYin(String keys, final ImageView iv) {
        // The key names both the local file (key plus .spx under the data path) and the remote
        // object appended to the download URL.
        String fileAudioName = keys + ".spx";
        HttpUtils mHttpUtils = new HttpUtils();
        String dataPath = SDCardUtil.getDataPath();
        String filepath = dataPath + fileAudioName;
        final File fileAudio = new File(filepath);
        // Rejects a key whose resolved path leaves the data directory, e.g. one starting with ../,
        // before anything is deleted or written.
        if (!isInsideDataDir(dataPath, fileAudio)) {
            Log.e("tag", "无效的语音文件名----" + keys);
            return;
        }
        Log.e("tag", "保存文件路径----" + filepath);
        Log.e("tag", "file绝对路径----" + fileAudio.getAbsolutePath());
        // Any cached copy is deleted first, so the check below normally finds nothing and every
        // tap downloads again. The else branch runs only when the delete left the file in place;
        // it deletes again and animates without downloading.
        if (fileAudio.exists()) {
            fileAudio.delete();
        }
        if (!fileAudio.exists()) {
            Log.e("tag", "文件不存在");
            mHttpUtils.download("http://voice-cdn.example/" + keys, filepath, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    Log.e("tag", "下载成功" + responseInfo.toString());
                    // On completion the row icon's frame animation starts, provided the icon holds
                    // an AnimationDrawable.
                    Drawable drawable = iv.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.start();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed download is only logged; the icon is not animated.
                    Log.e("tag", "下载失败");
                }
            });
        } else {
            Log.e("tag", "文件存在");
            fileAudio.delete();
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        }
    }


    private static boolean isInsideDataDir(String dataPath, File file) {
        try {
            // Appending a and taking the canonical parent gives the directory a name appended to
            // dataPath lands in, with links and .. resolved. For dataPath /sdcard/app/ the base is
            // /sdcard/app, and for /sdcard/app it is /sdcard.
            File baseDir = new File(dataPath + "a").getCanonicalFile().getParentFile();
            if (baseDir == null) {
                return false;
            }
            String base = baseDir.getPath();
            // The trailing separator stops a sibling such as /sdcard/app2/x.spx from matching the
            // base /sdcard/app.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // With base /sdcard/app/, the file /sdcard/app/k.spx passes and /sdcard/k.spx fails.
            // An IOException from either canonicalization returns false.
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 创建接收广播类
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the MoodType action. It takes the int extra of the same name, 3 when
            // absent, and reloads page 0 with it.
            if (intent.getAction().equals("MoodType")) {
                type = intent.getIntExtra("MoodType", 3);
                getSecondsList(0);
                Log.e("tag", "type---" + type);
            }
        }
    }
}
