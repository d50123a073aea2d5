package sc.iter.dashboard.server.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

import sc.iter.dashboard.server.ApiClient;

public class InstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Only sent while logged in; PushRequest throws when there is no current user.
        if (ApiClient.getCurrentUser() != null) {
            PushRegistrar.getInstance(getApplicationContext())
                .sendToken(getApplicationContext());
        }
    }
}
