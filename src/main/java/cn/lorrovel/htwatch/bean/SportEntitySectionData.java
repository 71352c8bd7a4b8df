package cn.lorrovel.htwatch.bean;

import com.garmetor.wristband.app.data.entity.SportEntity;

import java.util.List;

/**
 * One month of the sport history list: its label, the records of that month and their summed
 * distance.
 */
public class SportEntitySectionData {
    /**
     * Month label shown as the section header, e.g. "2024 Mar".
     */
    private String date;
    /**
     * A timestamp within the month, in ms, to order the sections by.
     */
    private long sortDate;
    /**
     * Sum of the records' distances, in km.
     */
    private double distance;
    private List<SportEntity> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<SportEntity> getItems() {
        return items;
    }

    public void setItems(List<SportEntity> items) {
        this.items = items;
    }
}
