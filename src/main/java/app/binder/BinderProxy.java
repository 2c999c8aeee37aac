package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/** The calling side of a binder interface: calls go to {@link #remote}. */
public class BinderProxy implements IInterface {
    protected final IBinder remote;

    public BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
