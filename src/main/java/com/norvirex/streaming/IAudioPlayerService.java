/*
 * Binder IPC contract for an audio player service in another process, with one call, sendRequest,
 * which takes two ints and four strings and returns a string. A client passes the IBinder it
 * receives on binding to asInterface. On the service side, the abstract stub decodes incoming
 * parcels in onTransact and calls the subclass's sendRequest. The proxy writes the arguments in
 * the same order onTransact reads them, and both sides must agree on DESCRIPTOR.
 */
package com.norvirex.streaming;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service to interact with audio player service from other process
 */
public interface IAudioPlayerService extends IInterface {
    public static abstract class AudioPlayerServiceStub extends Binder implements IAudioPlayerService {
        /**
         * A null binder gives null. A binder from the same process returns the local object
         * directly, so nothing is parceled. Any other binder is wrapped in a proxy.
         */
        public static IAudioPlayerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAudioPlayerService))) {
                return ((IAudioPlayerService)iin);
            }
            return new IAudioPlayerService.AudioPlayerServiceStub.AudioPlayerServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's interface query with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    // enforceInterface throws a SecurityException when the parcel's interface
                    // token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The read order, two ints then four strings, must exactly mirror the proxy's
                    // writes; any mismatch shifts every later value.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _result = this.sendRequest(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // The no-exception marker is written before the result because the proxy calls
                    // readException first.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class AudioPlayerServiceProxy implements IAudioPlayerService {
            private IBinder remote;

            AudioPlayerServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String sendRequest(int requestCode, int timeStamp, String inningNumber, String set1, String set2, String set3) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestCode);
                    _data.writeInt(timeStamp);
                    _data.writeString(inningNumber);
                    _data.writeString(set1);
                    _data.writeString(set2);
                    _data.writeString(set3);
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_sendRequest, _data, _reply, 0);
                    // readException rethrows here any exception the service wrote into the reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * This is the only call code, the first one the framework leaves free for user calls.
         */
        static final int TRANSACTION_sendRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    static final java.lang.String DESCRIPTOR = "com.norvirex.streaming.service.IAudioPlayerService";

    String sendRequest(int requestCode, int timeStamp, String inningNumber, String set1, String set2, String set3) throws RemoteException;
}
