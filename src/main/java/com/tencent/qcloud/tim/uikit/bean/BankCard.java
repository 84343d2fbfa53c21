/*
 * Plain data record for one bank card, mapped to and from server JSON through Gson's
 * SerializedName keys and Serializable for Java serialization. Most fields are public and read
 * directly; textData builds a fixed three-card sample list.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 我的银行卡
* */
public class BankCard implements Serializable {

    @SerializedName("bankcode")
    public String bankcode;
    @SerializedName("bankname")
    public String bankName;
    @SerializedName("housiwei")
    public String housiwei;
    @SerializedName("id")
    public int id;
    @SerializedName("shenfenzhenghao")
    public String idCardNo;
    @SerializedName("userid")
    public int userid;
    @SerializedName("yhphone")
    public String phone;
    @SerializedName("yhxingming")
    public String realName;
    @SerializedName("yinhangkahao")
    public String bankNo;
    /**
     * bankLogo is not set by the nine-argument constructor, so cards built that way keep it null.
     */
    @SerializedName("banklogo")
    public String bankLogo;

    public BankCard() {
    }

    public BankCard(String bankcode, String bankName, String housiwei, int id, String idCardNo, int userid, String phone, String realName, String bankNo) {
        this.bankcode = bankcode;
        this.bankName = bankName;
        this.housiwei = housiwei;
        this.id = id;
        this.idCardNo = idCardNo;
        this.userid = userid;
        this.phone = phone;
        this.realName = realName;
        this.bankNo = bankNo;
    }

    /**
     * Uses no field of this instance; each call builds three new cards and a fresh mutable list.
     * In each sample, housiwei repeats the last four digits of bankNo, e.g. "5547" for "6214 8845
     * 8856 5547".
     */
    public List<BankCard> textData() {
        BankCard item =new BankCard("CCB","中国建设银行股份有限公司","5547",2,"410************534",4,"166****6608","赵*一","6214 8845 8856 5547");
        BankCard item1 =new BankCard("CCB","中国银行股份有限公司","6685",3,"410************534",4,"166****6608","孙二","4487 8598 1452 6685");
        BankCard item2 =new BankCard("CCB","中国工商银行股份有限公司","8859",4,"410************534",4,"166****6608","周三","6622 8595 225 8859");
        ArrayList<BankCard> list= new ArrayList<>();
        list.add(item);
        list.add(item1);
        list.add(item2);
        return list;
    }

    /**
     * Accessors exist only for bankName, bankNo, bankcode, housiwei, id and userid; the other
     * fields are read and written directly.
     */
    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getHousiwei() {
        return housiwei;
    }

    public void setHousiwei(String housiwei) {
        this.housiwei = housiwei;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
