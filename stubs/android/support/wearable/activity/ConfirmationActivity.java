// Stand-in for the Android Wear support library: ConfirmationActivity. It shows the animation type's sign and
// the EXTRA_MESSAGE text for a moment, then finishes.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A fixed text sign stands in for the animation the Wear library plays, and every type other than
 * OPEN_ON_PHONE_ANIMATION shows the same sign as SUCCESS_ANIMATION.
 */
public class ConfirmationActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;

    private static final long DISPLAY_MILLIS = 1000;

    private final Handler handler = new Handler();
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        String sign = type == OPEN_ON_PHONE_ANIMATION ? "\u2192 \u260E" : "\u2714";
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24f);
        view.setText(message == null || message.isEmpty() ? sign : sign + "\n" + message);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(finisher, DISPLAY_MILLIS);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(finisher);
        super.onPause();
    }
}
