/*
 * Defines the three store calls and both sides of their binder protocol. A Proxy call writes the
 * interface token and its arguments in a fixed order, transacts, then reads any exception and the
 * result. On the other side, onTransact in Stub reads the same arguments in the same order, calls
 * the implementation and writes an empty exception slot followed by the result. Bundles cross as a
 * presence flag followed by their contents, written by writeBundle and read by readBundle. Codes,
 * token and argument order must agree on both sides, or a call reaches the wrong method or
 * misreads its arguments.
 */
package app.billing.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the store's in-app billing service (API 3): the calls this app makes.
 * Stub is the service side, Stub.Proxy the caller side.
 */
public interface BillingService extends IInterface
{
    /**
     * Returns the store's response code; BillingServiceConnection treats 0 as supported.
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * The result bundle carries RESPONSE_CODE and the paired purchase data and signature lists
     * that BillingHelper.queryPurchases reads.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    public static abstract class Stub extends Binder implements BillingService
    {
        /**
         * Each Proxy call writes this as its interface token and each onTransact case checks it
         * with enforceInterface, so the other side must expect this exact string.
         */
        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * Each call is picked by its offset from FIRST_CALL_TRANSACTION; the remote service
         * dispatches on the same numbers, so these offsets must equal its own for each call.
         */
        public static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub()
        {
            // Registers this object under DESCRIPTOR for queryLocalInterface; asInterface below
            // does not consult it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Always a Proxy, for a service in this process as for the store's remote one, so every
         * call goes through a transaction.
         */
        public static BillingService asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Each case reads arguments in the order the matching Proxy method wrote them and
            // writes no exception before the result, because the Proxy reads the exception slot
            // first.
            switch (code) {
            case TRANSACTION_isBillingSupported:
                data.enforceInterface(DESCRIPTOR);
                int supported = isBillingSupported(data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(supported);
                return true;
            case TRANSACTION_getBuyIntent:
                data.enforceInterface(DESCRIPTOR);
                Bundle buyIntent = getBuyIntent(data.readInt(), data.readString(), data.readString(),
                        data.readString(), data.readString());
                reply.writeNoException();
                writeBundle(reply, buyIntent);
                return true;
            case TRANSACTION_getPurchases:
                data.enforceInterface(DESCRIPTOR);
                Bundle purchases = getPurchases(data.readInt(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                writeBundle(reply, purchases);
                return true;
            }
            // Other codes go to Binder's default handling, which returns false for codes it does
            // not know.
            return super.onTransact(code, data, reply, flags);
        }

        public static void writeBundle(Parcel parcel, Bundle bundle)
        {
            // A leading 0 stands for null and a 1 precedes the bundle's contents, matching
            // readBundle.
            if (bundle == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            }
        }

        public static class Proxy implements BillingService
        {
            public final IBinder remote;

            public Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException
            {
                // Parcels come from a shared pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    remote.transact(TRANSACTION_isBillingSupported, data, reply, 0);
                    // Rethrows an exception the service wrote to the reply, so the int is read
                    // only after a normal return.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(sku);
                    data.writeString(type);
                    data.writeString(developerPayload);
                    remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    // A null token is still written; writeString encodes null so the reading side
                    // gets null back.
                    data.writeString(continuationToken);
                    remote.transact(TRANSACTION_getPurchases, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public static Bundle readBundle(Parcel parcel)
            {
                // A 0 flag yields null without reading further; otherwise the bundle follows.
                return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
            }
        }
    }
}
