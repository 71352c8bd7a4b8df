/*
 * Builds one workout into a RunBean as time ticks and location fixes arrive, then saves it through
 * RunBeanDao. The caller advances the second counter with addTime, reports steps with setStep,
 * records the coordinate type with setCoordinateType and passes fixes to addRunDetail. Each
 * accepted fix is appended as a RunDetail and updates the running distance, pace, speed, calories
 * and climb. saveData derives step frequency and stride from the totals before writing, and
 * getSaveStatus lets the caller decide whether the run is worth keeping.
 */
package cn.lorrovel.htwatch.run;

import android.util.Log;

import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.db.dao.RunBeanDao;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 保持步行数据和RunBean的对象 */
public class RunBeanHolder {

    private final static String TAG = RunBeanHolder.class.getSimpleName();

    /**
     * 处理当前运动每秒产生的数据
     */

    private final RunBean mRunBean;
    /**
     * Elapsed seconds; changed only by addTime and stamped onto each RunDetail as its time.
     */
    private int mUseTime;
    /**
     * Set by setCoordinateType and never reset.
     */
    private boolean isCoordinateTypeAvailable = false;
    /**
     * Used only in the calorie formula; 55 applies until setWeight is called.
     */
    private float mWeight = 55.0f;
    long preTime=0;

    public RunBeanHolder() {
        mRunBean = new RunBean();
        // The run's date is when this holder was created, not when the first fix arrived.
        mRunBean.setDate(System.currentTimeMillis());
    }

    public void setUserId(int userId) {
        mRunBean.setUserId(userId);
    }

    public void setWeight(float weight) {
        this.mWeight = weight;
    }

    public RunBean getRunBean() {
        return mRunBean;
    }

    /**
     * Distance is checked first, so a 0.05 km run lasting 10 minutes returns 1; a 2 km run of 200
     * seconds returns 2; 0 means both thresholds are met.
     */
    public int getSaveStatus() {
        if (mRunBean.getDistance() < 0.1) {
            /*里程小于100m*/
            return 1;
        }
        if (mUseTime < 60 * 5) {
            /*没有运动五分钟*/
            return 2;
        }
        return 0;
    }

    /**
     * 保存运动数据
     */
    public void saveData() {
        // Derived fields must be filled in before the row is written, or they would be stored as
        // stale values.
        savePreviousWork();
        // A run with a non-positive user id is only logged, never written.
        if (mRunBean.getUserId() > 0) {
            RunBeanDao.getInstance().saveRunBean(mRunBean);
        } else {
            Log.e(TAG, "userId错误，运动数据不能保存");
        }
    }

    private void savePreviousWork() {
        mRunBean.setTime(mUseTime);    // 运动时长
        // Steps per minute; 3000 steps in 1200 s gives 3000 / 20 = 150. With mUseTime at 0, the
        // double division gives NaN or Infinity instead of throwing.
        mRunBean.setStep_frequency(mRunBean.getStep_num() / (mUseTime / 60d));//步频
        if (mRunBean.getStep_num() > 0) {
            // Guarded so zero steps never divides; the km-to-cm factor 100000 turns 2.4 km over
            // 3000 steps into 80 cm.
            mRunBean.setStep_range(mRunBean.getDistance() * 1000d * 100 / mRunBean.getStep_num());//步幅
        }
    }

    public void setStep(int step) {
        mRunBean.setStep_num(step);
    }

    public int addTime() {
        // Pre-increment, so the returned value is the new total.
        return ++mUseTime;
    }

    /**
     * @return 坐标类型是否已设置
     */
    public boolean isCoordinateTypeAvailable() {
        return isCoordinateTypeAvailable;
    }

    /**
     * 切换坐标类型，一但切换成功，不再变化
     * 保证一次运动使用同一个类型坐标
     *
     * @param type 坐标类型
     */
    public void setCoordinateType(@LocationComponent.CoordinateType int type) {
        // Only records the type on the RunBean; addRunDetail then rejects fixes of any other type.
        isCoordinateTypeAvailable = true;
        mRunBean.setLocationType(type);
    }

    public
    @LocationComponent.CoordinateType
    int getCoordinateType() {
        return mRunBean.getLocationType();
    }

    /*配速：每千米几分钟
    *
    * @param distance 距离 千米
    * @param time 时长 秒
    */
    private static double calculatePace(double distance, int time) {
        // Minutes per kilometre: 0.5 km in 180 s gives 2 × 3 = 6.
        return (1d / distance) * (time / 60d);
    }

    /*速度：每小时跑了几千米
    *
    * @param distance
    * @param time
    */
    private static double calculateSpeed(double distance, int time) {
        // Kilometres per hour: 0.5 km in 180 s gives 20 × 0.5 = 10. A time of 0 yields Infinity.
        return ((60 * 60d) / time) * distance;
    }

    //用于保存数据
    public RunDetail addRunDetail(int type, double latitude, double longitude, double altitude) {
        RunDetail result = null;
        // Before setCoordinateType is called, locationType is 0 (GCJ-02), so only GCJ-02 fixes
        // pass.
        if (type != mRunBean.getLocationType()) {
            //如果不是同一个坐标系不处理
            return result;
        }
        if (mRunBean.getList() == null) {
            //初始化RunDetail列表
            mRunBean.setList(new ArrayList<RunDetail>());
        }
        double singleDistance = 0.0d;//距离=当前位置-上一个位置
        if (mRunBean.getList().size() > 0) {

            RunDetail lastPiece = mRunBean.getList().get(mRunBean.getList().size() - 1);
            LatLng start = new LatLng(lastPiece.getLatitude(), lastPiece.getLongitude());
            LatLng end = new LatLng(latitude, longitude);
            // calculateLineDistance returns metres, so dividing by 1000 gives kilometres.
            singleDistance = AMapUtils.calculateLineDistance(start, end) / 1000f;
            //千米 可能会出现前后一样的数据，进行一次过滤
            if (singleDistance <= 0) {

                // A fix identical to the previous one is dropped. The first fix always passes,
                // with distance 0.
                return null;
            }
        }
        //到这里 才是正常定位(没有定位异常,并且坐标系一致，并且和上一次不一样)
        result = new RunDetail();
        result.setDate(System.currentTimeMillis());
        // Elapsed seconds, not wall time, so segment durations come from subtracting these stamps.
        result.setTime(mUseTime);
        result.setLatitude(latitude);
        result.setLongitude(longitude);
        result.setAltitude(altitude);
        // The first point only marks the start; totals change only from the second point on.
        if (mRunBean.getList().size() > 0) {
            //获取时间差（秒）
            RunDetail lastPiece = mRunBean.getList().get(mRunBean.getList().size() - 1);
            int singleTime = result.getTime() - lastPiece.getTime();
            result.setDistance(singleDistance);
            result.setPace(calculatePace(singleDistance, singleTime));
            result.setSpeed(calculateSpeed(singleDistance, singleTime));
            //累加距离
            double allDistance = mRunBean.getDistance() + singleDistance;
            mRunBean.setDistance(allDistance);
            // Overall pace and speed use total elapsed time, including any seconds before the
            // first fix.
            mRunBean.setPace(calculatePace(allDistance, mUseTime));
            mRunBean.setSpeed(calculateSpeed(allDistance, mUseTime));

            //根据体重计算能量
            float singleCalorie = (float) (mWeight * singleDistance);
            // Adds weight × segment km, narrowed to float; 55 × 0.2 km adds 11.
            mRunBean.setCalorie(mRunBean.getCalorie() + singleCalorie);

            // Only rises add to climb.
            double singClimb = altitude - lastPiece.getAltitude();
            if (singClimb > 0) {
                mRunBean.setClimb(mRunBean.getClimb() + singClimb);
            }
        }
        // Appended after the totals are updated, so lastPiece above was the previous point.
        mRunBean.getList().add(result);
        return result;
    }

    /*返回运动集合数据，不可更改*/
    public List<RunDetail> getRunDetails() {
        // Returns a read-only view, or null before the first accepted fix.
        return mRunBean.getList() == null ? null :
                Collections.unmodifiableList(mRunBean.getList());
    }

    public double getRunDistance() {
        return mRunBean.getDistance();
    }

    public int getRunTime() {
        // Returns the live counter; RunBean's time is only filled in by saveData.
        return mUseTime;
    }

    public double getRunCalorie() {
        return mRunBean.getCalorie();
    }

    public double getRunSpeed() {
        return mRunBean.getSpeed();
    }

    public double getRunPace() {
        return mRunBean.getPace();
    }
}
