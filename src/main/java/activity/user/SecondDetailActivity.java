/*
 * Shows one question with the answering listener's name, profession and avatar, and plays the
 * voice answer from a streaming address. The data arrives as a serialized extra whose type depends
 * on "TypeView". Playback is a toggle held in mPlayer: onClick starts or stops it, and stop
 * releases the player and resets the button whether playback ends, fails or the screen closes.
 */
package activity.user;

import activity.BaseActivity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import model.MyQuestionObj;
import model.SecondsListBean;

/**
 * A question with its voice answer: "MyQuestion" when "TypeView" is 100, otherwise "SecondList".
 */
public class SecondDetailActivity extends BaseActivity {
	private TextView tv_text, tv_name, tv_profession;
	private ImageView iv_head;
	private Button btn_play;
	private String voiceUrl;
	private MediaPlayer mPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "详情");
		setContentView(R.layout.activity_second_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_text = (TextView) findViewById(R.id.tv_text_second_detail);
		tv_name = (TextView) findViewById(R.id.tv_name_second_detail);
		tv_profession = (TextView) findViewById(R.id.tv_profession_second_detail);
		iv_head = (ImageView) findViewById(R.id.iv_head_second_detail);
		btn_play = (Button) findViewById(R.id.btn_play_second_detail);
	}

	@Override
	public void initData() {
		String head;
		// A value of 100 selects a MyQuestionObj under "MyQuestion". Any other value, including a
		// missing one, selects a SecondsListBean under "SecondList", and both supply the same
		// fields.
		if (getIntent().getIntExtra("TypeView", 0) == 100) {
			MyQuestionObj q = (MyQuestionObj) getIntent().getSerializableExtra("MyQuestion");
			tv_text.setText(q.getText());
			tv_name.setText(q.getListenerNickName());
			tv_profession.setText(q.getListenerProfession());
			head = q.getListenerHead();
			voiceUrl = q.getVoiceUrl();
		} else {
			SecondsListBean q = (SecondsListBean) getIntent().getSerializableExtra("SecondList");
			tv_text.setText(q.getText());
			tv_name.setText(q.getListenerNickName());
			tv_profession.setText(q.getListenerProfession());
			head = q.getListenerHead();
			voiceUrl = q.getVoiceUrl();
		}
		ThumbnailManager.getInstance().loadThumbnail(iv_head, head);
	}

	@Override
	public void addListener() {
		btn_play.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A non-null player means audio is preparing or playing, so a second tap stops it instead
		// of starting another.
		if (mPlayer != null) {
			stop();
			return;
		}
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource("http://voice-cdn.example/" + voiceUrl);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			// Preparation runs in the background, and the prepared listener starts playback. The
			// button reads "停止" from this point, even before any sound begins.
			mPlayer.prepareAsync();
			btn_play.setText("停止");
		} catch (Exception e) {
			// This releases a player that failed part-way, for example on a bad data source, so
			// the next tap starts fresh.
			stop();
			showToast("播放失败");
		}
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		btn_play.setText("播放");
	}

	@Override
	protected void onDestroy() {
		// Stopping before super.onDestroy releases the player, so audio does not outlive the
		// screen.
		stop();
		super.onDestroy();
	}
}
