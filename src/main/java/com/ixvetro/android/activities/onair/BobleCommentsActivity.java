/*
 * Shows and edits the comments of one boble. Pull-to-refresh and load-more call doRefreshAction,
 * which loads 20 comments at a time and uses the creation time of the last loaded comment as the
 * cursor. Posting, deleting and the username autocomplete all go out through sendRequest and come
 * back through onRequestFinished, which sends each response type to the list, the post spinner or
 * the mention suggestions. A successful delete reloads the first page. Row taps open the author's
 * profile, and long presses toggle a per-row delete button whose confirmation dialog is built
 * here.
 */
package com.ixvetro.android.activities.onair;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.AbstractAuthentifiedActivity;
import com.ixvetro.android.activities.adapters.TCommentsAdapter;
import com.ixvetro.android.activities.holders.TCommentHolder;
import com.ixvetro.android.activities.profile.IxvetroUser;
import com.ixvetro.android.customviews.AbstractCustomListView;
import com.ixvetro.android.requests.impl.DeleteCommentIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchCommentsIxvetroRequest;
import com.ixvetro.android.requests.impl.FetchUsernameAutoCompleteIxvetroRequest;
import com.ixvetro.android.requests.impl.PostCommentIxvetroRequest;
import com.ixvetro.android.utils.IxvetroMentionTokenizer;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.app.thrift.data.IxvetroErrorCode;
import com.ixvetro.app.thrift.data.DeleteCommentResponse;
import com.ixvetro.app.thrift.data.FetchCommentsResponse;
import com.ixvetro.app.thrift.data.FetchUsernameAutocompleteResponse;
import com.ixvetro.app.thrift.data.PostCommentResponse;
import com.ixvetro.app.thrift.data.TProposition;
import com.ixvetro.ixvetro.R;
import com.dordetra.android.common.dialog.ErrorDialog;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.apache.thrift.TBase;

@EActivity(R.layout.boble_comments_activity)
public class BobleCommentsActivity extends AbstractAuthentifiedActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Read from the launching intent and saved in instance state, so it survives activity
     * recreation; every request here is scoped to it.
     */
    @Extra
    @InstanceState
    protected long bobleId;

    /**
     * Created with the activity, so it exists before the views are bound.
     */
    private TCommentsAdapter commentsAdapter = new TCommentsAdapter(this);

    @ViewById
    TextView commentPostText;
    @ViewById
    ProgressBar commentPostSpinner;
    @ViewById
    MultiAutoCompleteTextView commentEditText;

    @Override
    public void afterViews() {
        // Attached before the base view setup runs.
        listView.setAdapter(commentsAdapter);

        super.afterViews();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The "@" prefix asks for mention candidates; the answer arrives in onRequestFinished and
        // replaces the suggestion adapter set below.
        sendRequest(new FetchUsernameAutoCompleteIxvetroRequest(this, "@"));

        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Done posts the comment but does not mark the event handled, so the framework's
                // default action for Done still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commentPost();
                }

                // An Enter key event hides the keyboard and consumes the event.
                if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                    handled = true;
                }

                return handled;
            }
        });
        // Initial suggestions come from the application's cached users, shown through their
        // toString; a non-empty autocomplete response later swaps them for plain labels.
        ArrayAdapter<IxvetroUser> adapter = new ArrayAdapter<IxvetroUser>(this, android.R.layout.simple_dropdown_item_1line, IxvetroApplication.getAllUsers());

        commentEditText.setAdapter(adapter);
        // Suggestions appear after one typed character. IxvetroMentionTokenizer decides which span
        // is completed.
        commentEditText.setThreshold(1);
        commentEditText.setTokenizer(new IxvetroMentionTokenizer());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this adapter through the shared static field on every resume, replacing
        // whatever another screen stored there.
        IxvetroApplication.adapter = commentsAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only comment rows react; other views in the list are ignored.
        if (view instanceof TCommentHolder) {
            ((TCommentHolder) view).goToUserProfile();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;

        if (view instanceof TCommentHolder) {
            TCommentHolder commentHolder = (TCommentHolder) view;

            // Returning true for comment rows consumes the long press.
            commentHolder.toggleDeleteButton();
            handled = true;
        }
        return handled;
    }

    @Override
    protected int getFixedItemHeight() {
        // Rows use a fixed height taken from the user item dimension.
        return getResources().getDimensionPixelSize(R.dimen.ixvetro_user_item_height);
    }

    @Override
    protected void doRefreshAction(AbstractCustomListView lv) {
        // Requests 20 comments. Page 1 sends cursor 0, and later pages send the last loaded
        // comment's createdAt in epoch milliseconds. Later pages therefore need at least one
        // comment already loaded, since getItem(getCount() - 1) is read.
        sendRequest(new FetchCommentsIxvetroRequest(this,
                                                   bobleId,
                                                   20,
                                                   (getPage() == 1) ? 0
                                                                    : IxvetroUtils.getDateFromCreatedAt(commentsAdapter.getItem(commentsAdapter.getCount() - 1).createdAt).getTime()));
    }

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {
        if (response instanceof FetchCommentsResponse) {
            final FetchCommentsResponse fetchCommentsResponse = (FetchCommentsResponse) response;

            // Page 1 replaces the whole list; later pages append to it.
            if (getPage() == 1) {
                commentsAdapter.setComments((ArrayList) fetchCommentsResponse.listComment);
            } else {
                commentsAdapter.addComments((ArrayList) fetchCommentsResponse.listComment);
            }
            // Ends the pull-to-refresh or load-more indicator once the list is updated.
            completePulltorefreshAndLoadmore();
        } else if (response instanceof PostCommentResponse) {
            final PostCommentResponse postCommentResponse = (PostCommentResponse) response;

            // On success the input is cleared and the returned comment is added locally without
            // refetching; any other code only shows a failure toast.
            if (postCommentResponse.code == IxvetroErrorCode.OK) {
                commentEditText.setText("");
                commentsAdapter.addComment(postCommentResponse.comment);
                Toast.makeText(this, this.getResources().getString(R.string.comment_post_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.comment_post_failed), Toast.LENGTH_SHORT).show();
            }
            // Runs for both outcomes, so the post label comes back either way.
            setIsPosting(false);
        } else if (response instanceof DeleteCommentResponse) {
            final DeleteCommentResponse deleteCommentResponse = (DeleteCommentResponse) response;

            // A non-OK delete leaves the list unchanged and shows nothing.
            if (deleteCommentResponse.code == IxvetroErrorCode.OK) {
                commentsAdapter.removeComment(deleteCommentResponse.comment);
                Toast.makeText(this, this.getResources().getString(R.string.comment_delete_success), Toast.LENGTH_SHORT).show();
                // Resets paging and reloads the first 20 comments from cursor 0 after the local
                // removal.
                this.setPage(1);
                sendRequest(new FetchCommentsIxvetroRequest(this, bobleId, 20, 0L));
            }
        } else if (response instanceof FetchUsernameAutocompleteResponse) {
            final FetchUsernameAutocompleteResponse usernameAutocompleteResponse = (FetchUsernameAutocompleteResponse) response;

            // A missing or empty proposition list keeps the current suggestions.
            if ((usernameAutocompleteResponse.listProposition != null) && (!usernameAutocompleteResponse.listProposition.isEmpty())) {
                final ArrayList<String> users = new ArrayList<String>();

                for (TProposition user : usernameAutocompleteResponse.listProposition) {
                    users.add(user.label);
                }

                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, users);

                commentEditText.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onRequestError(int requestId, Exception e) {
        // Base error handling runs first; the spinner is then cleared for any failed request, not
        // only for posts.
        super.onRequestError(requestId, e);
        setIsPosting(false);
    }

    @Click
    public void commentPost() {
        // Trimmed, so whitespace-only input counts as empty and sends nothing; both the post
        // button and the keyboard Done action call this.
        final String comment = commentEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(comment)) {
            // The spinner replaces the post label until the response or an error arrives.
            setIsPosting(true);
            sendRequest(new PostCommentIxvetroRequest(this, bobleId, comment));
        }
    }

    /**
     * Confirming sends the delete request for commentId; either choice hides the row's delete
     * button again.
     */
    public void dialogDeleteComment(final TCommentHolder commentHolder, final long commentId) {
        final ErrorDialog dlg = new ErrorDialog(this);

        dlg.show(getString(R.string.dialog_warning_title),
                 getString(R.string.want_delete_comment),
                 getString(R.string.dialog_ok_yes),
                 new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         commentHolder.deleteButton.setVisibility(View.GONE);
                         deleteComment(commentId);
                     }

                 },
                 getString(R.string.dialog_cancel_no),
                 new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) {
                         commentHolder.deleteButton.setVisibility(View.GONE);
                         // Refreshes the list so the row redraws without its delete button.
                         commentsAdapter.notifyDataSetChanged();
                     }
                 });
    }

    private void deleteComment(long commentId) {
        // The id is sent as its decimal string.
        sendRequest(new DeleteCommentIxvetroRequest(this, String.valueOf(commentId)));
    }

    private void setIsPosting(boolean isPosting) {
        // INVISIBLE keeps both views' space, so the layout does not shift while they toggle.
        commentPostText.setVisibility(isPosting ? View.INVISIBLE : View.VISIBLE);
        commentPostSpinner.setVisibility(isPosting ? View.VISIBLE : View.INVISIBLE);
    }
}
