package sc.iter.dashboard.server.api;

import android.content.Context;

import com.android.volley.NetworkResponse;

import sc.iter.dashboard.model.UserAccount;

/**
 * Logs in again using the stored session instead of typed credentials.
 */
public class ReloginRequest extends LoginRequest {

    public ReloginRequest(Context context,
                        UserAccount session,
                        ApiCallback<NetworkResponse> callback) {
        // session.password is passed in the password position of LoginRequest.
        super(context, session.username, session.password, callback);
    }

}
