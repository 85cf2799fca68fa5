/*
 * Shows one recorded call: a header with the contact's name or number, date, duration, photo and
 * call-direction icon, followed by a list of six action entries. Tapping an entry dispatches on
 * its action code to play, delete, share, dial, open the journal or open the contact. The History
 * comes in through onAttach, and onViewCreated and every action read it. A single MediaPlayer is
 * shared by the play/pause button, the seek bar and a Handler-posted runnable that refreshes the
 * bar every 100 ms while audio plays. Leaving with back stops playback and reports to the host
 * activity whether the record was deleted.
 */
package com.elsatro.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsatro.callrecorder.R;
import com.elsatro.callrecorder.ThrowableLoader;
import com.elsatro.callrecorder.core.History;
import com.elsatro.callrecorder.domain.Detail;
import com.elsatro.callrecorder.persistence.DataManager;
import com.elsatro.callrecorder.recycler.ItemListUltimateRecyclerFragment;
import com.elsatro.callrecorder.recycler.SingleTypeUltimateRecyclerAdapter;
import com.elsatro.callrecorder.recycler.SingleTypeViewHolder;
import com.elsatro.callrecorder.util.Constants;
import com.elsatro.callrecorder.util.PicassoTransform.CircleTransform;
import com.elsatro.callrecorder.util.TimeUtils;
import com.google.inject.Inject;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordViewFragment extends ItemListUltimateRecyclerFragment<Detail> implements MediaPlayer.OnCompletionListener,View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    /**
     * Created once in onViewCreated and released in both onBackPressed and onDestroy.
     */
    private MediaPlayer mediaPlayer = null;
    private ImageView playPause,contactImage,callStatus;
    private TextView contectName,recordDate,recordDuration;
    private SeekBar seekBar;
    private DetailsListAdapter adapter;
    private RelativeLayout bottomPlayer;
    /**
     * Bound to the looper of the thread that constructs the fragment; only used to repost
     * mUpdateTimeTask.
     */
    private Handler mHandler = new Handler();
    private History history;
    @Inject private DataManager dataManager;
    /**
     * Becomes true only after the delete dialog's positive action, and is returned to the host as
     * the "record_deleted" extra.
     */
    private boolean isRecordDelete = false;

    /**
     * Stores the history under "history_extra" in the arguments, so onAttach can read it back even
     * after the framework re-creates the fragment.
     */
    public static RecordViewFragment getIntance(History history){
        Bundle bundle = new Bundle();
        bundle.putSerializable("history_extra", history);
        RecordViewFragment fragment = new RecordViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        // The activity's "keyId" extra is read first, and a non-null "history_extra" argument then
        // overwrites it, so a fragment built by getIntance uses its own history.
        if(intent != null && intent.hasExtra("keyId")){
            history = (History) intent.getSerializableExtra("keyId");
        }
        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.get("history_extra") != null){
                history = (History) bundle.getSerializable("history_extra");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_view, container, false);
    }

    @Override
    protected View createHeaderView(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.header_item, viewGroup, false);
        contectName = view.findViewById(R.id.record_contect_name);
        recordDate = view.findViewById(R.id.record_date);
        recordDuration = view.findViewById(R.id.record_duration);
        contactImage = view.findViewById(R.id.main_thumb_image);
        callStatus = view.findViewById(R.id.record_call_status);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the number when the name is null or empty.
        if(history.getName() != null && !history.getName().equals("")){
            contectName.setText(history.getName());
        }else{
            contectName.setText(history.getNumber());
        }
        recordDate.setText(TimeUtils.getDateOfRecord(new Date(history.getDate())));
        recordDuration.setText(TimeUtils.getDurationString(history.getDuration()));
        Picasso.with(getActivity())
                .load(history.getImagePath())
                .placeholder(getActivity().getResources().getDrawable(R.drawable.ic_contact_picture))
                .transform(new CircleTransform())
                .into(contactImage);
        // Code 0 shows the reject icon and 1 the outgoing icon; any other value leaves whatever
        // image the header layout already holds.
        switch (history.getComing()){
            case 0:
                callStatus.setImageResource(R.drawable.ic_reject_call);
                break;
            case 1:
                callStatus.setImageResource(R.drawable.ic_outgoing_call);
                break;
        }
        // The player controls come from the fragment's own layout, not from the header view.
        playPause = (ImageView) finder.find(R.id.record_play_pause);
        seekBar = (SeekBar) finder.find(R.id.app_seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        playPause.setOnClickListener(this);
        bottomPlayer = (RelativeLayout) finder.find(R.id.record_bottom_play);
        // The guard keeps an existing player when the view is rebuilt, so one instance is reused
        // for the whole fragment.
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
        }
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_list_view;
    }

    @Override
    protected SingleTypeUltimateRecyclerAdapter<Detail> createAdapter(List<Detail> items) {
        adapter = new DetailsListAdapter(getActivity(),items);
        return adapter;
    }

    @Override
    public Loader<List<Detail>> onCreateLoader(int id, Bundle args) {
        // The loader's background work is just getDetails, so loading never touches storage.
        return new ThrowableLoader<List<Detail>>(getActivity(),items){
            @Override
            public List<Detail> loadData() throws Exception {
                return getDetails();
            }
        };
    }

    /**
     * Builds six entries from ids 0 through 5; each entry's getAction code is what onItemAction
     * switches on.
     */
    private List<Detail> getDetails(){
        List<Detail> list = new ArrayList<Detail>();
        for(int i=0;i<6;i++){
            list.add(Detail.getActionById(i));
        }
        return list;
    }

    @Override
    protected boolean onItemLongClick(View view, int position, SingleTypeViewHolder viewHolder) {
        return false;
    }

    @Override
    protected void onItemClick(View view, int position, SingleTypeViewHolder viewHolder) {
        // The clicked position is passed straight to the adapter to pick the entry.
        Detail action = adapter.getItem(position);
        onItemAction(action);
    }

    private void onItemAction(Detail action){
        // Only codes 1 to 6 do anything. For example, an entry whose action is 2 opens the delete
        // confirmation, and any other code is ignored.
        switch (action.getAction()){
            case 1:
                playAction();
                break;
            case 2:
                deleteRecord();
                break;
            case 3:
                shareRecord();
                break;
            case 4:
                callThisNumber();
                break;
            case 5:
                openJournalView();
                break;
            case 6:
                openContactDetails();
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose. Only the
     * positive action deletes through dataManager, sets the flag and then leaves via
     * onBackPressed, so the host receives record_deleted true.
     */
    private void deleteRecord(){
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialog){
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                dataManager.deleteHistory(history);
                isRecordDelete = true;
                onBackPressed();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        builder.title(getResources().getString(R.string.delete_dialog))
                .positiveAction(getResources().getString(R.string.dialog_yes))
                .negativeAction(getResources().getString(R.string.dialog_no));
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.setCancelable(false);
        fragment.show(getFragmentManager(), null);
    }

    private void shareRecord(){
        String urlTofile = Constants.CALL_RECORDER_Folder+history.getObjectId();
        Intent shareIntent = new Intent (Intent.ACTION_SEND);
        shareIntent.setType("audio/mp3");
        shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+urlTofile));
        startActivity(Intent.createChooser (shareIntent, getString(R.string.share_msg)));
    }

    private void callThisNumber(){
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        String url = "tel:"+history.getNumber();
        if (url.startsWith("tel:")){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        }
    }

    private void openContactDetails(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The contact URI is the Contacts content URI with the id appended, e.g. contact id 42
        // gives that URI followed by "/42".
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,String.valueOf(history.getContactId()));
        intent.setData(uri);
        getActivity().startActivity(intent);
    }

    private void openJournalView(){
        // The cast requires the host activity to be a RecordViewActivity; any other host throws
        // ClassCastException here.
        RecordViewActivity activity = (RecordViewActivity) getMaterialBaseActivity();
        activity.openJournalFragment(history);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stops the refresh loop and resets the icon and bar to 0; calling start again afterwards
        // plays from the beginning.
        mHandler.removeCallbacks(mUpdateTimeTask);
        playPause.setImageResource(R.drawable.ic_play_record);
        seekBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses the refresh loop while the user drags, so the runnable does not move the thumb
        // under their finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Converts the bar's 0–100 progress and the player's total duration into a position
        // through TimeUtils.progressToTimer, seeks there, then restarts the refresh loop.
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = TimeUtils.progressToTimer(seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(currentPosition);
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        // Pending updates are removed before release, so the runnable cannot query a released
        // player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.record_play_pause :
                playOrPause();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped and the loop cancelled before release. The result with the deletion
        // flag is set on the host before super navigates back.
        mediaPlayer.stop();
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
        Intent intent = new Intent().putExtra("record_deleted",isRecordDelete);
        getMaterialBaseActivity().setResult(Activity.RESULT_OK,intent);
        super.onBackPressed();
    }

    /**
     * A hidden (GONE) bottom bar means no source has been loaded yet, so the file is loaded first.
     * On IOException the error is printed, the bar stays hidden and the next tap retries. After
     * that, the call just toggles playback.
     */
    private void playAction() {
        if(bottomPlayer.getVisibility() == View.GONE){
            try {
                setMediaPlayer();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            bottomPlayer.setVisibility(View.VISIBLE);
        }
        playOrPause();
    }

    /**
     * Toggles on isPlaying, and each start also restarts the seek-bar refresh loop.
     */
    private void playOrPause(){
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPause.setImageResource(R.drawable.ic_play_record);
        } else {
            mediaPlayer.start();
            updateProgressBar();
            playPause.setImageResource(R.drawable.ic_pause_record);
        }
    }
    /**
     * reset lets the player take a new source whatever state it was left in. prepare is
     * synchronous and blocks until the file is ready, and a max of 100 makes the bar's progress a
     * percentage.
     */
    private void setMediaPlayer() throws IOException {
        Uri uri = Uri.parse(Constants.CALL_RECORDER_Folder + history.getObjectId());
        mediaPlayer.reset();
        mediaPlayer.setDataSource(getActivity(), uri);
        mediaPlayer.prepare();
        seekBar.setProgress(0);
        seekBar.setMax(100);
    }

    public void updateProgressBar() {
        // Schedules the first tick 100 ms ahead; the runnable reposts itself after that.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each tick reads the player position and turns it into a percentage of the history's stored
     * duration through TimeUtils.getProgressPercentage. It only reposts while playing, so after a
     * pause the loop ends on its next tick.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long currentDuration = mediaPlayer.getCurrentPosition();
            int progress = TimeUtils.getProgressPercentage(currentDuration, history.getDuration());
            seekBar.setProgress(progress);
            if (mediaPlayer.isPlaying()) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

}
