/*
 * Holds one entry of the latest-message contact list: the contact's OtherUserModel, its NewUser
 * record, and an optional recommended OtherUserModel.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.entity.NewUser;

/**
 * 最新消息联系人
 */
public class NewOtherUserModel {
    private OtherUserModel otherUserModel;
    private NewUser newUserId;

    /**
     * Neither constructor sets this, so it stays null until setRecommendOtherUserModel is called.
     */
    private OtherUserModel recommendOtherUserModel;

    public NewOtherUserModel(){

    }

    public NewOtherUserModel(OtherUserModel otherUserModel, NewUser newUserId){
        this.otherUserModel = otherUserModel;
        this.newUserId = newUserId;
    }

    public OtherUserModel getOtherUserModel() {
        return otherUserModel;
    }

    public void setOtherUserModel(OtherUserModel otherUserModel) {
        this.otherUserModel = otherUserModel;
    }

    public NewUser getNewUserId() {
        return newUserId;
    }

    public void setNewUserId(NewUser newUserId) {
        this.newUserId = newUserId;
    }

    public OtherUserModel getRecommendOtherUserModel() {
        return recommendOtherUserModel;
    }

    public void setRecommendOtherUserModel(OtherUserModel recommendOtherUserModel) {
        this.recommendOtherUserModel = recommendOtherUserModel;
    }
}
