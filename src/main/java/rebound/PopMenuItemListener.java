/*
 * Callback fired when a PopMenu item is clicked, with its position.
 */
package rebound;

public interface PopMenuItemListener {

	public abstract void onItemClick(PopMenu popMenu, int itemPosition);

}
