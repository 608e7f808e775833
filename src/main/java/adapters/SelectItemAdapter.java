/*
 * Shows an array of strings as tappable labels and lets the user select up to a limit, which is
 * three unless the four-argument constructor sets another. Selection is tracked in two places:
 * mTempData maps row position to a selected flag for drawing, and mLabels holds the selected
 * positions as decimal strings for getSelectList. Both start from the labels passed in, whose
 * entries must be position numbers, and each tap updates both together.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import utils.ToastUtils;

public class SelectItemAdapter extends BaseAdapter {

    private static final String LOG_TAG = "SelectItemAdapter";

    /**
     * Per-position selection flag kept in mTempData; a position with no entry draws as unselected.
     */
    private static class TempData {

        boolean mIsSelected = false;

        public TempData(boolean isSelected) {
            mIsSelected = isSelected;
        }
    }

    private HashMap<Integer, TempData> mTempData = new HashMap<Integer, TempData>();

    private ArrayList<String> mLabels;
    private Context mContext;
    private String[] mStrings;
    private LayoutInflater mInflater;

    private int mLimit = 3;

    public SelectItemAdapter(Context context, String[] strings, ArrayList<String> labels) {
        this(context, 3, strings, labels);
    }

    /**
     * The passed labels list is stored as is, so taps add to and remove from the caller's list.
     * Each entry is parsed with Integer.parseInt, so a non-numeric entry throws
     * NumberFormatException here; a null list is replaced by a new empty one.
     */
    public SelectItemAdapter(Context context, int limit, String[] strings, ArrayList<String> labels) {
        mContext = context;
        mStrings = strings;
        mLimit = limit;
        mInflater = LayoutInflater.from(mContext);
        mLabels = labels;

        if (mLabels != null) {
            for (int i=0;i<mLabels.size();i++){
                mTempData.put(Integer.parseInt(mLabels.get(i)), new TempData(true));
            }
        }else {
            mLabels = new ArrayList<String>();
        }
    }

    @Override
    public int getCount() {
        return mStrings.length;
    }

    @Override
    public Object getItem(int position) {
        return mStrings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_good_at, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.good_at_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String text = mStrings[position];

        holder.text.setText(text);
        holder.text.setTextColor(getColor(R.color.text_gray_3c));

        // A one-element array lets the click listener below flip the flag for this bind, since a
        // captured local must be effectively final.
        final boolean[] isSelected = {false};
        if (mTempData != null && mTempData.get(position) != null) {
            isSelected[0] = mTempData.get(position).mIsSelected;
        }
        // Set on every bind, so a recycled row does not keep another row's selected look.
        setSelectState(isSelected[0], holder.text);
        final ViewHolder holder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a tap that would add a selection is blocked at the limit. With limit 3 and
                // three labels held, tapping a fourth unselected row shows the toast, while
                // tapping a selected row still deselects it.
                if (!isSelected[0] && mLabels.size() >= mLimit) {
                    ToastUtils.Toast(mContext, "最多选" + mLimit + "项");
                    return;
                }
                isSelected[0] = !isSelected[0];
                setSelectState(isSelected[0], holder1.text);
                mTempData.put(position, new TempData(isSelected[0]));
                
                if (isSelected[0]) {
                    // Positions are stored as strings, so remove(Object) matches by string
                    // equality and drops the first equal entry.
                    mLabels.add(String.valueOf(position));
                } else {
                    mLabels.remove(String.valueOf(position));
                }
               
            }
        });
        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so later taps keep changing what the caller holds.
     */
    public ArrayList<String> getSelectList() {
        LogUtils.i("labels ===" + mLabels.toString());
        return mLabels;
    }

    /**
     * White text on the pressed background marks a selected row; gray text on the normal
     * background marks the rest.
     */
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

    class ViewHolder {
        TextView text;
    }

}
