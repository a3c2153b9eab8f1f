// Stand-in for the Facebook SDK 3.x: WebDialog (feed dialog), a plain local dialog showing the story with
// "Share" / "Cancel"; Share completes with a post id, Cancel with a FacebookException (no network).
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, String applicationId, Bundle parameters) {
            if (applicationId == null || applicationId.isEmpty()) {
                throw new FacebookException("No application id");
            }
            this.context = context;
            this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }

    private static int nextPostId = 1;

    private final OnCompleteListener listener;
    private boolean completed;

    private WebDialog(Context context, final Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.listener = listener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView story = new TextView(context);
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"name", "caption", "description", "link"}) {
            String value = parameters.getString(key);
            if (value != null && !value.isEmpty()) {
                text.append(value).append('\n');
            }
        }
        story.setText(text.toString().trim());
        root.addView(story);

        Button share = new Button(context);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle values = new Bundle();
                synchronized (WebDialog.class) {
                    // Post ids come from a counter shared by every dialog in the process, starting
                    // at 1, not from the service.
                    values.putString("post_id", String.valueOf(nextPostId++));
                }
                complete(values, null);
                dismiss();
            }
        });
        root.addView(share);

        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancel);

        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling reports a plain FacebookException; the SDK reports a
                // FacebookOperationCanceledException instead, so code that checks for that
                // subclass never sees a cancel here.
                complete(null, new FacebookException("User canceled the dialog"));
            }
        });
    }

    private void complete(Bundle values, FacebookException error) {
        if (!completed) {
            completed = true;
            if (listener != null) {
                listener.onComplete(values, error);
            }
        }
    }
}
