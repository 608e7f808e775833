/*
 * Binds MyQuestionObj items to rows showing the asker's avatar, text, nickname and creation time,
 * in one of two modes fixed by the type given at construction. With type 1, each row also shows
 * price and state views, and the state label and answer button follow the item's accept code. Any
 * other type hides all three. The answer button opens CareDetailActivity with the row's item.
 */
package adapters;

import activity.user.CareDetailActivity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import java.util.List;

import model.MyQuestionObj;

public class WaitReplyAdapter extends BaseAdapter {

    private Context context;
    private List<MyQuestionObj> list;
    private ThumbnailManager mThumbnailManager;
    /**
     * Display mode read in getView; only the value 1 turns on the price, state and answer views.
     */
    private int type;

    public WaitReplyAdapter(Context context, List<MyQuestionObj> list,int type) {
        this.context = context;
        this.list = list;
        mThumbnailManager = ThumbnailManager.getInstance();
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyViewHolder vh;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_myask_replay, null);
            vh = new ReplyViewHolder();
            vh.iv_replay_head = (EaseImageView) convertView.findViewById(R.id.iv_item_replay_head);
            vh.tv_replay_content = (TextView) convertView.findViewById(R.id.tv_item_replay_content);
            vh.tv_replay_time = (TextView) convertView.findViewById(R.id.tv_item_replay_time);
            vh.tv_replay_price = (TextView) convertView.findViewById(R.id.tv_item_replay_price);
            vh.tv_replay_state = (TextView) convertView.findViewById(R.id.tv_item_replay_state);
            vh.tv_replay_name = (TextView) convertView.findViewById(R.id.tv_item_replay_name);
            vh.tv_replay_huida = (TextView) convertView.findViewById(R.id.tv_item_replay_huida);

            convertView.setTag(vh);
        } else {
            vh = (ReplyViewHolder) convertView.getTag();
        }
        final MyQuestionObj questionObj = list.get(position);
        // A null or empty avatar URL falls back to the default avatar; setting one or the other on
        // each bind replaces whatever a recycled row showed.
        if (TextUtils.isEmpty(questionObj.getUserHead())){
            vh.iv_replay_head.setImageResource(R.drawable.ease_default_avatar);
        }else {
            mThumbnailManager.loadThumbnail(vh.iv_replay_head,questionObj.getUserHead());
        }

        if (type == 1){
            vh.tv_replay_price.setVisibility(View.VISIBLE);
            vh.tv_replay_state.setVisibility(View.VISIBLE);
            // Accept codes -1 through 3 each set a state label, and only codes 2 and 3 show the
            // answer button; any other code changes neither the label nor the button.
            switch (questionObj.getIsAccept()){
                case -1:vh.tv_replay_state.setText("已过期");
                    vh.tv_replay_huida.setVisibility(View.GONE);
                    break;
                case 0:vh.tv_replay_state.setText("待认可");
                    vh.tv_replay_huida.setVisibility(View.GONE);
                    break;
                case 1:vh.tv_replay_state.setText("已回答");
                    vh.tv_replay_huida.setVisibility(View.GONE);
                    break;
                case 2:vh.tv_replay_state.setText("待回答");
                    vh.tv_replay_huida.setVisibility(View.VISIBLE);
                    break;
                case 3:vh.tv_replay_state.setText("被追问");
                    vh.tv_replay_huida.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }else {
            // Any type other than 1 hides the price, state and answer views, so rows in this mode
            // offer no way to open the detail screen.
            Log.e("tag","待回复----");
            vh.tv_replay_price.setVisibility(View.GONE);
            vh.tv_replay_state.setVisibility(View.GONE);
            vh.tv_replay_huida.setVisibility(View.GONE);
        }
        vh.tv_replay_content.setText(questionObj.getText());
        vh.tv_replay_name.setText(questionObj.getUserNickName());
        vh.tv_replay_time.setText(questionObj.getCreateTime());

        // The listener is set even when the button is hidden, and it is replaced on each bind so
        // it captures the item shown now.
        vh.tv_replay_huida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is passed as an extra, so MyQuestionObj must be Serializable or
                // Parcelable for this putExtra call to compile, and TypeView carries the fixed int
                // 100. Starting an activity from a Context that is not an Activity requires the
                // new-task flag, so the adapter's context should be an Activity.
                Intent intent = new Intent(context,CareDetailActivity.class);
                intent.putExtra("MyQuestionObj",questionObj);
                intent.putExtra("TypeView",100);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ReplyViewHolder{
        private EaseImageView iv_replay_head;
        private TextView tv_replay_content;
        private TextView tv_replay_name;
        private TextView tv_replay_time;
        private TextView tv_replay_price;
        private TextView tv_replay_huida;
        private TextView tv_replay_state;
    }

}
