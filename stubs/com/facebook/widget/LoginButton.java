// Stand-in for the Facebook SDK 3.x: LoginButton, a Button usable from XML. A click opens the active stand-in
// Session with the read permissions set here (signing in the local test identity, no real sign-in), or, when
// a session is open, logs out.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private final List<String> readPermissions = new ArrayList<String>();

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                // Logs out at once on a click; the SDK's LoginButton by default first asks the
                // user to confirm logging out.
                if (session != null && session.isOpened()) {
                    session.closeAndClearTokenInformation();
                    updateText();
                } else {
                    Session.openActiveSession(findActivity(), true, readPermissions, new Session.StatusCallback() {
                        @Override
                        public void call(Session s, SessionState state, Exception exception) {
                            updateText();
                        }
                    });
                }
            }
        });
        updateText();
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        if (permissions != null) {
            readPermissions.addAll(permissions);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateText();
    }

    private void updateText() {
        Session session = Session.getActiveSession();
        setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
    }

    private Context findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c != null ? c : getContext();
    }
}
