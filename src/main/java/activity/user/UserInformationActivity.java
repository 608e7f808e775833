/*
 * Edits the signed-in user's profile. When the base class delivers a ListenerInfoBean, the rows
 * are filled from it, except that under a third-party login (isThird "y") head, name and sex come
 * from the saved user record. Tapping a row opens an editor for result, and head, name and sex are
 * locked for third-party logins. Changing the head runs in order: opening the picker also requests
 * an upload token, camera or album results go to cropping, and the cropped file is uploaded with
 * that token. The returned key is then exchanged for a head URL, which is saved before onRefresh
 * is called.
 */
package activity.user;

import activity.exam.CompleteInfo1Activity;
import activity.exam.CompleteInfo2Activity;
import activity.exam.CompleteInfo3Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import model.ListenerInfoBean;
import model.RegisterBean;

import net.BaseRequestCallBack;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.CommonUtils;
import utils.FileUtil;
import utils.JsonUtils;

import view.CommonSettingsFrameLayout;
import view.CoverSelelctPopupWindow;
import view.RoundImageView;

public class UserInformationActivity extends BaseInformationActivity {

	private FrameLayout fl_head;
	private RoundImageView iv_head;
	private CommonSettingsFrameLayout csf_name;
	private CommonSettingsFrameLayout csf_sex;
	private CommonSettingsFrameLayout csf_skill;
	private CommonSettingsFrameLayout csf_introduce;
	private CommonSettingsFrameLayout csf_tag;//个性标签
	
	/**
	 * These values are kept from the last loaded bean. They are passed to the editor screens as
	 * starting values.
	 */
	private String mHead;
	private String mName;
	private String mProfession;
	private String mTag;
	private RegisterBean userBean;
	private int sex;
	private String profile;
	private CoverSelelctPopupWindow coverSelelctPopupWindow;
	/**
	 * The upload token from user/upload_image. It is set asynchronously after the picker opens and
	 * read when the cropped photo is uploaded, so it stays null until that request succeeds.
	 */
	private String token;
	// 保存待提交数组
	private ArrayList<String> mList;
	// 保存心情数组
	private List<String> moodTypes;
	/**
	 * Display titles indexed by the numeric value of a mood code. For example, code "3" is shown
	 * as moodTitles.get(3), so every code listed in mood_types must be a valid index here.
	 */
	private List<String> moodTitles;
	// 保存标签相关
	private int mAge;
	private int mMarry;
	private ThumbnailManager mThumbnailManager;
	/**
	 * Filled from the "isThird" entry of the "config" preferences in initData. Only the exact
	 * value "y" locks head, name and sex editing.
	 */
	private String isThird = "";
	/**
	 * 相册请求码
	 */
	public static final int ACTIVITY_ALBUM_REQUESTCODE = 3000;
	/**
	 * 相机请求码
	 */
	public static final int ACTIVITY_CAMERA_REQUESTCODE = 3001;
	/**
	 * 修改图片的请求码
	 */
	public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 3002;
	/**
	 * 倾听者头像发生改变
	 */
	public static final int LISTENER_HEAD = 4001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false,R.string.usercenter_title_userinformation);
		setContentView(R.layout.activity_userinformation);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {

		fl_head = (FrameLayout) findViewById(R.id.fl_icon_userinformation_activity);
		iv_head = (RoundImageView) findViewById(R.id.iv_icon_userinformation_activity);
		csf_name = (CommonSettingsFrameLayout) findViewById(R.id.csf_name_userinformation_activity);
		csf_sex = (CommonSettingsFrameLayout) findViewById(R.id.csf_sex_userinformation_activity);
		csf_skill = (CommonSettingsFrameLayout) findViewById(R.id.csf_skill_userinformation_activity);
		csf_introduce = (CommonSettingsFrameLayout) findViewById(R.id.csf_introduce_userinformation_activity);
		csf_mobile = (CommonSettingsFrameLayout) findViewById(R.id.csf_mobile_listener_information_activity);
		csf_tag = (CommonSettingsFrameLayout) findViewById(R.id.csf_tag_userinformation_activity);
	}

	@Override
	public void initData() {
		super.initData();
		// Both arrays come from resources and are used in onGetUserInformationSuccess to turn
		// good-at codes into titles.
		moodTypes = Arrays.asList(getResources().getStringArray(R.array.mood_types));
		moodTitles = Arrays.asList(getResources().getStringArray(R.array.good_at));
		mList = new ArrayList<String>();
		// The saved user record is the source of head, name and sex under a third-party login.
		userBean = OperateSharePreferences.getInstance().getUserInformation();
		mThumbnailManager = ThumbnailManager.getInstance();
		isThird = getSharedPreferences("config",MODE_PRIVATE).getString("isThird", "");
	}

	@Override
	public void addListener() {

		fl_head.setOnClickListener(this);
		csf_name.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		csf_sex.setOnClickListener(this);
		csf_skill.setOnClickListener(this);
		csf_introduce.setOnClickListener(this);
		csf_mobile.setOnClickListener(this);
		csf_tag.setOnClickListener(this);
	}
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击按钮后隐藏弹窗
			coverSelelctPopupWindow.dismiss();
			// 判断是否为快速点击
			if (!CommonUtils.isFastDoubleClick()) {
				// The popup is dismissed on every tap, but the chosen action runs only when the
				// tap is not a fast repeat.
				switch (v.getId()) {
				case R.id.btn_photo_graph:
					if (CommonUtils.isExistCamera(UserInformationActivity.this)) {
						// The camera writes the full-size photo to the raw head file. The camera
						// result branch in onActivityResult reads that file back.
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						Uri imageUri = Uri.fromFile(FileUtil.getHeadPhotoFileRaw());
						// 指定调用相机拍照后照片的储存路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("orientation", 0);// 针对部分手机旋转了照片，进行简单的矫正
						startActivityForResult(intent, ACTIVITY_CAMERA_REQUESTCODE);
						return;
					} else {
						Toast.makeText(UserInformationActivity.this, "未发现您的摄像头，请确认您的设备存在摄像头再使用此功能～",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.btn_album:
					Intent i = new Intent(Intent.ACTION_PICK, null);
					i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//获取系统相册
					startActivityForResult(i, ACTIVITY_ALBUM_REQUESTCODE);// 选择相册的同时, 回调时获取数据 通过data.getData()得到图片真实路径返回
				default:
					break;
				}
			}
		}
		
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Under a third-party login the head cannot be changed, so no picker opens and no token is
		// requested.
		case R.id.iv_icon_userinformation_activity:
			if("y".equals(isThird)) {
				showToast("第三方登陆状态下头像不可编辑");
				break;
			}
			// 实例化CoverSelelctPopupWindow
			coverSelelctPopupWindow = new CoverSelelctPopupWindow(UserInformationActivity.this, itemsOnClick);
			// 显示窗口
			coverSelelctPopupWindow.showAtLocation(UserInformationActivity.this.getWindow().getDecorView(), // 设置layout在PopupWindow中显示的位置
					Gravity.BOTTOM, 0, 0);
			// The token is requested as soon as the picker is shown, before any photo is chosen,
			// so it can arrive before the cropped photo is uploaded.
			upLoadImage();
			break;
		case R.id.csf_tag_userinformation_activity:
			startEditTag();
			break;
		case R.id.csf_name_userinformation_activity:
			if("y".equals(isThird)) {
				showToast("第三方登陆状态下名字不可编辑");
				break;
			}
			startEditUserInfoActivity("编辑姓名", csf_name.getValue(), "name");
			break;

		case R.id.csf_sex_userinformation_activity:
			if("y".equals(isThird)) {
				showToast("第三方登陆状态下性别不可编辑");
				break;
			}
			startEditSexActivity();
			break;
		case R.id.csf_skill_userinformation_activity:
			startChangeGoodAtActivity();
			break;
		case R.id.csf_introduce_userinformation_activity:
			startEditIntroduceActivity();
			break;
		case R.id.csf_mobile_listener_information_activity:
			startBindPhoneActivity();
			break;
		}
	}

	/**
	 * 跳转至编辑信息的Activity
	 * @param defaultContent 默认的显示信息
	 * @param editKey 编辑的关键字
	 */
	private void startEditUserInfoActivity(String extraTitle, String defaultContent, String editKey) {

		Intent intent = new Intent(context, EditUserInfoActivity.class);
		intent.putExtra("extra_edit_key", editKey);
		intent.putExtra("extra_default_input", defaultContent);
		intent.putExtra("extra_back_title", tv_title.getText().toString());
		intent.putExtra("extra_title", extraTitle);
		// All editors share REQUESTCODE_EDIT_INFORMATION. onActivityResult here handles only the
		// photo codes, and every result is passed to super first.
		startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
	}

	/**
	 * 跳转至 擅长领域 编辑界面
	 */
	private void startChangeGoodAtActivity() {
		Intent intent = new Intent(context, CompleteInfo1Activity.class);
		intent.putExtra("extra_edit_key", "goodAt");
		intent.putExtra("extra_back_title", tv_title.getText().toString());
		intent.putExtra("extra_title", "擅长领域");
		// mList holds the currently chosen codes, so the good-at editor starts from the user's
		// current selection.
		intent.putExtra("intent_good_at", mList);
		intent.putExtra("extra_show_right_button", true);
		startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
		
	}

	/**
	 * 跳转至 性别 编辑界面
	 */
	private void startEditSexActivity() {
		Intent intent = new Intent(context, CompleteInfo2Activity.class);
		intent.putExtra("extra_edit_key", "sex");
		intent.putExtra("extra_back_title", tv_title.getText().toString());
		intent.putExtra("extra_title", "性别");
		// Sex uses 0 for unset, 1 for male and 2 for female, matching the mapping in
		// onGetUserInformationSuccess.
		intent.putExtra("intent_gender", sex);
		intent.putExtra("extra_show_right_button", true);
		startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
		
	}

	/**
	 * 跳转至 个人简介 编辑界面
	 */
	private void startEditIntroduceActivity() {
		Intent intent = new Intent(context, CompleteInfo3Activity.class);
		intent.putExtra("extra_edit_key", "profile");
		intent.putExtra("extra_back_title", tv_title.getText().toString());
		intent.putExtra("extra_title", "个人简介");
		intent.putExtra("intent_summary", profile);
		intent.putExtra("extra_show_right_button", true);
		startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
	}	
	/**
	 *  跳转至 个性标签 编辑界面，并传入标签相关数据
	 */
	private void startEditTag() {
		Intent intent = new Intent(context, CompleteInfo2Activity.class);
		// The tag editor is CompleteInfo2Activity again, switched to tag mode by intent_tag "Y".
		// It also receives the stored marital status, profession and age so they are kept with the
		// tag.
		intent.putExtra("extra_default_tag", "tag");
		intent.putExtra("extra_back_title", tv_title.getText().toString());
		intent.putExtra("extra_title", "个性标签");
		// -1 (no label chosen) while the tag has not loaded yet or is empty.
		intent.putExtra("intent_labels", TextUtils.isEmpty(mTag) ? -1 : Integer.parseInt(mTag));
		intent.putExtra("extra_show_right_button", true);
		intent.putExtra("intent_tag", "Y");
		intent.putExtra("intent_marital_status", mMarry);
		intent.putExtra("intent_profession", mProfession);
		intent.putExtra("intent_age", mAge);
		startActivityForResult(intent, REQUESTCODE_EDIT_INFORMATION);
	}
	
	
	@Override
	protected void onGetUserInformationSuccess(ListenerInfoBean bean) {

		super.onGetUserInformationSuccess(bean);
		// Under a third-party login only head, sex and name come from the saved record. Profile,
		// tag, age, marital status, profession and good-at always come from the bean.
		if("y".equals(isThird)) {
			mHead = userBean.getHead();
			sex = userBean.getSex();
			mName = userBean.getName();
		} else {
			sex = bean.getSex();
			mHead = bean.getHead();
			mName = bean.getName();
		}
		
		mThumbnailManager.loadThumbnail(iv_head, mHead);
		csf_name.setValue(mName);
		profile = bean.getProfile();
		mTag = bean.getTag();
		// 初始化 待保存的 标签所需的内容
		mAge = bean.getAge();
		mMarry = bean.getMarry();
		mProfession = bean.getProfession();
		
		// 擅长领域标签配置
		String[] replaceSpilt = bean.getGoodAt().replace("[", "").replace("]", "").split(",");
		// The list is cleared so that loading the information again does not duplicate codes.
		mList.clear();
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < replaceSpilt.length; i++) {
			String goodAt = replaceSpilt[i];
			if(moodTypes.contains(goodAt)) {
				if(i != replaceSpilt.length - 1) {
					buffer.append(moodTitles.get(Integer.parseInt(goodAt)) + ",");
				} else {
					buffer.append(moodTitles.get(Integer.parseInt(goodAt)));
				}
				mList.add(goodAt);
			}
		}
		
		csf_skill.setValue(buffer.toString());
		// Any other sex value leaves the row's text as it was.
		switch (sex) {
		case 0:
			csf_sex.setValue("请选择");
			break;
		case 1:
			csf_sex.setValue("男");
			break;
		case 2:
			csf_sex.setValue("女");
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 请求token
	 */
	private void upLoadImage() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// An empty key is sent. Only a CODE_SUCCESS response replaces token; any other code or a
		// failure leaves the previous token in place.
		params.put("key", "");
		netReqManager.post("user/upload_image", params, new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
			
			@Override
			public void onSuccess(int code, String content, JSONObject jsonObject) {
				switch (code) {
				
				case BaseRequestCallBack.CODE_SUCCESS:
					token = JsonUtils.uploadToken(jsonObject);
					break;

				default:
					break;
				}
				
			}
			
			@Override
			public void onFailure(String content) {
				
			}
		}));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 相册选取成功
		case ACTIVITY_ALBUM_REQUESTCODE:
			// A cancelled pick does nothing.
			if(resultCode != RESULT_OK) {
			} else {
				// The picked Uri is handed to CommonUtils.cutPhoto for cropping. A null Uri shows
				// a retry toast instead.
				if(data.getData() != null){
					CommonUtils.cutPhoto(this, data.getData(), true);
				}else{
					Toast.makeText(this, "图片无效，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			break;
	    // 相机拍照成功
		case ACTIVITY_CAMERA_REQUESTCODE:
			if(resultCode != RESULT_OK){
			} else {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// 将拍摄的照片做二次采样，减轻OOM
				bitmapOptions.inSampleSize = 2;
				// The angle that readPictureDegree reports for the raw file is applied to the
				// decoded bitmap. With inSampleSize 2 each side is halved, so a 4000x3000 photo
				// decodes to 2000x1500 before it is rotated, saved and cropped.
				int degree = FileUtil.readPictureDegree(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg");
				
				Bitmap cameraBitmap = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg",bitmapOptions);
				//旋转bitmap
				cameraBitmap = FileUtil.rotaingImageView(degree, cameraBitmap);
				// 将处理过的图片保存到本地
				FileUtil.saveCutBitmapForCache(this, cameraBitmap);

				// 启用图片剪切
				CommonUtils.cutPhoto(this, Uri.fromFile(FileUtil.getHeadPhotoFileRaw()), true);
			}
			break;
			// 调用系统裁剪页面成功
		case ACTIVITY_MODIFY_PHOTO_REQUESTCODE:
			if (resultCode != RESULT_OK) {
			} else {
				showLoadingDialog();
				// The cropped result is read from user_photo_temp.jpg. Its bitmap is decoded now
				// so it can be shown in the head view once the upload succeeds.
				String coverPath = FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg";
				final Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
				// 上传头像
				UploadManager uploadManager = new UploadManager();
				// A null key is passed to the uploader along with the token from upLoadImage. The
				// stored key is then read back from the response's "key" field.
				String key = null;
				uploadManager.put(coverPath, key, token, new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject res) {
						// Only a finished upload's key is sent on and its picture shown as the new head.
						if (info.isOK()) {
							String keys = JsonUtils.getString("key", res);
							getKey(keys);
						} else {
							showToast("上传失败");
						}
						// The loading dialog is closed and the temporary and raw photos are
						// deleted whether the upload succeeded or failed.
						dismissLoadingDialog();
						System.out.print("key="+key+"info="+info+"res ="+res);
						if (info.isOK()) iv_head.setImageBitmap(bitmap);
						// 清空所有的Raw文件和Temp照片
						FileUtil.deleteTempAndRaw();
					}
				}, null);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 根据上传后的key获取头像地址并保存
	 * @param key
	 */
	private void getKey(String key) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		// The server maps the upload key to a head URL. The URL is saved under "head" in
		// sharePreferences, and then onRefresh is called.
		netReqManager.post("user/head_url", params, new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
			
			@Override
			public void onSuccess(int code, String content, JSONObject jsonObject) {
				showToast("上传成功");
				String headUrl = JsonUtils.getHeadUrl(jsonObject);
				sharePreferences.putString("head", headUrl);
				onRefresh();
			}
			
			@Override
			public void onFailure(String content) {
				
			}
		}));
	}
	
	/**
	 * Every close returns LISTENER_HEAD as the result code, whether or not the head was changed.
	 */
	public void finish() {
		setResult(LISTENER_HEAD);
		super.finish();
	}

}
