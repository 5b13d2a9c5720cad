package com.zalrilin.youmingserver.djo;

/**
 * A friend group (label); type 2 is a group made from a together session.
 */
public class GroupDJO {

    private String name;
    /**
     * Integer, not int, so an unset type stays null rather than reading as 0.
     */
    private Integer type;
    private Long together_valid_till;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTogether_valid_till() {
        return together_valid_till;
    }

    public void setTogether_valid_till(Long together_valid_till) {
        this.together_valid_till = together_valid_till;
    }
}
