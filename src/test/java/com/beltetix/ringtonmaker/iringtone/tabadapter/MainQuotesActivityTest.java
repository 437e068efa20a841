/*
 * Drives MainQuotesActivity under Robolectric against the local stub server and the in-memory
 * device providers. It checks the tabs, playback highlighting, saving a tone as a contact's
 * ringtone, the menu, the write-settings dialog and the offline toast. Every test starts the
 * server, which points ringtones.url at it, registers the providers and routes AsyncTasks to a
 * paused executor. Background work therefore runs only inside finishTasks, which then idles the
 * main looper so results reach the UI before any assertion. This class does not reset statics such
 * as Utils and ToneListApater.selectedPosition between tests.
 */
package com.beltetix.ringtonmaker.iringtone.tabadapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetix.ringtonmaker.iringtone.Privacy_Policy;
import com.beltetix.ringtonmaker.iringtone.R;
import com.beltetix.ringtonmaker.iringtone.ToneListApater;
import com.beltetix.ringtonmaker.iringtone.Utils;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.DeviceProvider;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainQuotesActivityTest {

    HttpServer server;
    /**
     * A paused executor holds AsyncTask work until runAll, which fixes the order of downloads and
     * UI checks.
     */
    PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        DeviceProvider.register();
        // The executor is overridden before any activity starts, so even the first downloads are
        // queued here instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges. ringtones.url keeps the
        // old port until the next start overwrites it.
        server.stop(0);
    }

    void finishTasks() {
        // Queued tasks run on this thread. Their results are posted to the main looper, and idle
        // then delivers them.
        tasks.runAll();
        shadowOf(getMainLooper()).idle();
    }

    MainQuotesActivity startMain() {
        // setup() takes the activity through create, start, resume and visible. Its downloads stay
        // queued until finishTasks runs.
        MainQuotesActivity activity = Robolectric.buildActivity(MainQuotesActivity.class).setup().get();
        finishTasks();
        return activity;
    }

    static RecyclerView page(MainQuotesActivity activity, int position) {
        // Page fragments carry tags of the form android:switcher:<pager id>:<position>, so a
        // page's list can be found without going through the adapter.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.recyclerview);
    }

    static String rowText(RecyclerView list, int row) {
        // Rows are child views in layout order; row i matches adapter position i only while no row
        // has scrolled off, which holds for these short lists.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tone_name)).getText().toString();
    }

    @Test
    public void showsTabsAndTheirToneNames() {
        MainQuotesActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The two tab titles come from the stub server's data files, fetched during startMain.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Classic", pager.getAdapter().getPageTitle(0));
        assertEquals("Funny", pager.getAdapter().getPageTitle(1));
        RecyclerView first = page(activity, 0);
        assertEquals(2, first.getChildCount());
        assertEquals("Old Phone", rowText(first, 0));
        assertEquals("Bell", rowText(first, 1));
        // Reading row 2 of the second page shows that tab has at least three tones, while the
        // first has exactly two.
        assertEquals("Whistle", rowText(page(activity, 1), 2));
        // The header text must use the very Typeface object stored in Utils.font.
        assertEquals(Utils.font, ((TextView) activity.findViewById(R.id.txt1)).getTypeface());
    }

    @Test
    public void tabListThatCannotBeFetchedLeavesTheScreenOpenWithNoTabs() {
        // Appending missing/ turns every server path into a 404, so the tab fetch fails. The next
        // setUp's server start writes a fresh value back.
        System.setProperty("ringtones.url", System.getProperty("ringtones.url") + "missing/");
        MainQuotesActivity activity = startMain();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        // A failed fetch must neither close the screen nor leave a progress dialog showing.
        assertFalse(activity.isFinishing());
        // Dialogs shown earlier may since have been dismissed; the check fails only if one is
        // still visible.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void recreatedScreenShowsEachTabOnce() {
        // recreate destroys and rebuilds the activity as on a configuration change; the second
        // finishTasks runs whatever the new instance queued.
        ActivityController<MainQuotesActivity> controller = Robolectric.buildActivity(MainQuotesActivity.class).setup();
        finishTasks();
        controller.recreate();
        finishTasks();
        // The tab strip's first child holds one view per tab, so two children means each tab
        // appears once after the rebuild.
        ViewGroup strip = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void tappedTonePlaysHighlightedUntilThePageChanges() {
        // ShadowMediaPlayer needs media info for a source before it can prepare. Here every source
        // gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainQuotesActivity activity = startMain();
        RecyclerView list = page(activity, 0);
        // Clicking row 1 (Bell) queues playback; idling runs the prepared callback that starts the
        // player.
        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        MediaPlayer player = MainQuotesActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals("Bell", Utils.name);
        assertEquals(activity.getColor(R.color.row_selected), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // After moving to page 1 the player must be stopped and the index reset, and the first
        // list's row 1 must have been rebound to transparent.
        assertFalse(player.isPlaying());
        assertEquals(-1, ToneListApater.selectedPosition);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void draggingThePagerRefreshesTheVisibleTabNotTheLastCreatedOne() {
        // A 10 px fake drag moves the pager without settling on a page. selectedPosition is
        // static, so a rebind of page 1 would light its row 1 too; transparent there shows that
        // only page 0 was refreshed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainQuotesActivity activity = startMain();
        page(activity, 0).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.beginFakeDrag();
        pager.fakeDragBy(-10);
        shadowOf(getMainLooper()).idle();
        int selected = activity.getColor(R.color.row_selected);
        assertEquals(selected, ((ColorDrawable) page(activity, 0).getChildAt(1).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) page(activity, 1).getChildAt(1).getBackground()).getColor());
        // The drag is ended only after the assertions, so they see the mid-drag state.
        pager.endFakeDrag();
    }

    @Test
    public void contactControlSetsTheSavedToneAsTheContactsRingtone() throws Exception {
        MainQuotesActivity activity = startMain();
        // Ann is inserted through the stub Contacts provider; the returned URI ends in her row id.
        ContentValues ann = new ContentValues();
        ann.put(Contacts.DISPLAY_NAME, "Ann");
        Uri contact = activity.getContentResolver().insert(Contacts.CONTENT_URI, ann);

        // The Contact button on Bell's row queues SaveTone; finishTasks runs the download and then
        // the picker launch.
        page(activity, 0).getChildAt(1).findViewById(R.id.contact).performClick();
        finishTasks();
        // The saved file must match the served file byte for byte, and Utils.path must now name
        // the local copy.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/app/assets/android/ringtone/tones/bell.wav")),
                Files.readAllBytes(Paths.get(Utils.path)));
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Contacts.CONTENT_URI, pick.intent.getData());

        // A cancelled pick, even one carrying a contact, must leave the ringtone unset.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(contact));
        assertNull(ringtoneOf(activity, contact));

        // An OK pick must set CUSTOM_RINGTONE to a MediaStore URI whose _data column names the
        // saved file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        String ringtone = ringtoneOf(activity, contact);
        try (Cursor media = activity.getContentResolver().query(Uri.parse(ringtone),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(media.moveToFirst());
            assertEquals(Utils.path, media.getString(0));
        }
        // The toast joins the tone name, a string resource and the contact name with spaces.
        assertEquals("Bell " + activity.getString(R.string.success_contact_ring) + " Ann", ShadowToast.getTextOfLatestToast());
    }

    static String ringtoneOf(Context context, Uri contact) {
        // moveToFirst's result is not checked, so a missing contact row makes getString throw and
        // fails the test.
        try (Cursor cursor = context.getContentResolver().query(contact, new String[]{Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void moreMenuOpensPrivacyPolicyAndSharesTheApp() {
        MainQuotesActivity activity = startMain();
        // Clicking this view opens a PopupMenu. The test then calls its listener directly rather
        // than clicking menu items.
        activity.findViewById(R.id.search).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        assertTrue(listener.onMenuItemClick(popup.getMenu().findItem(R.id.privacy)));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Privacy_Policy.class.getName(), privacy.getComponent().getClassName());
        // The recorded intent is replayed into a real Privacy_Policy to check the text its layout
        // shows.
        Privacy_Policy policy = Robolectric.buildActivity(Privacy_Policy.class, privacy).setup().get();
        assertEquals(policy.getString(R.string.privacy_text),
                ((TextView) policy.findViewById(R.id.privacy_text)).getText().toString());

        assertTrue(listener.onMenuItemClick(popup.getMenu().findItem(R.id.share11)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.beltetix.ringtonmaker.iringtone"));
    }

    @Test
    public void systemPermissionDialogOkOpensWriteSettingsAndCancelOnlyCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Denying the WRITE_SETTINGS app-op makes Settings.System.canWrite false before the
        // activity starts, which leads it to request permissions and show the dialog.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(app));
        ActivityController<MainQuotesActivity> first = Robolectric.buildActivity(MainQuotesActivity.class).setup();
        finishTasks();
        MainQuotesActivity activity = first.get();
        // Robolectric records requestPermissions both as a request, here with code 5, and as a
        // started intent that carries the four permission names.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).length);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
        // OK must open the system write-settings screen for this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.beltetix.ringtonmaker.iringtone"), settings.getData());

        // A fresh activity, with the old dialogs cleared, is used to check Cancel.
        first.destroy();
        ShadowDialog.reset();
        activity = startMain();
        // This discards the permission-request intent, so the final check sees only what Cancel
        // starts.
        shadowOf(activity).getNextStartedActivity();
        dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel must only close the dialog and start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsAToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity find no connection at startup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startMain();
        assertEquals("Network Not available", ShadowToast.getTextOfLatestToast());
    }
}
