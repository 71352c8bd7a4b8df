package com.garmetor.wristband.app.compat.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Switches tab fragments in one container: each managed tag has a fragment class, created on first
 * show and then kept; showing one hides the others. Fragments restored by the FragmentManager are
 * found again by their tag.
 */
public class FragmentHelper {

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final Map<String, Class<? extends Fragment>> mFragmentClasses = new LinkedHashMap<>();

    public FragmentHelper(Context context, FragmentManager fragmentManager, int containerId) {
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    public void manageFragment(String tag, Class<? extends Fragment> clazz) {
        mFragmentClasses.put(tag, clazz);
    }

    /**
     * Shows the fragment of tag, adding it if needed, and hides every other managed fragment.
     * With allowStateLoss the switch may also happen after the activity saved its state.
     */
    public void showFragment(String tag, boolean allowStateLoss) {
        Class<? extends Fragment> clazz = mFragmentClasses.get(tag);
        if (clazz == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (String otherTag : mFragmentClasses.keySet()) {
            if (otherTag.equals(tag)) {
                continue;
            }
            Fragment other = mFragmentManager.findFragmentByTag(otherTag);
            if (other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), clazz.getName());
            transaction.add(mContainerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    public Fragment getFragment(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    /**
     * Removes the fragment of tag if it was added; it is created anew on its next show.
     */
    public void removeFragment(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
