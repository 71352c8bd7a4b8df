/*
 * Lifecycle contract for parts of a running session, which are created, paused, resumed and
 * destroyed by their owner.
 */
package cn.lorrovel.htwatch.run;

/** 运动过程中使用的组件 */
public interface RunComponent {

    /**
     * 生命周期OnCreate
     */
    void onCreate();

    /**
     * 生命周期OnPause
     */
    void pause();

    /**
     * 生命周期OnResume
     */
    void resume();

    /**
     * 生命周期OnDestroy
     */
    void onDestroy();

    boolean isPaused();

}
