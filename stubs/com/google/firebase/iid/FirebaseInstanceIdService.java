// Stand-in for Firebase's FirebaseInstanceIdService (absent from every served firebase-iid):
// a Service whose onTokenRefresh is called when the token is made or changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
