/*
 * Two bean properties with no logic, filled from the server's JSON by UserApiClient.getSportTotal;
 * getRunTotal copies both values into a RunTotalEntity.
 */
package com.garmetor.wristband.app.data.entity;

/**
 * Number of sport records and their summed distance.
 */
public class SportTotalEntity {

    private int count;
    private double distance;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
