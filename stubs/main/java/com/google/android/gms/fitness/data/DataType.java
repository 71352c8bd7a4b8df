// Stand-in for play-services-fitness' DataType (not served by any registry): the fitness data
// types the app asks write access for, each with the fitness OAuth scope area (activity,
// location, body) that covers it.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("activity");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("activity");
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("activity");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("location");
    public static final DataType AGGREGATE_HEART_RATE_SUMMARY = new DataType("body");

    private final String mScopeArea;

    private DataType(String scopeArea) {
        mScopeArea = scopeArea;
    }

    /**
     * The OAuth scope that grants reading (write false) or writing this type.
     */
    public String getScopeUri(boolean write) {
        return "https://www.googleapis.com/auth/fitness." + mScopeArea + (write ? ".write" : ".read");
    }
}
