package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;

import com.belmeno.mgpa.token.devicetoken.DeviceTokenResult;
import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/**
 * The three ways vendors hand out the OAID: a system content provider, a bound system service
 * answering one binder call, or a framework class read by reflection. Each outcome goes to the
 * getter once: SUCCESS with the id, OAID_GET_NULL for an empty answer, the bind codes when the
 * service can't be reached, OAID_GET_EXCEPTION for any other failure.
 */
public abstract class OaidGetter {
    protected final Context context;
    protected final IDeviceTokenGetter getter;

    protected OaidGetter(Context context, IDeviceTokenGetter getter) {
        this.context = context;
        this.getter = getter;
    }

    public abstract void fetchOaid();

    protected void deliver(String oaid) {
        if (oaid == null || oaid.isEmpty()) {
            getter.onComplete(DeviceTokenResult.OAID_GET_NULL, null);
        } else {
            getter.onComplete(DeviceTokenResult.SUCCESS, oaid);
        }
    }

    /** Reads column of the first row of uri, queried with selection. */
    protected void fromProvider(String uri, String selection, String column) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, selection, null, null)) {
            deliver(cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null);
        } catch (Exception e) {
            getter.onComplete(DeviceTokenResult.OAID_GET_EXCEPTION, null);
        }
    }

    /** Calls framework class's static method(Context) by reflection. */
    protected void fromReflection(String className, String method) {
        try {
            Class<?> cls = Class.forName(className);
            deliver((String) cls.getMethod(method, Context.class).invoke(cls.newInstance(), context));
        } catch (Throwable t) {
            getter.onComplete(DeviceTokenResult.OAID_GET_EXCEPTION, null);
        }
    }

    /**
     * Binds the vendor service and makes one binder call on interface descriptor with code and
     * string args, reading a string answer.
     */
    protected void fromService(Intent intent, final String descriptor, final int code, final String... args) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    service.transact(code, data, reply, 0);
                    reply.readException();
                    deliver(reply.readString());
                } catch (Exception e) {
                    getter.onComplete(DeviceTokenResult.OAID_GET_EXCEPTION, null);
                } finally {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // the answer was already read in onServiceConnected, or the bind failed and was reported
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                getter.onComplete(DeviceTokenResult.OAID_SERVICE_BIND_FAILED, null);
            }
        } catch (Exception e) {
            getter.onComplete(DeviceTokenResult.OAID_SERVICE_BIND_EXCEPTION, null);
        }
    }

    protected static Intent service(String action, String pkg, String cls) {
        Intent intent = action.isEmpty() ? new Intent() : new Intent(action);
        return cls == null ? intent.setPackage(pkg) : intent.setClassName(pkg, cls);
    }
}
