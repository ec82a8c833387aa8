/*
 * Client side of a Binder interface for a custom tabs service. asInterface turns an IBinder into a
 * CustomTabsService: it hands back the local object when the binder lives in this process and
 * wraps it in ServiceProxy otherwise. Each proxy method writes the interface token and its
 * arguments into a request Parcel, then calls transact with a fixed code. It then rethrows any
 * exception the remote side reported and reads one int as the boolean result. The token string and
 * the codes 2, 3 and 4 must match what the remote stub expects, so none of them can change alone.
 */
package app.customtabs.ipc;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

import java.util.List;

public interface CustomTabsService extends IInterface {
    boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri, Bundle extras, List<Bundle> bundles) throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean warmUp(long flags) throws RemoteException;

    abstract class ServiceStub
            extends Binder implements CustomTabsService {
        /**
         * Returns null for a null binder; two calls with the same remote binder each build a new
         * proxy rather than sharing one.
         */
        public static CustomTabsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface yields an object only when the binder was created in this
            // process with this descriptor, and the instanceof check rejects a local object of
            // another type.
            IInterface iInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iInterface != null && iInterface instanceof CustomTabsService) {
                return (CustomTabsService) iInterface;
            }
            // Remote binder: every call from here on is marshalled through Parcels in
            // ServiceProxy.
            return new ServiceProxy(iBinder);
        }

        public static class ServiceProxy
        implements CustomTabsService {
            /**
             * Binder that every transaction is sent to; asBinder also returns it, so the proxy
             * itself can be passed across processes.
             */
            public IBinder remote;

            public ServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException {
                // Starts as true, and only a reply int of exactly zero turns it false, so a reply
                // of 1 or -1 both read as true.
                boolean bl = true;
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is written as a null binder, which the receiving side reads
                    // back as null.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Each nullable Parcelable is preceded by a presence flag: 1 followed by the
                    // object, or just 0, in the order the remote side reads them back.
                    if (uri != null) {
                        parcel.writeInt(1);
                        uri.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // writeTypedList writes the element count, or -1 for a null list, then each
                    // Bundle.
                    parcel.writeTypedList(bundles);
                    // Flags 0 makes this a blocking two-way call, and code 4 selects mayLaunchUrl
                    // on the remote side.
                    this.remote.transact(4, parcel, parcel2, 0);
                    // Must run before the result is read, because it rethrows an exception the
                    // remote method wrote into the reply.
                    parcel2.readException();
                    int n = parcel2.readInt();
                    if (n == 0) {
                        bl = false;
                    }
                    return bl;
                }
                finally {
                    // Both parcels return to the pool on every path, including when transact or
                    // readException throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean newSession(ICustomTabsCallback customTabsCallback) throws RemoteException {
                boolean bl = true;
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel.writeStrongBinder(customTabsCallback.asBinder());
                    // Code 3 selects newSession; the remote end receives the callback's binder and
                    // can call back into this process through it.
                    this.remote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    int n = parcel2.readInt();
                    if (n == 0) {
                        bl = false;
                    }
                    return bl;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean warmUp(long l) throws RemoteException {
                boolean bl = true;
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The flags travel as a raw 64-bit long, and code 2 selects warmUp.
                    parcel.writeLong(l);
                    this.remote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    int n = parcel2.readInt();
                    if (n == 0) {
                        bl = false;
                    }
                    return bl;
                }
                finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }

    }

}
