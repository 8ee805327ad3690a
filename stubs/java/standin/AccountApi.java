/*
 * Stand-in for the account server, not part of the product: accounts and their tokens in memory.
 * account/register, account/login, account/basic_info, account/update_security, account/open_id
 * and sina_sns_callback (a Weibo token, checked with WeiboApi, exchanged for an account token).
 * Requests carrying a token are checked against RequestSigner's signature.
 */
package standin;

import com.s1.lib.internal.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps accounts in static maps shared by all the handlers: by login name, by Weibo uid and by
 * issued token, with each token's secret alongside. Every request goes through Handler.handle,
 * which merges query and form parameters, finds the caller from the Authorization header's token
 * and checks its signature over the method and full URL, then passes both to the endpoint's
 * answer. An ApiError becomes its own HTTP status with {error_code, msg}, and any other runtime
 * exception becomes status 500. Registering without a login name creates a "guest" account with a
 * random eight-character password.
 */
final class AccountApi {
	private static final Pattern AUTHORIZATION = Pattern.compile("token=\"([^\"]*)\"(?:, signature=\"([^\"]*)\")?");
	private static final AtomicInteger nextId = new AtomicInteger(10001);
	private static final Map<String, Account> byName = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> bySnsUid = new ConcurrentHashMap<String, Account>();
	private static final Map<String, Account> byToken = new ConcurrentHashMap<String, Account>();
	private static final Map<String, String> secrets = new ConcurrentHashMap<String, String>();

	static final class Account {
		final String id = String.valueOf(nextId.getAndIncrement());
		String name;
		String password;
		boolean hasPassword;
	}

	static void register(HttpServer server) {
		server.createContext("/account/register", new Handler() {
			@Override
			String answer(Map<String, String> params, Account caller) {
				String name = params.get("login_name");
				Account account = new Account();
				if (name == null || name.isEmpty()) {
					account.name = "guest" + account.id;
					account.password = UUID.randomUUID().toString().substring(0, 8);
				} else if (byName.containsKey(name)) {
					throw new ApiError(400, 1001, "user name exists");
				} else {
					account.name = name;
					account.password = params.get("password");
					account.hasPassword = true;
				}
				byName.put(account.name, account);
				Map<String, Object> result = token(account);
				result.put("login_name", account.name);
				result.put("password", account.password);
				return result(result);
			}
		});
		server.createContext("/account/login", new Handler() {
			@Override
			String answer(Map<String, String> params, Account caller) {
				Account account = byName.get(String.valueOf(params.get("login_name")));
				if (account == null || !account.password.equals(params.get("login_password"))) {
					throw new ApiError(400, 1002, "wrong user name or password");
				}
				return result(token(account));
			}
		});
		server.createContext("/account/basic_info", new Handler() {
			@Override
			String answer(Map<String, String> params, Account caller) {
				Account account = signedIn(caller);
				Map<String, Object> player = json("id", account.id, "nickname", account.name,
						"avatar_url", "http://127.0.0.1/avatar/" + account.id + ".png", "sso_player_id", "sso" + account.id,
						"phone", "", "current_device_udid", "", "has_password", account.hasPassword);
				return new Gson().toJson(json("player", player, "game", json("id", "1")));
			}
		});
		server.createContext("/account/update_security", new Handler() {
			@Override
			String answer(Map<String, String> params, Account caller) {
				Account account = signedIn(caller);
				String old = params.get("old_password");
				if (old != null && !old.equals(account.password)) {
					throw new ApiError(400, 1002, "wrong user name or password");
				}
				String nickname = params.get("nickname");
				if (nickname != null && !nickname.equals(account.name)) {
					if (byName.containsKey(nickname)) {
						throw new ApiError(400, 1001, "user name exists");
					}
					byName.remove(account.name);
					account.name = nickname;
					byName.put(nickname, account);
				}
				account.password = params.get("new_password");
				account.hasPassword = true;
				return result(json("nickname", account.name));
			}
		});
		server.createContext("/account/open_id", new Handler() {
			@Override
			String answer(Map<String, String> params, Account caller) {
				Account account = signedIn(caller);
				if (!account.id.equals(params.get("player_id"))) {
					throw new ApiError(400, 1003, "player does not match the token");
				}
				return result(json("open_id", "oid" + account.id));
			}
		});
		server.createContext("/sina_sns_callback", new Handler() {
			@Override
			String answer(Map<String, String> params, Account caller) {
				String uid = WeiboApi.uidForToken(params.get("access_token"));
				if (uid == null || !uid.equals(params.get("uid"))) {
					throw new ApiError(400, 21327, "invalid sns token");
				}
				Account account = bySnsUid.get(uid);
				if (account == null) {
					account = new Account();
					account.name = "weibo" + uid;
					account.password = UUID.randomUUID().toString();
					byName.put(account.name, account);
					bySnsUid.put(uid, account);
				}
				return result(token(account));
			}
		});
	}

	/** A new token of the account: {token_key, token_secret}. */
	private static Map<String, Object> token(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		String secret = UUID.randomUUID().toString().replace("-", "");
		byToken.put(token, account);
		secrets.put(token, secret);
		return json("token_key", token, "token_secret", secret);
	}

	/** {"error_code":0,"result":..} */
	private static String result(Map<String, Object> result) {
		return new Gson().toJson(json("error_code", 0, "result", result));
	}

	/** A JSON object of key, value pairs. */
	static Map<String, Object> json(Object... pairs) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			json.put((String) pairs[i], pairs[i + 1]);
		}
		return json;
	}

	private static Account signedIn(Account caller) {
		if (caller == null) {
			throw new ApiError(401, 401, "invalid token");
		}
		return caller;
	}

	static final class ApiError extends RuntimeException {
		final int status;
		final int code;

		ApiError(int status, int code, String msg) {
			super(msg);
			this.status = status;
			this.code = code;
		}
	}

	private abstract static class Handler implements HttpHandler {
		abstract String answer(Map<String, String> params, Account caller);

		@Override
		public final void handle(HttpExchange exchange) throws IOException {
			try {
				Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
				StandInServer.reply(exchange, 200, answer(params, caller(exchange)));
			} catch (ApiError e) {
				StandInServer.reply(exchange, e.status, new Gson().toJson(json("error_code", e.code, "msg", e.getMessage())));
			} catch (RuntimeException e) {
				StandInServer.reply(exchange, 500, new Gson().toJson(json("error_code", 500, "msg", String.valueOf(e))));
			}
		}

		/** The account of a signed request's token; null without one. A bad signature is refused. */
		private Account caller(HttpExchange exchange) {
			String header = exchange.getRequestHeaders().getFirst("Authorization");
			Matcher m = header == null ? null : AUTHORIZATION.matcher(header);
			if (m == null || !m.find() || m.group(1).isEmpty()) {
				return null;
			}
			Account account = byToken.get(m.group(1));
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
			String expected = account == null ? null
					: RequestSigner.signature(secrets.get(m.group(1)), exchange.getRequestMethod() + "&" + url);
			if (expected == null || !expected.equals(m.group(2))) {
				throw new ApiError(401, 401, "invalid token");
			}
			return account;
		}
	}
}
