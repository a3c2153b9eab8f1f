/*
 * Lets the user toggle Facebook and Twitter as share targets and returns the choice as a bit mask
 * in the result code. EXTRA_MASKS sets the initial selected states. setResult rebuilds the mask
 * from those states on create and on every toggle, so the caller gets the current choice however
 * the screen is closed.
 */
package com.ixvetro.wear;

import android.os.Bundle;
import android.view.View;

import com.ixvetro.ixvetro.R;

public class ShareActivity extends WakeLockActivity implements View.OnClickListener {

    private View mFacebook, mTwitter;
    public static final String EXTRA_MASKS = "EXTRA_MASKS";
    public static final int MASK_FACEBOOK = 1;
    /**
     * Separate bits so both can combine: Facebook 1, Twitter 2, both 3.
     */
    public static final int MASK_TWITTER = 1 << 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        mFacebook = findViewById(R.id.share_facebook);
        mTwitter = findViewById(R.id.share_twitter);
        mFacebook.setOnClickListener(this);
        mTwitter.setOnClickListener(this);

        // A missing key reads as 0, which leaves both targets unselected.
        int masks = getIntent().getExtras().getInt(EXTRA_MASKS);
        mFacebook.setSelected((masks & MASK_FACEBOOK) == MASK_FACEBOOK);
        mTwitter.setSelected((masks & MASK_TWITTER) == MASK_TWITTER);
        setResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_facebook:
                mFacebook.setSelected(!mFacebook.isSelected());
                setResult();
                break;
            case R.id.share_twitter:
                mTwitter.setSelected(!mTwitter.isSelected());
                setResult();
                break;
        }
    }

    /**
     * The result code itself is the mask built from the two selected states.
     */
    private void setResult() {
        int result = 0;
        if (mFacebook.isSelected()) {
            result |= MASK_FACEBOOK;
        }
        if (mTwitter.isSelected()) {
            result |= MASK_TWITTER;
        }
        setResult(result);
    }
}
