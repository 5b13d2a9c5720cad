package com.zalrilin.youmingserver.djo.sub;

/**
 * A phone number of a user (type 1: main mobile).
 */
public class PhoneSubDJO {

    private Integer type;
    /**
     * Kept as String, so leading zeros and a leading plus sign survive.
     */
    private String number;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
