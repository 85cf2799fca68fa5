/*
 * Robolectric tests of the record screen. setUp creates an empty recording file rec1, registers a
 * 10-second media entry for it, inserts a matching history row and opens RecordViewActivity with a
 * History for it. It then waits until the action list has loaded. The helpers click rows of
 * whichever list is showing, answer the delete dialog and advance the main looper's clock. The
 * tests cover playback progress, deletion, outgoing intents, the journal and back navigation.
 */
package com.elsatro.callrecorder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsatro.callrecorder.R;
import com.elsatro.callrecorder.core.History;
import com.elsatro.callrecorder.persistence.DataManager;
import com.elsatro.callrecorder.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordViewActivityTest {
    /**
     * Same path that DataManager.deleteHistory removes for object id rec1.
     */
    private final File file = new File(Constants.CALL_RECORDER_Folder + "rec1");
    /**
     * Opens the same callrecorder.db as the activity's injected DataManager, so rows inserted here
     * are visible to the screen.
     */
    private final DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
    private RecordViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // MediaInfo(10000, 0) means 10000 ms long with no preparation delay, so 2000 ms of looper
        // time equals 20 percent progress.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        file.getParentFile().mkdirs();
        file.createNewFile();
        insert("rec1", "Anna", "+1", 1000);
        // Contact id 42 is what the contact intent's URI must end with.
        Intent intent = new Intent().putExtra("keyId", new History("rec1", "Anna", "+1", null, 0, 10000, 1, 42));
        activity = Robolectric.buildActivity(RecordViewActivity.class, intent).setup().get();
        loaded();
    }

    private void insert(String objectId, String name, String number, long date) {
        dataManager.getWritableDatabase().execSQL("INSERT INTO history VALUES (?, ?, ?, NULL, ?, 10000, 1, 42)",
                new Object[]{objectId, name, number, date});
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private RecyclerView loaded() throws InterruptedException {
        // The loader runs on a background thread, so this polls up to 500 times at 10 ms
        // intervals, running posted main-thread work each time, until an adapter appears. The
        // extra 50 ms then lets the rows lay out.
        for (int i = 0; i < 500 && list().getAdapter() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        idle(50);
        return list();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    private String row(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and this
        // then throws NullPointerException.
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // The resource id that Robolectric recorded as the drawable's source.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent click(int position) {
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog confirm(int button) {
        // Row 1 is DELETE in Detail order.
        click(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle(0);
        return dialog;
    }

    @Test
    public void openShowsHeaderAndSixActions() {
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.record_contect_name)).getText().toString());
        assertEquals(R.drawable.ic_outgoing_call, image(R.id.record_call_status));
        assertEquals(R.drawable.ic_contact_picture, image(R.id.main_thumb_image));
        assertEquals("Contact", row(5, android.R.id.text1));
    }

    @Test
    public void playTogglesFollowsSeeksAndRewinds() {
        click(0);
        View playPause = activity.findViewById(R.id.record_play_pause);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.app_seekBar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_bottom_play).getVisibility());
        idle(2000);
        // 2000 ms of a 10000 ms recording is 20 percent.
        assertEquals(20, seekBar.getProgress());
        assertEquals(R.drawable.ic_pause_record, image(R.id.record_play_pause));
        playPause.performClick();
        assertEquals(R.drawable.ic_play_record, image(R.id.record_play_pause));
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        playPause.performClick();
        idle(1000);
        // Playback resumed at 50 percent (5000 ms) and ran 1000 ms, reaching 6000 ms, which is 60
        // percent.
        assertEquals(60, seekBar.getProgress());
        seekBar.setProgress(30);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(1000);
        // Seeking to 30 percent while playing, then 1000 ms more, gives 40 percent.
        assertEquals(40, seekBar.getProgress());
        idle(7000);
        // 7000 ms more reaches 11000 ms, past the 10000 ms end, so progress resets to 0 and the
        // play icon returns.
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.ic_play_record, image(R.id.record_play_pause));
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() {
        // The first confirm presses No; the dialog must not be cancelable, and the row must still
        // be there.
        assertFalse(shadowOf(confirm(AlertDialog.BUTTON_NEGATIVE)).isCancelable());
        assertEquals(1, dataManager.getHistoriesByNumber("+1").size());
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, dataManager.getHistoriesByNumber("+1").size());
        assertFalse(file.exists());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("record_deleted", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareCallAndContactStartTheirIntents() {
        // Share wraps the send intent in a chooser, so the intent under test is read from
        // EXTRA_INTENT.
        Intent send = click(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertEquals("file://" + file.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Call opens the dialer with the number filled in rather than placing the call.
        assertEquals("tel:+1#Intent;action=android.intent.action.DIAL;end", click(3).toUri(0));
        assertEquals("content://com.android.contacts/contacts/42", click(5).toUri(0));
    }

    @Test
    public void journalListsTheNumberNewestFirstAndBackReturns() throws Exception {
        // rec2 has no name and the newest date, 3000, so it is listed first and shows its number;
        // rec3 has another number and is left out.
        insert("rec2", null, "+1", 3000);
        insert("rec3", "Bob", "+2", 2000);
        click(4);
        assertEquals(2, loaded().getAdapter().getItemCount());
        assertEquals("+1", row(0, android.R.id.text1));
        // The 10000 ms duration shows as 00:10.
        assertTrue(row(0, android.R.id.text2).endsWith("00:10"));
        assertEquals("Anna", row(1, android.R.id.text1));
        activity.onBackPressed();
        idle(0);
        // Back pops the journal, and the action list reloads its six rows.
        assertEquals(6, loaded().getAdapter().getItemCount());
    }

    @Test
    public void journalThatFailsToLoadSaysSo() throws Exception {
        // With the table dropped, the journal query throws, so the loader returns its empty
        // fallback list and the toast appears.
        dataManager.getWritableDatabase().execSQL("DROP TABLE history");
        click(4);
        assertEquals(0, loaded().getAdapter().getItemCount());
        assertEquals("Could not load the list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesWithNoDeletion() {
        activity.onBackPressed();
        // A default of true makes this check fail if the extra is missing.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("record_deleted", true));
        assertTrue(activity.isFinishing());
    }
}
