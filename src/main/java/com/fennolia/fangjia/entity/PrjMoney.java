/*
 * Describes one project offer: identifiers, name, type, location, property kind, cover picture,
 * commission range, risk level and money figures. Amounts come in three forms: doubles for percent
 * and yield, ints for goalmoney and minmoney, and strings for unit price and commission bounds.
 * Callers must parse the string ones before any arithmetic. Accessors store and return values
 * without checks.
 */
package com.fennolia.fangjia.entity;

public class PrjMoney {

    private String projectid;
    /**
     * percent and yield default to 0.0, so an unset value cannot be told apart from a true zero.
     */
    private double percent;
    /**
     * favoriteid is a string and stays null until set.
     */
    private String favoriteid;
    private double yield;
    private String projecttype;
    /**
     * Kept as int: whole numbers up to 2,147,483,647 only, and 0 until set; minmoney has the same
     * range.
     */
    private int goalmoney;
    private String preferentialactivity;
    private String district;
    private String address;
    private String propertykind;
    /**
     * A String price compares as text, not as a number: "12000".compareTo("9000") is negative
     * because '1' sorts before '9', so parse it before sorting or comparing.
     */
    private String unitprice;
    private int minmoney;
    private String name;
    private String coverpicurl;
    /**
     * The commission bounds are strings too; nothing here checks that commissionmin is not above
     * commissionmax.
     */
    private String commissionmin;
    private String commissionmax;
    private String risklevel;


    public String getPreferentialactivity() {
        return preferentialactivity;
    }

    public void setPreferentialactivity(String preferentialactivity) {
        this.preferentialactivity = preferentialactivity;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProjecttype() {
        return projecttype;
    }

    public void setProjecttype(String projecttype) {
        this.projecttype = projecttype;
    }

    public String getCommissionmin() {
        return commissionmin;
    }

    public void setCommissionmin(String commissionmin) {
        this.commissionmin = commissionmin;
    }

    public String getCommissionmax() {
        return commissionmax;
    }

    public void setCommissionmax(String commissionmax) {
        this.commissionmax = commissionmax;
    }

    public String getCoverpicurl() {
        return coverpicurl;
    }

    public void setCoverpicurl(String coverpicurl) {
        this.coverpicurl = coverpicurl;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getPropertykind() {
        return propertykind;
    }

    public void setPropertykind(String propertykind) {
        this.propertykind = propertykind;
    }

    public double getYield() {
        return yield;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public String getRisklevel() {
        return risklevel;
    }

    public void setRisklevel(String risklevel) {
        this.risklevel = risklevel;
    }

    public int getGoalmoney() {
        return goalmoney;
    }

    public void setGoalmoney(int goalmoney) {
        this.goalmoney = goalmoney;
    }

    public int getMinmoney() {
        return minmoney;
    }

    public void setMinmoney(int minmoney) {
        this.minmoney = minmoney;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getFavoriteid() {
        return favoriteid;
    }

    public void setFavoriteid(String favoriteid) {
        this.favoriteid = favoriteid;
    }
}
