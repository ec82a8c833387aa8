/*
 * Marker interface giving IResultReceiver a local name, with no members added.
 */
package app.customtabs.callback;

import android.support.v4.os.IResultReceiver;

public interface ServiceCallback extends IResultReceiver
{
}
