/*
 * Listener contract: onSuccess with a talkId, plus the inherited onFailure with a message.
 */
package mood;

import net.CustomRequestListener;

public interface OnAddSorryListener extends CustomRequestListener {
	public void onSuccess(String talkId);
}
