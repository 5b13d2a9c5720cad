/*
 * Decides whether profile values entered in an edit form differ from the current user's stored
 * public info. isChanged turns null into an empty string on both sides, compares fourteen text
 * fields, and then hands the phone and job lists to isPhoneChange and isJObChange. Each of those
 * checks reloads the user from Global itself. The static fields hold the stored values last read
 * and are shared by all callers.
 */
package com.zalrilin.youming.util;

import android.text.TextUtils;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;

import java.util.ArrayList;
import java.util.List;

public class MineUtils {

	/**
	 * The model is read again from the current user at the start of each check.
	 */
	static MyUserModel model = Global.getCurrentMyUser();
	// 名字
	static String model_name;
	// 行业
	static String model_industry;
	// 公司
	static String model_company;
	// 部门
	static String model_department;
	// 职位
	static String model_title;
	//电话
	static List<PhoneSubDJO> model_phonelist;
	//兼职
	static List<JobSubDJO> model_job_list;
	//地址
	static String model_address;
	//邮箱
	static String model_email;
	//主页
	static String model_website;
	//微信
	static String model_weixin;
	//qq
	static String model_qq;
	//个人描述
	static String model_personal;
	//所在省
	static String model_province;
	//所在市
	static String model_city;
	//所在区
	static String model_district;
	
	
	/**
	 * 比较个人信息是否被修改
	 * @param name
	 * @param industry
	 * @param company
	 * @param department
	 * @param title
	 * @param phone_list
	 * @param job_list
	 * @param address
	 * @param email
	 * @param website
	 * @param weixin
	 * @param qq
	 * @param personal
	 * @param province
	 * @param city
	 * @param district
	 * @return
	 */
	public static boolean isChanged(String name, String industry,
			String company, String department, String title,
			List<PhoneSubDJO> phone_list,List<JobSubDJO> job_list, String address, String email,
			String website, String weixin, String qq,String personal, String province,
			String city, String district) {
		// getPublicinfo() is dereferenced without a null check, so the current user must have
		// public info.
		model = Global.getCurrentMyUser();
		//检测空值
		if (model.getPublicinfo().getName()!=null) {
			model_name = model.getPublicinfo().getName();
		}else {
			model_name="";
		}
		if (name==null) {
			name="";
		}
		//检测空值
		if (model.getPublicinfo().getIndustry()!=null) {
			model_industry = model.getPublicinfo().getIndustry();
		}else {
			model_industry="";
		}
		if (industry==null) {
			industry="";
		}
		//检测空值
		if (model.getPublicinfo().getCompany()!=null) {
			model_company = model.getPublicinfo().getCompany();
		}else {
			model_company="";
		}
		if (company==null) {
			company="";
		}
		//检测空值
		if (model.getPublicinfo().getDepartment()!=null) {
			model_department = model.getPublicinfo().getDepartment();
		}else {
			model_department="";
		}
		if (department==null) {
			department="";
		}
		//检测空值
		if (model.getPublicinfo().getTitle()!=null) {
			model_title = model.getPublicinfo().getTitle();
		}else {
			model_title="";
		}
		if (title==null) {
			title="";
		}
		//检测空值
		if (model.getPublicinfo().getAddress()!=null) {
			model_address = model.getPublicinfo().getAddress();
		}else {
			model_address="";
		}
		if (address==null) {
			address="";
		}
		//检测空值
		if (model.getPublicinfo().getEmail()!=null) {
			model_email = model.getPublicinfo().getEmail();
		}else {
			model_email="";
		}
		if (email==null) {
			email="";
		}
		//检测空值
		if (model.getPublicinfo().getWebsite()!=null) {
			model_website = model.getPublicinfo().getWebsite();
		}else {
			model_website="";
		}
		if (website==null) {
			website="";
		}
		//检测空值
		if (model.getPublicinfo().getWeixin()!=null) {
			model_weixin = model.getPublicinfo().getWeixin();
		}else {
			model_weixin="";
		}
		if (weixin==null) {
			weixin="";
		}
		//检测空值
		if (model.getPublicinfo().getQq()!=null) {
			model_qq = model.getPublicinfo().getQq();
		}else {
			model_qq="";
		}
		if (qq==null) {
			qq="";
		}
		//检测空值
		if (model.getPublicinfo().getProvince()!=null) {
			model_province = model.getPublicinfo().getProvince();
		}else {
			model_province="";
		}
		if (province==null) {
			province="";
		}
		//检测空值
		if (model.getPublicinfo().getCity()!=null) {
			model_city = model.getPublicinfo().getCity();
		}else {
			model_city="";
		}
		if (city==null) {
			city="";
		}
		//检测空值
		if (model.getPublicinfo().getDistrict()!=null) {
			model_district = model.getPublicinfo().getDistrict();
		}else {
			model_district="";
		}
		if (district==null) {
			district="";
		}
		//检测空值
		if (phone_list==null) {
			// A null list becomes empty so that the list checks can call size() on it.
			phone_list=new ArrayList<>();
		}
		//检测空值
		if (model.getPublicinfo().getDescription()!=null) {
			model_personal = model.getPublicinfo().getDescription();
		}else {
			model_personal="";
		}
		if (personal==null) {
			personal="";
		}
		//检测空值
		if (job_list==null) {
			job_list = new ArrayList<>();
		}
	
		//修改后信息
		if (!name.equals(model_name) || !company.equals(model_company)
				|| !department.equals(model_department)
				|| !title.equals(model_title)|| !address.equals(model_address)
				|| !website.equals(model_website)|| !weixin.equals(model_weixin)
				|| !qq.equals(model_qq)|| !industry.equals(model_industry)
				|| !email.equals(model_email)|| !province.equals(model_province)
				|| !city.equals(model_city)|| !district.equals(model_district)
				|| !personal.equals(model_personal)|| isPhoneChange(phone_list)||isJObChange(job_list)
				) {
			
			// The || chain stops at the first difference, so the phone and job checks run only
			// when every text field matches.
			return true;
		}
		return false;
	}
	
	/**
	 * 电话是否被修改
	 * @param other_phone_list
	 * @return
	 */
	public static boolean isPhoneChange(List<PhoneSubDJO> other_phone_list){
		List<PhoneSubDJO> phone_list;
		model = Global.getCurrentMyUser();
		// other_phone_list must be non-null; isChanged guarantees this by substituting an empty
		// list.
		if (model.getPublicinfo().getPhone_list()!=null) {
			
			phone_list = model.getPublicinfo().getPhone_list();
			
		}else {
			// When the stored phone list is null, only a typed number counts as a change.
			for (PhoneSubDJO phone : other_phone_list) {
				if (!TextUtils.isEmpty(phone.getNumber())) {
					return true;
				}
			}
			return false;
		}
		//对比个数
		if (phone_list.size() != other_phone_list.size() ) {
			// Any length difference counts as a change, even a trailing blank entry. For example,
			// stored [123] against submitted [123, blank] returns true.
			return true;
		}else {
			//对比电话类型分别进行对比是否修改过
			for (int i = 0; i < phone_list.size(); i++) {
				
				// Types and numbers are compared position by position. A null type on the stored
				// side throws.
				if (!phone_list.get(i).getType().equals(other_phone_list.get(i).getType())
						|| !TextUtils.equals(phone_list.get(i).getNumber(), other_phone_list.get(i).getNumber())) {
					
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * job是否被修改
	 * @param other_job_list
	 * @return
	 */
	public static boolean isJObChange(List<JobSubDJO> other_job_list){
		model = Global.getCurrentMyUser();
		model_job_list = model.getPublicinfo().getOther_job_list();
		//检测空值
		if (model.getPublicinfo().getOther_job_list()!=null) {
			model_job_list = model.getPublicinfo().getOther_job_list();
		}else {
			// A null stored list compares as empty, so any submitted job makes the size check
			// report a change; other_job_list must be non-null.
			model_job_list=new ArrayList<>();
		}
		
		//对比个数
		if (model_job_list.size() != other_job_list.size() ) {
			return true;
		}else {
			//逐个对比兼职是否修改过
			for (int i = 0; i < model_job_list.size(); i++) {
				//对比公司和职位
				if (model_job_list.get(i).getCompany().equals(other_job_list.get(i).getCompany())
						&&model_job_list.get(i).getTitle().equals(other_job_list.get(i).getTitle())) {
					//对比部门
					if(model_job_list.get(i).getDepartment()!=null){
						// A stored department is compared with equals, so a stored empty string
						// against a submitted null counts as changed. Company and title are
						// compared the same way, so a null stored company or title throws.
						if (!model_job_list.get(i).getDepartment().equals(other_job_list.get(i).getDepartment())) {
							return true;
						}
					}else if (!TextUtils.isEmpty(other_job_list.get(i).getDepartment())) {
						// With no stored department, only a non-empty submitted department counts
						// as a change.
						return true;
					}
				}else {//值不同 直接判断为修改过
					return true;
				}
				
			}
		}
		// Reached only when the sizes match and every position agrees, which includes two empty
		// lists.
		return false;
	}

}
