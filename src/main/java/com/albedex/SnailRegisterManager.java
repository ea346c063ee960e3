/*
 * Sends registration-related requests: account availability checks, plain and phone registration,
 * SMS code requests, random and one-key registration, and registration with a sequence name,
 * several of them in a variant that also carries a game ID. Each method first calls initContext,
 * then validates any inputs in a fixed order. The first failure is reported through the callback
 * and ends the call; only after all checks pass does a register session go to the inherited http
 * helper. The callback receives either getHttpError results, with -10001 for an empty field or
 * -10002 for an invalid mobile number, or the raw non-empty message from AccountCheck.
 * requestSequenceNameForRegister and registerBySequenceName share DataCache.randomRegisterName, so
 * the name request should come first.
 */
package com.albedex;

import android.content.Context;
import android.text.TextUtils;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.utils.ResUtil;
import com.albedex.data.DataCache;
import com.albedex.session.snail.CheckSnailAccountSession;
import com.albedex.session.snail.OneKeyRegisterSession;
import com.albedex.session.snail.RegisterCommonSession;
import com.albedex.session.snail.RegisterMobileSendSession;
import com.albedex.session.snail.RegisterMobileSession;
import com.albedex.session.snail.RegisterRandomSession;
import com.albedex.session.snail.RegisterSquenceSession;
import com.albedex.utils.AccountCheck;
import com.albedex.utils.CommonUtil;

public class SnailRegisterManager extends SnailSDK {
	/**
	 * 帐号检测可用性接口
	 * 
	 * @param username
	 *            帐号
	 * @param callback
	 *            回调
	 */
	public static void checkSnailAccount(Context context, String username, SnailSDK.Callback callback) {
		// A false result from initContext ends every method in this class before validation, and
		// the callback is not called in that case.
		if (!initContext(context))
			return;

		// The message prefixes the resource text with a Chinese field label (账号 here), unlike the
		// English labels used by the Ark and pay managers.
		if (CommonUtil.isStringNull(username)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}
		// Only the emptiness check runs here; the AccountCheck format rules are not applied before
		// the session is built.
		HttpSession session = new CheckSnailAccountSession(username);
		http(context, callback, session,0);
	}

	/**
	 * 普通账号注册接口
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public static void register(Context context, String username, String password, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		if (CommonUtil.isStringNull(username)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(password)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		// AccountCheck returns an empty string for an acceptable value and otherwise a message
		// that goes to the callback as is, without getHttpError. The account rule runs before the
		// password rule, so a name that fails both reports only the account message.
		String checkResult = AccountCheck.invalidAccount(username);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}

		checkResult = AccountCheck.invalidPwd(username, password);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}
		// Reached only after both emptiness checks and both AccountCheck rules have passed.
		HttpSession session = new RegisterCommonSession(username, password);
		http(context, callback, session,0);
	}

	/**
	 * 普通账号注册接口(游戏使用)
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param gameId
	 * 			  游戏Id
	 * @param callback
	 *            回调
	 */
	public static void register(Context context, String username, String password,String gameId,
                                SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// gameId is checked before username here, so a call with both empty reports the 游戏ID label
		// rather than 账号.
		if (CommonUtil.isStringNull(gameId)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(username)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(password)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		String checkResult = AccountCheck.invalidAccount(username);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}

		checkResult = AccountCheck.invalidPwd(username, password);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}
		// The same checks as the plain register run first; the game ID is passed as a third
		// session argument.
		HttpSession session = new RegisterCommonSession(username, password,gameId);
		http(context, callback, session,0);
	}

	/**
	 * 手机注册使用短信验证码接口
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param password
	 *            密码
	 * @param requestKey
	 *            验证码
	 * @param callback
	 *            回调
	 */
	public static void registerBySMS(Context context, String phoneNum, String password, String requestKey,
			SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		if (CommonUtil.isStringNull(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(password)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(requestKey)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		// Emptiness is checked for all three fields before the mobile format. So phoneNum "" gives
		// -10001, while a non-empty malformed number gives -10002. The password rule runs last,
		// with the phone number standing in as the account name.
		if (!CommonUtil.isValidMobile(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10002", ResUtil.getString("error_10002")));
			}
			return;
		}

		String checkResult = AccountCheck.invalidPwd(phoneNum, password);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}
		// The constructor takes the code first: requestKey, then phoneNum, then password.
		HttpSession session = new RegisterMobileSession(requestKey, phoneNum, password);
		http(context, callback, session,0);
	}

	/**
	 * 手机注册使用短信验证码接口
	 *
	 * @param phoneNum
	 *            手机号
	 * @param password
	 *            密码
	 * @param requestKey
	 *            验证码
	 * @param callback
	 *            回调
	 */
	public static void registerBySMS(Context context, String phoneNum, String password, String requestKey,
                                     String gameId,SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		if (CommonUtil.isStringNull(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(password)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(requestKey)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		// Unlike the other game variants, gameId is checked after requestKey here. So with
		// phoneNum and password set but requestKey and gameId both empty, the callback reports
		// 验证码.
		if (CommonUtil.isStringNull(gameId)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (!CommonUtil.isValidMobile(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10002", ResUtil.getString("error_10002")));
			}
			return;
		}

		String checkResult = AccountCheck.invalidPwd(phoneNum, password);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}
		HttpSession session = new RegisterMobileSession(requestKey, phoneNum, password,gameId);
		http(context, callback, session,0);
	}

	/**
	 * 给注册手机号发送验证码
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param callback
	 *            回调
	 */
	public static void requestSMSForRegister(Context context, String phoneNum, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		if (CommonUtil.isStringNull(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		// An empty number gives -10001 and a non-empty one that fails isValidMobile gives -10002;
		// no session is built in either case.
		if (!CommonUtil.isValidMobile(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10002", ResUtil.getString("error_10002")));
			}
			return;
		}
		HttpSession session = new RegisterMobileSendSession(phoneNum);
		http(context, callback, session,0);
	}

	/**
	 * 快速注册接口
	 * 
	 * @param callback
	 *            回调
	 */
	public static void registerByRandom(Context context, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// Takes no input, so the only early exit is a failed initContext.
		HttpSession session = new RegisterRandomSession();
		http(context, callback, session,0);
	}

	/**
	 * 快速注册接口(游戏使用)
	 *
	 * @param callback
	 *            回调
	 */
	public static void registerByRandom(Context context,String gameId, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// The gameId variant adds a single emptiness check before building the session.
		if (CommonUtil.isStringNull(gameId)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
			}
			return;
		}

		HttpSession session = new RegisterRandomSession(gameId);
		http(context, callback, session,0);
	}

	/**
	 * 一键注册接口
	 *
	 * @param callback
	 *            回调
	 */
	public static void oneKeyRegister(Context context, String phoneNum, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// An empty phone number is reported with the 账号 label, not the 手机号 label the SMS methods
		// use.
		if (CommonUtil.isStringNull(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (!CommonUtil.isValidMobile(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10002", ResUtil.getString("error_10002")));
			}
			return;
		}
		HttpSession session = new OneKeyRegisterSession(phoneNum);
		http(context, callback, session,0);
	}

	/**
	 * 一键注册接口
	 *
	 * @param callback 回调
	 */
	public static void oneKeyRegister(Context context, String phoneNum,String gameId,
									  SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// gameId is checked first, then the phone number's emptiness, then its format.
		if (CommonUtil.isStringNull(gameId)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (!CommonUtil.isValidMobile(phoneNum)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10002", ResUtil.getString("error_10002")));
			}
			return;
		}
		HttpSession session = new OneKeyRegisterSession(phoneNum,gameId);
		http(context, callback, session,0);
	}

	/**
	 * 获取纯数字注册那帐号与密码conf
	 * 
	 * @param callback
	 *            回调
	 */
	public static void requestSequenceNameForRegister(Context context, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// This is the only method here that passes a named action constant to http instead of the
		// literal 0. The name it leaves in the cache is what registerBySequenceName compares
		// against.
		HttpSession session = new RegisterSquenceSession();
		// With ACTION_GET_RANDOM_REGISTER_NAME, http keeps the returned name in DataCache.
		http(context, callback, session,ACTION_GET_RANDOM_REGISTER_NAME);
	}

	/**
	 * 快速注册接口
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public static void registerBySequenceName(Context context, String username, String password, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		if (CommonUtil.isStringNull(username)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(password)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		String checkResult;
		// randomRegisterName is read from the shared DataCache singleton, so it holds whatever
		// value was last stored there, not one tied to this call.
		String randomname = DataCache.getInstance().randomRegisterName;
		// With no cached name, every username goes through the full account rule.
		if (TextUtils.isEmpty(randomname)) {
			checkResult = AccountCheck.invalidAccount(username);
			if (!checkResult.equals("")) {
				if (callback != null) {
					callback.onCallback(false, null, null, checkResult);
				}
				return;
			}
		} else if (!randomname.equalsIgnoreCase(username) && !CommonUtil.isValidEmail(username)) {
			checkResult = AccountCheck.invalidAccount(username);
			if (!checkResult.equals("")) {
				if (callback != null) {
					callback.onCallback(false, null, null, checkResult);
				}
				return;
			}
		}

		// The password rule runs in every branch, including for an accepted sequence name or
		// email.
		checkResult = AccountCheck.invalidPwd(username, password);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}
		
		// Uses the same session as the plain register, so only the account check differs from
		// register.
		HttpSession session = new RegisterCommonSession(username, password);
		http(context, callback, session,0);

	}

	/**
	 * 快速注册接口(游戏部分)
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param callback
	 *            回调
	 */
	public static void registerBySequenceName(Context context, String username, String password,String gameId, SnailSDK.Callback callback) {
		if (!initContext(context))
			return;

		// gameId is checked before username and password, as in the other game variants except the
		// SMS one.
		if (CommonUtil.isStringNull(gameId)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(username)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
			}
			return;
		}

		if (CommonUtil.isStringNull(password)) {
			if (callback != null) {
				callback.onCallback(false, null, null,
						getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
			}
			return;
		}

		String checkResult;
		// Same cached-name rule as the plain variant: a username matching randomRegisterName
		// ignoring case, or a valid email, bypasses invalidAccount.
		String randomname = DataCache.getInstance().randomRegisterName;
		if (TextUtils.isEmpty(randomname)) {
			checkResult = AccountCheck.invalidAccount(username);
			if (!checkResult.equals("")) {
				if (callback != null) {
					callback.onCallback(false, null, null, checkResult);
				}
				return;
			}
		} else if (!randomname.equalsIgnoreCase(username) && !CommonUtil.isValidEmail(username)) {
			checkResult = AccountCheck.invalidAccount(username);
			if (!checkResult.equals("")) {
				if (callback != null) {
					callback.onCallback(false, null, null, checkResult);
				}
				return;
			}
		}

		checkResult = AccountCheck.invalidPwd(username, password);
		if (!checkResult.equals("")) {
			if (callback != null) {
				callback.onCallback(false, null, null, checkResult);
			}
			return;
		}

		HttpSession session = new RegisterCommonSession(username, password,gameId);
		http(context, callback, session,0);

	}

}
