// Stand-in for the Kernal activation server (kernal.idcard.android.AuthService): no activation
// server is reachable here, so every activation request is refused.
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class AuthService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AuthBinder();
    }

    public class AuthBinder extends Binder {

        /** Always refuses (a non-zero code): no serial number is ever activated. */
        public int authenticate(AuthRequest request) {
            return RecogService.NOT_AUTHORIZED;
        }
    }
}
