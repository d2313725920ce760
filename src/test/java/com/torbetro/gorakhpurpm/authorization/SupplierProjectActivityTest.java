/*
 * Exercises the supplier's home screen: the project cards and profile panel, search, the update
 * banner, exit by pressing back twice, and logout. home() signs in and waits for the three
 * projects. cards() lays the list out on a very tall screen so that each card becomes a child
 * view, and names() joins their titles in order. search() types a query and blocks until the
 * adapter reports a change, and click() presses a button on either kind of AlertDialog and then
 * idles the looper.
 */
package com.torbetro.gorakhpurpm.authorization;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetro.gorakhpurpm.AppTestBase;
import com.torbetro.gorakhpurpm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class SupplierProjectActivityTest extends AppTestBase {

    /**
     * Later reads need the whole list, so this returns only once the adapter holds all 3 items.
     */
    private static SupplierProjectActivity home() {
        SupplierProjectActivity home = login("9876543210", "pass123");
        RecyclerView list = home.findViewById(R.id.rc_view_samachar);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return home;
    }

    /**
     * Accepts any root view, so it serves for cards, the decor view and a snackbar alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The cards as laid out on a tall screen, in list order. */
    private static List<View> cards(SupplierProjectActivity home) {
        RecyclerView list = home.findViewById(R.id.rc_view_samachar);
        // A height of 20000 leaves room for every card, so none is left without a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) cards.add(list.getChildAt(i));
        return cards;
    }

    private static String names(SupplierProjectActivity home) {
        List<String> names = new ArrayList<>();
        for (View card : cards(home)) names.add(text(card, R.id.tv_pro_nm));
        // For example "A,B,C"; when no card is shown the result is "".
        return String.join(",", names);
    }

    /** Types into the search box and waits until the filter has redrawn the list. */
    private static void search(SupplierProjectActivity home, String query) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(R.id.rc_view_samachar)).getAdapter();
        // A one-element array so the anonymous observer can set the flag.
        boolean[] changed = {false};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // The observer is registered before the text changes, so the change the filter publishes
        // cannot be missed.
        adapter.registerAdapterDataObserver(observer);
        ((TextView) home.findViewById(R.id.et_search)).setText(query);
        // Only notifyDataSetChanged reaches onChanged; the default ranged callbacks of
        // AdapterDataObserver do nothing, so a filter that published with them would leave this
        // wait unmet.
        waitFor(() -> changed[0]);
        // Unregistered so that the next search starts with a new observer and a cleared flag.
        adapter.unregisterAdapterDataObserver(observer);
    }

    private static void click(DialogInterface dialog, int button) {
        // The dialog may be a platform or an AppCompat AlertDialog; both have getButton but no
        // shared type declares it, so each side is cast.
        View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        // Runs what the click posted, such as dismissing the dialog and starting an activity,
        // before the caller checks the result.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void homeShowsMyProjectsAndMe() {
        SupplierProjectActivity home = home();
        assertEquals("Ramgarh Lake Road,Gorakhnath Temple Parking,Rapti Bridge Repair", names(home));
        List<View> cards = cards(home);
        // Only the second project shows the extend-date row, with its date; the other two keep it
        // GONE.
        assertEquals(View.GONE, cards.get(0).findViewById(R.id.ll_extenddate).getVisibility());
        assertEquals(View.VISIBLE, cards.get(1).findViewById(R.id.ll_extenddate).getVisibility());
        assertEquals("31-01-2025", text(cards.get(1), R.id.tv_extenddate));
        assertEquals(View.GONE, cards.get(2).findViewById(R.id.ll_extenddate).getVisibility());

        View root = home.getWindow().getDecorView();
        assertEquals("Ramesh Kumar Yadav", text(root, R.id.sup_name));
        assertEquals("1", text(root, R.id.sup_id));
        assertEquals("Gorakhpur", text(root, R.id.sup_city));
        assertEquals("9876543210", text(root, R.id.sup_contact));
        assertEquals("0", text(root, R.id.tv_countofline));
        // The banner stays hidden here; updateBannerOpensTheStore sets the server's latest version
        // to 2 to make it appear.
        assertEquals(View.GONE, home.findViewById(R.id.ll_update_view).getVisibility());
    }

    @Test
    public void searchFiltersByNamePrefixIgnoringCase() {
        SupplierProjectActivity home = home();
        // "r" keeps Ramgarh and Rapti and drops Gorakhnath, so names are matched from their start
        // and without regard to case.
        search(home, "r");
        assertEquals("Ramgarh Lake Road,Rapti Bridge Repair", names(home));
        search(home, "");
        assertEquals("Ramgarh Lake Road,Gorakhnath Temple Parking,Rapti Bridge Repair", names(home));
        // "lake" occurs inside "Ramgarh Lake Road" but not at its start, so nothing matches and
        // the list is empty.
        search(home, "lake");
        assertEquals("", names(home));
    }

    /** Robolectric filters inline; on a device performFiltering runs on the filter's own thread. */
    @Test
    public void filteringLeavesTheShownListToThePublishStep() {
        // Calls the protected performFiltering by reflection without publishResults, so the
        // adapter must still report all 3 items afterwards.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home().findViewById(R.id.rc_view_samachar)).getAdapter();
        ReflectionHelpers.callInstanceMethod(((Filterable) adapter).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "lake"));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void updateBannerOpensTheStore() {
        // Set before home() so that the screen sees version 2 when it loads.
        server.setLatestVersion(2);
        SupplierProjectActivity home = home();
        View banner = home.findViewById(R.id.ll_update_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Confirming the dialog starts a view intent for the Play Store host and finishes home.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        SupplierProjectActivity home = home();
        // The first press only shows the snackbar, and the activity stays open.
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.snackbar.isShownOrQueued());
        assertEquals("press back again to exit", text(home.snackbar.getView(), R.id.snackbar_text));
        assertFalse(home.isFinishing());
        // The clock is not advanced, so this second press falls inside two seconds of the first
        // and finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAsksAndOnlyYesClearsTheSession() {
        SupplierProjectActivity home = home();
        home.findViewById(R.id.my_logout).performClick();
        // Choosing "No" keeps the session, which the login screen built next shows by finishing at
        // once.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        LoginActivity relaunch = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(relaunch.isFinishing());
        shadowOf(relaunch).getNextStartedActivity();

        home.findViewById(R.id.my_logout).performClick();
        // Choosing "Yes" finishes home and opens a login screen that stays open, because the
        // session is gone.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        LoginActivity login = next(home, LoginActivity.class);
        assertFalse(login.isFinishing());
    }
}
