package gestion.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class PushIdService extends FirebaseInstanceIdService {


    private static final String TAG = "PushIdService";
    // Static, so the instance the system creates to refresh the token and the one PushManager
    // builds share the token and the listener.
    private static String token =null;
    static PushListener listener = null;


    public void setListener(PushListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onTokenRefresh() {
        // Cache the refreshed token so later getToken calls return it without asking Firebase
        // again.
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);

        if(listener!=null)
        {
            listener.onTokenChanged(token);
        }
    }

    public String getToken(){

        // The token is fetched lazily, and the lookup is repeated on each call while Firebase
        // still returns null.
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();
        }
        return token;
    }

}
