/*
 * Drives the explore screens end to end in Robolectric against a freshly started StandInFixture
 * server, with users and bobles made through the server's own handler before any screen opens.
 * Each test registers its users, publishes bobles with publish, opens a screen logged in, then
 * polls with StandInFixture.waitFor until the asynchronously filled list shows the expected rows.
 * The helpers rows, texts, items and tap read and click a ListView the way a user sees it,
 * skipping header and footer positions, so the same checks work for the people and bobles tabs and
 * the older explore screens. Because the server is restarted before every test, row counts such as
 * exactly 2, 3, 20 or 22 depend only on the users each test registers.
 */
package com.ixvetro.android.activities.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.BobleActivity;
import com.ixvetro.android.activities.BobleActivity_;
import com.ixvetro.android.activities.explore.holders.ExploreBobleHolder;
import com.ixvetro.android.activities.explore.holders.TrendingPeopleHolder;
import com.ixvetro.android.activities.holders.TUserHolder;
import com.ixvetro.android.activities.messages.DiscussionsActivity;
import com.ixvetro.android.activities.onair.OnAirActivity_;
import com.ixvetro.android.activities.profile.OtherProfileActivity_;
import com.ixvetro.app.thrift.data.ConfirmPublicBobleRequest;
import com.ixvetro.app.thrift.data.GetUserRequest;
import com.ixvetro.app.thrift.data.PrepareBobleRequest;
import com.ixvetro.app.thrift.data.SendAudioRequest;
import com.ixvetro.app.thrift.data.TBoble;
import com.ixvetro.ixvetro.R;
import com.ixvetro.server.StandInFixture;
import com.costum.android.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Explore: ExploreActivityV2 (people and bobles tabs, hashtags) and the other explore screens,
 * against the stand-in server holding users with bobles carrying hashtags, categories and positions.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /**
     * Application context used to build the intents that openByIntent starts, and to reach the
     * location service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void serverUp() throws Exception {
        // A new, empty server per test keeps users from an earlier test out of the trending lists,
        // whose sizes the tests assert exactly.
        StandInFixture.startFresh();
        // as at a cold start: no explore tab remembered from an earlier test's screens
        IxvetroApplication.currentExploreTab = -1;
    }

    @After
    public void serverDown() {
        // Stops the server after every test, passed or failed, so the next serverUp starts from
        // nothing.
        StandInFixture.stop();
    }

    /** A public boble of this user, published through the handler's own calls. */
    private static TBoble publish(String email, String desc, int category, double lat, double lon) throws Exception {
        // The three calls must run in this order: prepareBoble hands out the message token that
        // sendAudio and confirmPublicBoble both refer to. Category, latitude and longitude travel
        // as strings, and the returned boble's key is what tests compare with the key the app
        // opens.
        return StandInFixture.as(email, "secret1", h -> {
            String token = h.prepareBoble(new PrepareBobleRequest()).messageToken;
            h.sendAudio(new SendAudioRequest(token, "AQID", "audio/mpeg"));
            return h.confirmPublicBoble(new ConfirmPublicBobleRequest(token, String.valueOf(category), desc,
                    String.valueOf(lat), String.valueOf(lon), "false", "Paris")).boble;
        });
    }

    private static boolean follows(String email, String userName) {
        try {
            // Asks the server, as that user, whether the named user is followed, so a follow is
            // checked on the server and not only on screen.
            return StandInFixture.as(email, "secret1", h -> h.getUser(new GetUserRequest(userName)).user.isFollowed());
        } catch (Exception e) {
            // Wraps any failure as an AssertionError, an unchecked error, so this can sit inside a
            // waitFor condition that only returns a boolean.
            throw new AssertionError(e);
        }
    }

    /** Home, then the explore tab of the tab bar. */
    private static ExploreActivityV2 openExplore(String email) throws Exception {
        // Starts the app logged in on the discussions home; the explore tab then starts
        // ExploreActivityV2_, whose intent is awaited and opened as an activity.
        DiscussionsActivity home = StandInFixture.startLoggedIn(email);
        home.findViewById(R.id.exploreTab).performClick();
        return StandInFixture.open(StandInFixture.waitForStart(ExploreActivityV2_.class));
    }

    /** Selects the bobles tab (as its tab view does) and returns its list. */
    private static ListView boblesTab(ExploreActivityV2 explore) {
        // Tab 1 is the bobles tab (tab 0 is the People tab, selected on opening); idling the main
        // looper runs the work the selection posts before the list is read.
        explore.getActionBar().getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // Both tabs share this one list view, so the same reference serves whichever tab is
        // selected.
        return explore.findViewById(R.id.explore_list);
    }

    private <A extends Activity> A openByIntent(Class<A> type) throws Exception {
        return StandInFixture.open(new Intent(app, type));
    }

    /** The rows the list shows (its laid-out children, headers and footers left out). */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i of the list sits at adapter position firstVisible + i; with 1 header, 12
            // positions and 1 footer, only positions 1 to 10 count as rows.
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> texts(ListView list, int textId) {
        // Every row passed in must hold a TextView with this id, so use trendingUserName for
        // trending rows and userName for search rows; the strings come back in on-screen order.
        return rows(list).stream().map(r -> ((TextView) r.findViewById(textId)).getText().toString())
                .collect(Collectors.toList());
    }

    private static int items(ListView list) {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen still
        // count, which paging checks of 20 and 22 need.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void tap(ListView list, View row) {
        // Goes through performItemClick with the row's real position and id, the same path a touch
        // takes, so the activity's item-click listener runs.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void peopleTabListsTrendingPeopleFollowsSearchesAndOpensAProfile() throws Exception {
        // Three users, the signed-in one included, make the trending list three rows long in
        // alphabetical order.
        String me = StandInFixture.register("alice");
        StandInFixture.register("bob");
        StandInFixture.register("carol");
        ExploreActivityV2 explore = openExplore(me);
        ListView list = explore.findViewById(R.id.explore_list);

        StandInFixture.waitFor("trending people", () -> texts(list, R.id.trendingUserName).size() == 3);
        assertEquals("People", explore.getActionBar().getSelectedTab().getText());
        assertEquals(List.of("@alice", "@bob", "@carol"), texts(list, R.id.trendingUserName));
        TrendingPeopleHolder bob = (TrendingPeopleHolder) rows(list).get(1);
        // Your own trending row hides its follow button entirely, while another user's turns
        // INVISIBLE once tapped; the follow itself is then confirmed on the server.
        assertEquals(View.GONE, ((TrendingPeopleHolder) rows(list).get(0)).trendingFollow.getVisibility());
        bob.trendingFollow.performClick();
        assertEquals(View.INVISIBLE, bob.trendingFollow.getVisibility());
        StandInFixture.waitFor("the follow", () -> follows(me, "bob"));

        ((AutoCompleteTextView) explore.findViewById(R.id.explore_search_text)).setText("car");
        StandInFixture.waitFor("search results", () -> texts(list, R.id.userName).equals(List.of("@carol")));
        TUserHolder carol = (TUserHolder) rows(list).get(0);
        carol.followButton.performClick();
        StandInFixture.waitFor("the second follow", () -> follows(me, "carol"));
        tap(list, carol);
        long carolId = StandInFixture.as(me, "secret1", h -> h.getUser(new GetUserRequest("carol")).user.userId);
        // The profile screen receives carol's server userId; the default of -1 makes a missing
        // extra fail the comparison.
        assertEquals(carolId, StandInFixture.waitForStart(OtherProfileActivity_.class).getLongExtra("userId", -1));
    }

    @Test
    public void boblesTabRecommendsCompletesAHashtagListsItsBoblesAndOpensOne() throws Exception {
        String me = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        // Two of bob's bobles carry hashtags sharing the prefix "voi" and one carries none; the
        // first is kept for its key.
        TBoble voice = publish(bob, "Hello #voice", 1, 48.85, 2.35);
        publish(bob, "More #voices", 2, 48.85, 2.35);
        publish(bob, "No tag", 2, 48.85, 2.35);
        ExploreActivityV2 explore = openExplore(me);
        ListView list = boblesTab(explore);
        // Before any search the recommendations list all three of bob's bobles.
        StandInFixture.waitFor("recommendations", () -> texts(list, R.id.bobleDescription).size() == 3);
        assertTrue(texts(list, R.id.bobleDescription).contains("Hello #voice"));

        AutoCompleteTextView search = explore.findViewById(R.id.explore_search_text);
        search.setText("voi");
        // On the bobles tab the search field puts "#" before what was typed, so "voi" reads
        // "#voi".
        assertEquals("#voi", search.getText().toString());
        // Both hashtags starting with "voi" are suggested, "#voice" before "#voices".
        StandInFixture.waitFor("hashtag suggestions", () -> search.getAdapter().getCount() == 2);
        assertEquals("#voice", search.getAdapter().getItem(0).toString());
        assertEquals("#voices", search.getAdapter().getItem(1).toString());
        // typing a suggestion in full fetches that hashtag's bobles
        search.append("ce");
        // Completing to "#voice" lists only the boble with that exact tag, leaving out "#voices"
        // and the untagged one.
        StandInFixture.waitFor("the hashtag's bobles", () -> texts(list, R.id.bobleDescription).equals(List.of("Hello #voice")));

        tap(list, rows(list).get(0));
        Intent opened = StandInFixture.waitForStart(BobleActivity_.class);
        // The boble screen is started with the tapped boble's key as its "bobleKey" extra, then
        // opened to check it loads that boble.
        assertEquals(voice.bobleKey, opened.getStringExtra("bobleKey"));
        BobleActivity boble = StandInFixture.open(opened);
        StandInFixture.waitFor("the boble", () -> texts(boble.getListView(), R.id.description).equals(List.of("Hello #voice")));
    }

    @Test
    public void aHashtagLinkInADescriptionOpensThatHashtagsBobles() throws Exception {
        String me = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        publish(bob, "Hello #voice", 1, 48.85, 2.35);
        publish(bob, "Other #music", 1, 48.85, 2.35);
        ExploreActivityV2 explore = openExplore(me);
        ListView list = boblesTab(explore);
        StandInFixture.waitFor("recommendations", () -> rows(list).size() == 2);

        // The row is chosen by its text, since the order of the two recommendations is not
        // asserted.
        TextView description = rows(list).stream().map(r -> ((ExploreBobleHolder) r).bobleDescription)
                .filter(t -> t.getText().toString().equals("Hello #voice")).findFirst().get();
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        // Only the hashtag part of the description is a link, so exactly one URLSpan is expected.
        assertEquals(1, links.length);
        // Clicking the link starts a new ExploreActivityV2 that opens on the Bobles tab with
        // "#voice" already in the search field and lists only that hashtag's boble.
        links[0].onClick(description);

        ExploreActivityV2 tagged = StandInFixture.open(StandInFixture.waitForStart(ExploreActivityV2_.class));
        assertEquals("Bobles", tagged.getActionBar().getSelectedTab().getText());
        ListView taggedList = tagged.findViewById(R.id.explore_list);
        assertEquals("#voice", ((TextView) tagged.findViewById(R.id.explore_search_text)).getText().toString());
        StandInFixture.waitFor("the hashtag's bobles", () -> texts(taggedList, R.id.bobleDescription).equals(List.of("Hello #voice")));
    }

    /** The list's end reached, as the list itself asks for more: the next page is added to the rows. */
    @Test
    public void everyPagedListLoadsMoreAtTheEndOfTheList() throws Exception {
        String me = StandInFixture.register("alice");
        // Twenty-one other users each publish one boble tagged "#many"; with alice that makes 22
        // users and 21 bobles, so each list shows a first page of 20 and then the rest after one
        // load-more.
        for (int i = 0; i < 21; i++) {
            publish(StandInFixture.register("user" + i), "Boble " + i + " #many", 1, 0, 0);
        }
        ExploreActivityV2 explore = openExplore(me);
        ListView people = explore.findViewById(R.id.explore_list);
        StandInFixture.waitFor("20 trending people", () -> items(people) == 20);
        ((LoadMoreListView) people).onLoadMore();
        StandInFixture.waitFor("22 trending people", () -> items(people) == 22);

        ListView bobles = boblesTab(explore);
        StandInFixture.waitFor("20 recommendations", () -> items(bobles) == 20);
        ((LoadMoreListView) bobles).onLoadMore();
        // 21 bobles: the second page adds just one row.
        StandInFixture.waitFor("21 recommendations", () -> items(bobles) == 21);

        AutoCompleteTextView search = explore.findViewById(R.id.explore_search_text);
        search.setText("man");
        // "man" is shown as "#man" and matches the single hashtag "#many"; appending "y" completes
        // it and fetches that hashtag's bobles.
        StandInFixture.waitFor("the hashtag suggestion", () -> search.getAdapter().getCount() == 1);
        search.append("y");
        StandInFixture.waitFor("20 of the hashtag's bobles", () -> items(bobles) == 20);
        ((LoadMoreListView) bobles).onLoadMore();
        StandInFixture.waitFor("21 of the hashtag's bobles", () -> items(bobles) == 21);

        TrendingPeopleActivity trending = openByIntent(TrendingPeopleActivity_.class);
        // TrendingPeopleActivity pages on its own: 20 rows first, then all 22 after onLoadMore.
        StandInFixture.waitFor("20 on the trending screen", () -> items(trending.getListView()) == 20);
        trending.getListView().onLoadMore();
        StandInFixture.waitFor("22 on the trending screen", () -> items(trending.getListView()) == 22);
    }

    @Test
    public void exploreActivityListsTrendingPeopleAndSearchesThem() throws Exception {
        String me = StandInFixture.register("alice");
        StandInFixture.register("bob");
        StandInFixture.startLoggedIn(me);
        ExploreActivity explore = openByIntent(ExploreActivity_.class);
        // The older ExploreActivity also lists trending people, here the two registered users.
        StandInFixture.waitFor("trending people", () -> texts(explore.exploreListView, R.id.trendingUserName).size() == 2);
        assertEquals(List.of("@alice", "@bob"), texts(explore.exploreListView, R.id.trendingUserName));

        explore.searchEditText.setText("bob");
        StandInFixture.waitFor("search results", () -> texts(explore.exploreListView, R.id.userName).equals(List.of("@bob")));
        // Tapping the search result starts the other user's profile, and the explore screen stays
        // open for the next steps.
        tap(explore.exploreListView, rows(explore.exploreListView).get(0));
        StandInFixture.waitForStart(OtherProfileActivity_.class);

        // Resetting the search brings the trending list back; the tab bar's public feed tab starts
        // OnAirActivity_.
        explore.findViewById(R.id.resetSearch).performClick();
        StandInFixture.waitFor("trending people again", () -> texts(explore.exploreListView, R.id.trendingUserName).size() == 2);
        explore.findViewById(R.id.publicFeedTab).performClick();
        StandInFixture.waitForStart(OnAirActivity_.class);
    }

    @Test
    public void theExploreTabBarLeadsFromTrendingPeopleToBoblesAroundTheDevice() throws Exception {
        String me = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        // One boble near Paris and one in New York; only the one near the simulated device
        // position may be listed.
        publish(bob, "In Paris", 1, 48.85, 2.35);
        publish(bob, "In New York", 1, 40.71, -74.0);
        StandInFixture.startLoggedIn(me);
        TrendingPeopleActivity trending = openByIntent(TrendingPeopleActivity_.class);
        StandInFixture.waitFor("trending people", () -> texts(trending.getListView(), R.id.trendingUserName).size() == 2);

        // Location access is granted before the tab is clicked, so AroundMeActivity can request
        // updates when it opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        trending.findViewById(R.id.aroundMeTab).performClick();
        Intent next = StandInFixture.waitForStart(AroundMeActivity_.class);
        // Moving along the tab bar finishes the screen left behind instead of stacking it.
        assertTrue(trending.isFinishing());
        AroundMeActivity aroundMe = StandInFixture.open(next);
        assertTrue(aroundMe.findViewById(R.id.aroundMeTab).isSelected());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.86);
        here.setLongitude(2.34);
        here.setTime(System.currentTimeMillis());
        // The device reports a position about a kilometre from the Paris boble, which triggers the
        // search around it.
        Shadows.shadowOf(aroundMe.locationManager).simulateLocation(here);
        StandInFixture.waitFor("bobles around", () -> texts(aroundMe.getListView(), R.id.description).equals(List.of("In Paris")));
    }

    @Test
    public void aroundMeWithoutLocationAccessSaysSo() throws Exception {
        StandInFixture.startLoggedIn(StandInFixture.register("alice"));
        // With location turned off, opening the around-me screen must show a "No location" dialog
        // instead of a list.
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        openByIntent(AroundMeActivity_.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No location", Shadows.shadowOf(alert).getTitle().toString());
    }

    @Test
    public void theInterestsPickerOpensACategorysBobles() throws Exception {
        String me = StandInFixture.register("alice");
        String bob = StandInFixture.register("bob");
        // Two bobles in two categories: the arts-and-culture tile must list only "Arts".
        publish(bob, "Politics", 1, 0, 0);
        publish(bob, "Arts", 2, 0, 0);
        StandInFixture.startLoggedIn(me);
        InterestsPickerActivity picker = openByIntent(InterestsPickerActivity_.class);
        // The picker marks its own tab as selected in the explore tab bar.
        assertTrue(picker.exploreNavigationTabs.interestsTab.isSelected());
        picker.artsAndCultureInterest.performClick();
        InterestActivity interest = StandInFixture.open(StandInFixture.waitForStart(InterestActivity_.class));
        assertEquals("Arts and culture", interest.getTitle().toString());
        StandInFixture.waitFor("the category's bobles", () -> texts(interest.getListView(), R.id.description).equals(List.of("Arts")));
    }

    @Test
    public void searchPeopleFindsOthersAndAnEmptySearchDoesNothing() throws Exception {
        String me = StandInFixture.register("alice");
        StandInFixture.register("bob");
        StandInFixture.startLoggedIn(me);
        SearchPeopleActivity search = openByIntent(SearchPeopleActivity_.class);
        // After a reset an empty query sends no search: no rows, no toast and no dialog, checked
        // once the main looper has run everything posted.
        search.findViewById(R.id.resetSearch).performClick();
        search.searchEditText.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(0, items(search.searchlistView));
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        search.searchEditText.setText("bob");
        StandInFixture.waitFor("search results", () -> texts(search.searchlistView, R.id.userName).equals(List.of("@bob")));
        tap(search.searchlistView, rows(search.searchlistView).get(0));
        StandInFixture.waitForStart(OtherProfileActivity_.class);

        // the signed-in user is left out of the results
        search.searchEditText.setText("alice");
        // Searching your own name gives no rows, since the signed-in user is left out.
        StandInFixture.waitFor("no rows", () -> items(search.searchlistView) == 0);
        search.searchEditText.setText("zed");
        // A query that matches nobody is reported with a "No results." toast.
        StandInFixture.waitFor("no results", () -> "No results.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
