/*
 * Holds a user's profile values as a plain mutable object with getters and setters and no checks
 * on what is stored. Strings stay null and ints stay 0 until something sets them.
 */
package com.obdera.med.safe.user.entity;

public class UserProfile {
	private String avatarUrl;//头像地址

	private int age;//年龄

	private int level;//经验等级

	private String nickname;

	private String sign;

	private String company;

	private String school;

	private String province;

	private String city;

	private String birthday;

	private String occupation;

	/**
	 * height, weight and education are plain ints with no range check, so a stored 0 can't be told
	 * apart from a value that was never set.
	 */
	private int height;

	private int weight;

	private int education;

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Leaves every field at its default: null for the strings, 0 for the ints.
	 */
	public UserProfile() {
		super();
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getAge() {
		return age;
	}

	public int getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getOccupation() {
		return occupation;
	}

	public int getEducation() {
		return education;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * Sets only the three values passed; the other fields keep their defaults until their setters
	 * run.
	 */
	public UserProfile(String avatarUrl, int age, int level) {
		super();
		this.avatarUrl = avatarUrl;
		this.age = age;
		this.level = level;
	}

	public int getHeight() {
		return height;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSchool() {
		return school;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getCompany() {
		return company;
	}

	public int getWeight() {
		return weight;
	}

	public void setEducation(int education) {
		this.education = education;
	}
}
