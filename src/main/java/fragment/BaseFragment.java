/*
 * Base for fragments that keeps the host activity as context, one loading dialog, and
 * content-update listeners tied to the fragment's lifecycle. Listeners given to
 * registerOnContentUpdateListener go both to the shared ContentsManager and to a local list.
 * onResume flushes each one, so updates queued while paused are delivered. onDetach unregisters
 * and clears them all. mIsActive is true only between onResume and onPause.
 */
package fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import contents.AbstractOnContentUpdateListener;
import contents.ContentsManager;

import dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: the host activity as context, an own loading dialog and the
 * content-update listeners, flushed on resume and dropped on detach.
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected boolean mIsActive;

	private Dialog mLoadingDialog;
	private final Object mLockObject = new Object();
	private final List<AbstractOnContentUpdateListener> mContentListeners = new ArrayList<AbstractOnContentUpdateListener>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsActive = true;
		for (AbstractOnContentUpdateListener l : mContentListeners) {
			l.flush();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsActive = false;
	}

	@Override
	public void onDestroyView() {
		// The dialog is dismissed before the view is torn down, so a visible dialog does not
		// outlive the fragment's view.
		dismissLoadingDialog();
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		for (AbstractOnContentUpdateListener l : mContentListeners) {
			ContentsManager.getInstance().unregister(l);
		}
		mContentListeners.clear();
		super.onDetach();
	}

	protected void registerOnContentUpdateListener(AbstractOnContentUpdateListener listener) {
		mContentListeners.add(listener);
		ContentsManager.getInstance().register(listener);
	}

	public void showLoadingDialog() {
		synchronized (mLockObject) {
			// Dismissing first keeps at most one loading dialog, so calling show twice replaces
			// the dialog rather than stacking a second one.
			dismissLoadingDialog();
			mLoadingDialog = DialogFactory.getInstance().createLoadingDialog(getActivity());
			DialogFactory.getInstance().showDialog(mLoadingDialog);
		}
	}

	public void dismissLoadingDialog() {
		synchronized (mLockObject) {
			if (mLoadingDialog != null) {
				DialogFactory.getInstance().dismissDialog(mLoadingDialog);
				mLoadingDialog = null;
			}
		}
	}
}
