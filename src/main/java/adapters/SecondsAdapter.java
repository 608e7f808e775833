/*
 * Binds a list of SecondsListBean records to rows showing an avatar, text, profession, nickname,
 * praise and listen counts, and a price label whose background depends on the price's sign. Each
 * bind also reports the row's play state to the OnLuyinCallBack given at construction. It calls
 * onClick for a checked bean and onStop otherwise, passing the row's image view and position. The
 * list is held by reference, so the check flags read here are the same objects singleCheck
 * updates.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import java.util.List;

import model.SecondsListBean;

public class SecondsAdapter extends BaseAdapter{
    private List<SecondsListBean> secondlist;
    private Context context;
    private OnLuyinCallBack callBack;
	/**
	 * Shared ThumbnailManager instance, obtained once in the constructor and used to load each
	 * row's avatar.
	 */
	private ThumbnailManager mThumbnailManager;
    public SecondsAdapter(List<SecondsListBean> secondlist, Context context, OnLuyinCallBack callBack) {
        super();
        this.secondlist = secondlist;
        this.context = context;
        this.callBack = callBack;
        mThumbnailManager = ThumbnailManager.getInstance();
    }

    @Override
    public int getCount() {
        return secondlist.size();
    }

    @Override
    public Object getItem(int position) {
        return secondlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag, so every field below is set again on each bind.
        if (convertView==null){
            vh = new ViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_second_list_view, null);
            vh.iv_head = (EaseImageView) convertView.findViewById(R.id.iv_item_secondlist_head);
            vh.iv_luyin = (ImageView) convertView.findViewById(R.id.iv_item_secondlist_luyin);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_item_secondlist_content);
            vh.tv_department = (TextView) convertView.findViewById(R.id.tv_item_secondlist_depart);
            vh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_item_secondlist_name);
            vh.rel_luyinbg = (RelativeLayout) convertView.findViewById(R.id.rel_item_secondlist_bg);
            vh.tv_praiseNum = (TextView) convertView.findViewById(R.id.tv_item_secondlist_praiseNum);
            vh.tv_listenNum = (TextView) convertView.findViewById(R.id.tv_item_secondlist_listenNum);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_item_secondlist_price);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        final SecondsListBean secondsListBean = secondlist.get(position);
        mThumbnailManager.loadThumbnail(vh.iv_head, secondsListBean.getListenerHead());
        vh.tv_content.setText(secondsListBean.getText());
        vh.tv_department.setText(secondsListBean.getListenerProfession());
        vh.tv_nickname.setText(secondsListBean.getListenerNickName());
        vh.tv_praiseNum.setText(secondsListBean.getPraiseNum() + "人认可");
        vh.tv_listenNum.setText(secondsListBean.getListenNum() + "人听过");
        // The recording icon is reset to the same drawable on each bind, so a recycled row starts
        // from the same icon as a new one.
        vh.iv_luyin.setImageResource(R.drawable.frament_anim_luyin);

        // The price is divided by 100.0 for display, so a value of 150 shows as 1.5 with the
        // suffix on the blue background. A negative price shows a play prompt and zero shows a
        // free label, both on the red background; the three branches cover every value.
        if (secondsListBean.getPrice() > 0) {
            vh.tv_price.setText(secondsListBean.getPrice()/100.0 + "元悄悄听");
            vh.rel_luyinbg.setBackgroundResource(R.drawable.yuyinkung_blue);
        }else if (secondsListBean.getPrice() < 0){
            vh.tv_price.setText("点击播放");
            vh.rel_luyinbg.setBackgroundResource(R.drawable.yuyinkung_red);
        }else if (secondsListBean.getPrice() == 0){
            vh.tv_price.setText("限时免费");
            vh.rel_luyinbg.setBackgroundResource(R.drawable.yuyinkung_red);
        }

        // The callback runs on every bind, not only on a tap, so scrolling a checked row back into
        // view calls onClick again with the newly bound row view; unchecked rows get onStop with
        // their own view.
        if (secondsListBean.ischeck()){
            callBack.onClick(secondsListBean.getVoiceUrl(),vh.iv_luyin,position);
        }else {
            callBack.onStop(secondsListBean.getVoiceUrl(),vh.iv_luyin,position);
        }

        return convertView;
    }

    class ViewHolder{
        private EaseImageView iv_head ;
         private ImageView iv_luyin;
         private TextView tv_content;
         private TextView tv_department;
         private TextView tv_nickname;
         private RelativeLayout rel_luyinbg;
         private TextView tv_praiseNum;
         private TextView tv_listenNum;
         private TextView tv_price;
    }
    /**
     * Receives the voice URL, the row's recording image view and the row position; getView picks
     * which method to call from the bean's check flag.
     */
    public interface OnLuyinCallBack{
       void onClick(String url,ImageView iv,int position);
       void onStop(String url,ImageView iv,int position);
    }
    /**
     * Position of the one checked bean, or -1 when none is checked; only singleCheck changes it.
     */
    private int currentIndex=-1;

    /**
     * Leaves at most one bean checked. Calling it with the current index unchecks every bean and
     * resets the index to -1, while any other position checks that bean alone. For example, with
     * the index at 2, singleCheck(2) clears all, and singleCheck(4) leaves only bean 4 checked. It
     * does not notify the list, so rows change only on their next bind.
     */
    private void singleCheck(int pos) {
        if (pos == currentIndex) {// 取消
            for (int i = 0; i < secondlist.size(); i++){
                SecondsListBean b = secondlist.get(i);
                b.setIscheck(false);;
            }
            currentIndex = -1;
            return;
        }

        currentIndex = pos;
        for (int i = 0; i < secondlist.size(); i++) {
            SecondsListBean b=  secondlist.get(i);
            if (i == pos) {
                b.setIscheck(true);;
            } else {
                b.setIscheck(false);;
            }
        }

    }
}
