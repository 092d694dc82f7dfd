/*
 * Binder IPC contract for a video analyst service in another process, with one call,
 * requestAnalysis, which takes an int, an int, two strings and a final int and returns a string.
 * asInterface turns a bound IBinder into either the local object or a proxy. The stub's onTransact
 * decodes the parcel in the order the proxy encodes it and passes the values to the subclass's
 * requestAnalysis. DESCRIPTOR must be identical in both processes.
 */
package com.norvirex.streaming;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service to interact with video analyst service from other process
 */
public interface IVideoAnalystService extends IInterface {
    public static abstract class VideoAnalystServiceStub extends Binder implements IVideoAnalystService {
        /**
         * This returns null for a null binder and the local object when the binder lives in the
         * same process; otherwise it returns a proxy that parcels each call.
         */
        public static IVideoAnalystService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IVideoAnalystService))) {
                return ((IVideoAnalystService) iin);
            }
            return new VideoAnalystServiceStub.VideoAnalystServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This replies to the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestAnalysis: {
                    // A parcel carrying a different interface token is rejected with a
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    // Values are read as int, int, string, string, int, matching the proxy's write
                    // order; the last value is an int, not a string.
                    arg0 = data.readInt();
                    int arg1;
                    arg1 = data.readInt();
                    String arg2;
                    arg2 = data.readString();
                    String arg3;
                    arg3 = data.readString();
                    int arg4;
                    arg4 = data.readInt();
                    String result = this.requestAnalysis(arg0, arg1, arg2, arg3, arg4);
                    // The no-exception marker must precede the result so the proxy's readException
                    // succeeds.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes other than these two go to the base Binder implementation.
            return super.onTransact(code, data, reply, flags);
        }

        private static class VideoAnalystServiceProxy implements IVideoAnalystService {
            private IBinder remote;

            VideoAnalystServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String requestAnalysis(int requestCode, int inegerValue, String stringValue1, String stringValue2, int intValue) throws RemoteException {
                // Pooled parcels are always recycled in finally, whether or not transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    data.writeInt(inegerValue);
                    data.writeString(stringValue1);
                    data.writeString(stringValue2);
                    data.writeInt(intValue);
                    // Flags 0 make the call synchronous, so it blocks until the service replies.
                    remote.transact(TRANSACTION_requestAnalysis, data, reply, 0);
                    // Any exception the service recorded in the reply is rethrown to the caller
                    // here.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * This is the single call code, taken from the first value available for user calls.
         */
        static final int TRANSACTION_requestAnalysis = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    static final String DESCRIPTOR = "com.norvirex.streaming.service.IVideoAnalystService";

    String requestAnalysis(int requestCode, int inegerValue, String stringValue1, String stringValue2, int intValue) throws RemoteException;
}
