/*
 * Holds one workout's summary both as an ORMLite table row and as an Android Parcelable. The
 * annotated fields become columns, but the RunDetail list has no annotation, so it never lands in
 * this table; RunBeanDao stores those points as separate RunDetail rows tagged with this row's id.
 * The Parcel constructor reads values in exactly the order writeToParcel writes them, list last,
 * so the two must always be edited together.
 */
package cn.lorrovel.htwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class RunBean implements Parcelable {
    /*Database 属性*/
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Owner of the run; RunBeanDao filters its per-user count, distance and list queries on this
     * column, and RunBeanHolder only saves when it is positive.
     */
    @DatabaseField
    private int userId;
    /**
     * Start of the run in epoch milliseconds, set from System.currentTimeMillis when a
     * RunBeanHolder is created.
     */
    @DatabaseField
    private long date; //运动日期
    /**
     * Elapsed seconds, copied from RunBeanHolder's tick counter only when the run is saved.
     */
    @DatabaseField
    private int time; //当前运动总时间
    @DatabaseField
    private int step_num; //步数
    @DatabaseField
    private int locationType; //坐标类型
    /**
     * Kilometres, accumulated from the straight-line distance between consecutive accepted points.
     */
    @DatabaseField
    private double distance; //运动距离
    /**
     * Accumulated as weight times kilometres for each segment; no other factor is applied.
     */
    @DatabaseField
    private double calorie; //卡路里
    @DatabaseField
    private double pace; //配速：多少min/km
    @DatabaseField
    private double speed; //速度/km/h
    @DatabaseField
    private double step_frequency; //步频：步/min
    /**
     * Centimetres per step: kilometres × 1000 × 100 / steps, so 2.4 km over 3000 steps gives 80.
     */
    @DatabaseField
    private double step_range; //步幅：cm
    /**
     * Sum of only the positive altitude rises between consecutive points; descents are ignored.
     */
    @DatabaseField
    private double climb; //爬升

    /**
     * Not a column; filled by RunBeanHolder while running or by RunBeanDao.getAllDatas from
     * RunDetail rows.
     */
    private List<RunDetail> list;

    /**
     * ORMLite needs a no-argument constructor to build objects from query results.
     */
    public RunBean() {

    }

    /**
     * The read order differs from the field declaration order but must match writeToParcel field
     * for field.
     */
    protected RunBean(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        date = in.readLong();
        time = in.readInt();
        distance = in.readDouble();
        calorie = in.readDouble();
        pace = in.readDouble();
        speed = in.readDouble();
        step_frequency = in.readDouble();
        step_num = in.readInt();
        step_range = in.readDouble();
        climb = in.readDouble();
        locationType = in.readInt();
        list = in.createTypedArrayList(RunDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeLong(date);
        dest.writeInt(time);
        dest.writeDouble(distance);
        dest.writeDouble(calorie);
        dest.writeDouble(pace);
        dest.writeDouble(speed);
        dest.writeDouble(step_frequency);
        dest.writeInt(step_num);
        dest.writeDouble(step_range);
        dest.writeDouble(climb);
        dest.writeInt(locationType);
        // Written last, so the constructor must also read it last.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStep_num() {
        return step_num;
    }

    public void setStep_num(int step_num) {
        this.step_num = step_num;
    }

    /*
    *  0---高德定位（GCJ_02）
    *  1---WGS_84
    */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * @return 运动距离，单位：千米
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    /**
     * @return -多少min/km
     */
    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getStep_frequency() {
        return step_frequency;
    }

    public void setStep_frequency(double step_frequency) {
        this.step_frequency = step_frequency;
    }

    public double getStep_range() {
        return step_range;
    }

    public void setStep_range(double step_range) {
        this.step_range = step_range;
    }

    public double getClimb() {
        return climb;
    }

    public void setClimb(double climb) {
        this.climb = climb;
    }

    public List<RunDetail> getList() {
        return list;
    }

    public void setList(List<RunDetail> list) {
        this.list = list;
    }

    /**
     * Android uses this creator to rebuild RunBean objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RunBean> CREATOR = new Creator<RunBean>() {
        @Override
        public RunBean createFromParcel(Parcel source) {
            return new RunBean(source);
        }

        @Override
        public RunBean[] newArray(int size) {
            return new RunBean[size];
        }
    };
}
