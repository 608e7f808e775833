/*
 * Shows a list of strings as tappable labels, one of which can be selected at a time. mStatus maps
 * each position that has been drawn to a selected flag, and getView adds false for a position it
 * sees for the first time. Tapping a label calls setSelectItem, which clears every flag, sets the
 * tapped one and redraws. getSelectedPosition reads the flags back.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.forhappy.R;

import java.util.HashMap;
import java.util.List;

/**
 * 单选适配器
 */
public class SingleSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private HashMap<Integer, Boolean> mStatus = new HashMap<Integer, Boolean>();

    public SingleSelectAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_good_at, parent,
                    false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.good_at_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String text = mList.get(position);
        if (!TextUtils.isEmpty(text)) holder.text.setText(text);
        // The listener sits on the text view rather than the whole row, and it is replaced on each
        // bind so a recycled view reports its current position.
        holder.text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectItem(position);
            }
        });

        // A position missing from mStatus is recorded as false, so setSelectItem's clearing loop
        // covers it later.
        boolean isSelected = false;
        if (mStatus.get(position) == null) {
            mStatus.put(position, false);
        } else {
            isSelected = mStatus.get(position);
        }
        setSelectState(isSelected, holder.text);
        return convertView;
    }

    /**
     * Returns the key of a true flag (the last one the loop meets), or -1 when no flag is set or
     * the map is empty; setSelectItem keeps at most one flag true.
     */
    public int getSelectedPosition() {
        int selectedPosition = -1;
        if (mStatus != null && mStatus.size() > 0) {
            for (int key : mStatus.keySet()) {
                if (mStatus.get(key)) selectedPosition = key;
            }
        }
        return selectedPosition;
    }

    /**
     * Every known key is set to false before the chosen one is set to true, and
     * notifyDataSetChanged then redraws the visible rows with the new states; selecting 2 after 5
     * leaves only 2 true.
     */
    public void setSelectItem(int position) {
        if (mStatus != null) {
            for (int key : mStatus.keySet()) {
                mStatus.put(key, false);
            }
            mStatus.put(position, true);
            notifyDataSetChanged();
        }
    }

    private void setSelectState(boolean isSelected, TextView tv) {
        tv.setTextColor(getColor(isSelected ? R.color.white_full : R.color.text_gray_3c));
        tv.setBackgroundDrawable(getDrawable(isSelected ? R.drawable.bg_filter_item_p
                : R.drawable.bg_filter_item_n));
    }

    private int getColor(int color) {
        return mContext.getResources().getColor(color);
    }

    private Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView text;
    }

}
