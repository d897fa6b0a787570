/*
 * Lists saved audio files by file name and offers actions on each one. Each row is bound from a
 * path in paths: tapping the card opens the file in an audio player, while tapping the inner
 * layout opens a popup menu whose items delete the file after confirmation, share it, or set it as
 * the default ringtone after confirmation. Every action reads its path through the position
 * captured at bind time, and a delete removes that entry from the shared paths list and rebinds
 * every row.
 */
package adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import rich.birthdaysongwithname.app.R;

@SuppressWarnings("unused")
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    /**
     * Reused for each confirmation dialog; every menu action creates a new builder before showing
     * it.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Assigned in every CreationViewHolder constructor, so these hold the icons of the most
     * recently created row.
     */
    ImageView setIcon, shareIcon, deleteIcon;
    Context context;
    ArrayList<String> paths;
    ArrayList<String> selectedItems = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Built with capacity selectedItems.size(), which is 0 because selectedItems is still empty
     * when the constructor runs.
     */
    private SparseBooleanArray mSelectedItemsIds;


    public CreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        mSelectedItemsIds = new SparseBooleanArray(selectedItems.size());

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, int position) {
        final CreationViewHolder holder1 = holder;
        holder1.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, holder1.mainLayout);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.ic_delete:

                                dialogBuilder = new AlertDialog.Builder(context);
                                dialogBuilder.setMessage("Are you sure you want delete this?");

                                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes the file from disk only if it exists, but drops
                                        // the list entry either way, so a path whose file is
                                        // already gone still leaves the list.
                                        File fdelete = new File(paths.get(position));
                                        if (fdelete.exists()) {
                                            fdelete.delete();
                                        }
                                        paths.remove(position);
                                        // notifyDataSetChanged rebinds all rows, which refreshes
                                        // the positions their click handlers captured; without it
                                        // the rows after the removed one would act on the wrong
                                        // path.
                                        notifyDataSetChanged();
                                    }
                                });
                                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                dialogBuilder.show();
                                return true;
                            case R.id.ic_share:
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("audio/*");

                                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name) + " Create By : " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(position))));
                                context.startActivity(Intent.createChooser(intent, "Share Audio using"));
                                return true;
                            case R.id.ic_set:
                                dialogBuilder = new AlertDialog.Builder(context);
                                dialogBuilder.setMessage("Set Ringtone?");

                                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // setActualDefaultRingtoneUri needs permission to write
                                        // system settings; any Throwable, such as a
                                        // SecurityException when that permission is missing, ends
                                        // in the failure toast instead of a crash.
                                        Uri uri = Uri.fromFile(new File(paths.get(position)));
                                        try {
                                            RingtoneManager.setActualDefaultRingtoneUri(context,
                                                    RingtoneManager.TYPE_RINGTONE, uri);
                                            Toast.makeText(context, "Ringtone Set", Toast.LENGTH_SHORT).show();
                                        } catch (Throwable t) {
                                            Toast.makeText(context, "Something when wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                dialogBuilder.show();
                                return true;
                            // Returning false tells PopupMenu the item was not handled here.
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });

        // MediaPlayer.create returns null when the file cannot be opened or prepared, which is why
        // the release is guarded.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(paths.get(position)));
        // Nothing plays from this player, so it is freed at once.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // The row title is the file name alone, without its folder.
        File file = new File(paths.get(position));
        holder1.songName.setText(file.getName());

         holder1.cardView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                 // allow passing a file:// Uri to other apps on API 24+
                 if (Build.VERSION.SDK_INT >= 24) {
                     try {
                         // disableDeathOnFileUriExposure is not public, so it is looked up by
                         // reflection; if that fails the stack trace is printed and the intent is
                         // still sent.
                         Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                         m.invoke(null);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }


                 Intent viewIntent = new Intent();
                 viewIntent.setAction(Intent.ACTION_VIEW);
                 viewIntent.setDataAndType(Uri.fromFile(file), "audio/*");
                 context.startActivity(viewIntent);
                 }
                 });
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.creation_item, parent, false);
        return new CreationViewHolder(view);

    }


    public class CreationViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView playPauseIcon;
        TextView songName;
        LinearLayout mainLayout;

        /**
         * Looks up the row views once so binding does not search the view tree again; ic_delete,
         * ic_share and ic_set go to adapter fields, not holder fields.
         */
        public CreationViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_main);
            deleteIcon = itemView.findViewById(R.id.ic_delete);
            shareIcon = itemView.findViewById(R.id.ic_share);
            setIcon = itemView.findViewById(R.id.ic_set);
            mainLayout = itemView.findViewById(R.id.main_cre);
            playPauseIcon = itemView.findViewById(R.id.afv_act_play_pause);
            songName = itemView.findViewById(R.id.tvsongname);
        }


    }
}
