/*
 * Describes one demand record: who posted it (name, phone, avatar, agent and user ids), what is
 * wanted (type, property and house kind, rent or buy type, area, budget, price range) and where
 * (address, coordinates X and Y, distance and demand area). It also holds an optional voice note
 * and some status flags. Five fields are typed Object, so they accept any value and their getters
 * return Object. The field iscontract has two getters, iscontract() and isIscontract(), both
 * returning the same value; only setIscontract writes it.
 */
package com.fennolia.fangjia.entity;

public class QKDate {
    /**
     * Read by both iscontract() and isIscontract(); false until set.
     */
    private boolean iscontract;
    private int agentid;
    /**
     * The voice note is a URL string plus voicelength, which stays 0 when no length is set.
     */
    private String voiceurl;
    private String avatarurl;
    private int demandid;
    private int reguid;
    private int type;
    /**
     * pricemin and pricemax are ints stored independently; nothing here checks that pricemin is
     * not above pricemax.
     */
    private int pricemin;
    private int pricemax;
    /**
     * The coordinates default to 0.0, so an unset point reads as (0.0, 0.0) rather than as
     * missing.
     */
    private double X;
    private double Y;
    private String memo;
    private String propertykind;
    private String renttype;
    private String buytype;
    private String housetype;
    private String area;
    private String address;
    private String demanddistance;
    private String demandarea;
    /**
     * Object fields hold whatever was stored; callers must check the runtime type before casting,
     * since a value stored as an Integer and cast to String throws ClassCastException.
     */
    private Object paytype;
    private String inputdate;
    private String name;
    private String phone;
    private Object sex;
    /**
     * hasseize is read through isHasseize() and is false until set.
     */
    private boolean hasseize;
    /**
     * budget is a string, unlike the int price bounds, so it must be parsed before being compared
     * with them.
     */
    private String budget;
    private String housekind;
    private Object fitment;
    private Object subwayline;
    private Object subwaystation;
    private String faq;
    private int voicelength;

    public String getDemanddistance() {
        return demanddistance;
    }

    public void setDemanddistance(String demanddistance) {
        this.demanddistance = demanddistance;
    }

    public String getRenttype() {
        return renttype;
    }

    public void setRenttype(String renttype) {
        this.renttype = renttype;
    }

    public String getBuytype() {
        return buytype;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Same field as isIscontract(); there is no setter under this shorter name.
     */
    public boolean iscontract() {
        return iscontract;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public int getVoicelength() {
        return voicelength;
    }

    public void setVoicelength(int voicelength) {
        this.voicelength = voicelength;
    }

    public int getDemandid() {
        return demandid;
    }

    public void setDemandid(int demandid) {
        this.demandid = demandid;
    }

    public int getReguid() {
        return reguid;
    }

    public void setReguid(int reguid) {
        this.reguid = reguid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPricemin() {
        return pricemin;
    }

    public void setPricemin(int pricemin) {
        this.pricemin = pricemin;
    }

    public int getPricemax() {
        return pricemax;
    }

    public void setPricemax(int pricemax) {
        this.pricemax = pricemax;
    }

    public String getPropertykind() {
        return propertykind;
    }

    public void setPropertykind(String propertykind) {
        this.propertykind = propertykind;
    }

    public String getHousetype() {
        return housetype;
    }

    public void setHousetype(String housetype) {
        this.housetype = housetype;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDemandarea() {
        return demandarea;
    }

    public void setDemandarea(String demandarea) {
        this.demandarea = demandarea;
    }

    public double getX() {
        return X;
    }

    /**
     * The parameter shares the field's name X, so this.X is needed to assign the field rather than
     * the parameter itself.
     */
    public void setX(double X) {
        this.X = X;
    }

    public double getY() {
        return Y;
    }

    public void setY(double Y) {
        this.Y = Y;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the stored Object unchanged; null until set.
     */
    public Object getPaytype() {
        return paytype;
    }

    public void setPaytype(Object paytype) {
        this.paytype = paytype;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public boolean isIscontract() {
        return iscontract;
    }

    public void setIscontract(boolean iscontract) {
        this.iscontract = iscontract;
    }

    public int getAgentid() {
        return agentid;
    }

    public void setAgentid(int agentid) {
        this.agentid = agentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public boolean isHasseize() {
        return hasseize;
    }

    public void setHasseize(boolean hasseize) {
        this.hasseize = hasseize;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getHousekind() {
        return housekind;
    }

    public void setHousekind(String housekind) {
        this.housekind = housekind;
    }

    public Object getFitment() {
        return fitment;
    }

    public void setFitment(Object fitment) {
        this.fitment = fitment;
    }

    /**
     * Subway line and station are separate Object fields; nothing here ties one to the other.
     */
    public Object getSubwayline() {
        return subwayline;
    }

    public void setSubwayline(Object subwayline) {
        this.subwayline = subwayline;
    }

    public Object getSubwaystation() {
        return subwaystation;
    }

    public void setSubwaystation(Object subwaystation) {
        this.subwaystation = subwaystation;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }
}
