/*
 * Sends a request to "/logout" through PushRequest and reports its String result to the given
 * callback.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;

import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class LogoutRequest extends PushRequest {
    public LogoutRequest(Context context, ApiCallback<String> callback) {
        super(context, "/logout", callback);
    }
}
