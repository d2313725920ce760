/*
 * Holds one history report with getters only. Gson fills the private fields from JSON keys of the
 * same names.
 */
package com.torbetro.gorakhpurpm.Model;

/**
 * One report of the api_project_history.php reply; field names are the server's keys.
 */
public class HistoryDetails {

    private String pro_name;
    private String adate;
    private String atime;
    private String remarks;
    private String uploadedby;
    private String lati;
    private String longi;
    /**
     * Read from a JSON array of strings. It stays null when the key is missing, because Gson
     * leaves absent fields unset.
     */
    private String[] imagarray;

    public String getPro_name() {
        return pro_name;
    }

    public String getAdate() {
        return adate;
    }

    public String getAtime() {
        return atime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUploadedby() {
        return uploadedby;
    }

    public String getLati() {
        return lati;
    }

    public String getLongi() {
        return longi;
    }

    public String[] getImagarray() {
        return imagarray;
    }
}
