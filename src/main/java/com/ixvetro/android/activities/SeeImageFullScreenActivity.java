/*
 * Full-screen viewer: hides the action bar, loads the picture into one image view with Picasso,
 * and closes on a tap with a reverse animation.
 */
package com.ixvetro.android.activities;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the picture at urlImage over the whole screen, without action bar. A tap closes it.
 */
@EActivity(R.layout.see_image_full_screen_activity)
public class SeeImageFullScreenActivity extends AbstractActivity {

    @Extra
    protected String urlImage;

    @ViewById
    protected ImageView fullScreenImage;

    @AfterViews
    protected void afterViews() {
        // actionBar is null when the theme has none.
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A null or empty URL leaves the view blank instead of asking Picasso to load it.
        if (!TextUtils.isEmpty(urlImage)) {
            Picasso.with(this).load(urlImage).into(fullScreenImage);
        }
    }

    @Click
    protected void fullScreenImage() {
        finish();
    }

    /**
     * Closes the way the picture came in, in reverse.
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing uses these animations instead of the default
        // ones.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_down_out);
    }
}
