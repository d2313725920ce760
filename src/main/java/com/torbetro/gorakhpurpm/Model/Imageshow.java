package com.torbetro.gorakhpurpm.Model;

/**
 * One photo address shown on the history details screen.
 */
public class Imageshow {

    /**
     * Null until setImg is called.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
