package cn.lorrovel.htwatch.ui.fragment;

/**
 * Inner colours of the level circle on the heart rate and blood pressure pages: a faint tint at
 * rest and a stronger one while a live test runs. ENABLED switches the tinting on for both pages.
 */
public class HealthyLevelCircleColorHelper {
    public static final boolean ENABLED = true;
    public static final int COLOR_NORMAL = 0x14E53935;
    public static final int COLOR_TESTING = 0x33E53935;
}
