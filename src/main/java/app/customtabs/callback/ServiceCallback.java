package app.customtabs.callback;

import android.os.IInterface;

/**
 * Binder interface through which the remote side sends result codes and bundles back.
 */
public interface ServiceCallback extends IInterface
{
}
