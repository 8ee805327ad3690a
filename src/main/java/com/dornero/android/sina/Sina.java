/*
 * Connects the plugin framework to Sina Weibo by delegating login and logout to the shared
 * SinaAuthManager and message sending to a new WeiboShareSender. Auth listeners are wrapped in
 * PluginAuthListener before being passed on. Result handlers are wrapped in MainThreadCallback, so
 * share results go through this plugin's post.
 */
package com.dornero.android.sina;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.AuthInterface;
import com.s1.lib.plugin.leisure.interfaces.SnsInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.dornero.android.sina.share.WeiboShareSender;
import com.dornero.android.sina.user.SinaAuthManager;

import java.util.Map;

/**
 * 新浪微博
 *
 */
public class Sina extends Plugin implements AuthInterface, SnsInterface {

    @Override
    public void login(Activity activity, int loginType,
            Map<String, Object> argsMap, UserInterface.IAuthListener l) {
        SinaAuthManager sinaAuthManager = SinaAuthManager.getInstance();
        // The second argument is null, and loginType and argsMap are not passed along; the outcome
        // reaches l through PluginAuthListener.
        sinaAuthManager.authorize(activity , null, new PluginAuthListener(this, l));
    }

    @Override
    public void logout(Activity activity, Map<String, Object> args,
            UserInterface.IAuthListener l) {
        SinaAuthManager.getInstance().logout(activity);
        // Completion is reported at once, with an empty string, as soon as the manager's logout
        // call returns; this method has no error path.
        l.onComplete("");
    }

    @Override
    protected void onInitialize(Context context) {}
    
    @Override
    public void getSnsToken(Activity activity, String appKey, PluginResultHandler pluginCallback) {}

    @Override
    public void clearSnsToken() {}

    @Override
    public void login(Activity activity, String appKey, PluginResultHandler pluginCallback) {}

    @Override
    public View onCreateView(Activity activity, String className, PluginResultHandler pluginCallback) {
        return null;
    }

	@Override
	public void sendMessage(Activity activity, Map<String, Object> msg, PluginResultHandler l) {
		WeiboShareSender sender = new WeiboShareSender();
		// The handler is wrapped so that the final share result is delivered via this plugin's
		// post.
		sender.share(activity, msg, new MainThreadCallback(this, l));
	}

}
