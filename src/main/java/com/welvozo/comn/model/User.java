/*
 * Holds the account's profile, balances, bank and payment details and feature flags as one
 * ActiveAndroid row. Each field is a @Column whose name fixes the table column, and the accessors
 * only read or assign with no checks. Some setters return the object so several updates can be
 * chained before a single save(); the rest return nothing and end a chain.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** The signed-in user: a single row, written at log-in from the server's answer. */
@Table(name = "User")
public class User extends Model {

    /**
     * The account id as text; this class does not tie it to Model's own row id, which
     * ActiveAndroid assigns on save.
     */
    @Column(name = "userid")
    private String userid;
    @Column(name = "username")
    private String username;
    @Column(name = "password")
    private String password;
    @Column(name = "phone")
    private String phone;
    @Column(name = "head")
    private String head;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "daiGouSerialNumber")
    private String daiGouSerialNumber;
    /**
     * The column names, spelling included (balnace, alipayAcount), are the stored schema; changing
     * one points the field at a different column, so values in rows already saved would no longer
     * load into it.
     */
    @Column(name = "balnace")
    private String balnace;
    @Column(name = "svipMoney")
    private String svipMoney;
    @Column(name = "tencentIMSign")
    private String tencentIMSign;
    @Column(name = "alipayAcount")
    private String alipayAcount;
    @Column(name = "alipayName")
    private String alipayName;
    @Column(name = "inviter")
    private String inviter;
    @Column(name = "service")
    private String service;
    @Column(name = "bankAccount")
    private String bankAccount;
    @Column(name = "bankAddress")
    private String bankAddress;
    @Column(name = "bankMasterName")
    private String bankMasterName;
    @Column(name = "bankName")
    private String bankName;
    @Column(name = "sum")
    private String sum;
    @Column(name = "today")
    private String today;
    @Column(name = "storeId")
    private String storeId;
    @Column(name = "inviterId")
    private String inviterId;
    /**
     * Primitive columns cannot be null: a field never set is saved as false, 0 or 0.0, so on a
     * loaded row an unset flag reads exactly like a false one.
     */
    @Column(name = "vip")
    private boolean vip;
    @Column(name = "ader")
    private boolean ader;
    @Column(name = "realname")
    private boolean realname;
    @Column(name = "newtask")
    private boolean newtask;
    @Column(name = "remarkOnOff")
    private boolean remarkOnOff;
    @Column(name = "stockoutTranspond")
    private boolean stockoutTranspond;
    /**
     * svip and svipShow are ints, not booleans, so reading them means comparing against a number;
     * both are 0 until set.
     */
    @Column(name = "svip")
    private int svip;
    @Column(name = "svipShow")
    private int svipShow;
    @Column(name = "transpondPrice")
    private int transpondPrice;
    @Column(name = "regional")
    private int regional;
    @Column(name = "userLevel")
    private int userLevel;
    @Column(name = "storeState")
    private int storeState;
    /**
     * A double, so values are binary approximations: 0.1 is not held exactly, and sums of such
     * values can drift in the last digits.
     */
    @Column(name = "corporate")
    private double corporate;
    @Column(name = "isDown")
    private int isDown;
    @Column(name = "lastShowTime")
    private long lastShowTime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead() {
        return head;
    }

    /**
     * Returns this so calls chain, e.g. user.setHead(h).setNickName(n).save(); a void setter such
     * as setPhone cannot sit in the middle of such a chain.
     */
    public User setHead(String head) {
        this.head = head;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public User setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getDaiGouSerialNumber() {
        return daiGouSerialNumber;
    }

    public void setDaiGouSerialNumber(String daiGouSerialNumber) {
        this.daiGouSerialNumber = daiGouSerialNumber;
    }

    public String getBalnace() {
        return balnace;
    }

    /**
     * Chains like setHead; the balance is text, so "100.00" comes back as "100.00" and never as a
     * number.
     */
    public User setBalnace(String balnace) {
        this.balnace = balnace;
        return this;
    }

    public String getSvipMoney() {
        return svipMoney;
    }

    public void setSvipMoney(String svipMoney) {
        this.svipMoney = svipMoney;
    }

    public String getTencentIMSign() {
        return tencentIMSign;
    }

    public void setTencentIMSign(String tencentIMSign) {
        this.tencentIMSign = tencentIMSign;
    }

    public void setAlipayAcount(String alipayAcount) {
        this.alipayAcount = alipayAcount;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankMasterName(String bankMasterName) {
        this.bankMasterName = bankMasterName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setToday(String today) {
        this.today = today;
    }

    /**
     * storeId and inviterId are text like userid and also chain; a null argument is stored as
     * null.
     */
    public User setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public User setInviterId(String inviterId) {
        this.inviterId = inviterId;
        return this;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setAder(boolean ader) {
        this.ader = ader;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    /**
     * False for a new row until setNewtask(true) is saved.
     */
    public boolean isNewtask() {
        return newtask;
    }

    public User setNewtask(boolean newtask) {
        this.newtask = newtask;
        return this;
    }

    /**
     * False until set true, as are the other boolean columns.
     */
    public boolean getRemarkOnOff() {
        return remarkOnOff;
    }

    public void setRemarkOnOff(boolean remarkOnOff) {
        this.remarkOnOff = remarkOnOff;
    }

    public boolean getStockoutTranspond() {
        return stockoutTranspond;
    }

    public void setStockoutTranspond(boolean stockoutTranspond) {
        this.stockoutTranspond = stockoutTranspond;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public int getSvipShow() {
        return svipShow;
    }

    public void setSvipShow(int svipShow) {
        this.svipShow = svipShow;
    }

    public int getTranspondPrice() {
        return transpondPrice;
    }

    public void setTranspondPrice(int transpondPrice) {
        this.transpondPrice = transpondPrice;
    }

    public void setRegional(int regional) {
        this.regional = regional;
    }

    /**
     * userLevel and storeState are ints whose value is 0 on a row where they were never set.
     */
    public User setUserLevel(int userLevel) {
        this.userLevel = userLevel;
        return this;
    }

    public User setStoreState(int storeState) {
        this.storeState = storeState;
        return this;
    }

    /**
     * Chains and stores the double as passed; a NaN or infinite value is not rejected here.
     */
    public User setCorporate(double corporate) {
        this.corporate = corporate;
        return this;
    }
}
