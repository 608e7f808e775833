/*
 * Binds MyQuestionObj items to rows with an avatar, question text, nickname and profession. Each
 * row forwards two taps to the AcceptCallBack given at construction: the accept button calls
 * AcceptOnClick and the arrow area calls ArrowOnClick, each with that row's item. The adapter only
 * reports the taps; acting on them is up to the callback.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import java.util.List;

import model.MyQuestionObj;

public class WaitAcceptAdapter extends BaseAdapter {

    private Context context;
    private List<MyQuestionObj> list;
    private ThumbnailManager mThumbnailManager;
    private AcceptCallBack acceptCallBack;

    public WaitAcceptAdapter(Context context, List<MyQuestionObj> list, AcceptCallBack acceptCallBack) {
        this.context = context;
        this.list = list;
        mThumbnailManager = ThumbnailManager.getInstance();
        this.acceptCallBack = acceptCallBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AcceptViewHolder vh;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the view's tag, so every view below is set again on each bind.
        if (convertView == null) {
            vh = new AcceptViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_myask_all_view, null);
            vh.iv_accept_head = (EaseImageView) convertView.findViewById(R.id.iv_ask_all_item_head);
            vh.tv_accept_content = (TextView) convertView.findViewById(R.id.tv_ask_all_item_content);
            vh.tv_accept_name = (TextView) convertView.findViewById(R.id.tv_ask_all_item_name);
            vh.tv_accept_depart = (TextView) convertView.findViewById(R.id.tv_ask_all_item_depart);
            vh.tv_accept_btn = (TextView) convertView.findViewById(R.id.tv_ask_all_item_accpet);
            vh.rel_arrow = (RelativeLayout) convertView.findViewById(R.id.rel_ask_all_item_arrow);
            convertView.setTag(vh);
        } else {
            vh = (AcceptViewHolder) convertView.getTag();
        }
        final MyQuestionObj obj = list.get(position);
        // A null or empty avatar URL shows the default avatar drawable; otherwise the shared
        // ThumbnailManager loads it. Setting one or the other on every bind keeps a recycled row
        // from showing the previous avatar.
        if (TextUtils.isEmpty(obj.getListenerHead())){
            vh.iv_accept_head.setImageResource(R.drawable.ease_default_avatar);
        }else {
            mThumbnailManager.loadThumbnail(vh.iv_accept_head,obj.getListenerHead());
        }
        vh.tv_accept_content.setText(obj.getText());
        vh.tv_accept_name.setText(obj.getListenerNickName());
        vh.tv_accept_depart.setText(obj.getListenerProfession());

        // Both listeners are replaced on each bind and capture this bind's item, so a tap on a
        // recycled row passes the item shown now, not the one first drawn there.
        vh.tv_accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptCallBack.AcceptOnClick(obj);
            }
        });
        vh.rel_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptCallBack.ArrowOnClick(obj);
            }
        });

        return convertView;
    }




    class AcceptViewHolder{
        private EaseImageView iv_accept_head;
        private TextView tv_accept_content;
        private TextView tv_accept_name;
        private TextView tv_accept_depart;
        private TextView tv_accept_btn;
        private RelativeLayout rel_arrow;
    }
    /**
     * Each method receives the MyQuestionObj of the row whose view was tapped.
     */
    public interface AcceptCallBack{
        public void AcceptOnClick(MyQuestionObj object);
        public void ArrowOnClick(MyQuestionObj obj);
    }
}
