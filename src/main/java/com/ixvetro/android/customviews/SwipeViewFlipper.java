package com.ixvetro.android.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ixvetro.ixvetro.R;

/**
 * Flips between child views on horizontal swipes and reports the direction to an optional
 * listener. The view acts as its own touch listener.
 */
public class SwipeViewFlipper extends ViewFlipper implements View.OnTouchListener {

    public interface OnSwipeListener {
        public void onSwipe(Action action);
    }

    public enum Action {
        LR, // when user swipes from Left to Right
        RL, // when user swipes from Right to Left
        None
    }

    /**
     * Minimum horizontal travel, in pixels, before a move counts as a swipe. A travel of 40 or
     * less is ignored.
     */
    protected static final int HORIZONTAL_MIN_DISTANCE = 40;
    /**
     * Listener callbacks are posted here so they run after the current touch event has been
     * handled.
     */
    protected final Handler handler = new Handler();
    protected float downX;
    protected float moveX;
    protected OnSwipeListener onSwipeListener = null;
    protected Action swipeDetected = Action.None;
    protected final Animation slideLeftIn;
    protected final Animation slideLeftOut;
    protected final Animation slideRightIn;
    protected final Animation slideRightOut;

    public SwipeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);

        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);

        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
    }

    /**
     * @param onSwipeListener Listener notified on swipe events
     */
    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * @return <code>true</code> if a swipe has been detected
     */
    public boolean swipeDetected() {
        return swipeDetected != Action.None;
    }

    /**
     * Resets swipe detection to <code>Action.None</code>
     */
    public void resetSwipeDetected() {
        swipeDetected = Action.None;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN must return true, otherwise no MOVE or UP events follow for this gesture.
        boolean isEventConsumed = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Each gesture starts with no direction, dropping the result of the previous one.
                swipeDetected = Action.None;

                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once the finger starts
                    // moving sideways.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;

            /*
             * The drag (move) is performed with the finger on the screen.
             * We check the horizontal distance between the ACTION_DOWN point and the current point.
             * If the finger has moved significantly, we consider a swipe has been done.
             */
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // Positive when the finger moved left, negative when it moved right. Example: down
                // at 100 and now at 150 gives -50, which is beyond 40, so LR.
                float cursorLRDelta = downX - moveX;

                // left to right swipe
                if (Math.abs(cursorLRDelta) > HORIZONTAL_MIN_DISTANCE) {
                    if (cursorLRDelta < 0) {
                        swipeDetected = Action.LR;
                    } else if (cursorLRDelta > 0) {
                        // right to left swipe
                        swipeDetected = Action.RL;
                    }
                } else {
                    // Below the threshold the last detected direction is kept, not cleared.
                    isEventConsumed = false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture is treated like a release, so a swipe already past the threshold
            // still flips.
            case MotionEvent.ACTION_UP:
                // swipeDetected is not reset here. It stays readable through swipeDetected() until
                // the next DOWN or resetSwipeDetected().
                switch (swipeDetected) {
                    case LR:
                        // This is the inherited no-argument flip, which uses whichever in and out
                        // animations were set last.
                        showPrevious();
                        if (onSwipeListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSwipeListener.onSwipe(Action.LR);
                                }
                            });
                        }
                        break;

                    case RL:
                        showNext();
                        if (onSwipeListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSwipeListener.onSwipe(Action.RL);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

                break;

            default:
                isEventConsumed = false;

                break;
        }

        return isEventConsumed;
    }

    /**
     * Flips to the next view with a RIGHT-TO-LEFT animation
     * @param nbPageToFlip nb of page to flip in the selected direction with a RIGHT-TO-LEFT animation
     */
    public void showNext(int nbPageToFlip) {

        // Animations are reassigned on every step. A count of zero or less flips nothing.
        for (int i = 0; i < nbPageToFlip; i++) {
            setInAnimation(slideLeftIn);
            setOutAnimation(slideLeftOut);

            super.showNext();
        }
    }

    /**
     * Flips to the previous view with a LEFT-TO-RIGHT animation
     * @param nbPageToFlip nb of page to flip in the selected direction with a LEFT-TO-RIGHT animation
     */
    public void showPrevious(int nbPageToFlip) {

        for (int i = 0; i < nbPageToFlip; i++) {
            setInAnimation(slideRightIn);
            setOutAnimation(slideRightOut);

            super.showPrevious();
        }
    }

    /**
     * Gets the duration, in milliseconds, of the animation of this View
     *
     * @return The length of the animation, in milliseconds
     */
    public long getAnimationDuration() {
        // Only slideLeftIn is read. It matches the others as long as durations are changed through
        // setAnimationDuration.
        return slideLeftIn.getDuration();
    }

    /**
     * Sets the duration of all slide animations
     * @param durationMillis The length of the animation, in milliseconds
     */
    public void setAnimationDuration(long durationMillis) {
        slideLeftIn.setDuration(durationMillis);
        slideLeftOut.setDuration(durationMillis);
        slideRightIn.setDuration(durationMillis);
        slideRightOut.setDuration(durationMillis);
    }
}
