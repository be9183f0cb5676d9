package com.torvevan.homee.smartphone.elements;

/**
 * A hub that the user has signed in to, as stored in APIHomeesDatabase: its uid and the name of
 * its profile image drawable ("" or "default" for none).
 */
public class Homee {

    private String uid;
    private String homeeImage;

    public Homee(String uid, String homeeImage) {
        this.uid = uid;
        this.homeeImage = homeeImage;
    }

    public String getUid() {
        return uid;
    }

    public String getHomeeImage() {
        return homeeImage;
    }
}
