/*
 * Shows the listener's honor-wall name card. When BaseInformationActivity delivers the user's
 * ListenerInfoBean, the card is filled with head, name, listen count, listen time and beat rate.
 * The card's share button opens a share window.
 */
package activity.user;

import android.os.Bundle;
import android.view.View;

import com.forhappy.R;

import model.ListenerInfoBean;

import utils.ParamsUtils;

import view.NameCard;
import view.ShareWindow;

/**
 * 个人中心-听者中心-常规：荣耀墙
 */
public class ListenerHonorWallActivity extends BaseInformationActivity {

	private NameCard card;
	private ShareWindow window;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, R.string.listener_my_hornor_wall);
		setContentView(R.layout.activity_listener_honor_wall);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		card = (NameCard) findViewById(R.id.nc_activity_listener_honor_wall);
		// The share window is built once, with all four share values empty. The same window is
		// shown each time the card's share button is tapped.
		window = new ShareWindow(this, ParamsUtils.shareContent("", "", "", ""));
	}
	
	@Override
	protected void onGetUserInformationSuccess(ListenerInfoBean bean) {
		super.onGetUserInformationSuccess(bean);
		card.setInfo(bean.getHead(),bean.getName(),bean.getListenNum()+"",
				bean.getListenTime()+"",bean.getBeatRate()+"");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void addListener() {
		card.setShareClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.showAtDecorView();
			}
		});
	}

}
