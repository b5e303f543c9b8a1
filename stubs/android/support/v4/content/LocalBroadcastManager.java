/*
 * Stand-in for the support library's local broadcast manager, which the app only declares a
 * field of: an empty type.
 */
package android.support.v4.content;

public class LocalBroadcastManager {
}
