/*
 * Runs the user and login side of a plugin framework as one shared instance, from first setup
 * through to a signed-in player. onInitialize loads resources, token storage and the list of login
 * plugins, which every login entry point needs later. The two login overloads, guestlogin and
 * snslogin start a login in one of three ways: by showing a login dialog, by handing off to a
 * login plugin, or through backgroundLogin. backgroundLogin reuses a stored token or lets a
 * chooser pick a login way. Fetched account data flows through onUserGot into the authorized,
 * account and user fields, and the success handlers then notify OnLoginListener plugins and the
 * waiting result handlers. Failed background logins are retried with a growing delay, and tokens
 * are mirrored into GlobalSettings so later requests can use them.
 */
package com.dornero.android.user.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.dsstate.v2.DsStateV2API;
import com.dsstate.v2.vo.RequestVo;
import com.s1.common.json.JsonData;
import com.s1.common.json.JsonMapper;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.Entity;
import com.s1.lib.internal.GlobalSettings;
import com.s1.lib.internal.RequestBuilder;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.RequestFactory;
import com.s1.lib.internal.ResourceHelper;
import com.s1.lib.internal.ResourceLoader;
import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.LoginPluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.UserAbstract;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.utils.DeviceUtil;
import com.s1.lib.util.LogUtil;
import com.s1.lib.utils.MemoryCache;
import com.s1.lib.util.StringCipher;
import com.dornero.android.user.frame.bean.Account;
import com.dornero.android.user.frame.bean.LoginPluginInfo;
import com.dornero.android.user.frame.bean.Player;
import com.dornero.android.user.frame.widget.LoginDialog;
import com.dornero.android.user.frame.widget.UiTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户插件
 */
public class UserPlugin extends UserAbstract {
	private static final String TAG = "UserPlugin";
	/**
	 * Created lazily by getInstance, which takes instanceLock only while the field is still null.
	 */
	private static UserPlugin instance = null;
	private static byte[] instanceLock = new byte[0];

	/**
	 * 个人中心界面展示模式，默认模式
	 */
	public static final int MODE_DEFAULT = 0;
	
	/**
	 * 个人中心界面展示模式，替代模式
	 */
	public static final int MODE_ALTERNATE = 1;

	/**
	 * Set in onInitialize. getBasicConfigString, isServerReachable and getUiTool use it, so they
	 * need initialization to have run first.
	 */
	private Context appContext;

	/**
	 * 登录时传入的Activity
	 */
	private WeakReference<Activity> activityRef = null;

	/**
	 * 资源读取类
	 */
	private ResourceLoader resourceLoader;
	/**
	 * Null until onInitialize runs. getString and getDrawable go straight through to it.
	 */
	private ResourceHelper resourceHelper = null;

	private float density;// 设备像素密度

	/**
	 * 登录后的用户信息
	 */
	User user;
	/**
	 * 是否登录成功
	 */
	boolean authorized;
	/**
	 * 从服务端读取的用户信息
	 */
	Account account = null;
	/**
	 * 用户数据存储
	 */
	UserStorage userHelper = null;

	/**
	 * 从游戏引擎直接获取的初始回调，用于对游戏引擎的初始账号请求后一次性回调游戏
	 */
	PluginResultHandler initLoginHandler;

	/**
	 * 账号后台登录回调时等待使用token结果的handler集合
	 */
	ArrayList<PluginResultHandler> pendingLoginHandlers = new ArrayList<PluginResultHandler>();
	/**
	 * 额外信息，游戏引擎登录时传入的额外信息
	 */
	String extraInfo = "";
	/**
	 * 登录过程结果的回调，游戏调用登录时的回调
	 */
	PluginResultHandler loginHandler = null;

	/**
	 * 游戏中显示的所有登录框
	 */
	public final List<LoginDialog> dialogs = new ArrayList<LoginDialog>();

	/**
	 * 是否启用游戏自动登录
	 */
	boolean autoLoginEnabled = true;
	/**
	 * 三方登录结果的回调
	 */
	UserInterface.IAuthListener authListener = null;

	/**
	 * 标识从哪个渠道登录
	 */
	int loginType = 0;

	/**
	 * 后台登录次数
	 */
	private int loginRetryCount;

	public static final class PluginInfo {
		public int priority;
		public float weight;
		public String key;
		public String name;
		public String url;
	}

	/**
	 * Filled once in onInitialize. Both login overloads read its size, and they throw a
	 * RuntimeException when the list is empty.
	 */
	private List<LoginPluginInfo> loginPlugins = null;

	/**
	 * Every directory and string file must be registered with resourceHelper before load() is
	 * called, and loginPlugins must be set before any login call reads it.
	 */
	@Override
	protected void onInitialize(Context appContext) {
		this.appContext = appContext;
		resourceHelper = new ResourceHelper(appContext);
		// The same resource root is registered three times, once each for the base, hdpi and mdpi
		// drawable folders.
		resourceHelper.addResourceDirs("skynet/user", new String[] { "drawable" });
		resourceHelper.addResourceDirs("skynet/user", new String[] { "drawable-hdpi" });
		resourceHelper.addResourceDirs("skynet/user", new String[] { "drawable-mdpi" });

		resourceHelper.addResourceFiles("skynet/user", "string",
				new String[] { "values.xml" });

		resourceHelper.load();

		resourceLoader = ResourceLoader.getInstance(appContext);
		userHelper = new UserStorage(appContext);

		density = appContext.getResources().getDisplayMetrics().density;

		this.loginPlugins = PluginLoader.getInstance(getApplicationContext())
				.loadPlugins();
	}

	public ResourceLoader getResourceLoader() {
		return resourceLoader;
	}

	public UserStorage getUserHelper() {
		return userHelper;
	}

	public float getDensity() {
		return density;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private UserPlugin() {
	}

	/**
	 * 获取User插件
	 * 
	 * @return
	 */
	public static UserPlugin getInstance() {
		// Double-checked creation: the unsynchronized check skips the lock once the instance
		// exists, and the second check stops two threads that both saw null from creating two
		// instances.
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new UserPlugin();
				}
			}
		}
		return instance;
	}

	/**
	 * 帐号信息回调接口
	 * 
	 */
	public interface AccountCallback {
		void onAccount(Account account);

		void onError(ServerError error);
	}

	/**
	 * 获取玩家账号信息
	 * 
	 * @param listener
	 *            账号请求结果回调
	 * @param refreshToken
	 *            是否刷新token
	 */
	public void getAccountInfo(AccountCallback listener, boolean refreshToken) {
		// The public form always allows the cached response. onPluginTokenGot calls the private
		// form directly with the cache disabled.
		getAccountInfo(listener, refreshToken, true);
	}

	/**
	 * 
	 * @param listener
	 * @param refreshToken
	 * @param isUseCache
	 */
	private void getAccountInfo(AccountCallback listener, boolean refreshToken,
			boolean isUseCache) {

		if (isUseCache) {
			String responseStr = ResponseCache.getInstance().get("account/basic_info");

			// The literal is the receiver of equalsIgnoreCase, so a missing sns_domain value gives
			// false here rather than an exception.
			boolean accountFromSns = "true"
					.equalsIgnoreCase(
							ResourceLoader
									.getInstance(GlobalSettings.getInstance().getContext())
									.getValue("sns_domain"));

			// 非三方账号时优先使用缓存的账号信息
			if (accountFromSns == false && responseStr != null
					&& responseStr.length() != 0) {

				// Served from cache. The listener is called synchronously on the caller's thread,
				// no request is sent, and onUserGot is not called on this path.
				Account account = new JsonMapper().fromJson(responseStr,
						Account.class);
				if (listener != null) {
					listener.onAccount(account);
				}
				return;
			}
		}

		// Sends the request in the background: AccountInfoTask runs on the shared request executor
		// with the refresh flag and the listener.
		RequestExecutor.getExecutor().execute(
				new AccountInfoTask(this, refreshToken, listener));

	}

	/**
	 * 登录时Dlog日志统计
	 * 
	 * @param playerId
	 * @param gameId
	 */
	private void onPlayerLoginTrack(String playerId, String gameId) {
		// When the tracking library is absent, the method returns before either memory cache entry
		// is written.
		if (false == dlogSDKIsEnable()) {
			return;
		}
		LogUtil.info(TAG, "onPlayerLoginTack playerId:" + playerId + " gameId:"
				+ gameId);
		// Removing before putting makes sure any id left from an earlier session is replaced by
		// this player's id.
		MemoryCache.remove("skynet_sdk_user_id_cache");
		MemoryCache.put("skynet_sdk_user_id_cache", playerId);

		MemoryCache.remove("skynet_sdk_game_id_cache");
		MemoryCache.put("skynet_sdk_game_id_cache", gameId);

		RequestVo vo = new RequestVo();
		vo.setvUsersid(playerId);
		vo.setvGameId(gameId);
		DsStateV2API.PlayerLogin(vo);
		// Starts a tracked session for whichever activity GlobalSettings currently reports.
		DsStateV2API.onResume(GlobalSettings.getInstance().getCurrentActivity());
	}

	/**
	 * Dlog日志统计SDK是否存在
	 * 
	 * @return true if ds state sdk exist else not exist
	 */
	private boolean dlogSDKIsEnable() {
		boolean isEnable = false;
		try {
			// Passing false for initialize checks only that the class can be found and does not
			// run its static initializers. Catching Throwable means a NoClassDefFoundError also
			// counts as the library being absent.
			Class.forName("com.dsstate.v2.DsStateV2API", false,
					UserPlugin.class.getClassLoader());
			isEnable = true;
		} catch (Throwable e) {
			LogUtil.debug(TAG, "dlog jar is no found!");
		}
		return isEnable;
	}

	/**
	 * 获取到账号后保存账号信息，并记录最后登录的用户
	 * 
	 * @param account
	 */
	private void onUserGot(Account account) {
		// The task is posted before the account fields are stored.
		post(new OnUserGotTask(this));
		// A null account, or an account with a null player, throws a NullPointerException here,
		// after the task has already been posted.
		Player player = account.player;
		this.account = account;
		// The saved nickname and id are read back by ledouLoginAction to recognize a returning
		// user, and by getExtendValue for the keys LAST_LOGIN_NICK_NAME and LAST_LOGIN_USER_ID.
		userHelper.saveLastUser(player.nickname, player.id);
	}

	/**
	 * 获取账号信息，包含第三方账号信息
	 * 
	 * @param listener
	 * @param refreshToken
	 * @param extrasInfo
	 */
	public void getAccountInfoV2(AccountCallback listener,
			boolean refreshToken, Map<String, Object> extrasInfo) {
		getAccountInfoV2(listener, refreshToken, true, extrasInfo);
	}

	/**
	 * 使用已保存的token直接登录
	 * 
	 */
	public void loginDirectly(AccountCallback listener) {
		if (SkynetConfig.DEBUG) {
			Log.i(TAG, "loginDirectly");
		}
		// Both values must be present. If either one is null, the listener gets error -1 and no
		// request is made.
		String token = userHelper.getToken();
		String secret = userHelper.getSecret();
		if (token != null && secret != null) {
			// Publishing the token to GlobalSettings with is_token_ready set lets the account
			// request that follows be signed with this token.
			GlobalSettings setting = GlobalSettings.getInstance();
			setting.put("access_token", token);
			setting.put("token_secret", secret);
			setting.put("is_token_ready", true);
			setting.save();

			if (SkynetConfig.DEBUG) {
				Log.d(TAG, "token and secret restored");
			}
			// refreshToken is true, and the cache is still allowed, so a cached non-SNS account
			// can answer without any request.
			getAccountInfo(listener, true);
		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			// The error text comes from the string resource unmatched_username_pwd that
			// onInitialize loaded.
			error.err_detail = getString("unmatched_username_pwd");
			if (listener != null) {
				listener.onError(error);
			}
		}
	}

	/**
	 * 用系统私有方式保存Token
	 * 
	 * @param token
	 * @param secret
	 */
	public void saveToken(int mode, String token, String secret) {
		// Stores the pair in the numbered slot given by mode. onPluginTokenGotV2 uses slot 2.
		// GlobalSettings is then updated exactly as in the two-argument form.
		userHelper.saveTokenAt(mode, token, secret);

		GlobalSettings setting = GlobalSettings.getInstance();
		setting.put("access_token", token);
		setting.put("token_secret", secret);
		setting.put("is_token_ready", true);
		setting.save();
	}

	/**
	 * 用系统私有方式保存Token
	 * 
	 * @param tokenKey
	 * @param tokenSecret
	 */
	public void saveToken(String tokenKey, String tokenSecret) {
		userHelper.saveToken(tokenKey, tokenSecret);

		GlobalSettings setting = GlobalSettings.getInstance();
		setting.put("access_token", tokenKey);
		setting.put("token_secret", tokenSecret);
		setting.put("is_token_ready", true);
		setting.save();
	}

	/**
	 * 第三方token获取成功后的调用
	 * 
	 * @param accessToken
	 * @param tokenSecret
	 */
	public void onPluginTokenGot(String accessToken, String tokenSecret) {
		saveToken(accessToken, tokenSecret);

		// The cache is disabled (false) so a freshly obtained token is always checked against the
		// server and not answered by an old cached account.
		getAccountInfo(new PluginTokenAccountCallback(this), true, false);
	}

	/**
	 * 通过plugin token获取帐号信息，包含对第三方账号的获取
	 * 
	 * @param listener
	 *            帐号信息回调接口
	 * @param refreshToken
	 *            是否需要刷新token
	 * @param isUseCache
	 *            是否使用缓存
	 * @param extrasInfo
	 *            登录时的第三方信息
	 */
	private void getAccountInfoV2(AccountCallback listener,
			boolean refreshToken, boolean isUseCache,
			Map<String, Object> extrasInfo) {
		if (isUseCache) {
			String responseStr = ResponseCache.getInstance().get("account/basic_info");
			String snsDomain = ResourceLoader
					.getInstance(GlobalSettings.getInstance().getContext()).getValue(
							"sns_domain");
			// Gives the same result as the check in getAccountInfo, because an empty or null
			// sns_domain can never equal "true".
			boolean isSnsAccount = !TextUtils.isEmpty(snsDomain)
					&& "true".equalsIgnoreCase(
							snsDomain);

			if (!isSnsAccount && responseStr != null
					&& responseStr.length() != 0) {
				Account account = new JsonMapper().fromJson(responseStr,
						Account.class);
				if (listener != null) {
					listener.onAccount(account);
				}
				return;
			}
		}

		// With the cache skipped or not usable, AccountInfoTaskV2 carries the SNS extras so they
		// reach the success handler.
		RequestExecutor.getExecutor().execute(
				new AccountInfoTaskV2(this, refreshToken, extrasInfo, listener));
	}

	/**
	 * 账号请求成功后的调用
	 * 
	 * @param extrasInfo
	 */
	final void onGetAccountInfoSuccessV2(Account account,
			Map<String, Object> extrasInfo) {
		// Stores the account first, so getAccount and getExtendValue already see it while the
		// result is being built.
		onUserGot(account);
		Player player = account.player;

		// When need_open_id is "true", authorized is not set here. Completing the login is left to
		// OpenIdCallback.
		String switchValue = GlobalSettings.getInstance().getString(
				"need_open_id");
		if (switchValue != null
				&& switchValue.equalsIgnoreCase("true")) {
			// This passes the extraInfo field, the game's string, and not the extrasInfo map.
			OpenIdHelper.requestOpenId(account.player.id, extraInfo,
					new OpenIdCallback(
						this, player));
		} else {
			authorized = true;
			user = new User();
			user.avatarUrl = player.avatar_url;
			user.username = player.nickname;
			user.userID = player.id;
			// Login listener plugins are notified before the result JSON is posted.
			invokeLoginDependedPlugins();
			// Example result:
			// {"player":{"user_id":"12","user_name":"bob","sso_player_id":...},"sns_info":{"sns_access_token":"t","sns_uid":"u"}}.
			// sns_info appears only when extras were given.
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonPlayerObject = new JSONObject();
			try {
				jsonPlayerObject.put("user_id",
						user.userID);
				jsonPlayerObject.put("user_name",
						user.username);
				jsonPlayerObject.put("sso_player_id",
						player.sso_player_id);

				jsonObject.put("player",
						jsonPlayerObject);

				// Each extras value is cast to String. A value of another type throws a
				// ClassCastException, which the catch below turns into an ErrorTask.
				if (extrasInfo != null && !extrasInfo.isEmpty()) {
					JSONObject jsonSnsInfoObj = new JSONObject();
					jsonSnsInfoObj.put(
							"sns_access_token",
							(String) extrasInfo.get("sns_access_token"));
					jsonSnsInfoObj.put("sns_uid",
							(String) extrasInfo.get("sns_uid"));

					jsonObject.put("sns_info",
							jsonSnsInfoObj);
				}

				String result = jsonObject.toString();
				post(new ResultJsonTask(this, result));
			} catch (Exception e) {
				post(new ErrorTask(this, e));
			}
		}
	}

	/**
	 * 设置登录过程状态，如果该值为true，则不进行后台自动登录
	 * 
	 * @param inprogress
	 */
	public void notifyLoginProcessStatus(boolean inprogress) {
		if (SkynetConfig.DEBUG) {
			Log.i(TAG,
					"set login in process " + inprogress);
		}
		// backgroundLogin reads this flag. While it is true, a new background login is refused and
		// loginHandler gets an ERROR.
		loginInProgress = inprogress;
	}

	/**
	 * 判断手机登录是否成功
	 * 
	 * @return
	 */
	@Override
	public boolean isPhoneLoginSuccessd() {
		// Phone login counts as successful only when the main token equals the token in secondary
		// slot 1. A null in either one gives false.
		String token = userHelper.getToken();
		String secondToken = userHelper
				.getSecondaryToken(1);// 获取手机登录的token
		if (secondToken == null || token == null) {
			return false;
		}
		return token.equals(secondToken);
	}

	private boolean loginInProgress;

	/**
	 * 重置登录次数，并且执行后台登录
	 */
	public final void resetLogin() {
		// Starting the count at 1 means the first retryBgLogin raises it to 2. That gives a 60
		// second delay, then 120 seconds, and then no more retries.
		loginRetryCount = 1;
		if (SkynetConfig.DEBUG) {
			Log.i(TAG, "reset login");
		}
		// Removing any pending run of the shared task first keeps only one copy of
		// backgroundLoginTask queued.
		mainHandler.removeCallbacks(backgroundLoginTask);
		post(backgroundLoginTask);
	}

	/**
	 * One Runnable instance is reused so that removeCallbacks in resetLogin can match and cancel
	 * an earlier delayed post.
	 */
	private Runnable backgroundLoginTask = new BackgroundLoginTask(
			this);

	/**
	 * 后台自动登录失败后的重试
	 */
	final void retryBgLogin() {
		// Worked values: a count of 2 gives 2^2*15 = 60 s, and 3 gives 120 s. Once the count
		// passes 3, nothing is scheduled until resetLogin runs again. Without a reset, the first
		// call gives a count of 1 and 30 s.
		loginRetryCount++;
		if (loginRetryCount <= 3) {// 重试次数控制
			// 重试间隔为 2^次数 * 15 秒
			int delay = Math.min((int) Math.pow(2, loginRetryCount) * 15, 3600);
			// 最大间隔1小时
			if (delay > 3600) {
				Log.i(TAG, "Login progress failed too many times, stop trying.");
			} else {
				if (SkynetConfig.DEBUG) {
					Log.e(TAG, "background login times "
							+ loginRetryCount
							+ " and delay " + delay
							+ " s");
				}
				// postDelayed takes milliseconds, so the delay in seconds is multiplied by 1000.
				mainHandler.postDelayed(backgroundLoginTask, delay * 1000);
			}
		}
	}

	/**
	 * 判断是否登陆
	 * 
	 * @return
	 */
	@Override
	public boolean isAuthorized() {
		return authorized;
	}

	@Override
	public PluginResult getSkynetUser() {
		// When no login has completed, the result is an ERROR status with no payload.
		return user == null ? new PluginResult(PluginResult.Status.ERROR)
				: PluginResult.success(user);
	}

	/**
	 * 后台登录请求步骤
	 * <ol>
	 * <li>通过注册账号流程来获得token</li>
	 * <li>通过API获得account对象</li>
	 * </ol>
	 * 
	 * @param verNo
	 *            为2时，已登录的情况下也会回调handler
	 */
	final void backgroundLogin(PluginResultHandler okhandler, boolean isFromInit,
			int verNo) {
		// A handler from init is kept apart in initLoginHandler and never enters
		// pendingLoginHandlers. The network receiver can then drive the login again when
		// connectivity changes.
		if (isFromInit) {
			// 先保存引擎给我们的handler，然后注册网络监听器，在成功以后调用回调给他登录结果
			initLoginHandler = okhandler;
			registerNetworkReceiver();
		} else {
			// handlerLock guards every read and change of pendingLoginHandlers. A null handler is
			// never queued.
			synchronized (handlerLock) {
				if (okhandler != null) {
					pendingLoginHandlers.add(okhandler);
				}
			}
		}

		// Already logged in. A version 2 caller gets an immediate ERROR result with error_code
		// 20000 and msg "logined", and leaves the queue. A version 1 handler gets nothing here.
		if (authorized) {
			Log.i(TAG, "Ignore background logging, user logged in already, ignoring.");
			// 如果是版本2，直接通知游戏已经登录
			if (null != okhandler && 2 == verNo) {
				JSONObject json = new JSONObject();
				try {
					json.put("error_code", 20000);
					json.put("msg",
							"logined");
				} catch (Exception e) {
					e.printStackTrace();
				}
				PluginResult result = new PluginResult(
						PluginResult.Status.ERROR, json);
				okhandler.onHandlePluginResult(result);
				// Only the handler added just above is removed. In the version 1 case the handler
				// stays queued, and it is answered by the next onBackgroundLoginFinished or
				// onBackgroundLoginFailed.
				synchronized (handlerLock) {
					pendingLoginHandlers.remove(okhandler);
				}
			}
		} else if (loginInProgress) {
			Log.i(TAG, "Ignore background logging, a login process is already there.");
			// While another login is running, the error goes to the game's interactive
			// loginHandler and not to okhandler. okhandler stays queued for the running login's
			// outcome.
			if (loginHandler != null) {
				PluginResult result = new PluginResult(
						PluginResult.Status.ERROR);
				loginHandler.onHandlePluginResult(result);
			}
		} else {
			// The flag is set before any work starts, so a call that arrives meanwhile takes the
			// loginInProgress branch.
			notifyLoginProcessStatus(true);

			String token = userHelper.getToken();
			String secret = userHelper.getSecret();
			// 已有保存的token时直接获取账号信息
			if (token != null && secret != null) {
				GlobalSettings setting = GlobalSettings.getInstance();
				setting.put("access_token", token);
				setting.put("token_secret", secret);
				setting.put("is_token_ready", true);
				setting.save();

				// accountInfoListener sends the outcome to onBackgroundLoginFinished or
				// onBackgroundLoginFailed.
				getAccountInfo(accountInfoListener, true);
			} else {
				// 进行所有登录处理
				LoginWayChooser chooser = new LoginWayChooser();
				// The callback keeps isFromInit so the chooser's outcome can be matched to the way
				// this login started.
				LoginStatusCallback callback = new LoginStatusCallback(this,
						isFromInit);
				chooser.choose(getApplicationContext(), callback);
			}
		}
	}

	/**
	 * Input for the account, quick and register logins. callback receives the status codes defined
	 * in ResultCallback.
	 */
	public static final class LoginParams {
		public String account;
		public String password;
		public int loginType;
		public ResultCallback callback;
	}

	public interface ResultCallback {
		/**
		 * Status codes passed to onResult: -1 for error, 1 for pending, 2 for done.
		 */
		int STATUS_ERROR = -1;
		int STATUS_PENDING = 1;
		int STATUS_DONE = 2;

		void onResult(int status, String param);
	}

	/**
	 * 账号密码登录<br>
	 * 
	 * @param params
	 *            登录加载项参数
	 */
	public void ledouLoginAction(LoginParams params) {
		// A returning user is recognized when the account matches the last saved user name and the
		// password is exactly the six-asterisk placeholder. The stored token is then used instead
		// of the password. A null params.account throws here.
		if (params.account.equals(userHelper.getLastUserName())
				&& params.password.equals("******")) {
			// 再次使用登录过的账号，并且密码为******，直接调用login
			loginDirectly(new DirectLoginTask(this,
					params));
		} else {
			// The builder sends login_name and login_password, and the callback built from params
			// gets the response.
			RequestBuilder builder = RequestFactory.create(getApplicationContext(),
					0);
			// 参数
			builder.put("login_name", params.account);
			builder.put("login_password", params.password);
			// 回调
			builder.setCallback(new LedouLoginCallback(this,
					params));
			// 执行登录操作
			builder.execute();
		}
	}

	/**
	 * 快速登录<br>
	 * 
	 * @param params
	 *            登录加载项参数
	 */
	public void quicklyLogin(final LoginParams params) {
		String username = params.account;
		String password = params.password;
		// Quick login goes through the register task with type "1". register below passes a null
		// type.
		QuickLoginCallback quickLoginCallback = new QuickLoginCallback(this,
				params);
		RequestExecutor.getExecutor().execute(
				new RegisterTask(this, "1", username,
						password, quickLoginCallback));
	}

	/**
	 * 游客注册
	 * 
	 * @param params
	 *            登录加载项参数
	 */
	public void register(final LoginParams params) {
		String username = params.account;
		String password = params.password;
		LedouLoginCallback registerCallback = new LedouLoginCallback(this,
				params);
		// Guest registration uses the same callback class as password login, so both paths finish
		// in the same way.
		RequestExecutor.getExecutor().execute(new RegisterTask(this, null, username, password, registerCallback));
	}

	/* 根据用户名和密码注册帐号 */
	private void registerUser(String username, String password,
			String type, boolean needrequestNewAddress,
			RequestCallback cb) {
		RequestExecutor.getExecutor().execute(new RegisterTask(this, type, username, password, cb));
	}

	/**
	 * 账号请求成功后的调用
	 * 
	 * @param account
	 */
	final void onGetAccountInfoSuccess(Account account) {
		// Unlike the V2 form, the result here is delivered synchronously to loginHandler, and no
		// SNS data is included.
		onUserGot(account);
		Player player = account.player;
		// When need_open_id is "true", completion is handed to AccountSuccessCallback and
		// authorized stays unchanged here.
		String switchValue = GlobalSettings.getInstance().getString(
				"need_open_id");
		if (switchValue != null
				&& switchValue.equalsIgnoreCase("true")) {
			OpenIdHelper.requestOpenId(account.player.id, extraInfo,
					new AccountSuccessCallback(
						this, player));
		} else {
			authorized = true;
			user = new User();
			user.avatarUrl = player.avatar_url;
			user.username = player.nickname;
			user.userID = player.id;
			invokeLoginDependedPlugins();
			// Example payload: extra_info holds the string the game passed to login, and it is
			// followed by user_name, user_id and avatar_url from the player.
			JsonData data = new JsonData();
			data.put("extra_info", extraInfo);
			data.put("user_name", user.username);
			data.put("user_id", user.userID);
			data.put("avatar_url", user.avatarUrl);
			PluginResult result = new PluginResult(
					PluginResult.Status.OK, data);
			// When no interactive login set loginHandler, the result is dropped.
			if (loginHandler != null) {
				loginHandler.onHandlePluginResult(result);
			}
		}
	}

	/**
	 * 显示登录界面
	 */
	final void showLoginView() {

		// The holder links the dialog to its handler and listener. Its dialog field is set right
		// after construction because the dialog needs holder.handler to be built.
		LoginDialogHolder holder = new LoginDialogHolder(this);

		LoginDialog dialog = new LoginDialog(getActivity(),
				this.loginPlugins, this, holder.handler, holder.listener);
		holder.dialog = dialog;
		// Each dialog shown is tracked in dialogs so other code can reach the open login boxes.
		this.dialogs.add(dialog);
		dialog.setOnCancelListener(new LoginDialogCancelListener(this));
		// Any exception from show(), such as one caused by the activity being gone, is printed and
		// swallowed, so the dialog stays in dialogs without being shown.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 后台登录获取账号信息的回调
	 */
	AccountCallback accountInfoListener = new AccountInfoCallback(
			this);

	/**
	 * The order matters: the receiver is removed, the account is stored, the in-progress flag is
	 * cleared, and only then are the handlers answered.
	 */
	final void onBackgroundLoginFinished(Account account) {
		unregisterNetworkReceiver();
		onUserGot(account);
		closeLoadingBar();
		authorized = true;
		notifyLoginProcessStatus(false);
		Player player = account.player;

		onPlayerLoginTrack(account.player.id, account.game.id);
		// player.id must parse as an integer. A non-numeric id throws NumberFormatException out of
		// this method before user is built.
		DsStateAPI.onSessionStartEvent(Integer.valueOf(player.id));
		user = new User();
		user.avatarUrl = player.avatar_url;
		user.username = player.nickname;
		user.userID = player.id;

		invokeLoginDependedPlugins();

		// The init handler is answered only once and then cleared, so a later success does not
		// call it again.
		if (initLoginHandler != null) {
			// 通知初始化时传入的回调登录成功
			initLoginHandler.onHandlePluginResult(PluginResult.success(user));
			initLoginHandler = null;
		}

		synchronized (handlerLock) {
			// Every queued handler gets the same success result, and the queue is emptied while
			// the lock is still held.
			for (PluginResultHandler handler : pendingLoginHandlers) {
				handler.onHandlePluginResult(PluginResult.success(user));
			}
			pendingLoginHandlers.clear();

		}
	}

	final void invokeLoginDependedPlugins() {
		// Asks the manager for every plugin registered for OnLoginListener. The instanceof check
		// skips any entry that does not implement it.
		PluginManager pluginManager = PluginManager.getInstance(null);

		List<PluginInterface> listeners = pluginManager
				.getPlugins(OnLoginListener.class);
		for (PluginInterface plugin : listeners) {
			if (plugin instanceof OnLoginListener) {
				((OnLoginListener) plugin).onUserLoggedIn(this);
			}
		}
	}

	/**
	 * Registration logs only a register event. A login starts a session and logs the player login.
	 * Any exception, including a non-numeric player id, is swallowed.
	 */
	final void setTrackEvent(Account account, boolean isRegister) {
		try {
			Integer playerId = Integer.valueOf(account.player.id);
			if (!isRegister) {
				DsStateAPI.onSessionStartEvent(playerId);
				onPlayerLoginTrack(account.player.id, account.game.id);
			} else {
				DsStateAPI.onRegisterEvent(playerId);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 保护pendingLoginHandlers的锁
	 */
	static byte[] handlerLock = new byte[0];

	/**
	 * 后台登录时显示的等待进度条
	 */
	List<Dialog> loadingDialogs = new ArrayList<Dialog>();
	/**
	 * Tracks whether networkReceiver is registered, so registerNetworkReceiver registers it at
	 * most once.
	 */
	private boolean networkReceiverRegistered;
	private BroadcastReceiver networkReceiver;

	// 当后台自动登录失败时的回调
	final void onBackgroundLoginFailed(ServerError error) {
		// authorized and the in-progress flag are reset before the retry is scheduled, so the
		// retry's backgroundLogin does not refuse to run.
		closeLoadingBar();
		authorized = false;
		notifyLoginProcessStatus(false);

		retryBgLogin();// 自动重登录

		synchronized (handlerLock) {
			// error.toString() is the payload, so handlers get text and not a structured error.
			for (PluginResultHandler handler : pendingLoginHandlers) {
				handler.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR, error.toString()));
			}
			pendingLoginHandlers.clear();
		}
	}

	public String getBasicConfigString(String key) {
		// Reads a private preferences file by name. A missing key gives null.
		SharedPreferences prefs = appContext
				.getSharedPreferences(
						"dgc_basic_config",
						Context.MODE_PRIVATE);

		return prefs.getString(key, null);
	}

	/**
	 * 注册网络变化监听
	 */
	private void registerNetworkReceiver() {
		// The flag is set before registering, which stops a second call from adding a duplicate
		// registration.
		if (networkReceiverRegistered == false) {
			networkReceiverRegistered = true;
			if (networkReceiver == null) {
				networkReceiver = new NetworkChangeReceiver(this);
			}
			this.getApplicationContext().registerReceiver(networkReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * 注销网络变化监听
	 */
	private void unregisterNetworkReceiver() {
		// The flag is cleared first. Any exception from unregisterReceiver, such as the receiver
		// not being registered, is ignored. The receiver is then nulled so the next registration
		// creates a new one.
		networkReceiverRegistered = false;
		if (networkReceiver != null) {
			try {
				getApplicationContext().unregisterReceiver(networkReceiver);
			} catch (Exception e) {
			}
			networkReceiver = null;
		}
	}

	public void showLoadingBar(Activity mainActivity) {
		if (mainActivity != null) {
			// A null activity is ignored. Otherwise the bar is shown through a posted task.
			post(new ShowLoadingBarTask(this, mainActivity));
		}
	}

	public void closeLoadingBar() {
		post(new CloseLoadingBarTask(this));
	}

	public Activity getActivity() {
		// Returns null before any login call and after the activity has been garbage collected.
		return activityRef == null ? null : activityRef.get();
	}

	public Account getAccount() {
		return account;
	}

	@Override
	public String getString(String key) {
		return resourceHelper.getString(key);
	}

	@Override
	public Drawable getDrawable(String name) {
		return resourceHelper.getDrawable(name);
	}

	@Override
	public Object getExtendValue(String key) {
		// Before a login completes, getAccount() is null, so the account keys throw a
		// NullPointerException that is caught, and null is returned. Unknown keys and empty keys
		// also give null.
		if (!TextUtils.isEmpty(key)) {
			try {
				if (key.equals("GID")) {
					return getAccount().game.id;
				}
				if (key.equals("PID")) {
					return getAccount().player.id;
				}
				if (key.equals("NICK_NAME")) {
					return getAccount().player.nickname;
				}
				if (key.equals("LAST_LOGIN_NICK_NAME")) {
					return userHelper.getLastUserName();
				}
				if (key.equals("LAST_LOGIN_USER_ID")) {
					return userHelper.getLastUid();
				}
				if ("PLAYER_PHONE_NUMBER".equals(key)) {
					return getAccount().player.phone;
				}
				if ("PLAYER_UDID".equals(key)) {
					return getAccount().player.current_device_udid;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 
	 * @return
	 */
	public UiTool getUiTool() {
		// Created on first use with the application context. Both login overloads replace it with
		// one built from their activity.
		if (uiTool == null) {
			uiTool = new UiTool(appContext, this);
		}
		return uiTool;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	UiTool uiTool;

	public boolean isServerReachable() {
		return DeviceUtil.isNetworkAvailable(appContext);
	}

	/**
	 * 登录方法
	 * <ul>
	 * <li>登录方式为LOGING_WAYS_QIHOO时，使用对应的登录插件登录</li>
	 * <li>其他情况显示登录框</li>
	 * </ul>
	 * 
	 * @param activity
	 * @param extraInfo
	 * @param loginWay
	 * @param handler
	 */
	@Override
	public void login(Activity activity, String extraInfo,
			UserInterface.LoginWay loginWay, PluginResultHandler handler) {

		// No login plugins were loaded, which is a configuration error, so the call fails at once.
		if (this.loginPlugins.size() <= 0) {
			throw new RuntimeException("no support login plugin, check skynet_config.txt u_list");
		}

		// Only a weak reference to the activity is kept, so getActivity can become null after the
		// activity is destroyed.
		activityRef = new WeakReference<Activity>(activity);
		this.extraInfo = extraInfo != null ? extraInfo : "";
		loginHandler = handler;

		if (loginWay.getValue() == UserInterface.LoginWay.LOGING_WAYS_QIHOO
				.getValue()) {
			// The first entry with the matching login way handles the login. When none matches,
			// the method returns without showing a dialog or calling handler.
			for (LoginPluginInfo info : this.loginPlugins) {
				if (info != null
						&& info.loginWay == UserInterface.LoginWay.LOGING_WAYS_QIHOO
								.getValue()) {
					String key = info.key;
					LoginPluginInterface plugin = (LoginPluginInterface) PluginManager
							.getInstance(activity).getPlugin(key);
					plugin.login(activity, extraInfo, new QihooLoginCallback(this));
					return;
				}
			}
		} else {
			// An activity-based UiTool is built before the dialog task is posted, so the dialog
			// can use it.
			uiTool = new UiTool(activity, this);
			post(new ShowLoginDialogTask(this));
		}
	}

	/**
	 * 后台登录或切换账号
	 * 
	 * @param activity
	 * @param extraInfo
	 * @param loginType
	 * @param handler
	 */
	@Override
	public void login(Activity activity, String extraInfo,
			UserInterface.LoginType loginType, PluginResultHandler handler) {
		if (loginType == UserInterface.LoginType.BACKGROUND_LOGIN_FROM_INIT) {
			// The handler is stored here, and then resetLogin starts a fresh background login with
			// the retry count reset.
			initLoginHandler = handler;
			resetLogin();
		} else if (loginType == UserInterface.LoginType.BACKGROUND_LOGIN) {
			// Version 1 means an already logged-in user gets no immediate reply.
			backgroundLogin(handler, false, 1);
		} else {
			if (loginType != UserInterface.LoginType.SWITCH_ACCOUNT) {
				throw new RuntimeException("invalid param loginType");
			}
			activityRef = new WeakReference<Activity>(activity);
			this.extraInfo = extraInfo != null ? extraInfo : "";
			loginHandler = handler;
			int size = this.loginPlugins.size();
			// With more than one login plugin the player picks one in the dialog. With exactly
			// one, that plugin is called directly.
			if (size > 1) {
				uiTool = new UiTool(activity, this);
				post(new ShowLoginDialogTask(this));
			} else {
				if (size != 1) {
					throw new RuntimeException("no support login plugin, check skynet_config.txt u_list");
				}
				String key = this.loginPlugins.get(0).key;
				LoginPluginInterface plugin = (LoginPluginInterface) PluginManager
						.getInstance(activity).getPlugin(key);
				plugin.login(activity, extraInfo, new QihooLoginCallback(this));
			}
		}
	}

	/**
	 * 游客登录
	 * 
	 * @param authListener
	 */
	@Override
	public void guestlogin(Activity activity, int loginType,
			Map<String, Object> extras,
			UserInterface.IAuthListener authListener) {
		// The field is set to 0 whatever loginType was passed.
		this.loginType = 0;
		this.authListener = authListener;
		// Version 2 makes an already logged-in user get the error_code 20000 reply at once,
		// through AuthResultHandler.
		backgroundLogin(new AuthResultHandler(this, authListener), false, 2);
	}

	/**
	 * 设置第三方登录的回调
	 * 
	 * @param authListener
	 */
	@Override
	public void snslogin(Activity activity, int loginType,
			Map<String, Object> extras,
			UserInterface.IAuthListener authListener) {
		this.loginType = loginType;
		String pluginKey = null;
		// Only loginType 1 maps to a plugin key. Any other value leaves the key null for
		// getPlugin.
		if (loginType == 1) {
			pluginKey = "sina";
		}
		this.authListener = authListener;
		LoginPluginInterface plugin = (LoginPluginInterface) PluginManager
				.getInstance(activity).getPlugin(pluginKey);
		plugin.login(activity, loginType, extras,
				new UserInterface.IAuthListener() {
					/*
					 * Web登录的结果
					 */
					@Override
					public void onError(int errorCode, String errorDetails) {
						// Inside the anonymous listener, this refers to the listener itself, and
						// that is what the task receives.
						UserPlugin.this.post(new AuthErrorTask(this,
								errorCode, errorDetails));
					}

					@Override
					public void onComplete(String jsonString) {
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							// 如果第三方账号登录成功
							if (json.getInt("error_code") == 0) {
								Map<String, Object> extras = new HashMap<String, Object>();
								String accessToken = json
										.getString("ledou_access_token");
								String tokenSecret = json
										.getString("ledou_token_secret");

								extras.put(
										"sns_access_token",
										json.getString("sns_access_token"));
								extras.put(
										"sns_uid",
										json.getString("sns_uid"));

								onPluginTokenGotV2(accessToken, tokenSecret,
										extras);
							} else {
								UserPlugin.this.post(new AuthFailTask(this));
							}
						} catch (JSONException e) {
							UserPlugin.this.post(new AuthExceptionTask(this, e));
						}
					}

					@Override
					public void onCancel() {
						UserPlugin.this.post(new AuthCancelTask(this));
					}
				});
	}

	/**
	 * 第三方登录的注销回调
	 * 
	 * @param authListener
	 */
	@Override
	public void snsLogout(Activity activity, int loginType,
			Map<String, Object> extras,
			UserInterface.IAuthListener authListener) {
		// Authorization is cleared before the plugin is asked to log out, whatever the logout
		// outcome turns out to be.
		authorized = false;
		this.loginType = 0;

		String pluginKey = null;
		if (loginType == 1) {
			pluginKey = "sina";
		}

		this.authListener = authListener;
		LoginPluginInterface plugin = (LoginPluginInterface) PluginManager
				.getInstance(activity).getPlugin(pluginKey);
		plugin.logout(activity, extras,
				new UserInterface.IAuthListener() {
					@Override
					public void onError(int errorCode, String errorDetails) {
						UserPlugin.this.post(new AuthErrorTask(this,
								errorCode, errorDetails));
					}

					@Override
					public void onComplete(String jsonString) {
						UserPlugin.this.post(new SnsCompleteTask(this,
								jsonString));
					}

					@Override
					public void onCancel() {
						UserPlugin.this.post(new AuthCancelTask(this));
					}
				});
	}

	/**
	 * 第三方token获取成功后的调用：包括微博
	 * 
	 * @param accessToken
	 * @param tokenSecret
	 * @param extrasInfo
	 */
	public void onPluginTokenGotV2(String accessToken, String tokenSecret,
			Map<String, Object> extrasInfo) {
		// SNS tokens go into storage slot 2, separate from the main token.
		saveToken(2, accessToken, tokenSecret);
		// The cache is skipped, and extrasInfo goes both to the callback and to the request task.
		getAccountInfoV2(new SnsAccountInfoCallback(this, extrasInfo), true,
				false, extrasInfo);
	}

	/***
	 * 修改账号信息 <li>用户可在账号中心修改自己的用户名与密码
	 * 
	 * @param username
	 *            用户名
	 * @param userpwd
	 *            新密码
	 * @param cb
	 *            处理修改的回调
	 */
	@Override
	public void updateUser(String username, String userpwd, String oldPassword,
			final PluginResultHandler cb) {
		if (!isAuthorized()) {
			Log.w(TAG, "User not logged in, ignore updateUser");
			if (cb != null) {
				cb.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR,
						makeResp(-2, "not logged in", null)));
			}
			return;
		}

		// The username must be a letter followed by 5 to 31 letters or digits, 6 to 32 characters
		// in total. "a12345" passes, and "1abcde" and "abc" fail. A null username skips this
		// check.
		if (username != null && !username.matches("[a-zA-Z][a-zA-Z0-9]{5,31}")) {
			if (cb != null) {
				cb.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR,
						makeResp(-3, "chat_modify_username_invalid", null)));
			}
			return;
		}

		// userpwd must be non-null, or length() throws. Example: a 5-character password fails with
		// the same response as an invalid username.
		int userPassLen = userpwd.length();
		if (userPassLen < 6 || userPassLen > 32) {
			if (null != cb) {
				cb.onHandlePluginResult(new PluginResult(
						PluginResult.Status.ERROR,
						makeResp(-3, "chat_modify_username_invalid", null)));
			}
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("nickname", username);
		params.put("new_password", userpwd);
		if (!TextUtils.isEmpty(oldPassword)) {
			params.put("old_password", oldPassword);
		}
		// Sends type "2", and old_password only when it is non-empty.
		params.put("type", "2");

		RequestExecutor
				.request("POST",
						"account/update_security", params,
						4353, null,
						new UpdateUserCallback(this,
								username, cb));
	}

	/**
	 * Builds {"error_code":n,"msg":m}, and adds data only when it is given. Example:
	 * makeResp(-2,"not logged in",null).
	 */
	final String makeResp(int errorCode, String msg, JSONObject data) {
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", errorCode);
			json.put("msg", msg);
			if (data != null) {
				json.put("data", data);
			}
		} catch (JSONException e) {
		}
		return json.toString();
	}

	/**
	 * 是否已经有用户密码
	 */
	@Override
	public boolean hasUserPasswordSet() {
		// In this class authorized becomes true only after onUserGot has stored account, so
		// account is non-null once the first check passes.
		return isAuthorized() && account.player != null
				&& account.player.has_password;
	}

	/**
	 * 将数据加密后写入本地文件
	 */
	@Override
	public boolean writeUserInfoToLocalDisk(Context context, String userInfoStr) {
		boolean flag = false;
		if (!DeviceUtil.isStorageWritable(context)) {
			return false;
		}
		// Creates the cache directory on demand. CACHE_DIR is joined directly to "cache.data", so
		// it must end with a path separator.
		File rootDir = new File(SkynetConfig.CACHE_DIR);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}

		String localFilePath = SkynetConfig.CACHE_DIR
				+ "cache.data";
		File localFile = new File(localFilePath);
		if (!localFile.exists()) {
			try {
				localFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return flag;
			}
		}

		FileOutputStream fileOutputStream = null;
		try {
			// The text is encrypted with the GlobalSettings secret key. The file is overwritten,
			// not appended to, and the method returns true only after the flush succeeds.
			StringCipher cipher = new StringCipher(GlobalSettings.getInstance().getSecretKey());
			String encryptedInfoData = cipher
					.encrypt(userInfoStr);
			fileOutputStream = new FileOutputStream(localFile);
			fileOutputStream.write(encryptedInfoData
					.getBytes("UTF-8"));
			fileOutputStream.flush();
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * 从本地文件读取并解密数据
	 */
	@Override
	public String readUserInfoFromLocalDisk(Context context) {
		String result = null;
		if (!DeviceUtil.isStorageReadable(context)) {
			return result;
		}
		// Reading creates the directory and an empty file when they are missing, so a first read
		// decrypts empty content.
		File rootDir = new File(SkynetConfig.CACHE_DIR);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}

		String localFilePath = SkynetConfig.CACHE_DIR
				+ "cache.data";
		File localFile = new File(localFilePath);
		if (!localFile.exists()) {
			try {
				localFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
		}

		FileInputStream fileInputStream = null;
		try {
			// The file length is used only as the starting buffer size. The loop reads in chunks
			// of up to 1024 bytes until read returns -1.
			int fileLength = (int) localFile.length();
			fileInputStream = new FileInputStream(localFile);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(
					fileLength);
			byte buffer[] = new byte[1024];
			int readed;
			do {
				readed = fileInputStream.read(buffer);
				if (readed == -1)
					break;
				bytearrayoutputstream.write(buffer, 0, readed);
			} while (true);
			StringCipher cipher = new StringCipher(GlobalSettings.getInstance().getSecretKey());
			// Decryption uses the same GlobalSettings secret key as writeUserInfoToLocalDisk, so a
			// file written with a different key will not decode to the original text.
			result = cipher.decrypt(bytearrayoutputstream
					.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * The player summary returned by getSkynetUser and passed to success handlers, filled from the
	 * account's player.
	 */
	public static class User extends Entity {
		public String userID;
		public String username;
		public String avatarUrl;
	}
}
