/*
 * Covers friend recommendation, order creation and work-order flows against the SdkTestBase
 * server. The work helper sends a session through HttpApp directly and requires code 1. Several
 * cases call standIn to add server data for a unique gameId, then check that queries see it only
 * after SnailSDK.addGameId selects that game.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.albedex.data.DataCache;
import com.albedex.data.ReceiveData;
import com.albedex.session.snail.WorkContinueAskSession;
import com.albedex.session.snail.WorkDeleteSession;
import com.albedex.session.snail.WorkQuerySession;
import com.albedex.session.snail.WorkRecordLogSession;
import com.albedex.session.snail.WorkSaveSession;
import com.albedex.session.snail.WorkTypeSession;
import com.snailbilling.net.http.HttpApp;
import com.snailbilling.net.http.HttpSession;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

public class FriendsOrdersWorkTest extends SdkTestBase {

    /** Runs a request through HttpApp as a caller does and returns the reply. */
    private String work(HttpSession session) throws Exception {
        Result r = call(cb -> {
            HttpApp app = new HttpApp(context);
            // The raw response data is passed on unchanged, so the JSON the session received is
            // what gets checked.
            app.setOnHttpResultListener(result -> cb.onCallback(result.isSuccess(), (String) session.getResponseData(), null, null));
            app.request(session);
        });
        assertTrue(r.json, r.success);
        assertEquals(r.json, 1, r.code());
        return r.json;
    }

    @Test
    public void recommendedPhonesAreReadBack() throws Exception {
        // Both recommend calls are refused with -10000 before a login.
        assertEquals("-10000", call(cb -> AlbeDexManager.recommendFriendsGetPhone(context, cb)).errorCode());
        assertEquals("-10000", call(cb -> AlbeDexManager.recommendFriendsSendPhoneSession(context, "13912345678", cb)).errorCode());
        registerAndLogin("abc135");
        // Two numbers in one comma-separated string must come back as two entries, the second
        // being 13812345678.
        Result sent = call(cb -> AlbeDexManager.recommendFriendsSendPhoneSession(context, "13912345678,13812345678", cb));
        assertEquals(sent.json, 1, sent.code());
        JSONArray data = call(cb -> AlbeDexManager.recommendFriendsGetPhone(context, cb)).json().getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("13812345678", new ReceiveData(data.getString(1)).getS_RECOMMENDED());
    }

    @Test
    public void ordersReachTheImprestHost() throws Exception {
        registerAndLogin("abc135");
        // A null bundle is accepted, and the order carries the logged-in account's aid.
        Result order = call(cb -> SnailPayManager.createOrder(context, null, cb));
        assertEquals(order.json, 1, order.code());
        assertEquals(DataCache.getInstance().account.aid, order.json().getInt("aid"));
        Bundle pay = new Bundle();
        pay.putString("amount", "600");
        pay.putInt("count", 2);
        Result third = call(cb -> SnailPayManager.createThirdOrder(context, "acc1", "p9", "s8", pay, cb));
        assertEquals(third.json, 1, third.code());
        // The third-party order is expected to echo each given field, including amount "600" and
        // count 2 from the bundle.
        assertEquals("acc1|p9|s8|600|2", String.join("|", third.json().getString("accountId"), third.json().getString("partnerId"),
                third.json().getString("serverId"), third.json().getString("amount"), third.json().getString("count")));
        String game = unique("6");
        standIn("mobileContent?gameId=" + game + "&amount=30");
        standIn("mobileContent?gameId=" + game + "&amount=50");
        // The content is tied to the unique game, so the query returns an empty array until
        // addGameId selects it.
        assertEquals("[]", call(cb -> SnailPayManager.QueryMobileContent(context, cb)).json().getJSONArray("data").toString());
        SnailSDK.addGameId(game);
        Result content = call(cb -> SnailPayManager.QueryMobileContent(context, cb));
        assertEquals("[30,50]", content.json().getJSONArray("data").toString());
        Result mobile = call(cb -> SnailPayManager.CreateMobileOrder(context, "13912345678", "1", "10", "", "{}", cb));
        assertTrue(mobile.success);
        // The mobile order's reply is expected to be identical to the content query's reply.
        assertEquals(content.json, mobile.json);
    }

    @Test
    public void thirdOrderNeedsAccountPartnerAndServerInThatOrder() throws Exception {
        // Checks run account, then partner, then server; a blank " " partner counts as missing.
        assertTrue(call(cb -> SnailPayManager.createThirdOrder(context, "", "", "", null, cb)).errorMsg().startsWith("accountId"));
        assertTrue(call(cb -> SnailPayManager.createThirdOrder(context, "a", " ", "", null, cb)).errorMsg().startsWith("partnerId"));
        // A null serverId is caught even when an empty bundle is given, with -10001.
        Result r = call(cb -> SnailPayManager.createThirdOrder(context, "a", "p", null, new Bundle(), cb));
        assertFalse(r.success);
        assertEquals("-10001", r.errorCode());
        assertTrue(r.errorMsg().startsWith("serverId"));
    }

    @Test
    public void workOrderIsSavedListedContinuedAndDeleted() throws Exception {
        registerAndLogin("abc135");
        String game = unique("7");
        standIn("workType?gameId=" + game + "&parentName=A&parentCode=P01&name=B&code=0102");
        standIn("workType?gameId=" + game + "&parentName=&parentCode=&name=A&code=01");
        // The types are added for a game not yet selected, so the first query must be empty.
        assertTrue(new WorkTypeSession.JsonData(work(new WorkTypeSession())).getTypes().isEmpty());
        SnailSDK.addGameId(game);
        List<WorkTypeSession.JsonData.Type> types = new WorkTypeSession.JsonData(work(new WorkTypeSession())).getTypes();
        // B's parent code is expected as "01", the code of entry A, not the "P01" given for it.
        assertEquals("A|01|B|0102", types.get(0).getParentName() + "|" + types.get(0).getParentCode() + "|"
                + types.get(0).getName() + "|" + types.get(0).getCode());
        // A top-level type has a null parent code, not an empty string.
        assertEquals(null, types.get(1).getParentCode());
        String id = new WorkSaveSession.JsonData(work(new WorkSaveSession("无法登录游戏，一直提示密码错误，请帮忙处理"))).getId();
        // Querying from 0 to Integer.MAX_VALUE lists every problem; the title keeps the content
        // only up to its last comma.
        List<WorkQuerySession.JsonData.Problem> problems = new WorkQuerySession.JsonData(work(new WorkQuerySession(0, Integer.MAX_VALUE))).getProblems();
        assertEquals(1, problems.size());
        assertEquals(id, problems.get(0).getId());
        assertEquals("无法登录游戏，一直提示密码错误", problems.get(0).getTitle());
        work(new WorkContinueAskSession(id, "还是不行"));
        List<WorkRecordLogSession.JsonData.RecordLog> logs = new WorkRecordLogSession.JsonData(work(new WorkRecordLogSession(id))).getRecordLogs();
        // The log holds the original text and then the follow-up, in that order.
        assertEquals(2, logs.size());
        assertEquals("无法登录游戏，一直提示密码错误，请帮忙处理", logs.get(0).getContent());
        assertEquals("还是不行", logs.get(1).getContent());
        work(new WorkDeleteSession(id));
        // After deletion the total drops to 0.
        assertEquals(0, new WorkQuerySession.JsonData(work(new WorkQuerySession(0, 10))).getTotal());
    }

    @Test
    public void recordLogIsInTimeOrder() {
        // The entry with operateDate "0" is expected to be dropped; a and b share a time, and c
        // comes a day later.
        String json = "{\"code\":1,\"data\":[{\"content\":\"c\",\"type\":\"8\",\"operateDate\":\"2024-05-02 10:00:00\"},"
                + "{\"content\":\"a\",\"type\":\"f\",\"operateDate\":\"2024-05-01 09:00:00\"},"
                + "{\"content\":\"b\",\"type\":\"2\",\"operateDate\":\"2024-05-01 09:00:00\"},"
                + "{\"content\":\"x\",\"type\":\"2\",\"operateDate\":\"0\"}]}";
        List<WorkRecordLogSession.JsonData.RecordLog> logs = new WorkRecordLogSession.JsonData(json).getRecordLogs();
        assertEquals(3, logs.size());
        // Sorted by time, with the two same-time entries in the order they arrive.
        assertEquals("a|b|c", logs.get(0).getContent() + "|" + logs.get(1).getContent() + "|" + logs.get(2).getContent());
    }
}
