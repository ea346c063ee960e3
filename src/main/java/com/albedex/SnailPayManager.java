/*
 * Sends payment order and mobile content requests. After initContext succeeds, each method builds
 * a pay session and passes it to the inherited http helper with action 0. Only createThirdOrder
 * validates its inputs, rejecting an empty accountId, partnerId or serverId through the callback
 * with code -10001. The other methods send their session without any argument checks.
 */
package com.albedex;

import android.content.Context;
import android.os.Bundle;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.utils.ResUtil;
import com.albedex.session.pay.CreateImprestOrderSession;
import com.albedex.session.pay.CreateOrderSession;
import com.albedex.session.pay.QueryMobileContentSession;
import com.albedex.utils.CommonUtil;

public class SnailPayManager extends SnailSDK {

    public static void createOrder(Context context, Bundle payData, SnailSDK.Callback callback) {
        // A false initContext result ends the call before any session is built, and the callback
        // is not invoked.
        if (!initContext(context)) return;
        HttpSession session = new CreateOrderSession();
        http(context, callback, session,0);
     }

     public static void createThirdOrder(Context context, String accountId, String partnerId, String serverId, Bundle payData, SnailSDK.Callback callback){
         if (!initContext(context)) return;

         // The checks run in the order accountId, partnerId, serverId, so only the first empty one
         // is reported. payData is not checked, so a null Bundle is passed to
         // CreateImprestOrderSession as given.
         if (CommonUtil.isStringNull(accountId)) {
             if (callback != null) {
                 callback.onCallback(false, null, null,
                         getHttpError("-10001", "accountId" +
                                 ResUtil.getString("error_10001")));
             }
             return;
         }

         if (CommonUtil.isStringNull(partnerId)) {
             if (callback != null) {
                 callback.onCallback(false, null, null,
                         getHttpError("-10001", "partnerId" +
                                 ResUtil.getString("error_10001")));
             }
             return;
         }

         if (CommonUtil.isStringNull(serverId)) {
             if (callback != null) {
                 callback.onCallback(false, null, null,
                         getHttpError("-10001", "serverId" +
                                 ResUtil.getString("error_10001")));
             }
             return;
         }
         // All three identifiers are non-empty here. Each earlier rejection's message is the field
         // name followed by the error_10001 resource string, for example "serverId" plus that
         // text.
         HttpSession session = new CreateImprestOrderSession(accountId, partnerId, serverId, payData);
         http(context, callback, session,0);

     }

     /**
      * Takes no input beyond the context, so the only early exit is a failed initContext.
      */
     public static void QueryMobileContent(Context context, SnailSDK.Callback callback) {
         if (!initContext(context)) return;
         HttpSession session = new QueryMobileContentSession();
         http(context, callback, session,0);
     }

     public static void CreateMobileOrder(Context context, String mobileNo, String imprestType, String shmoney, String ttbiz, String extraJson2String, SnailSDK.Callback callback){
         if (!initContext(context)) return;
         HttpSession session = new QueryMobileContentSession();
         http(context, callback, session,0);
     }

}
