package contents;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues updates while its owner is inactive and hands them over together once it is active.
 */
public abstract class AbstractOnContentUpdateListener implements OnContentUpdateListener {

	private final List<Object[]> mPending = new ArrayList<Object[]>();

	public abstract void onContentUpdated(List<Object[]> values);

	public abstract boolean isActive();

	@Override
	public void onContentUpdateSucceed(Object... args) {
		// Every update is queued first, even while active, so delivery keeps arrival order.
		mPending.add(args);
		flush();
	}

	public void flush() {
		if (isActive() && !mPending.isEmpty()) {
			// Copy and clear before the callback, so an update arriving during onContentUpdated
			// waits for the next flush.
			List<Object[]> values = new ArrayList<Object[]>(mPending);
			mPending.clear();
			onContentUpdated(values);
		}
	}
}
