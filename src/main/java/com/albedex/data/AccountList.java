/*
 * Keeps saved accounts in order and converts them to and from a JSON array. The JSON constructor,
 * add and addFirst all build a new Account from an account's toString, so every entry is a
 * separate instance. toString joins each entry's toString inside brackets, and that output is the
 * form the JSON constructor reads back.
 */
package com.albedex.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存的账号列表，toString为JSON数组，可由JSON构造方法读回。
 * 加入的账号按当时的内容存一份，之后对原对象的修改不影响列表
 */
public class AccountList {

    private final List<Account> list = new ArrayList<Account>();

    public AccountList() {
    }

    /**
     * Every element must be a JSON object, because getJSONObject throws JSONException otherwise,
     * and then no list is returned.
     */
    public AccountList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            list.add(new Account(array.getJSONObject(i).toString()));
        }
    }

    /**
     * Returns the backing list itself, so changes made through it skip the copying that add and
     * addFirst do.
     */
    public List<Account> getAll() {
        return list;
    }

    public void add(Account account) {
        list.add(new Account(account.toString()));
    }

    public void addFirst(Account account) {
        list.add(0, new Account(account.toString()));
    }

    public void remove(Account account) {
        // Removes the first entry that equals the argument and does nothing when no entry matches.
        list.remove(account);
    }

    public void removeFirst() {
        if (!list.isEmpty()) {
            list.remove(0);
        }
    }

    public int length() {
        return list.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (Account account : list) {
            // A comma is written only when the builder holds more than the opening bracket, so an
            // empty list gives [] and two entries give [a,b].
            builder.append(builder.length() == 1 ? "" : ",").append(account);
        }
        return builder.append("]").toString();
    }
}
