/*
 * Adapter for the list of status messages in BdayStatus_ListActivity. Each row shows one message
 * and has two buttons. Copy places the message on the system clipboard. Share sends the store link
 * plus the message to an app chosen by the user. Both actions read the message from the list by
 * the position captured when the row was bound.
 */
package rich.birthdaysongwithname.app.quotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rich.birthdaysongwithname.app.AppConfig;
import rich.birthdaysongwithname.app.R;

/**
 * Adapter for the status list; each row shows one status with copy and share buttons.
 */
public class StatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the activity, which fills it completely before creating this adapter.
     */
    ArrayList<String> statuses;
    BdayStatus_ListActivity activity;


    public StatusListAdapter(BdayStatus_ListActivity bdayStatusActivity, ArrayList<String> statuses) {
        this.statuses = statuses;
        activity = bdayStatusActivity;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView copyButton;
        public ImageView shareButton;

        /**
         * The adapter argument is not used. The IDs txtName, imgCopy and imgShare must exist in
         * bday_adapter_message.
         */
        public StatusViewHolder(StatusListAdapter statusListAdapter, View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.txtName);
            copyButton = itemView.findViewById(R.id.imgCopy);
            shareButton = itemView.findViewById(R.id.imgShare);

        }
    }

    /**
     * The row index i is captured at bind time. Both click handlers use it to fetch the same
     * message that the row displays.
     */
    public void bindStatusHolder(StatusViewHolder statusViewHolder, final int i) {
        statusViewHolder.messageText.setText(statuses.get(i));

        statusViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is fetched from the activity each time the button is
                // tapped.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                // The app name is passed as the clip label. Only the message text itself is
                // copied, with no store link.
                ClipData clip = ClipData.newPlainText(activity.getResources().getString(R.string.app_name), statuses.get(i));
                clipboard.setPrimaryClip(clip);
                // A long toast confirms the copy on every tap, even when the same message was
                // already on the clipboard.
                Toast.makeText(activity, "Message Copied", Toast.LENGTH_LONG).show();
            }
        });

        statusViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text send intent. For the message "Happy Birthday" the shared
                // text is AppConfig.PLAY_STORE_URL, a blank line, "Happy Birthday", then two
                // trailing newlines.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String message = statuses.get(i);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, AppConfig.PLAY_STORE_URL + "\n\n" + (message + "\n\n"));
                // Wrapping the intent in a chooser titled "Share" makes the system show the app
                // picker every time, rather than using a default app.
                activity.startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStatusHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStatusHolder((StatusViewHolder) holder, position);
    }

    public StatusViewHolder createStatusHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from bday_adapter_message using the parent's layout params, without
        // attaching it to the parent.
        return new StatusViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.bday_adapter_message, parent, false));
    }
}
