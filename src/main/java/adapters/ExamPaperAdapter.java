/*
 * Pages through exam questions, building a new ExamPaperView for each page from its question,
 * options and answer. A choice made on a page reaches the caller as onItemClick, with that page's
 * position and the selected item.
 */
package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import model.ExamPaperObj;
import view.ExamPaperView;

public class ExamPaperAdapter extends PagerAdapter {
	private Context mContext;
	private List<ExamPaperObj> mList;
	private OnPaperItemClickListener mListener;

	public ExamPaperAdapter(Context context, List<ExamPaperObj> list, OnPaperItemClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key and the view are compared by
		// identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ExamPaperView view = new ExamPaperView(mContext);
		ExamPaperObj obj = mList.get(position);
		view.setInfo(obj.getQuestion(), obj.getOptions(), obj.getAnswer());
		view.setOnSelectItemListener(new ExamPaperView.OnSelectItemListener() {
			@Override
			public void onSelect(int selectItem) {
				// position is captured for each page, so every view reports its own index; the
				// selected item arrives in the parameter named score.
				mListener.onItemClick(position, selectItem);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnPaperItemClickListener {
		void onItemClick(int position, int score);
	}
}
