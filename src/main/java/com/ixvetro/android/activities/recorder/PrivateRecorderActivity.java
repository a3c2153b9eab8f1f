/*
 * Runs the private recording screen: the user picks contacts as recipients, types up to two
 * hashtag-style tags, and confirms the recording through the shared recorderSyncManager. Outside
 * reply mode, onResume requests the user's contacts and onRequestFinished wraps them as selectable
 * entries. refreshContactList then sorts them and re-selects any whose ids are already in
 * listUserId. addRecipient and removeRecipient keep three things in step: the entry's selected
 * flag, the avatar view stored in recipients, and the id in listUserId. Tag-editing state is kept
 * across recreation through instance state, and is written to and read back from the recorded item
 * by saveDatasIntoFile and restoreDatasFromFile. In reply mode, contact picking is hidden and
 * confirmation carries the group id and title instead of user ids.
 */
package com.ixvetro.android.activities.recorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.recorder.adapters.SelectableTUserAdapter;
import com.ixvetro.android.requests.impl.ConfirmationPrivateBobleRequest;
import com.ixvetro.android.requests.impl.FetchUserContactIxvetroRequest;
import com.ixvetro.android.utils.IxvetroUtils;
import com.ixvetro.android.utils.CircleTransform;
import com.ixvetro.app.thrift.data.FetchUserContactsResponse;
import com.ixvetro.app.thrift.data.TUser;
import com.ixvetro.ixvetro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.thrift.TBase;

@EActivity(R.layout.private_recorder)
public class PrivateRecorderActivity extends AbstractRecorderActivity {

    /**
     * Only drives the remaining-characters counter: the counter shows this value minus the current
     * tag text length and turns red at zero.
     */
    private static final Integer TAGS_MAX_LENGTH = 20;

    @ViewById
    public RelativeLayout contactsListLayout;

    @ViewById
    public ProgressBar contactProgress;

    @ViewById
    public ListView contactsList;

    @ViewById
    public RelativeLayout picAndTagsLayout;

    @ViewById
    public EditText tagsEditText;

    @ViewById
    public EditText searchContacts;

    @ViewById
    public TextView maxNumberChar;

    @ViewById
    public TextView publicRecorderTab;

    @ViewById
    public TextView privateRecorderTab;

    /**
     * Stays null in reply mode because afterViews only creates it when contacts are shown.
     */
    private SelectableTUserAdapter listAdapter;

    /**
     * Filled by appending each contacts response; onResume only requests contacts while this list
     * is empty, so a second load does not normally duplicate entries.
     */
    public ArrayList<SelectableTUser> selectableTUsers = new ArrayList<SelectableTUser>();

    /**
     * Maps a user id, as a decimal string, to that recipient's avatar in recipientLinearLayout, so
     * removeRecipient can find the view to drop.
     */
    public HashMap<String, ImageView> recipients = new HashMap<String, ImageView>();

    @ViewById
    public ImageView activateSearchMode;

    @ViewById
    public RelativeLayout recorderNavBar;

    @ViewById
    public LinearLayout recipientLinearLayout;

    @ViewById
    public LinearLayout selectPeople;

    /**
     * While true, list positions refer to the adapter's filtered list, and the close button leaves
     * search instead of closing the screen.
     */
    @InstanceState
    public boolean isSearchMode = false;

    /**
     * The tag text after the last change; the before-change handler compares lengths against it to
     * detect deletions.
     */
    @InstanceState
    public String tagsValue = "";

    /**
     * When false, the after-change handler skips the automatic '#' insertion and terminator
     * handling.
     */
    @InstanceState
    public boolean canEditTags = true;

    /**
     * Recomputed after every tag change as newTagPosition > 0.
     */
    @InstanceState
    public boolean isTwoTags = false;

    @InstanceState
    public boolean isPersonnalTagSetted = false;

    @InstanceState
    public boolean isFunTagSetted = false;

    /**
     * Index of the '#' that starts the second tag; 0 means only the first tag exists, whose '#'
     * sits at index 0.
     */
    @InstanceState
    public int newTagPosition = 0;

    /**
     * Selected user ids as decimal strings, kept in step with recipients, persisted with the
     * recording and sent on confirmation.
     */
    @InstanceState
    public ArrayList<String> listUserId = new ArrayList<String>();

    private ConfirmationPrivateBobleRequest confirmationPrivateBobleRequest;

    // ================================ V I E W S

    @AfterViews
    public void afterViews() {
        privateRecorderTab.setTextColor(this.getResources().getColor(
                R.color.red_ixvetro));

        publicRecorderTab.setTextColor(this.getResources().getColor(
                R.color.grey_dark_ixvetro));

        this.maxNumberChar.setText(TAGS_MAX_LENGTH.toString());

        // In reply mode the recipients are implied, so the public tab is disabled, contact picking
        // is hidden and no adapter is attached.
        if (isReplyMode()) {
            publicRecorderTab.setEnabled(false);
            selectPeople.setVisibility(View.GONE);
            contactsListLayout.setVisibility(View.GONE);
        } else {
            this.publicRecorderTab.setEnabled(true);
            // We attach the adapter to list
            listAdapter = new SelectableTUserAdapter(this);
            contactsList.setAdapter(listAdapter);
            selectPeople.setVisibility(View.VISIBLE);
            contactsListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void restoreDatasFromFile() {
        // The base state is restored first, then the tag and recipient fields are taken from the
        // recorded item held by recorderSyncManager.
        super.restoreDatasFromFile();

        String tag1 = "";
        String tag2 = "";

        if (IxvetroApplication.recorderSyncManager.getRecordedBoble().getTag1() != null) {
            // Stored tags lack their '#', so it is re-added; for example, tag1 "sun" and tag2
            // "sea" rebuild the text "#sun#sea", and a null tag adds nothing.
            tag1 = "#"
                    + IxvetroApplication.recorderSyncManager.getRecordedBoble()
                            .getTag1();
        }
        if (IxvetroApplication.recorderSyncManager.getRecordedBoble().getTag2() != null) {
            tag2 = "#"
                    + IxvetroApplication.recorderSyncManager.getRecordedBoble()
                            .getTag2();
        }

        if (IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .getTagsValue() != null) {
            tagsValue = IxvetroApplication.recorderSyncManager
                    .getRecordedBoble().getTagsValue();
        }

        // canEditTags, newTagPosition and tagsValue are restored before setText so the text-change
        // handlers it triggers run against the restored state.
        canEditTags = IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .isCanEditTags();

        newTagPosition = IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .getNewTagPosition();

        tagsEditText.setText(tag1 + tag2);
        // Puts the cursor after the restored text so further typing appends to it.
        tagsEditText.setSelection(tagsEditText.length());

        groupId = IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .getGroupId();
        groupTitle = IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .getGroupTitle();

        listUserId = IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .getListUserId();
    }

    @Override
    protected void saveDatasIntoFile() {
        String tag1 = null;
        String tag2 = null;
        // Splitting "#sun#sea" on '#' gives ["", "sun", "sea"], hence indexes 1 and 2; "#sun#"
        // gives ["", "sun"] because trailing empty strings are dropped, so tag2 stays null, and
        // text without a leading '#' yields no tags.
        String[] tagsArray = tagsEditText.getText().toString().split("#");
        if (tagsArray.length > 1) {
            tag1 = tagsArray[1];
        }
        if (tagsArray.length > 2) {
            tag2 = tagsArray[2];
        }

        IxvetroApplication.recorderSyncManager.getRecordedBoble().setTagsValue(
                tagsValue);
        IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .setCanEditTags(canEditTags);

        IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .setNewTagPosition(newTagPosition);

        IxvetroApplication.recorderSyncManager.getRecordedBoble().setTag1(tag1);
        IxvetroApplication.recorderSyncManager.getRecordedBoble().setTag2(tag2);

        IxvetroApplication.recorderSyncManager.getRecordedBoble().setGroupId(
                groupId);
        IxvetroApplication.recorderSyncManager.getRecordedBoble().setGroupTitle(
                groupTitle);
        IxvetroApplication.recorderSyncManager.getRecordedBoble().setListUserId(
                listUserId);

        // Marks the recorded item as private before the base implementation runs last, after every
        // field has been updated.
        IxvetroApplication.recorderSyncManager.getRecordedBoble()
                .setIsPrivate(true);

        super.saveDatasIntoFile();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Contacts are fetched only once per non-empty list and never in reply mode; the answer
        // arrives in onRequestFinished.
        if ((selectableTUsers == null || selectableTUsers.isEmpty())
                && !isReplyMode()) {
            // load users
            this.sendRequest(new FetchUserContactIxvetroRequest(this, Long
                    .toString(IxvetroApplication.me.getUserId()), null));
        }
    }

    @Override
    public void onRequestFinished(int requestId, TBase<?, ?> response) {
        super.onRequestFinished(requestId, response);
        // The instanceof test also excludes null, so other response types fall through to the base
        // handling only.
        if (response != null && response instanceof FetchUserContactsResponse) {
            final FetchUserContactsResponse fetchUserContactsResponse = (FetchUserContactsResponse) response;
            List<TUser> users = fetchUserContactsResponse.getListUser();
            // A missing user list is treated as empty so refreshContactList still runs and hides
            // the progress spinner.
            if (users == null) {
                users = new ArrayList<TUser>();
            }
            for (TUser user : users) {
                selectableTUsers.add(new SelectableTUser(user));
            }
            this.refreshContactList();
        }
    }

    @Override
    protected void onPause() {
        if (!isReplyMode()) {
            // Cancels background tasks registered under this id, interrupting them if running;
            // reply mode skips it since no contacts are loaded there.
            BackgroundExecutor.cancelAll("loadContactFromBackground", true);
        }
        super.onPause();
    }

    public void refreshContactList() throws IllegalStateException {
        // order list by user name
        Collections.sort(selectableTUsers, new Comparator<TUser>() {
            @Override
            public int compare(TUser u1, TUser u2) {
                return u1.getUserName()
                        .compareToIgnoreCase(u2.getUserName());
            }
        });

        listAdapter.setTUsers(selectableTUsers);
        contactProgress.setVisibility(View.GONE);
        // Re-selects recipients whose ids were restored or saved earlier, rebuilding their avatars
        // once the contacts are known.
        if (!listUserId.isEmpty()) {
            for (SelectableTUser user : selectableTUsers) {
                if (listUserId.contains(Long.toString(user.getUserId()))) {
                    addRecipient(user);
                }
            }
        }

        listAdapter.notifyDataSetChanged();

    }

    // ================================ O N C L I C K

    @Click
    public void publicRecorderTab() {
        IxvetroApplication.track(getResources().getString(
                R.string.tags_private_boble_recorder_make_public));
        // Switches to the public recorder without animation and finishes this screen;
        // overridePendingTransition(0, 0) also suppresses the closing animation.
        PublicRecorderActivity_.intent(this).flags(
                Intent.FLAG_ACTIVITY_NO_ANIMATION).start();
        this.finish();
        overridePendingTransition(0, 0);
    }

    @ItemClick
    public void contactsList(int position) {
        SelectableTUser selectableTUser;
        // In search mode the clicked position indexes the filtered list, so it must be looked up
        // there; otherwise it indexes the full contacts list.
        if (isSearchMode && listAdapter.getTUsersFiltered() != null) {
            selectableTUser = listAdapter.getTUsersFiltered().get(position);
        } else {
            selectableTUser = listAdapter.getContactsList().get(position);
        }

        // Each click toggles the contact between selected and not selected.
        if (selectableTUser.isSelected()) {
            removeRecipient(selectableTUser);
        } else {
            addRecipient(selectableTUser);
        }
        listAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    protected void sendConfirmation() {
        Log.v("Ixvetro", "sendConfirmation FROM RECORDER");
        // Outside reply mode at least one recipient is required, otherwise an alert is shown and
        // nothing is sent.
        if (recipients.size() == 0 && !isReplyMode()) {
            // Display alert
            createAlertDialog("",
                    getString(R.string.recorder_missing_one_contact),
                    getString(R.string.recorder_missing_one_contact_btn))
                    .show();
        } else {
            String tag1 = null;
            String tag2 = null;

            // Uses the same '#' split as saveDatasIntoFile, so "#sun#sea" sends tag1 "sun" and
            // tag2 "sea".
            String[] tagsArray = tagsEditText.getText().toString().split("#");
            if (tagsArray.length > 1) {
                tag1 = tagsArray[1];
            }
            if (tagsArray.length > 2) {
                tag2 = tagsArray[2];
            }

            String gId = null;
            String gTitle = null;

            ArrayList<String> userIds = listUserId;

            // Reply mode sends the group id and title with no user ids; otherwise the group fields
            // stay null and the selected ids are sent.
            if (isReplyMode()) {
                gId = groupId;
                gTitle = groupTitle;
                userIds = null;
            }

            // The picture flag is passed as the string "true" or "false".
            confirmationPrivateBobleRequest = new ConfirmationPrivateBobleRequest(
                    this, tag1, tag2, IxvetroApplication.recorderSyncManager
                            .getPrepareBobleMessageToken(), gId, gTitle, null,
                    null, Boolean.valueOf(
                            IxvetroApplication.recorderSyncManager
                                    .isSendPicture()).toString(), null, null,
                    userIds);

            IxvetroApplication.recorderSyncManager
                    .confirmPrivateBoble(confirmationPrivateBobleRequest);

            // The completion event is broadcast as soon as the request is handed to
            // recorderSyncManager, without waiting for its result.
            IxvetroUtils.broadcastEvent(this, "BOBLE_CREATION_COMPLETE");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the SMS step counts as completing the creation, so the same event is
        // broadcast.
        if (requestCode == SEND_PRIVATE_RECORDING_SMS) {
            IxvetroUtils.broadcastEvent(this, "BOBLE_CREATION_COMPLETE");
        }
    }

    @UiThread
    public void addRecipient(final SelectableTUser user) {
        user.setSelected(true);
        ImageView roundedImageView = new ImageView(this);
        // Each avatar is a square of the configured diameter, drawn as a circle with a light grey
        // border; the default profile picture shows while loading and on error.
        int diameter = (int) getResources().getDimension(
                R.dimen.rounded_image_view_diameter);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(diameter, diameter);
        Picasso.with(this).load(IxvetroUtils.getUrlPhotoForUser(user))
                .placeholder(R.drawable.default_profile_pic)
                .error(R.drawable.default_profile_pic)
                .transform(new CircleTransform(this).borderColor(getResources()
                        .getColor(R.color.grey_light_ixvetro)))
                .into(roundedImageView);
        recipientLinearLayout.addView(roundedImageView, layoutParams);
        // The contains check keeps listUserId free of duplicates when refreshContactList re-adds
        // ids that are already present.
        if (!listUserId.contains(Long.toString(user.getUserId()))) {
            listUserId.add(Long.toString(user.getUserId()));
        }
        recipients.put(user.getUserId() + "", roundedImageView);
        listAdapter.notifyDataSetChanged();

        // Tapping an avatar removes that recipient, which is the same as clicking the contact
        // again in the list.
        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRecipient(user);
            }
        });
    }

    @UiThread
    public void removeRecipient(SelectableTUser user) {
        // Undoes each change made by addRecipient; passing a String makes listUserId.remove use
        // remove(Object), removing the id by value rather than by index.
        user.setSelected(false);
        recipientLinearLayout.removeView(recipients.get(user.getUserId() + ""));
        recipients.remove(user.getUserId() + "");
        listUserId.remove(Long.toString(user.getUserId()));
        listAdapter.notifyDataSetChanged();
    }

    // ================================ T E X T C H A N G E D

    @TextChange
    public void tagsEditText(CharSequence changeText) {
        // Runs before the after-change handler; a text shorter than the previous value means a
        // deletion. Clearing the field re-enables automatic tagging, while a partial deletion
        // turns it off.
        if (changeText.length() < tagsValue.length()) {
            if (changeText.length() == 0) {
                canEditTags = true;
            } else {
                canEditTags = false;
            }

            // If the deletion reaches the second tag's '#', only one tag remains; for example,
            // "#sun#sea" has newTagPosition 4, and deleting back to "#sun" (length 4) resets it to
            // 0.
            if (changeText.length() <= newTagPosition) {
                newTagPosition = 0;
            }

        }
    }

    @SuppressLint("DefaultLocale")
    @AfterTextChange
    public void tagsEditText(Editable editableTags) {

        // The counter is refreshed on every change, including changes made when automatic tagging
        // is off.
        updateTagsRemainingCharacters();

        if (editableTags.length() > 0 && canEditTags) {

            // Si chaine pas vide et qu'on ne possede pas encore de tags alors
            // mettre un # en premier char
            if (editableTags.charAt(this.newTagPosition) != '#') {
                // Each insert, delete or replace on the Editable fires these handlers again for
                // the new text before this call continues.
                editableTags.insert(this.newTagPosition, "#");
            }

            Character lastChar = editableTags.charAt(editableTags.length() - 1);

            // A trailing '#' or whitespace ends the current tag and turns automatic tagging off.
            if (lastChar.compareTo('#') == 0 || Character.isWhitespace(lastChar)) {
                // With a second tag already started, any terminator is simply removed, so at most
                // two tags can be typed.
                if (isTwoTags) {// return
                    canEditTags = false;
                    editableTags.delete(editableTags.length() - 1,
                            editableTags.length());
                } else {// space or #
                    canEditTags = false;
                    if (lastChar.compareTo('#') == 0
                            && tagsEditText.length() > 1) {
                        Character lastCharBefore = editableTags
                                .charAt(editableTags.length() - 2);
                        // A '#' typed right after another '#' is removed, so "##" collapses to
                        // "#".
                        if (lastCharBefore.compareTo('#') == 0) {
                            editableTags.delete(editableTags.length() - 1,
                                    editableTags.length());
                        } else {
                            if (this.newTagPosition == 0
                                    && tagsEditText.length() > 1) {
                                // Records where the second tag begins; for example, typing '#'
                                // after "#sun" gives "#sun#", length 5, so newTagPosition becomes
                                // 4.
                                newTagPosition = tagsEditText.length() - 1;
                            }
                        }
                    } else if (Character.isWhitespace(lastChar)) {
                        Character lastCharBefore = editableTags
                                .charAt(editableTags.length() - 2);
                        // Whitespace typed right after a '#' is dropped; otherwise it becomes the
                        // '#' that opens the second tag, so "#sun " turns into "#sun#".
                        if (lastCharBefore.compareTo('#') == 0) {
                            editableTags.delete(editableTags.length() - 1,
                                    editableTags.length());
                        } else {
                            editableTags.replace(editableTags.length() - 1,
                                    editableTags.length(), "#");
                        }
                        if (this.newTagPosition == 0
                                && tagsEditText.length() > 1) {
                            newTagPosition = tagsEditText.length() - 1;
                        }
                    }
                }
            }
        } else {
            // An empty field, or one where automatic tagging was off, re-enables automatic tagging
            // for the next change.
            canEditTags = true;
        }

        if (this.newTagPosition > 0) {
            isTwoTags = true;
        } else {
            isTwoTags = false;
        }

        // Saved so the next before-change call can tell whether text was removed.
        tagsValue = editableTags.toString();
    }

    private void updateTagsRemainingCharacters() {
        // For example, 14 characters leave 6, shown in grey; only exactly zero is shown in red.
        Integer number = (TAGS_MAX_LENGTH - tagsEditText.length());
        maxNumberChar.setText(number.toString());

        int textColor;
        if (number == 0) {
            textColor = getResources().getColor(R.color.red_ixvetro);
        } else {
            textColor = getResources().getColor(android.R.color.darker_gray);
        }
        maxNumberChar.setTextColor(textColor);
    }

    @Click
    public void activateSearchMode() {
        // Search mode hides the nav bar and the picture and tags area, leaving the screen to the
        // contact list.
        isSearchMode = true;
        // While searching, the close button shows a confirm icon and OK.
        closeButton.setIcon(R.drawable.ok_red);
        closeButton.setTitle(R.string.dialog_ok);
        recorderNavBar.setVisibility(View.GONE);
        picAndTagsLayout.setVisibility(View.GONE);
    }

    @FocusChange
    public void searchContacts(View view, boolean hasFocus) {
        // Focusing the search field enters search mode and records a tracking event; a click on it
        // enters search mode without tracking.
        if (hasFocus) {
            activateSearchMode();
            IxvetroApplication.track(getResources().getString(
                    R.string.tags_private_boble_recorder_select_people));
        }
    }

    @Click
    public void searchContacts(View view) {
        activateSearchMode();
    }

    @AfterTextChange
    public void searchContacts(Editable editable) {
        // The adapter is null in reply mode, so filtering is skipped there.
        if (listAdapter != null) {
            // update TUser Filter
            listAdapter.setTUserFilter(searchContacts.getText().toString());
        }
    }

    @Override
    @OptionsItem
    public void closeButton() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // In search mode the first press only leaves search: it restores the close icon and title,
        // clears the query, resets the filter, shows the hidden layouts and hides the keyboard.
        // Outside search mode it hides the keyboard and then closes through the base
        // implementation.
        if (isSearchMode) {
            isSearchMode = false;
            closeButton.setIcon(R.drawable.white_close_button);
            closeButton.setTitle(R.string.label_close);
            searchContacts.setText(null);
            recorderNavBar.setVisibility(View.VISIBLE);
            picAndTagsLayout.setVisibility(View.VISIBLE);
            listAdapter.resetTUsersFilter();
            imm.hideSoftInputFromWindow(searchContacts.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(tagsEditText.getWindowToken(), 0);
            super.closeButton();
        }
    }
}
