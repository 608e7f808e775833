/*
 * Failure callback, taking a message, that each listener interface here extends.
 */
package net;

public interface CustomRequestListener {
	
	public void onFailure(String msg);

}
