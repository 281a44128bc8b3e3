/*
 * Describes one game record of a user: string identifiers, game name and type, result, code, dates
 * and address, plus two flags for win and get. Every accessor passes the value through unchanged
 * except getInputdate(String), which hands the stored input date to DateUtil.formatDate with a
 * caller-chosen pattern.
 */
package com.fennolia.fangjia.entity;

import com.fennolia.fangjia.util.DateUtil;

public class MyPrizeData {

    private String id;
    private String uid;
    private String gameid;
    private String gamename;
    private String gametype;
    private String result;
    private String code;
    /**
     * getdate and inputdate are kept as raw strings; only inputdate has a formatting accessor.
     */
    private String getdate;
    private String address;
    private String inputdate;
    /**
     * Both flags are false until set; their getters are named iswin() and isget(), not isIswin()
     * or isIsget().
     */
    private boolean iswin;
    private boolean isget;

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getInputdate() {
        return inputdate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean iswin() {
        return iswin;
    }

    public void setIswin(boolean iswin) {
        this.iswin = iswin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isget() {
        return isget;
    }

    public void setIsget(boolean isget) {
        this.isget = isget;
    }

    public String getGetdate() {
        return getdate;
    }

    public void setGetdate(String getdate) {
        this.getdate = getdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same field as getInputdate(), but passed through DateUtil.formatDate with the pattern fm. The
     * no-argument version returns the raw string.
     */
    public String getInputdate(String fm) {
        // inputdate is handed over as stored, with no null check here, so the output for an unset
        // date depends entirely on DateUtil.
        return DateUtil.formatDate(inputdate,fm);
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
