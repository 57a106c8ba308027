/*
 * Builds ImageViews for a RelativeLayout parent, each stretched to a fixed size and placed by
 * margins or centred horizontally, and reads such layout params back.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ViewUtils {
    /**
     * Width and height go straight into RelativeLayout.LayoutParams, so pixel sizes or the
     * MATCH_PARENT and WRAP_CONTENT constants both work; the two margins offset the view from its
     * parent's top-left corner.
     */
    public static ImageView createImageView(Context context, int width, int height, int marginLeft, int marginTop, int imageResid) {
        ImageView imageView = new ImageView(context);
        // FIT_XY scales the image to exactly the given width and height, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(imageResid);
        return imageView;
    }

    /**
     * Same as the other overload, but the view is centred horizontally in its parent and takes no
     * left margin.
     */
    public static ImageView createImageView(Context context, int width, int height, int marginTop, int imageResid) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = marginTop;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(imageResid);
        return imageView;
    }

    /**
     * The cast only succeeds when the view's params are RelativeLayout.LayoutParams, as for views
     * made above; other param types throw ClassCastException.
     */
    public static RelativeLayout.LayoutParams getLayoutParam(ImageView imageView) {
        return (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    }
}
