/*
 * Plain mutable holder of eleven String fields, each with a getter and a setter. There are no
 * checks, so nulls and empty strings pass through unchanged.
 */
package com.torbetro.gorakhpurpm.Model;

/**
 * One inspection report saved offline, as read back from the local table.
 */
public class SuperVisorBean {

    private String recordId;
    private String assignId;
    private String proId;
    private String vistorId;
    private String date;
    private String time;
    private String lat;
    private String log;
    private String remark;
    private String imgPath;
    private String sDist;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getVistorId() {
        return vistorId;
    }

    public void setVistorId(String vistorId) {
        this.vistorId = vistorId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * getsDist and setsDist are the bean accessor names for a property named sDist.
     */
    public String getsDist() {
        return sDist;
    }

    public void setsDist(String sDist) {
        this.sDist = sDist;
    }
}
