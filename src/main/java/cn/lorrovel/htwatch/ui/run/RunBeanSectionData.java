package cn.lorrovel.htwatch.ui.run;

import cn.lorrovel.htwatch.bean.RunBean;

import java.util.List;

/**
 * One section of the run history: the runs sharing a formatted date, their summed distance, and
 * the date used to order the sections.
 */
public class RunBeanSectionData {
    private String date;
    private long sortDate;
    private double distance;
    private List<RunBean> items;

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

    public List<RunBean> getItems() {
        return items;
    }

    public void setItems(List<RunBean> items) {
        this.items = items;
    }
}
