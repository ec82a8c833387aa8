/*
 * Parcelable that carries a result callback across processes as a binder. Writing it sends a local
 * CallbackStub binder, which is created on the first write. Reading it back yields a proxy to that
 * binder, so a send call on the far side arrives in the stub, which forwards it to onResult.
 */
package app.customtabs.parcel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.os.IResultReceiver;

import app.customtabs.callback.ServiceCallback;

@SuppressLint("BanParcelableUsage")
public class CallbackReceiver implements Parcelable {

	public static final Creator<CallbackReceiver> CREATOR = new Creator<CallbackReceiver>() {

		@Override
		public CallbackReceiver createFromParcel(Parcel in) {
			return new CallbackReceiver(in);
		}

		@Override
		public CallbackReceiver[] newArray(final int size) {
			return new CallbackReceiver[size];
		}

	};

	/**
	 * Null until the first writeToParcel on the sending side; on the reading side it holds a proxy
	 * for the sender's stub.
	 */
	public IResultReceiver callback;
	public final Handler handler;

	public CallbackReceiver(Parcel in) {
		// The only constructor leaves handler null, so CallbackStub.send always takes the direct
		// onResult path on the binder thread that delivered the call.
		this.handler = null;
		this.callback = ServiceCallback.Stub.asInterface(in.readStrongBinder());
	}

	/**
	 * Empty here, so incoming results are dropped unless a subclass overrides it.
	 */
	public void onResult(final int n, final Bundle bundle) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The lock ensures that concurrent writes create only one stub, so every parcel written
		// from this object carries the same binder.
		synchronized (this) {
			if (this.callback == null) {
				this.callback = new CallbackStub();
			}
			dest.writeStrongBinder(this.callback.asBinder());
		}
	}

	public class CallbackStub extends ServiceCallback.Stub
	{
		@Override
		public void send(final int n, final Bundle bundle) {
			final Handler handler = CallbackReceiver.this.handler;
			if (handler != null) {
				handler.post(new CallbackTask(n, bundle));
			}
			else {
				CallbackReceiver.this.onResult(n, bundle);
			}
		}
	}

	public class CallbackTask implements Runnable
	{
		public final int code;
		public final Bundle data;

        public CallbackTask(final int code, final Bundle data) {
			this.code = code;
			this.data = data;
		}

		@Override
		public void run() {
			CallbackReceiver.this.onResult(this.code, this.data);
		}
	}

}
