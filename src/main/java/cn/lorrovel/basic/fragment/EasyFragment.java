package cn.lorrovel.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates its layout once and keeps it: when the fragment's view is created
 * again (in a ViewPager, for example) the same root view is returned.
 */
public abstract class EasyFragment extends Fragment {

    private View mRootView;

    protected abstract int inflateLayoutId();

    /**
     * @param createView true when the layout was just inflated, false when the kept root view is
     *                   reused and its views are already filled
     */
    protected abstract void onCreateView(Bundle savedInstanceState, boolean createView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean createView = false;
        if (mRootView == null) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
            createView = true;
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        onCreateView(savedInstanceState, createView);
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView != null ? mRootView.findViewById(id) : null;
    }
}
