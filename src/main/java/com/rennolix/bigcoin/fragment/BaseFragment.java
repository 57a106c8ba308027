/*
 * Base for the app's fragments: it inflates the layout named by getResIdLayout once and keeps that
 * view for later onCreateView calls. initView runs only on that first inflation, while initData
 * runs on every onActivityCreated. When the view is reused, it is detached from its old parent
 * first, and the showAdsFull hook runs instead of initView. onStart reports
 * MainActivity.INDEX_CURRENT to a hosting MainActivity, and helper methods return the host cast to
 * BaseActivity or MainActivity, or null when it is neither.
 */
package com.rennolix.bigcoin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;

/**
 * Class tổng quát cho các fragment khác kế thừa
 */
public abstract class BaseFragment extends Fragment {

    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the first inflated view means the same view object, with its state, is returned
        // each time, so subclasses must not rely on initView running again.
        if (view == null) {
            view = inflater.inflate(getResIdLayout(), container, false);
            initView();
        } else {
            try {
                // Tách view đã tạo khỏi parent cũ trước khi dùng lại
                ViewGroup parent = (ViewGroup) view.getParent();
                // A View can have only one parent, so returning it while it is still attached
                // would fail when the new container adds it. A null parent throws here instead,
                // and the empty catch absorbs that.
                parent.removeView(view);

            } catch (Exception e) {

            }
            // các fragment còn lại hiển thị quảng cáo
            showAdsFull();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated follows onCreateView, so on first creation initData runs after
        // initView and can use the fields initView set.
        initData();
    }

    protected void showAdsFull() {

    }

    protected abstract int getResIdLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View getView() {
        // Returns the cached field rather than the framework's view, so it keeps returning the
        // same view after onDestroyView.
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Báo cho Activity biết hiện tại đang đứng ở fragment nào
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setCurrentFragment(MainActivity.INDEX_CURRENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processNotification(String data) {

    }

    /**
     * Lấy BaseActivity
     */
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    protected boolean isDestroyFragment() {
        // True when the fragment is detached, has no activity, or its activity is finishing; late
        // callbacks use this to stop early.
        if (isDetached() || getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return true;
        }
        return false;
    }

    protected boolean isActiveMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return true;
        }
        return false;
    }

    protected MainActivity getMainActivity() {
        if (isActiveMainActivity()) {
            return ((MainActivity) getActivity());
        }
        return null;
    }
}
