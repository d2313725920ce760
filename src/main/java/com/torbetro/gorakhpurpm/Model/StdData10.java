/*
 * Holds one project with getters only. Gson fills the private fields from JSON keys of the same
 * names.
 */
package com.torbetro.gorakhpurpm.Model;

/**
 * One project of the api_project.php reply; field names are the server's keys.
 */
public class StdData10 {

    private String pro_id;
    private String assign_id;
    private String pro_name;
    private String pro_division;
    /**
     * Every field is a String, so costs and dates keep the server's text form and must be parsed
     * by the caller.
     */
    private String pro_cost;
    private String start_date;
    private String end_date;
    private String extend_date;
    private String pro_des;

    public String getPro_id() {
        return pro_id;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getPro_division() {
        return pro_division;
    }

    public String getPro_cost() {
        return pro_cost;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getExtend_date() {
        return extend_date;
    }

    public String getPro_des() {
        return pro_des;
    }
}
