/*
 * Holds the logged-in user's profile as plain fields with getters and setters and no logic of its
 * own; YouFangService reads getId to decide whether to poll at all.
 */
package com.fennolia.fangjia.entity;

/** The logged-in user, as the server's log-in reply gives it. */
public class User {

	/**
	 * The id sent to the server on each poll; while it is null or "", YouFangService's poll
	 * returns without making a request.
	 */
	private String id;
	private String userName;
	private String name;
	private String phone;
	private String city;
	private String region;
	/**
	 * Kept as text, not as a boolean; nothing here interprets its value.
	 */
	private String isdeliver;
	private String sex;
	/**
	 * Stored as given; nothing here checks that it forms a URL.
	 */
	private String avatarurl;
	private String companyid;
	private String companyname;
	/**
	 * A string; no date format is parsed or checked here.
	 */
	private String birthday;
	private String degrees;
	/**
	 * Text as well, so any arithmetic on it needs parsing by the caller.
	 */
	private String workingYears;
	private String resume;
	private String position;
	/**
	 * The four counts are the only numeric fields; each stays 0 until its setter is called.
	 */
	private int clientnum;
	private int businessnum;
	private int loannum;
	private int signed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getIsdeliver() {
		return isdeliver;
	}

	public void setIsdeliver(String isdeliver) {
		this.isdeliver = isdeliver;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDegrees() {
		return degrees;
	}

	public void setDegrees(String degrees) {
		this.degrees = degrees;
	}

	public String getWorkingYears() {
		return workingYears;
	}

	public void setWorkingYears(String workingYears) {
		this.workingYears = workingYears;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getClientnum() {
		return clientnum;
	}

	public int getBusinessnum() {
		return businessnum;
	}

	public int getLoannum() {
		return loannum;
	}

	public int getSigned() {
		return signed;
	}

	public void setClientnum(int clientnum) {
		this.clientnum = clientnum;
	}

	public void setBusinessnum(int businessnum) {
		this.businessnum = businessnum;
	}

	public void setLoannum(int loannum) {
		this.loannum = loannum;
	}

	public void setSigned(int signed) {
		this.signed = signed;
	}
}
