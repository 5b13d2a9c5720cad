/*
 * Bean with thirty fields making up a user's card; it only stores and returns values. The main job
 * sits in company, department and title, with further jobs in other_job_list; phone numbers are a
 * list of PhoneSubDJO, each with its own type; and each picture is held twice, as an id and as a
 * nested ImageSub.
 */
package com.zalrilin.youmingserver.dtosub.user;

import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dtosub.ImageSub;

import java.util.List;

/**
 * The public card of a user; image and poster are returned for image_id and poster_id.
 */
public class PublicInfoSub {

	/**
	 * Id of this card record, separate from user_id below, which names the user it belongs to.
	 */
	private Integer id;
	private Integer user_id;
	private String alias;
	private String nickname;
	private String name;
	private String industry;
	/**
	 * Main job; further jobs go in other_job_list as JobSubDJO entries with the same three fields.
	 */
	private String company;
	private String department;
	private String title;
	private List<JobSubDJO> other_job_list;
	/**
	 * Each entry carries its own type; type 1 marks the main mobile, per PhoneSubDJO.
	 */
	private List<PhoneSubDJO> phone_list;
	/**
	 * Location broken down into province, city and district, with the remaining detail in address.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	private String email;
	private String website;
	/**
	 * Accounts on outside services, kept as plain strings with no format checks here.
	 */
	private String weixin;
	private String weibo;
	private String qq;
	private String signature;
	/**
	 * Free text about the company, kept apart from the general description below.
	 */
	private String company_info;
	private String description;
	/**
	 * image_id refers to the image and image is the ImageSub returned for it, so either may be set
	 * without the other.
	 */
	private Integer image_id;
	private ImageSub image;
	private Integer poster_id;
	private ImageSub poster;
	/**
	 * Number whose values are not defined in this class.
	 */
	private Integer act_status;
	/**
	 * Code text for this user; c_qrcode below is a second code string kept next to it.
	 */
	private String qrcode;
	private String c_qrcode;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this object.
	 */
	public List<JobSubDJO> getOther_job_list() {
		return other_job_list;
	}

	public void setOther_job_list(List<JobSubDJO> other_job_list) {
		this.other_job_list = other_job_list;
	}

	public List<PhoneSubDJO> getPhone_list() {
		return phone_list;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes by the caller show up here.
	 */
	public void setPhone_list(List<PhoneSubDJO> phone_list) {
		this.phone_list = phone_list;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCompany_info() {
		return company_info;
	}

	public void setCompany_info(String company_info) {
		this.company_info = company_info;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getImage_id() {
		return image_id;
	}

	public void setImage_id(Integer image_id) {
		this.image_id = image_id;
	}

	public ImageSub getImage() {
		return image;
	}

	public void setImage(ImageSub image) {
		this.image = image;
	}

	public Integer getPoster_id() {
		return poster_id;
	}

	public void setPoster_id(Integer poster_id) {
		this.poster_id = poster_id;
	}

	public ImageSub getPoster() {
		return poster;
	}

	public void setPoster(ImageSub poster) {
		this.poster = poster;
	}

	public Integer getAct_status() {
		return act_status;
	}

	public void setAct_status(Integer act_status) {
		this.act_status = act_status;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getC_qrcode() {
		return c_qrcode;
	}

	public void setC_qrcode(String c_qrcode) {
		this.c_qrcode = c_qrcode;
	}
}
