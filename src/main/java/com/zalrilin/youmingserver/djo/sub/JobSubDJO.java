/*
 * Plain holder of three strings for an employer, a department and a job title, read and written
 * only through its getters and setters; PublicInfoSub keeps a list of these as other_job_list.
 */
package com.zalrilin.youmingserver.djo.sub;

/**
 * One more job of a user.
 */
public class JobSubDJO {

    private String company;
    private String department;
    private String title;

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
}
