/*
 * Stand-in for a third-party sign-in SDK's login plug-in (the QIHOO login way), not part of the
 * product: the host loads it as "qihoo" and the user plug-in lists it in u_list. Its login signs a
 * new guest in at the account server (account/register, a quick login) and answers on the main
 * thread with OK {"token_key","token_secret"}, or ERROR {"error_code","msg"}.
 */
package standin;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.LoginPluginInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class QihooLoginPlugin extends Plugin implements LoginPluginInterface {

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void login(Activity activity, String extraInfo, final PluginResultHandler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		RequestExecutor.request("POST", "account/register", params, 0, null, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				try {
					JSONObject account = new JSONObject((String) result).getJSONObject("result");
					JSONObject token = new JSONObject();
					token.put("token_key", account.getString("token_key"));
					token.put("token_secret", account.getString("token_secret"));
					answer(handler, new PluginResult(PluginResult.Status.OK, token));
				} catch (Exception e) {
					ServerError error = new ServerError();
					error.err_code = -1;
					error.err_detail = e.getMessage();
					onFail(error);
				}
			}

			@Override
			public void onFail(ServerError error) {
				answer(handler, new PluginResult(PluginResult.Status.ERROR, error.toString()));
			}
		});
	}

	private void answer(final PluginResultHandler handler, final PluginResult result) {
		post(new Runnable() {
			@Override
			public void run() {
				handler.onHandlePluginResult(result);
			}
		});
	}

	@Override
	public void login(Activity activity, int loginType, Map<String, Object> extras,
			UserInterface.IAuthListener listener) {
		listener.onError(-1, "not supported");
	}

	@Override
	public void logout(Activity activity, Map<String, Object> extras, UserInterface.IAuthListener listener) {
		listener.onError(-1, "not supported");
	}
}
