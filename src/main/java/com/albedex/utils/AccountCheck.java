/*
 * Checks a new account name and password against local rules before registration or a password
 * change. Each check returns "" when the input passes. Otherwise it returns a JSON text holding an
 * error code and a localized message from ResUtil, made by getHttpError. Rules are tried in order,
 * and the first failing rule decides the result.
 */
package com.albedex.utils;

import com.snailbilling.utils.ResUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	注册输入账号、密码验证
 *
 */
public class AccountCheck {
	/**
	 * 账号验证
	 */
	public static String invalidAccount(String text){
		// Length 6 to 25 inclusive; this check comes first, so the fixed-length prefix substrings
		// below never run past the end.
		if (text == null ||text.length() < 6 || text.length() > 25){
			//长度异常
			return getHttpError("-10103",ResUtil.getString("error_10103"));
		}
		// Only letters, digits and underscore are allowed, and text that CommonUtil sees as an
		// email is rejected too.
		if(!Pattern.compile("^[a-zA-Z0-9_]+$").matcher(text).matches() || CommonUtil.isValidEmail(text)){
			//包含上述字符意外的符号(不允许出现邮箱格式)
			return getHttpError("-10101",ResUtil.getString("error_10101"));
		}
		
		// With the character set already limited, this rejects a name that starts with a digit or
		// underscore.
		if(Pattern.compile("^[^a-zA-Z]$").matcher(text.substring(0, 1)).matches()){
			return getHttpError("-10102",ResUtil.getString("error_10102"));
		}
		
		// The first five chars must be exactly these letters in any case, since the trailing u*
		// has room for only one u; "WoNiUx1" fails here.
		if(Pattern.compile("^[Ww][Oo][Nn][Ii][Uu]*$").matcher(text.substring(0, 5)).matches()){
			return getHttpError("-10104",ResUtil.getString("error_10104"));
		}
		
		if(Pattern.compile("^[Ss][Nn][Aa][Ii][Ll]*$").matcher(text.substring(0, 5)).matches()){
			return getHttpError("-10105",ResUtil.getString("error_10105"));
		}
		
		// Rejects any name whose first two chars are W then N in either case, e.g. "wnabc1".
		if(Pattern.compile("^[Ww][Nn]*$").matcher(text.substring(0, 2)).matches()){
			return getHttpError("-10109",ResUtil.getString("error_10109"));
		}
		
		if(Pattern.compile("^[Gg][Mm]*$").matcher(text.substring(0, 2)).matches()){
			return getHttpError("-10106",ResUtil.getString("error_10106"));
		}
		
		if(Pattern.compile("^[Dd][Yy][Xx][Nn]*$").matcher(text.substring(0, 4)).matches()){
			return getHttpError("-10108",ResUtil.getString("error_10108"));
		}
		
		// The second char here is the digit 1, not a letter, so "D1xn99" matches.
		if(Pattern.compile("^[Dd][1][Xx][Nn]*$").matcher(text.substring(0, 4)).matches()){
			return getHttpError("-10111",ResUtil.getString("error_10111"));
		}
		
		if(Pattern.compile("^[Dd][Ii][Xx][Nn]*$").matcher(text.substring(0, 4)).matches()){
			return getHttpError("-10110",ResUtil.getString("error_10110"));
		}
		
		if(Pattern.compile("^[Dd][Ll][Xx][Nn]*$").matcher(text.substring(0, 4)).matches()){
			return getHttpError("-10107",ResUtil.getString("error_10107"));
		}
		return "";
	}

	/**
	 * 新密码验证
	 */
	public static String invalidPwd(String account, String newPassword){
		// Length 6 to 20 inclusive; a null password throws here.
		if (newPassword.length() < 6 || newPassword.length() > 20){
			//长度异常
			return getHttpError("-10202",ResUtil.getString("error_10202"));
		}
		
		if(!Pattern.compile("^[a-zA-Z0-9]+$").matcher(newPassword).matches()){
			//包含数字和字母以外的符号
			return getHttpError("-10201",ResUtil.getString("error_10201"));
		}
		
		// Tried with step 1 and then -1, so a run in either direction is rejected.
		if(CommonUtil.isAscOrDesc(newPassword, 1) || CommonUtil.isAscOrDesc(newPassword, -1)){
			//顺序或者逆序
			return getHttpError("-10204",ResUtil.getString("error_10204"));
		}
		
		// Case is ignored, so account "Abc123" rejects password "abc123".
		if(account.equalsIgnoreCase(newPassword)){
			//密码与账号相同
			return getHttpError("-10205",ResUtil.getString("error_10205"));
		}
		
		if(CommonUtil.isSame(newPassword)){
			//密码位全为同一字符
			return getHttpError("-10203",ResUtil.getString("error_10203"));
		}
		
		return "";
	}
	
	/**
	 * 密码字符串合法性检验
	 * @param account 账号
	 * @param oldPwd 旧密码
	 * @param newPwd　新密码
	 */
	public static String invalidPwd(String account, String oldPwd, String newPwd){
		
		// This check runs before any format rule, so a reused password reports this code even if
		// it is also malformed.
		if(oldPwd.equalsIgnoreCase(newPwd)){
			//旧密码不能与新密码相同
			return getHttpError("-10206",ResUtil.getString("error_10206"));
		}
		
		// On failure the second call works out the same message again.
		if(!invalidPwd(account, newPwd).equals("")){
			
			return invalidPwd(account, newPwd);
		}
		
		return "";
	}
	
	/**
	 * Returns e.g. {"errorcode":"-10101","errormsg":...}. If building fails it returns "", the
	 * same value that means the input passed.
	 */
	protected static String getHttpError(String errorCode,String errorMsg){
		try {
			JSONObject errorJsonObject = new JSONObject();
			errorJsonObject.put("errorcode", errorCode);
			errorJsonObject.put("errormsg", errorMsg);
			return errorJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
