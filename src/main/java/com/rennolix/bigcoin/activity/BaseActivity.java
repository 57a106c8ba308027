/*
 * Base screen for the app: onCreate runs a fixed order of initTheme, setContentView with the
 * subclass layout, initDefault, then the subclass hooks initView and initData. initDefault takes
 * the network helper and Picasso from the application object, binds the network helper to this
 * activity and loads the text font. onResume binds the shared network helper to this activity
 * again. The class also keeps the logged-in user as JSON in shared preferences, sends analytics
 * events once setupGA has made a tracker, and loads images through Picasso, cropping avatars to a
 * circle.
 */
package com.rennolix.bigcoin.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;

import com.bigcoin.bc11042019.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public abstract class BaseActivity extends SNSActivity {

    /**
     * Shared instance from the application; setActivity points it at whichever activity last
     * created or resumed.
     */
    protected HDVNetwork network;
    private Picasso picasso;
    /**
     * Set to true in initDefault on every create; only subclasses or callers change it afterwards.
     */
    private boolean canShowPopupAdsFree;
    public Typeface fontText;

    ///GA
    protected GoogleAnalytics mGaInstance;
    protected Tracker mGaTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so a theme set by a subclass is in place before the layout is
        // inflated.
        initTheme();
        setContentView(getResIdLayout());
        // Must come before initView and initData so network, fontText and picasso are ready for
        // the subclass hooks.
        initDefault();
        initView();
        initData();
    }

    private CircleTransform circleTransform;

    private void initDefault() {
        network = ((BigcoinApplication) getApplication()).getNetwork();
        network.setActivity(this);
        fontText = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        picasso = ((BigcoinApplication) getApplication()).getPicasso();
        canShowPopupAdsFree = true;
    }

    /**
     * Empty by default; subclasses override it to set a theme.
     */
    protected void initTheme() {

    }

    protected abstract int getResIdLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onResume() {
        super.onResume();
        if (network == null) {
            network = ((BigcoinApplication) getApplication()).getNetwork();
        }
        // Because the network instance is shared, another activity may have bound itself
        // meanwhile, so returning here makes this activity its target again.
        network.setActivity(this);
    }

    public boolean isCanShowPopupAdsFree() {
        return canShowPopupAdsFree;
    }

    public void setCanShowPopupAdsFree(boolean canShowPopupAdsFree) {
        this.canShowPopupAdsFree = canShowPopupAdsFree;
    }

    public boolean checkGooglePlayServiceAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the shared instance lazily if onCreate has not set it yet.
     */
    public HDVNetwork getNetwork() {
        if (network == null) {
            network = ((BigcoinApplication) getApplication()).getNetwork();
        }
        return network;
    }

    /**
     * Any failure is swallowed and leaves mGaTracker null, which turns sendGA into a no-op.
     */
    public void setupGA() {
        try {
            mGaInstance = GoogleAnalytics.getInstance(this);
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
            mGaTracker.enableAutoActivityTracking(true);//tao screenview bat ky hoi ng vao activity chua set logger(categaroy action lable)
        } catch (Exception e) {
        }
    }

    /**
     * Sends nothing until setupGA has made a tracker; a null category falls back to screenName,
     * and errors are ignored.
     */
    public void sendGA(String screenName, String category, String action, String lable) {
        try {
            if (mGaTracker != null) {
                mGaTracker.setScreenName(screenName);
                if (category == null) {
                    category = screenName;
                }
                mGaTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(lable).build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when nothing is stored, when the stored string is shorter than 5 characters
     * (for example "{}"), or when parsing throws.
     */
    public InfoUser getInfoUser() {
        InfoUser infoUser = null;
        try {
            String infoStr = SharedPreferencesGlobalUtil.getValue(this, "info_user");
            if (infoStr != null && infoStr.length() >= 5) {
                Gson gson = new Gson();
                infoUser = gson.fromJson(infoStr, InfoUser.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoUser;
    }

    /**
     * A non-null user is stored as JSON; null acts as logout, clearing the user, resetting both
     * send flags to "false" and logging out of the Facebook login.
     */
    public void setInfoUser(InfoUser infoUser) {
        //dang nhap thanh cong
        if (infoUser != null) {
            Gson gson = new Gson();
            String infoStr = gson.toJson(infoUser);
            SharedPreferencesGlobalUtil.setValue(this, "info_user", infoStr);
        }//dang out dang nhap
        else {
            SharedPreferencesGlobalUtil.setValue(this, "info_user", null);
            SharedPreferencesGlobalUtil.setValue(this, "gcm_regid_send_bigcoin", Boolean.toString(false));
            SharedPreferencesGlobalUtil.setValue(this, "extra_info_send_bigcoin", Boolean.toString(false));
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadImage(ImageView ivThumb, String imgUrl) {
        // URLs of 5 characters or fewer are skipped and the view keeps its current image;
        // otherwise the image is scaled to 250x250 with the launcher icon as placeholder and
        // error.
        if (picasso != null && imgUrl != null && imgUrl.length() > 5) {
            picasso.load(imgUrl)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .resize(250, 250)
                    .into(ivThumb);
        }
    }

    public void loadImageUser(ImageView ivProfile, String url) {
        if (picasso != null && url != null && url.length() > 5) {
            // One transform instance is made on first use and reused for every avatar.
            if (circleTransform == null) {
                circleTransform = new CircleTransform();
            }
            picasso.load(url)
                    .transform(circleTransform)
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default)
                    .resize(180, 180)
                    .centerCrop()
                    .into(ivProfile);
        }
    }

    public void loadImageDrawable(ImageView imageview, int res) {
        picasso.load(res).into(imageview);
    }

    public void loadImageChooseGallery(ImageView ivPhotoFeedback, String urlImgStr) {
        if (picasso != null && urlImgStr != null && urlImgStr.length() > 5) {
            picasso.load(urlImgStr)
                    .placeholder(R.drawable.ic_image_dafault)
                    .error(R.drawable.ic_image_dafault)
                    .resize(300, 300)
                    .centerCrop()
                    .into(ivPhotoFeedback);
        }
    }

    /**
     * Crops a bitmap to its centred square and paints it as a circle; key "circle" is the part
     * Picasso adds to its cache key for this transform.
     */
    private class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // Example: a 400x300 source gives size 300, x 50 and y 0, so 50 pixels are cut from
            // each side.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can hand back the source itself when the crop covers the whole bitmap,
            // so the source is recycled only when a new square was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP tiling fills the circle with the square image with no repeat.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // Radius is half the side, so the circle touches all four edges; size 300 gives centre
            // and radius 150.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square's pixels are now drawn into the new bitmap, so only the circle result is
            // kept.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    /**
     * Lets anonymous inner classes reach this activity.
     */
    protected BaseActivity getActivity() {
        return this;
    }
}
