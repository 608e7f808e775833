/*
 * Empty class with no members or behaviour; it handles no replies.
 */
package mood;

public class GetListenerInfoCallback {

}
