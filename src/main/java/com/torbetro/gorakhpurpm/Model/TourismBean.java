/*
 * Holds six String fields for one tour entry, each read and written through a plain getter and
 * setter with no checks, so null or empty values are stored and returned exactly as given.
 */
package com.torbetro.gorakhpurpm.Model;

public class TourismBean {

    /**
     * These fields have package access, so other classes in this package can read or change them
     * directly and skip the setters.
     */
    String tourId, tourName, tourAdd, tourPic, tourPhone, tourPin;

    public String getTourId() {
        return tourId;
    }

    public void setTourId(String tourId) {
        this.tourId = tourId;
    }

    public String getTourName() {
        return tourName;
    }

    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    public String getTourAdd() {
        return tourAdd;
    }

    public void setTourAdd(String tourAdd) {
        this.tourAdd = tourAdd;
    }

    public String getTourPic() {
        return tourPic;
    }

    public void setTourPic(String tourPic) {
        this.tourPic = tourPic;
    }

    public String getTourPin() {
        return tourPin;
    }

    public void setTourPin(String tourPin) {
        this.tourPin = tourPin;
    }

    public String getTourPhone() {
        return tourPhone;
    }

    public void setTourPhone(String tourPhone) {
        this.tourPhone = tourPhone;
    }
}
