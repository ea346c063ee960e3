/*
 * Stores login, account and floating-window state as key/value pairs in an app-private
 * SharedPreferences file through the read and write helpers of BaseConfiguration. Each getter has
 * a fixed default, "" for strings, 0 for ints and false for the hide flag, so a missing key never
 * yields null from these getters.
 */
package com.albedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.snailbilling.utils.BaseConfiguration;

public class BillingConfiguration extends BaseConfiguration {

	public BillingConfiguration(Context context) {
		super(context);
	}

	protected SharedPreferences getSharedPreferences(Context context) {
		// The file is named after the package plus ".AlbeDex", e.g. "a.b.AlbeDex", and is
		// private to the app, so these keys stay apart from other preference files.
		return context.getSharedPreferences(context.getPackageName() + ".AlbeDex", Context.MODE_PRIVATE);
	}	

    //uuid (unique user identity)
    public String getUUID() {
        return getString("uuid", "");
    }

    public void setUUID(String uuid) {
        // Every setter passes true as the third argument to the base put helper.
        putString("uuid", uuid, true);
    }

    //账号
    public String getAccount() {
        return getString("account", "");
    }

    public void setAccount(String account) {
        putString("account", account, true);
    }

    //Session ID
    public String getSessionID(){
        return getString("sid", "");
    }
    
    public void setSessionID(String sid){
    	putString("sid", sid, true);
    }
    

    //aid (Account ID)
    public int getAid() {
        // Returns 0 when no account id has been stored.
        return getInt("aid", 0);
    }

    public void setAid(int aid) {
        putInt("aid", aid, true);
    }


    //当前账户账号
    public String getCurrentAccount() {
        return getString("currentAccount", "");
    }

    public void setCurrentAccount(String account) {
        putString("currentAccount", account, true);
    }

    //用户上一次使用的access_token
    public String getAccessToken() {
        return getString("access_token", "");
    }

    public void setAccessToken(String accessToken) {
        putString("access_token", accessToken, true);
    }


    //float（悬浮窗）位置
    public int getFloatX() {
        return getInt("float_x", 0);
    }

    public int getFloatY() {
        return getInt("float_y", 0);
    }

	/**
	 * Both coordinates are written together; getFloatX and getFloatY default to 0 before the first
	 * save.
	 */
	public void setFloatPlace(int x,int y){
		putInt("float_x", x, true);
        putInt("float_y", y, true);
	}

	public boolean getFloatHide() {
		return getBoolean("float_hide", false);
	}

	public void setFloatHide(boolean hide) {
		putBoolean("float_hide", hide, true);
	}

	//已发送接口的广告id列表
	public String getSendAd() {
		// Ad ids are kept as one string under "aidArray", a key separate from the "aid" account
		// id.
		return getString("aidArray", "");
	}

	public void setSendAd(String sendAd) {
		putString("aidArray", sendAd, true);
	}

}
