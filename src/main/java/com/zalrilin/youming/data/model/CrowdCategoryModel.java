/*
 * Pairs an Integer id with a category name.
 */
package com.zalrilin.youming.data.model;

public class CrowdCategoryModel {
	private Integer id;
	private String categotyName;

	/**
	 * The int argument is boxed into the Integer field, so a constructed object never has a null
	 * id, though setId can later set one.
	 */
	public CrowdCategoryModel(int id, String categotyName) {
		this.id = id;
		this.categotyName = categotyName;
	}

	public String getCategotyName() {
		return categotyName;
	}

	public void setCategotyName(String categotyName) {
		this.categotyName = categotyName;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
