/*
 * Process-wide mutable static lists of selected, game and phone recommendation entries, plus a
 * number starting at 10000.
 */
package com.albedex.data;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendsData {
    public static List<ReceiveData> selectData = new ArrayList<>();
    public static List<ReceiveData> myGameReceice = new ArrayList<>();
    public static List<ReceiveData> myPhoneReceive = new ArrayList<>();
    public static  int number = 10000;

}
