/*
 * Plain mutable holder. Fields that are never set stay null, and only catName, did and dname can
 * be read back.
 */
package com.torbetro.gorakhpurpm.Model;

/**
 * A spinner entry: a category (work status) or a department.
 */
public class MainCat {

    private String catId;
    private String catName;
    private String catDsc;
    private String did;
    private String dname;

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatDsc(String catDsc) {
        this.catDsc = catDsc;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }
}
