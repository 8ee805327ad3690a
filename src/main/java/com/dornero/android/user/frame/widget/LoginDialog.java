package com.dornero.android.user.frame.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornero.android.user.frame.UserPlugin;
import com.dornero.android.user.frame.bean.LoginPluginInfo;

import java.util.List;

/**
 * 登录框: account and password login, quick login, register, and a button per login plug-in.
 * Built in code; the views carry the ids below, a plug-in's button carries its key as tag.
 */
public final class LoginDialog extends Dialog implements View.OnClickListener {
	public static final int accountId = 10020;
	public static final int passwordId = 10021;
	public static final int loginId = 10022;
	public static final int quickLoginId = 10023;
	public static final int registerId = 10024;
	public static final int errorId = 10025;

	private final UserPlugin plugin;
	/**
	 * Gets the result of every request made here.
	 */
	private final UserPlugin.ResultCallback handler;
	private final ClearableEditText accountView;
	private final ClearableEditText passwordView;
	private final TextView errorView;

	/**
	 * listener gets the clicks on the login plug-ins' buttons.
	 */
	public LoginDialog(Activity activity, List<LoginPluginInfo> plugins, UserPlugin plugin,
			UserPlugin.ResultCallback handler, View.OnClickListener listener) {
		super(activity);
		this.plugin = plugin;
		this.handler = handler;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UiTool tool = plugin.getUiTool();
		int margin = tool.dip(10);

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setMinimumWidth(tool.dip(300));

		// the back image cancels the login; the header's own button is not used
		LoginHeaderView header = new LoginHeaderView(activity, plugin);
		header.setButtonHidden(true);
		header.setBackClickListener(this);
		content.addView(header);

		errorView = new TextView(activity);
		errorView.setId(errorId);
		errorView.setTextColor(Color.RED);
		errorView.setVisibility(View.GONE);
		content.addView(errorView, row(margin));

		accountView = tool.createEditText("chat_hint_account", false);
		accountView.setId(accountId);
		content.addView(accountView, row(margin));
		passwordView = tool.createEditText("chat_hint_password", true);
		passwordView.setId(passwordId);
		content.addView(passwordView, row(margin));
		// "******" makes ledouLoginAction reuse the saved token of the last user
		accountView.setText(plugin.getUserHelper().getLastUserName());
		if (plugin.getUserHelper().getToken() != null) {
			passwordView.setText("******");
		}

		content.addView(button(tool, "chat_button_login", loginId), row(margin));

		LinearLayout actions = new LinearLayout(activity);
		actions.addView(button(tool, "chat_button_quick_login", quickLoginId), cell(margin));
		actions.addView(button(tool, "chat_button_register", registerId), cell(margin));
		content.addView(actions, row(0));

		// the login plug-ins, each button named by the string of its key
		LinearLayout pluginBar = new LinearLayout(activity);
		for (LoginPluginInfo info : plugins) {
			Button button = tool.createButton(info.key);
			button.setTag(info.key);
			button.setOnClickListener(listener);
			pluginBar.addView(button, cell(margin));
		}
		content.addView(pluginBar, row(0));

		setContentView(content);
	}

	private Button button(UiTool tool, String textKey, int id) {
		Button button = tool.createButton(textKey);
		button.setId(id);
		button.setOnClickListener(this);
		return button;
	}

	private static LinearLayout.LayoutParams row(int margin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin, margin, 0);
		return params;
	}

	private static LinearLayout.LayoutParams cell(int margin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(margin, margin, margin, margin);
		return params;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == quickLoginId) {
			// a new guest account: the server picks name and password
			plugin.quicklyLogin(params("", ""));
		} else if (id == loginId || id == registerId) {
			String account = accountView.getText().toString();
			String password = passwordView.getText().toString();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				showError(plugin.getString("chat_empty_account_pwd"));
				return;
			}
			if (id == loginId) {
				plugin.ledouLoginAction(params(account, password));
			} else {
				plugin.register(params(account, password));
			}
		} else {
			// the header's back image
			cancel();
		}
	}

	private UserPlugin.LoginParams params(String account, String password) {
		errorView.setVisibility(View.GONE);
		UserPlugin.LoginParams params = new UserPlugin.LoginParams();
		params.account = account;
		params.password = password;
		params.callback = handler;
		return params;
	}

	public void showError(String message) {
		errorView.setText(message);
		errorView.setVisibility(View.VISIBLE);
	}
}
