/*
 * Implements IHasLongId with a getId that always returns null and a setId that discards its
 * argument, so no id is kept.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasLongId;

public class PushMessageModel implements IHasLongId {

	@Override
	public Long getId() {
		return null;
	}

	@Override
	public void setId(Long id) {

	}
}
