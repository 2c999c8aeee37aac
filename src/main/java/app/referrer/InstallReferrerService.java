/*
 * Binder interface for fetching an install-referrer Bundle. Stub.Proxy marshals the request bundle
 * into a Parcel, sends transaction 1 to the remote binder, rethrows any reported exception and
 * unmarshals the reply.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.binder.BinderProxy;
import app.binder.BinderStub;
import app.binder.ParcelUtils;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends BinderStub implements InstallReferrerService {
        public static final int transactionCode;

        static {
            transactionCode = 0;
        }

        public static final class Proxy extends BinderProxy implements InstallReferrerService {
            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                // Reads a static field of ParcelUtils so that the class gets initialized.
                int classInit = ParcelUtils.classInit;
                // Presence flag 1 precedes the bundle, so the bundle must be non-null;
                // writeToParcel on null throws NullPointerException.
                request.writeInt(1);
                bundle.writeToParcel(request, 0);
                Parcel reply = Parcel.obtain();

                try {
                    this.remote.transact(1, request, reply, 0);
                    reply.readException();
                } catch (RuntimeException | RemoteException e) {
                    // On failure the reply is recycled before rethrowing. On success it is kept
                    // for reading and recycled afterwards, while the finally block recycles the
                    // request either way.
                    reply.recycle();
                    throw e;
                } finally {
                    request.recycle();
                }

                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // Mirrors the flag convention: 0 means a null Bundle, and any other value means a
                // Bundle follows.
                Bundle result = reply.readInt() == 0 ? null : creator.createFromParcel(reply);
                reply.recycle();
                return result;
            }

            public Proxy(IBinder binder) {
                super(binder);
            }
        }
    }
}
