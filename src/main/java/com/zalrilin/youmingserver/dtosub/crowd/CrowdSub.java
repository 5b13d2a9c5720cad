/*
 * Bean with twenty fields describing one crowd; it holds values only. Images come twice, as an id
 * and as a nested ImageSub, and the name and tag lists come in customized and picked pairs.
 * update_date records when the crowd last changed.
 */
package com.zalrilin.youmingserver.dtosub.crowd;

import com.zalrilin.youmingserver.dtosub.ImageSub;

import java.util.Date;
import java.util.List;

/**
 * A crowd (group chat) as the viewer sees it; status tells the viewer's membership.
 */
public class CrowdSub {

	private Integer id;
	private String name;
	private String description;
	private String alias;
	/**
	 * Passcode of the crowd; FtfCrowdReq carries a field of the same name.
	 */
	private String passcode;
	/**
	 * Code text for the crowd; scanning a crowd code yields a ScanResp with indicator 3 and this
	 * type in its crowd field.
	 */
	private String qrcode;
	/**
	 * image_id is the reference and image the ImageSub for it; either may be set without the
	 * other.
	 */
	private Integer image_id;
	private ImageSub image;
	/**
	 * Same pairing as image_id and image, for the poster.
	 */
	private Integer poster_id;
	private ImageSub poster;
	/**
	 * Boxed Boolean, so null means not set rather than false.
	 */
	private Boolean is_poster_changed;
	private Integer owner_id;
	/**
	 * The viewer's membership as a number; its values are not defined in this class.
	 */
	private Integer status;
	/**
	 * Boxed Boolean: unboxing a null value without a check throws NullPointerException.
	 */
	private Boolean join_need_approval;
	/**
	 * Ids of the users in the crowd; owner_id is a single id of the same kind.
	 */
	private List<Integer> user_id_list;
	/**
	 * Kept as lists of plain strings; this and the other three lists below stay null until set.
	 */
	private List<String> uai_customized_names;
	private List<String> uai_picked_names;
	private List<String> customized_tags;
	private List<String> picked_tags;
	/**
	 * Date of the last change, as in UpdateDateSub.
	 */
	private Date update_date;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getPasscode() {
		return passcode;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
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

	public Boolean getIs_poster_changed() {
		return is_poster_changed;
	}

	public void setIs_poster_changed(Boolean is_poster_changed) {
		this.is_poster_changed = is_poster_changed;
	}

	public Integer getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(Integer owner_id) {
		this.owner_id = owner_id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Boolean getJoin_need_approval() {
		return join_need_approval;
	}

	public void setJoin_need_approval(Boolean join_need_approval) {
		this.join_need_approval = join_need_approval;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this object.
	 */
	public List<Integer> getUser_id_list() {
		return user_id_list;
	}

	public void setUser_id_list(List<Integer> user_id_list) {
		this.user_id_list = user_id_list;
	}

	public List<String> getUai_customized_names() {
		return uai_customized_names;
	}

	public void setUai_customized_names(List<String> uai_customized_names) {
		this.uai_customized_names = uai_customized_names;
	}

	public List<String> getUai_picked_names() {
		return uai_picked_names;
	}

	public void setUai_picked_names(List<String> uai_picked_names) {
		this.uai_picked_names = uai_picked_names;
	}

	public List<String> getCustomized_tags() {
		return customized_tags;
	}

	public void setCustomized_tags(List<String> customized_tags) {
		this.customized_tags = customized_tags;
	}

	public List<String> getPicked_tags() {
		return picked_tags;
	}

	public void setPicked_tags(List<String> picked_tags) {
		this.picked_tags = picked_tags;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
}
