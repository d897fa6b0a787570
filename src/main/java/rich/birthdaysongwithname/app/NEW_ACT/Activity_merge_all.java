/*
 * Merges a chosen birthday song with the user's recording and plays or shares the result. onCreate
 * reads a song index and a recording path from shared preferences, lists the other songs, and
 * starts a MergeTask. The task copies the chosen song's two raw parts to external storage, then
 * uses mp4parser to join first part, recording and second part into one new file, adding a row to
 * the merged list. Both adapters read the shared player and playingIndex to style rows, and
 * playSong swaps the player. An interstitial ad loads behind a dialog that closes on load, error
 * or after five seconds.
 */
package rich.birthdaysongwithname.app.NEW_ACT;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.coremedia.iso.boxes.Container;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rich.birthdaysongwithname.app.AudioShareActivity;
import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.NEW_ACT.VoiceSong.Song;

public class Activity_merge_all extends AppCompatActivity {

    /**
     * Set to null on dismiss, on error and when the five second wait runs out, so only an ad that
     * loads in time is shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * The recording joined between the two song parts; when it equals "Record audio" the merge is
     * skipped and a toast is shown instead.
     */
    String recordingPath="";
    /**
     * Overwritten by each merge that succeeds, so it holds the path of the latest output file.
     */
    public static String mergedFilePath="";
    /**
     * Resource ids of the two parts to merge next; a MergeTask reads them once, when it is
     * constructed.
     */
    int firstResId, secondResId;
    /**
     * Row of the merged list that was last started; both adapters compare it with row positions to
     * choose the playing look.
     */
    int playingIndex;
    /**
     * The three arrays are parallel: index i pairs titles[i] with firstResIds[i] and
     * secondResIds[i], so all three must keep the same length and order.
     */
    int[] firstResIds={R.raw.happy1, R.raw.happpy_bday1, R.raw.girl_wish1, R.raw.remix1};
    int[] secondResIds={R.raw.happy2, R.raw.happpy_bday2, R.raw.girl_wish2,R.raw.remix2};
    String[] titles={"Happy Birthday Song", "Bar Bar din ye aye", "Happy Birthday to you ","Remix song of Happy Birthday"};
    /**
     * Parsed as an int index into the arrays, so it must be a number from 0 to 3; anything else
     * throws in onCreate.
     */
    String savedPosition="";
    private ListView songList, mergedList;
    private ProgressDialog loadingDialog;
    /**
     * firstPath stays empty until a copy step runs, and that emptiness is what mergeSongs checks
     * before merging.
     */
    String firstPath = "", secondPath;
    /**
     * Songs that can still be merged; the saved song is left out and each merged choice is
     * removed.
     */
    ArrayList<Song> songs=new ArrayList<>();
    String selectedTitle="";
    RelativeLayout progressLayout;
    private MediaPlayer player;
    /**
     * Grows by one entry per successful merge and feeds a new PlayListAdapter each time.
     */
    ArrayList<Song> mergedSongs=new ArrayList<>();
    PlayListAdapter playListAdapter=null;
    SongListAdapter songListAdapter=null;


    /**
     * Copies in 1024 byte chunks until read returns 0 or -1, overwriting any file already at that
     * name; the finally block closes both streams even when a write fails.
     */
    private void copyRawToFile(int raw, String fileName) throws IOException {
        InputStream is = getResources().openRawResource(raw);
        FileOutputStream fs = new FileOutputStream(fileName);
        byte[] buff = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buff)) > 0) {
                fs.write(buff, 0, len);
            }
        } finally {
            is.close();
            fs.close();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_all);
        // Called first so the ad dialog is up while the views and the first merge are set up.
        loadInterstitialAd();
        progressLayout =findViewById(R.id.rl_progressbar_main);
        // Starts as an idle player so isPlaying checks in the click listener and adapters have an
        // object to call before anything plays.
        player=new MediaPlayer();
        SharedPreferences sharedPreferences=getSharedPreferences("file", Context.MODE_PRIVATE);
        recordingPath=sharedPreferences.getString("file2","");
        SharedPreferences sharedPreferences1=getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Without a saved value the index is "1", which selects the second entry of each array.
        savedPosition= sharedPreferences1.getString("position", "1");
        mergedList=findViewById(R.id.listview);
        // A tap on a merged row stops and releases the player only while it is playing, and puts
        // a new idle player in its place.
        mergedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    player = new MediaPlayer();
                }



            }
        });
        songList=findViewById(R.id.listview_all);
        // Needs songList found above and savedPosition read, since it skips the saved index.
        buildSongList();

        // For savedPosition "2" this picks girl_wish1, girl_wish2 and the title "Happy Birthday to
        // you ".
        firstResId=firstResIds[Integer.parseInt(savedPosition)];
        secondResId=secondResIds[Integer.parseInt(savedPosition)];
        selectedTitle=titles[Integer.parseInt(savedPosition)];
        // The ids and title must be set above first, because the task copies them when it is
        // created.
        new MergeTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the ad dialog go together with the activity.
        player.release();
        // Safe to dismiss here because loadInterstitialAd, called from onCreate, always creates
        // the dialog.
        loadingDialog.dismiss();

        // Only drops the reference; no other call is made on the ad.
        if (interstitialAd != null) {
            interstitialAd = null;
        }




    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Appends without clearing songs, which is fine for its single call from onCreate. For
     * savedPosition "1" the list holds entries 0, 2 and 3, in that order.
     */
    void buildSongList(){
        for (int i = 0; i < titles.length; i++) {
            if (i!=Integer.parseInt(savedPosition)){
                Song song=new Song();
                song.setTitle(titles[i]);
                song.setFirstResId(firstResIds[i]);
                song.setSecondResId(secondResIds[i]);
                songs.add(song);
            }
        }
        // The adapter copies songs into its own list, so later changes to songs only show after a
        // new adapter is set, as the create button does.
        songListAdapter=new SongListAdapter(this, this, R.layout.layout_list_item, songs);
        songList.setAdapter(songListAdapter);
    }

    /**
     * onPreExecute shows the progress layout on the UI thread, doInBackground merges on a worker
     * thread, and onPostExecute hides the layout and rebuilds the merged list. The result string
     * is always null.
     */
    public class MergeTask extends AsyncTask<String, String, String> {



        // Read when the task is made, so a later create does not change what this task merges.
        final int firstResId = Activity_merge_all.this.firstResId, secondResId = Activity_merge_all.this.secondResId;
        final String selectedTitle = Activity_merge_all.this.selectedTitle;

        /**
         * The argument is not kept; the task reaches the activity through the inner class link.
         */
        public MergeTask(Activity_merge_all activity){

        }


        @Override
        protected String doInBackground(String... strings) {
            return mergeSongs(strings);
        }

        /**
         * A new adapter is needed because PlayListAdapter copies mergedSongs when it is built; the
         * result argument is not used.
         */
        protected void showResult(String result) {
            progressLayout.setVisibility(View.GONE);
            playListAdapter=new PlayListAdapter(Activity_merge_all.this, Activity_merge_all.this, R.layout.layout_list_item, mergedSongs);
            mergedList.setAdapter(playListAdapter);
        }

        /**
         * Every run writes the parts to the same 0.m4a and 1.m4a files, so one merge's copies
         * replace the previous ones before they are read back.
         */
        protected String mergeSongs(String... params) {
            if (!savedPosition.equals("")){
                int arrayPosition = Integer.parseInt(savedPosition);
                int[] raw = new int[]{firstResId, secondResId};
                for (int index = 0; index < raw.length; index++) {
                    File folder = new File(Environment.getExternalStorageDirectory() + "/Birthdaysongs");
                    // mkdirs returns false when the folder already exists, so isDirectory lets the
                    // copy go ahead in that case; if both fail nothing is copied and the paths
                    // keep their old values.
                    if (folder.mkdirs() || folder.isDirectory()) {
                        try {
                            copyRawToFile(raw[index], Environment.getExternalStorageDirectory() + "/Birthdaysongs" + File.separator + index + ".m4a");

                        } catch (IOException e) {
                            // The error is only printed, and the path below is still recorded, so
                            // a failed copy surfaces only when that file is read during the merge.
                            e.printStackTrace();
                        }
                        // Index 0 gives firstPath ending in /Birthdaysongs/0.m4a and index 1 gives
                        // secondPath ending in /1.m4a.
                        if (index == 0) {
                            firstPath = folder.getAbsolutePath() + "/" + index + ".m4a";

                        } else {
                            secondPath = folder.getAbsolutePath() + "/" + index + ".m4a";
                        }

                    }
                }
            }

            // firstPath is empty only if no copy step has run, for example when the folder could
            // not be made.
            if (!firstPath.equals("") && !recordingPath.equals("Record audio")) {
                try {
                    String inputAudioFilePath1=firstPath; //Audio file copied from raw
                    String inputAudioFilePath2=recordingPath; //Recorded file path
                    String inputAudioFilePath3= secondPath; //Audio file copied from raw


                    // The order of this array is the playback order of the result: first part,
                    // then the recording, then the second part.
                    String[] audioFiles = new String[]{ //Array of audio files
                            inputAudioFilePath1,
                            inputAudioFilePath2,
                            inputAudioFilePath3};

                    Movie finalMovie;
                    Movie[] inMovies = new Movie[audioFiles.length];
                    for (int i = 0; i < audioFiles.length; i++) { //Build a movie from each file
                        inMovies[i] = MovieCreator.build(audioFiles[i]);
                    }

                    List<Track> videoTracks = new LinkedList<Track>();
                    List<Track> audioTracks = new LinkedList<Track>();

                    // Tracks are grouped by their handler type, sound or video, in input order;
                    // tracks of any other type are dropped.
                    for (Movie m : inMovies) {
                        for (Track t : m.getTracks()) {
                            if (t.getHandler().equals("soun")) { //Collect sound tracks
                                audioTracks.add(t);


                            }
                            if (t.getHandler().equals("vide")) {   //Collect video tracks
                                videoTracks.add(t);
                            }
                        }

                    }

                    finalMovie = new Movie();

                    // AppendTrack joins the samples of the given tracks one after another, so
                    // three sound tracks become one continuous track in the array's order.
                    if (audioTracks.size() > 0) {
                        finalMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()]))); //Add audio tracks into a movie
                    }
                    if (videoTracks.size() > 0) {
                        finalMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()]))); //Add video tracks into a movie
                    }

                    // The container is built in memory from finalMovie and only written to disk
                    // below.
                    Container outputFile = new DefaultMp4Builder().build(finalMovie); //Build the output container
                    File sd= Environment.getExternalStorageDirectory();
                    // The mkdir result is ignored; if the folder already exists the write below
                    // still goes ahead.
                    new File(sd +"/"+ AppConstants.appName).mkdir();
                    // The current time in milliseconds names the file, so each merge writes a new
                    // file instead of replacing the last one.
                    mergedFilePath = sd +"/"+ AppConstants.appName +"/"+System.currentTimeMillis()+".mp3";  // outputFilename hard coded here
                    FileOutputStream fos = new FileOutputStream(new File(mergedFilePath)); //Output path
                    outputFile.writeContainer(fos.getChannel());
                    fos.close();
                    // The row is added only after the write finishes, so a merge that throws adds
                    // nothing to the list.
                    Song s=new Song();
                    s.setTitle(selectedTitle);
                    s.setPath(mergedFilePath);
                    mergedSongs.add(s);

                } catch (Exception e) {
                    Log.d("edddd", String.valueOf(e));
                    // A toast must be shown on the UI thread, and this code runs on the task's
                    // worker thread.
                    runOnUiThread(() -> Toast.makeText(Activity_merge_all.this, "something wrong", Toast.LENGTH_SHORT).show());
                }

            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_merge_all.this, "something wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            // showResult still runs after a failure and rebuilds the list from mergedSongs as it
            // stands.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work starts; showResult hides it again.
            progressLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Shows a non-cancelable dialog, then waits for the ad listener or a 5000 ms timeout,
     * whichever comes first, to dismiss it.
     */
    private void loadInterstitialAd() {
        loadingDialog = new ProgressDialog(this,R.style.FbAdDialogStyle);

        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // Created during onCreate, so the Handler uses the main looper and the runnable runs on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If the ad already loaded or failed, the dialog is gone and this does nothing.
                if (loadingDialog.isShowing()) {

                    loadingDialog.dismiss();
                    // Clearing the field here makes onAdLoaded skip showing an ad that arrives
                    // after the timeout.
                    interstitialAd=null;

                }}}, 5000);
        loadingDialog.setCancelable(false);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n "+ adError.getErrorCode()+" "+ adError.getErrorMessage());
                interstitialAd=null;

                loadingDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The null check stops an ad that loads after the timeout or after onDestroy from
                // being shown.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }




    /**
     * Lists merged songs with play and save buttons; items is a copy taken at construction, so
     * getCount reflects only the songs present then.
     */
    private class PlayListAdapter extends ArrayAdapter<Song> {
        private ArrayList<Song> items=new ArrayList<>();


        public PlayListAdapter(Activity_merge_all activity, Context context, int textViewResourceId, ArrayList<Song> o) {
            super(context, textViewResourceId, o);
            this.items.addAll(o);

        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_list_item, null);
            final PlayViewHolder holder = new PlayViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.playButton= convertView.findViewById(R.id.btn_play);
            holder.activeIcon = convertView.findViewById(R.id.img_cell);
            holder.subtitleView= convertView.findViewById(R.id.subtitle);
            holder.saveButton=convertView.findViewById(R.id.btn_save);


            holder.saveButton.setVisibility(View.VISIBLE);
            if (player.isPlaying()) {
                if (position == playingIndex) {
                    holder.playButton.setImageResource(R.drawable.l_pause);
                    holder.activeIcon.setVisibility(View.VISIBLE);
                    holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.subtitleView.setTextColor(Color.parseColor("#bfFFFFFF"));
                } else {
                    holder.activeIcon.setVisibility(View.GONE);
                    holder.titleView.setTextColor(Color.parseColor("#000000"));
                    holder.subtitleView.setTextColor(Color.parseColor("#bf000000"));

                }

            }





            // Three cases: an idle player starts this row; a tap on the playing row stops it and
            // restores the plain look; a tap on another row requests a redraw of all rows and
            // plays this one, and playSong releases the old player first.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(player!=null){
                        if (!player.isPlaying()){
                            getActivity().playSong(items.get(position).getPath());
                            // Set after playSong so the redraw and later getView calls style this
                            // row as playing.
                            playingIndex=position;
                            holder.activeIcon.setVisibility(View.VISIBLE);
                            holder.playButton.setImageResource(R.drawable.l_pause);
                            holder.activeIcon.setVisibility(View.VISIBLE);
                            holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.subtitleView.setTextColor(Color.parseColor("#bfFFFFFF"));
                        }
                        else {
                            if (position == playingIndex) {
                                holder.playButton.setImageResource(R.drawable.l_play);
                                holder.activeIcon.setVisibility(View.GONE);
                                holder.titleView.setTextColor(Color.parseColor("#000000"));
                                holder.subtitleView.setTextColor(Color.parseColor("#bf000000"));
                                playingIndex = position;
                                player.stop();

                            }
                            else {
                                // The redraw this requests runs after the click handler returns,
                                // when playingIndex already points at this row, so the previously
                                // playing row loses its look.
                                playListAdapter.notifyDataSetChanged();
                                getActivity().playSong(items.get(position).getPath());
                                playingIndex = position;
                                holder.activeIcon.setVisibility(View.VISIBLE);

                                holder.titleView.setTextColor(Color.parseColor("#000000"));
                                holder.subtitleView.setTextColor(Color.parseColor("#bf000000"));
                            }
                        }
                    }
                }
            });


            // Stops playback, then opens AudioShareActivity with this row's file path and title as
            // the "filepath" and "title" extras.
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent=new Intent(Activity_merge_all.this, AudioShareActivity.class);

                    player.stop();

                    shareIntent.putExtra("filepath", items.get(position).getPath());
                    shareIntent.putExtra("title", items.get(position).getTitle());
                    startActivity(shareIntent);



                }
            });
            holder.titleView.setText(items.get(position).getTitle());

            return convertView;
        }

        private class PlayViewHolder {
            TextView titleView;

            TextView subtitleView;
            ImageView playButton;
            ImageView activeIcon;
            ImageView saveButton;

        }

        final Activity_merge_all getActivity() {
            return Activity_merge_all.this;
        }
    }



    /**
     * Lists songs not merged yet; each row's create button starts a merge for that song.
     */
    private class SongListAdapter extends ArrayAdapter<Song> {
        private ArrayList<Song> items=new ArrayList<>();
        Activity_merge_all activity_main;


        public SongListAdapter(Activity_merge_all activity_main, Context context, int textViewResourceId, ArrayList<Song> o) {
            super(context, textViewResourceId, o);
            this.activity_main=activity_main;
            this.items.addAll(o);

        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_list_item, null);
            final SongViewHolder holder = new SongViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.playButton= convertView.findViewById(R.id.btn_play);

            holder.createButton=convertView.findViewById(R.id.btn_create);

            // Each row hides the play button, so only the title and create button are visible.
            holder.playButton.setVisibility(View.GONE);





            if (activity_main.player.isPlaying()) {
                if (position == activity_main.playingIndex) {
                    holder.playButton.setImageResource(R.drawable.pause);

                }

            }

            holder.titleView.setText(items.get(position).getTitle());



            holder.createButton.setVisibility(View.VISIBLE);
            // The ids and title are written to the activity before the MergeTask is made, since
            // the task copies them at construction. The row is then removed and the adapter
            // rebuilt, so positions keep matching songs. Example: with rows for entries 0, 2, 3,
            // tapping row 1 merges girl_wish1 and girl_wish2 and leaves rows for 0 and 3.
            holder.createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().firstResId=items.get(position).getFirstResId();
                    getActivity().secondResId=items.get(position).getSecondResId();
                    getActivity().selectedTitle=items.get(position).getTitle();
                    songs.remove(position);
                    songListAdapter=new SongListAdapter(Activity_merge_all.this, Activity_merge_all.this, R.layout.layout_list_item, songs);
                    songList.setAdapter(songListAdapter);
                    new MergeTask(Activity_merge_all.this ).execute();


                }
            });

            return convertView;
        }

        private class SongViewHolder {
            TextView titleView;
            ImageView playButton;
            Button createButton;


        }
        final Activity_merge_all getActivity() {
            return Activity_merge_all.this;
        }
    }

    /**
     * The player is released and then replaced by a new one made from the path. When playback
     * completes, the list is refreshed so the row loses its playing look.
     */
    public void playSong(String path) {

        // Released before the replacement is made so the old player's resources are freed;
        // MediaPlayer.create returns a prepared player, which is why start can follow at once.
        player.release();

        player = MediaPlayer.create(this, Uri.parse(path));
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playListAdapter.notifyDataSetChanged();
            }
        });

    }
}
