/*
 * Data record for one packet entry, filled by Gson from server JSON whose keys are given by
 * SerializedName; testData parses a fixed JSON sample into a new instance.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PacketUnReceivedBean {

    @SerializedName("createdate")
    public long createDate;
    @SerializedName("guanjianci")
    public String keyword;
    @SerializedName("guanjianciuserid")
    public int guanjianciuserid;
    @SerializedName("id")
    public int id;
    @SerializedName("jieshouid")
    public int jieshouid;
    @SerializedName("leijiluid")
    public int leijiluid;
    @SerializedName("lingqucishu")
    public int receiveTimes;
    @SerializedName("money")
    public int money;
    @SerializedName("name")
    public String name;
    @SerializedName("qunid")
    public int groupId;
    @SerializedName("shengyumoney")
    public int surplusMoney;
    @SerializedName("shifouguanjianci")
    public int keywordState;
    @SerializedName("shuliang")
    public int number;
    @SerializedName("state")
    public int state;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("userid")
    public int userId;
    @SerializedName("usernicheng")
    public String nickname;
    @SerializedName("userphone")
    public String userPhone;
    @SerializedName("usertouxiang")
    public String userAvatar;
    @SerializedName("leixing")
    public int type;
    @SerializedName("weishumoney")
    public int weishumoney;

    /**
     * Gson can use this no-arg constructor to create instances before it fills the fields.
     */
    public PacketUnReceivedBean() {
    }

    /**
     * Ignores the receiver's own fields and returns a separate object. Keys missing from the JSON
     * would leave fields at 0 or null, and the sample's empty "guanjianci" gives an empty keyword.
     * Every call creates a new Gson.
     */
    public PacketUnReceivedBean testData() {
        String json = "{\"userid\" : 15,\"money\" : 1,\"leixing\" : 2,\"shifouguanjianci\" : 2,\"usernicheng\" : \"客户端\",\"qunid\" : 17,\"guanjianci\" : \"\",\"name\" : \"恭喜发财，大吉大利\",\"leijiluid\" : 0,\"shuliang\" : 2,\"id\" : 1022536,\"state\" : 1,\"shengyumoney\" : 1,\"lingqucishu\" : 0,\"usertouxiang\" : \"http://images.example/app/7850235c-3af1-40dd-85bb-76dd4c3fdf26.jpg\",\"userphone\" : \"13800000000\",\"weishumoney\" : 0,\"tengxuncode\" : \"164014973681239\",\"createdate\" : 1642591475000, \"guanjianciuserid\" : 0,\"usercode\" : \"4159333451\",\"jieshouid\" : 17}";
        Gson gson = new Gson();
        return gson.fromJson(json, PacketUnReceivedBean.class);
    }




}
