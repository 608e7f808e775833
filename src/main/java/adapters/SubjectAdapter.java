/*
 * Binds ShareObj items to rows with a rounded background image and a title, loading the image
 * through the ThumbnailManager passed to the constructor. Each row view also carries the item's
 * background URL, title and key id as keyed tags, which code holding the view can read with
 * getTag(id).
 */
package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

import java.util.List;

import model.ShareObj;

import view.RoundImageView;
import view.ShareWindow;

public class SubjectAdapter extends BaseAdapter {

    private List<ShareObj> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private RoundImageView roundImageView;

    private ShareWindow mShareWindow;
    private String mContent, mUrl;
    private View mapplyView;
    private  ThumbnailManager mThumbnailManager;


    public SubjectAdapter(Context context, ThumbnailManager thumbnailManager, List<ShareObj> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        mThumbnailManager = thumbnailManager;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_subject_list, parent, false);
            holder = new ViewHolder();
            holder.background = (RoundImageView) convertView.findViewById(R.id.iv_subject_item_background);
            holder.title = (TextView) convertView.findViewById(R.id.tv_subject_title_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShareObj item = mList.get(position);
        // The key id is turned into a string by concatenating it with an empty string before it is
        // stored as a tag.
        final String keyId= ""+item.getKeyId();
        final String backgroundUrl = mList.get(position).getBackgroundUrl();
        holder.title.setText(item.getTitle());

        Log.i("fkx",item.getStartTime()+"");

        mThumbnailManager.loadThumbnail(holder.background,backgroundUrl);
        // Keyed tags are separate from the plain setTag used for the ViewHolder, so they do not
        // replace it. They are rewritten on each bind, so a recycled view carries the current
        // item's values.
        convertView.setTag(R.id.zhuanti_share_url,backgroundUrl);
        convertView.setTag(R.id.zhuanti_share_title,item.getTitle());
        convertView.setTag(R.id.zhuanti_key_id,keyId);
        return convertView;
    }

    class ViewHolder {
        TextView orter;
        RelativeLayout relativeLayout;
        RelativeLayout rlApplyBtn;
        RoundImageView background;
        TextView time;
        TextView title;
    }

    /**
     * Empties the list object passed to the constructor, which the caller shares; the list view
     * shows the change only after notifyDataSetChanged.
     */
    public void clear() {
        mList.clear();
    }

}
