/*
 * Builds a prize-wheel screen in code rather than from a layout. Each view is sized as a fraction
 * of the screen, measured against a 640 by 906 reference. Tapping the centre area starts
 * ThreadCheckRotate with the touch area, wheel and arrow views, guarded by a start delay and a
 * click debounce. The built view is kept and reused when the view is recreated. onStart loads a
 * full-screen ad and shows it on the reward tab, and onDestroy stops the last started thread.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.network.thead.ThreadCheckRotate;
import com.rennolix.bigcoin.util.MultiScreenUtils;
import com.rennolix.bigcoin.util.ViewUtils;

public class WheelPrizeFragment extends BaseFragment {
    private String txtMsg;
    private RelativeLayout rotateLayout;
    private ImageView wheelView;
    private ImageView wheelArrow;
    private ThreadCheckRotate threadCheckRotate;
    private long clickTime = 0;
    private long startTime = 0;
    /**
     * Screen width and height in pixels, with height already reduced by 163 dp; every size in
     * createView derives from these.
     */
    private int width, height;

    @Override
    protected int getResIdLayout() {
        // onCreateView builds the view in code and never calls super, so this id is not read on
        // that path.
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; later calls reuse it.
        if (view == null) {
            getScreenSize();
            view = createView();
        } else {
            try {
                // A View can have only one parent, so the kept view is detached from its old
                // container before being returned. If it has no parent, the call throws and the
                // catch ignores it.
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            } catch (Exception e) {
            }
        }
        // Reset on every view creation, so taps in the first 500 ms after it are ignored.
        startTime = System.currentTimeMillis();
        return view;
    }

    @SuppressLint("NewApi")
    private void getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        // Subtracts 163 dp, converted to pixels, so all height-based sizes scale against the
        // reduced height.
        height -= MultiScreenUtils.convertDpToPixel(163, getActivity());
    }

    @SuppressLint("NewApi")
    private View createView() {
        RelativeLayout mainParent = new RelativeLayout(getActivity());
        mainParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Sizes use integer division. On a 1080-pixel-wide screen the frame width is 1080*520/640
        // = 561600/640 = 877 pixels, with the fraction dropped.
        mainParent.addView(ViewUtils.createImageView(getActivity(), width * 520 / 640, height * 507 / 906, height * 360 / 906, R.drawable.ic_wheel_frame));
        // The arrow base height comes from its own width divided by a fixed constant, so it scales
        // with screen width rather than height.
        mainParent.addView(ViewUtils.createImageView(getActivity(), width * 93 / 640, (int) ((width * 93 / 640) / 1.1519), width * 125 / 640, height * 490 / 906, R.drawable.ic_wheel_arrow_base));
        RelativeLayout wheelParent = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams paramWheelParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramWheelParent.topMargin = height * 5 / 906;
        paramWheelParent.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        wheelParent.setLayoutParams(paramWheelParent);
        mainParent.addView(wheelParent);
        // The wheel is square with both sides taken from height, so its size follows screen height
        // only.
        wheelView = ViewUtils.createImageView(getActivity(), height * 545 / 906, height * 545 / 906, height * 0 / 906, R.drawable.ic_wheel);
        wheelParent.addView(wheelView);
        wheelArrow = ViewUtils.createImageView(getActivity(), width * 52 / 640, (int) ((width * 52 / 640) / 0.7561), width * 155 / 640, height * 475 / 906, R.drawable.ic_wheel_arrow);
        mainParent.addView(wheelArrow);
        // touch layout
        rotateLayout = new RelativeLayout(getActivity());
        rotateLayout.setClickable(true);
        // The tap target is a square, 270/640 of the width, centred inside wheelParent over the
        // wheel.
        RelativeLayout.LayoutParams paramTouch = new RelativeLayout.LayoutParams(width * 270 / 640, width * 270 / 640);
        paramTouch.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramTouch.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rotateLayout.setLayoutParams(paramTouch);
        wheelParent.addView(rotateLayout);
        TextView txtRotate = new TextView(getActivity());
        txtRotate.setText(getString(R.string.wheel_rotate));
        txtRotate.setTextColor(Color.BLACK);
        txtRotate.setTextSize(20);
        RelativeLayout.LayoutParams paramTxtRotate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramTxtRotate.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        txtRotate.setLayoutParams(paramTxtRotate);
        rotateLayout.addView(txtRotate);
        TextView txtRule = new TextView(getActivity());
        txtRule.setText(getString(R.string.wheel_rule));
        txtRule.setTextColor(Color.YELLOW);
        RelativeLayout.LayoutParams paramTxtRule = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramTxtRule.topMargin = height * 575 / 906;
        paramTxtRule.leftMargin = width * 135 / 640;
        txtRule.setLayoutParams(paramTxtRule);
        txtRule.setTextSize(17);
        mainParent.addView(txtRule);
        // txtMsg is read only here, so setTextMsg has an effect only before the view is first
        // built.
        if (txtMsg == null) {
            txtMsg = "";
        }
        TextView txtContent = new TextView(getActivity());
        txtContent.setText(txtMsg);
        txtContent.setTextColor(Color.WHITE);
        txtContent.setTextSize(15);
        RelativeLayout.LayoutParams paramTxtContent = new RelativeLayout.LayoutParams(width * 380 / 640, height * 157 / 906);
        paramTxtContent.topMargin = height * 622 / 906;
        paramTxtContent.leftMargin = width * 131 / 640;
        txtContent.setLayoutParams(paramTxtContent);
        mainParent.addView(txtContent);

        rotateLayout.setClickable(true);
        rotateLayout.setBackgroundResource(R.drawable.bg_btn_rotate);
        rotateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both conditions must hold. A tap 400 ms after view creation is ignored, as is
                // one 800 ms after the last accepted tap. clickTime starts at 0, so the first tap
                // only waits out the 500 ms.
                if (System.currentTimeMillis() - startTime > 500 && System.currentTimeMillis() - clickTime > 1000) {
                    clickTime = System.currentTimeMillis();
                    // Kept in a field so onDestroy can stop it; each newer accepted tap replaces
                    // the reference.
                    threadCheckRotate = new ThreadCheckRotate(getBaseActivity(), rotateLayout, wheelView, wheelArrow, true);
                    threadCheckRotate.start();
                }
            }
        });
        return mainParent;
    }

    public void setTextMsg(String msg) {
        this.txtMsg = msg;
    }

    @Override
    public void processNotification(String data) {
        // A "rotate_bonus" notification is ignored here; null or any other value is forwarded with
        // the current tab index.
        if (data == null || !data.equals("rotate_bonus")) {
            NotifyTransferItem item = new NotifyTransferItem();
            item.setIndexTab(MainActivity.INDEX_CURRENT);
            item.setData(data);
            ((MainActivity) getActivity()).backFirstFragmentWithNotify(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isActiveMainActivity()) {
            getMainActivity().setTitleApp(getString(R.string.campaign_rotate), MainActivity.INDEX_REWARD);
        }
        try {
            // Re-enables the tap area each time the fragment starts; any exception is swallowed.
            rotateLayout.setEnabled(true);
        } catch (Exception e) {
        }
        // An ad is loaded on every start but shown only when the current tab is the reward tab.
        AdsFullScreen.loadAdsFacebook(getBaseActivity());
        if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
            AdsFullScreen.showAds(getBaseActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Only the thread from the last accepted tap is stopped.
        if (threadCheckRotate != null)
            threadCheckRotate.stopThread();
        super.onDestroy();
    }
}
