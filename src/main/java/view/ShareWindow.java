/*
 * Presents a six-item share menu and sends the contents of a caller-supplied map to the matching
 * platform through ShareSDK. Every constructor initialises the SDK and builds the menu. Only the
 * two- and three-argument constructors install the logging result listener from initData; the
 * four-argument one uses the caller's listener. A click calls a share method that copies the map's
 * title, url, content and headUrl entries into that platform's ShareParams and shares them, while
 * the last item only forwards to CopyCallBack.
 */
package view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.forhappy.R;

import java.util.HashMap;

import rebound.PopMenu;
import rebound.PopMenuItem;
import rebound.PopMenuItemListener;

public class ShareWindow extends PopupWindow implements View.OnClickListener {
	public PopMenu mPopMenu;
	private CopyCallBack copyCallBack;
	private PlatformActionListener platformActionListener;
	private Activity activity;
	/**
	 * This field is replaced by the constructor argument, and the click handler reads it at click
	 * time, so assigning a new map later changes what gets shared.
	 */
	public HashMap<String, Object> map = new HashMap<>();
	public static final String shareLink = "http://203.0.113.12:8200/front/share.html";
	/**
	 * Image URL used whenever the map's headUrl entry is exactly the empty string.
	 */
	public static final String imgUrl = "http://static.example/ic_send_mood_n.png";

	public ShareWindow(Activity activity,HashMap<String, Object> map){
		this(activity, map, null);
	}

	public ShareWindow(Activity activity,HashMap<String, Object> map,CopyCallBack callBack){
		this.activity=activity;
		this.map=map;
		this.copyCallBack=callBack;
		// The SDK is initialised before initView builds the menu, and activity must already be
		// assigned because initView reads it.
		ShareSDK.initSDK(activity);
		initView();
		initData();
		addListener();
	}

	public ShareWindow(Activity activity,
			HashMap<String, Object> map,
			PlatformActionListener platformActionListener,
			CopyCallBack copyCallBack) {
		// This constructor never calls initData, so the listener given here is the one every share
		// method passes to its platform.
		this.platformActionListener = platformActionListener;
		this.activity = activity;
		this.map = map;
		this.copyCallBack = copyCallBack;
		ShareSDK.initSDK(activity);
		initView();
		addListener();
	}

	private void addListener() {

	}

	/**
	 * Replaces platformActionListener with a listener that only logs errors, completions and
	 * cancellations along with the platform.
	 */
	private void initData() {
		platformActionListener = new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Log.e("onError","onError----------"+platform.toString());
				Log.e("throwable","throwable----------"+throwable);
			}

			@Override
			public void onComplete(Platform platform, int action,
			                       HashMap<String, Object> result) {
				Log.e("complete","complete----------"+platform.toString());
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Log.e("cancel","cancel----------"+platform.toString());
			}
		};
	}

	/**
	 * Shows only the PopMenu built in initView; this method does not show the PopupWindow itself.
	 */
	public void showAtDecorView() {
		mPopMenu.show();
	}

	private void initView() {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		mPopMenu = new PopMenu.Builder().attachToActivity(activity)
				.addMenuItem(
						new PopMenuItem("微信好友", activity.getResources().getDrawable(R.drawable.weixin)))
				.addMenuItem(
						new PopMenuItem("朋友圈", activity.getResources().getDrawable(R.drawable.friendweixin)))
				.addMenuItem(
						new PopMenuItem("新浪微博", activity.getResources().getDrawable(R.drawable.sina)))
				.addMenuItem(
						new PopMenuItem("QQ空间", activity.getResources().getDrawable(R.drawable.qqspace)))
				.addMenuItem(
						new PopMenuItem("QQ", activity.getResources().getDrawable(R.drawable.qq)))
				.addMenuItem(
						new PopMenuItem("复制链接", activity.getResources().getDrawable(R.drawable.lianjie)))
				.setOnItemClickListener(new PopMenuItemListener() {
					@Override
					public void onItemClick(PopMenu popMenu, int pos) {
						// Positions follow the order of the addMenuItem calls above, so position 2
						// is the third item and calls shareSina; reordering the items requires
						// changing these cases.
						switch (pos) {
							case 0:
								shareWechat(map);
								break;
							case 1:
								shareWechatSpace(map);
								break;
							case 2:
								shareSina(map);
								break;
							case 3:
								shareQQSpace(map);
								break;
							case 4:
								shareQQ(map);
								break;
							case 5:
								// The copy item does nothing when no CopyCallBack was supplied, as
								// with the two-argument constructor.
								if (copyCallBack != null) {
									copyCallBack.copyOnclick();
								}
								break;
						}
					}
				}).build();
	}

	@Override
	public void onClick(View v) {
	}

	public interface CopyCallBack{
		void copyOnclick();
	}
	/**
	 * 分享 QQ空间
	 */
	public void shareQQSpace(HashMap<String, Object> map) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle((String) map.get("title"));
		sp.setTitleUrl((String) map.get("url")); // 标题的超链接
		sp.setText((String) map.get("content"));
		sp.setSite("伐开心");
		sp.setSiteUrl((String) map.get("url"));
		// Only an exact empty string selects imgUrl; a missing key yields null, which fails this
		// test and is passed to setImageUrl as null.
		if ("".equals(map.get("headUrl"))) {
			sp.setImageUrl(imgUrl);
		} else {
			sp.setImageUrl((String) map.get("headUrl"));
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		qzone.share(sp); // 执行分享
	}

	/**
	 * 分享微信好友
	 */
	public void shareWechat(HashMap<String, Object> map) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setUrl((String) map.get("url"));
		sp.setTitle((String) map.get("title"));
		sp.setText((String) map.get("content"));
		if ("".equals(map.get("headUrl"))) {
			sp.setImageUrl(imgUrl);
		} else {
			sp.setImageUrl((String) map.get("headUrl"));
		}
		// The share is sent as a web page, which uses the url set above.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		weixin.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		weixin.share(sp);
	}

	/**
	 * 分享QQ
	 */
	public void shareQQ(HashMap<String, Object> map) {
		QQ.ShareParams sp = new QQ.ShareParams();
		// QQ receives the url twice, as the page url and as the title link.
		sp.setUrl((String) map.get("url"));
		sp.setTitle((String) map.get("title")); // 标题
		sp.setText((String) map.get("content"));
		sp.setTitleUrl((String) map.get("url")); // 标题的超链接
		if ("".equals(map.get("headUrl"))) {
			sp.setImageUrl(imgUrl);
		} else {
			sp.setImageUrl((String) map.get("headUrl"));
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		qq.share(sp); // 执行分享
	}

	/**
	 * 新浪微博分享
	 */
	public void shareSina(HashMap<String, Object> map) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setUrl((String) map.get("url"));
		sp.setTitle((String) map.get("title")); // 标题
		sp.setText((String) map.get("content"));
		// As with QQ, the same url also becomes the title link.
		sp.setTitleUrl((String) map.get("url")); // 标题的超链接
		if ("".equals(map.get("headUrl"))) {
			sp.setImageUrl(imgUrl);
		} else {
			sp.setImageUrl((String) map.get("headUrl"));
		}
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		sina.share(sp); // 执行分享
	}


	/**
	 * 微信朋友圈
	 */
	public void shareWechatSpace(HashMap<String, Object> map) {
		// Unlike the WeChat friend share, no text is set here, so moments receive only the url,
		// title and image.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setUrl((String) map.get("url"));
		sp.setTitle((String) map.get("title"));
		if ("".equals(map.get("headUrl"))) {
			sp.setImageUrl(imgUrl);
		} else {
			sp.setImageUrl((String) map.get("headUrl"));
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoment.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		wechatMoment.share(sp);
	}
}
