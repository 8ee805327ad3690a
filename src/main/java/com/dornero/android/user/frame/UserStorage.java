/*
 * Persists login state in the private SharedPreferences file "user": an encrypted token and secret
 * pair, extra pairs kept per numeric level, the last user's name, uid and avatar, a login type,
 * and a quick-login name and password. Tokens go through a StringCipher built on one key, and
 * secrets and the quick password through another. Every write opens its own editor and commits
 * synchronously, so the values within one method land together.
 */
package com.dornero.android.user.frame;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.util.StringCipher;

public final class UserStorage {
	/**
	 * Level-suffixed variants append the level number to these keys, so level 2 uses "tk2" and
	 * "se2".
	 */
	static final String tokenKey = "tk";
	static final String secretKey = "se";
	static final String lastUserName = "last_uname";
	static final String lastUid = "last_uid";
	static final String isQuick = "is_quick";
	static final String quickPassword = "quick_p";
	static final String quicklyLoginName = "quickly_login_name";

	private static final String defaultUserId = "DefaultUserId";

	private static final String defaultUsername = "DefaultUsername";
	static final String lastLoginType = "last_login_type";
	static final String lastUserAvatar = "last_user_avatar";
	// key for the stored token, built char by char
	private static final String tokenCipherKey;
	static {
		//@off
		StringBuilder token = new StringBuilder();
		// The same key must encrypt in saveToken and saveTokenAt and decrypt in getToken and
		// getSecondaryToken.
		tokenCipherKey = token.append("a").append('c')
								.append('c').append('t')
								.append('0').append('k')
								.append('e').append("n")
								.toString();
	}
	// key for the stored secret and quick login password
	private static final String secretCipherKey;
	static {
		StringBuilder secret = new StringBuilder();
		secretCipherKey = secret.append("a").append('c')
									.append('5').append('e')
									.append('c').append('r')
									.append('e').append("T")
									.toString();
		//@on
	}

	private SharedPreferences prefs;

	public UserStorage(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public final String getToken() {
		// Returns null both when nothing is stored and when decryption throws, so callers cannot
		// tell the two cases apart.
		String token = prefs.getString(tokenKey, null);
		if (token == null) {
			return null;
		}
		try {
			StringCipher cryptor = new StringCipher(tokenCipherKey);
			return cryptor.decrypt(token);

		} catch (Exception ex) {
		}
		return null;
	}

	public final String getSecondaryToken(int level) {
		// Reads the token that saveTokenAt stored for this level, with the same null-on-missing
		// and null-on-failure rules as getToken.
		String token = prefs.getString(new StringBuilder(tokenKey).append(level).toString(), null);
		if (token == null) {
			return null;
		}
		try {
			StringCipher cryptor = new StringCipher(tokenCipherKey);
			return cryptor.decrypt(token);

		} catch (Exception ex) {

		}
		return null;
	}

	public final String getSecret() {
		String secret = prefs.getString(secretKey, null);
		// Unlike getToken, an exception from decrypt is not caught here and reaches the caller; a
		// missing value gives null.
		if (secret != null) {
			StringCipher cryptor = new StringCipher(secretCipherKey);
			return cryptor.decrypt(secret);
		} else {
			return null;
		}
	}

	private String getSecretAt(int level) {
		// String concatenation builds the same key as the StringBuilder in getSecondaryToken, so
		// both read the pair written by saveTokenAt.
		String secret = prefs.getString(secretKey + level, null);
		if (secret != null) {
			StringCipher cryptor = new StringCipher(secretCipherKey);
			return cryptor.decrypt(secret);
		} else {
			return null;
		}
	}

	/**
	 * These three getters return stored plain text, or null until the matching save method has
	 * run.
	 */
	public final String getLastUserName() {
		return prefs.getString(lastUserName, null);
	}

	public final String getLastUid() {
		return prefs.getString(lastUid, null);
	}

	public final String getLastUserAvatar() {
		return prefs.getString(lastUserAvatar, null);
	}

	public final void saveToken(String token, String secret) {

		StringCipher tokenCipher = new StringCipher(tokenCipherKey);
		StringCipher secretCipher = new StringCipher(secretCipherKey);
		// Both values are encrypted before the editor opens, so an exception from encrypt leaves
		// the stored pair untouched.
		String encryptedToken = tokenCipher.encrypt(token);
		String encryptedSecret = secretCipher.encrypt(secret);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(tokenKey, encryptedToken);
		editor.putString(secretKey, encryptedSecret);
		// Token and secret are committed in one write, so the stored pair stays matched.
		editor.commit();
	}

	public final void saveTokenAt(int level, String token, String secret) {

		StringCipher tokenCipher = new StringCipher(tokenCipherKey);
		StringCipher secretCipher = new StringCipher(secretCipherKey);
		String encryptedToken = tokenCipher.encrypt(token);
		String encryptedSecret = secretCipher.encrypt(secret);
		SharedPreferences.Editor editor = prefs.edit();
		// Writes only under the level-suffixed keys and leaves the unsuffixed pair from saveToken
		// as it is.
		editor.putString(tokenKey + level, encryptedToken);
		editor.putString(secretKey + level, encryptedSecret);
		editor.commit();
	}

	private void clearTokens() {
		SharedPreferences.Editor editor = prefs.edit();
		// Removes only the unsuffixed pair; level pairs need clearTokenAt.
		editor.remove(tokenKey);
		editor.remove(secretKey);
		editor.commit();
	}

	private void clearTokenAt(int level) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(tokenKey + level);
		editor.remove(secretKey + level);
		editor.commit();
	}

	public final void saveLastUser(String username, String uid) {
		SharedPreferences.Editor editor = prefs.edit();
		// Name and uid are committed together, so they stay paired.
		editor.putString(lastUserName, username);
		editor.putString(lastUid, uid);
		editor.commit();
	}

	public final void saveLastUserAvatar(String avatar) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(lastUserAvatar, avatar);
		editor.commit();
	}

	/**
	 * 保存用户登录类型
	 * 
	 * @param loginType 登录类型
	 */
	private void saveLastLoginType(int loginType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(lastLoginType, loginType);
		editor.commit();
	}

	/**
	 * 获取上次的登录类型，默认为1
	 */
	private int getLastLoginType() {
		return prefs.getInt(lastLoginType, 1);
	}

	/**
	 * 获取快速登录的密码
	 * 
	 * @return 解密后的密码，未快速登录时为null
	 */
	public final String getQuickPassword() {
		String quickPassword = null;
		// Both quick-login getters return null unless the is_quick flag is true, whatever name or
		// password is stored.
		if (prefs.getBoolean(UserStorage.isQuick, false)) {
			String decodeString = prefs.getString(UserStorage.quickPassword, null);
			// Decrypted with the secret key, the same key saveQuickLogin encrypts it with.
			quickPassword = new StringCipher(secretCipherKey).decrypt(decodeString);
		}
		return quickPassword;
	}

	/**
	 * 获取快速登录用户名
	 * 
	 * @return 快速登录的用户名，未快速登录时为null
	 */
	public final String getQuicklyLoginName() {
		String quicklyLoginName = null;
		if (prefs.getBoolean(UserStorage.isQuick, false)) {
			quicklyLoginName = prefs.getString(UserStorage.quicklyLoginName, null);
		}
		return quicklyLoginName;
	}

	/**
	 * 保存快速登录
	 * 
	 * @param username 用户名
	 * @param password 密码
	 */
	public final void saveQuickLogin(String username, boolean quicklyLogin, String password) {
		SharedPreferences.Editor editor = prefs.edit();
		// The name and encrypted password are stored even when quicklyLogin is false; the flag
		// then hides them from both getters.
		editor.putString(quicklyLoginName, username);
		editor.putBoolean(isQuick, quicklyLogin);
		String encodeString = new StringCipher(secretCipherKey).encrypt(password);
		editor.putString(quickPassword, encodeString);
		editor.commit();
	}

	private void saveQuicklyLoginName(String username) {
		// Updates only the name and leaves the is_quick flag and password as they were.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(quicklyLoginName, username);
		editor.commit();
	}
}
