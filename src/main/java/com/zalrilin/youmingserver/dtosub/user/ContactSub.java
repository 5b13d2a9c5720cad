/*
 * Plain mutable holder pairing a contact name with a list of PhoneSubDJO entries. Nothing is
 * validated, and any unset field stays null.
 */
package com.zalrilin.youmingserver.dtosub.user;

import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;

import java.util.List;

public class ContactSub
{
    private String name;
    private List<PhoneSubDJO> phone_list;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PhoneSubDJO> getPhone_list()
    {
        return phone_list;
    }

    public void setPhone_list(List<PhoneSubDJO> phone_list)
    {
        this.phone_list = phone_list;
    }
}
