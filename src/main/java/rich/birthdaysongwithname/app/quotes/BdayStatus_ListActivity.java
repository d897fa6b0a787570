/*
 * Shows the birthday statuses for one relation. The "SongName" extra selects a JSON asset,
 * readJsonAsset loads it as a string, and each "status" string inside "status_data" is collected
 * into a one-column list. StatusListAdapter provides copy and share actions for each row.
 */
package rich.birthdaysongwithname.app.quotes;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rich.birthdaysongwithname.app.R;

public class BdayStatus_ListActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the intent extra. It must be present there, because a null value
     * would throw at the first equalsIgnoreCase call.
     */
    String songName = "";
    /**
     * Set by the name mapping in onCreate before readJsonAsset runs. readJsonAsset reads this
     * field instead of taking a parameter.
     */
    String fileName = "";

    ArrayList<String> statuses;
    RecyclerView statusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bday_status__list);

        songName = getIntent().getStringExtra("SongName");

        // Matching ignores case, so "father" and "FATHER" both pick father.json. Any name that
        // matches no branch, including "BestFriend" or an unknown value, loads bestFriend.json.
        if (songName.equalsIgnoreCase("Father")) {
            fileName = "father.json";
        } else if (songName.equalsIgnoreCase("Mother")) {
            fileName = "mother.json";
        } else if (songName.equalsIgnoreCase("Brother")) {
            fileName = "brother.json";
        } else if (songName.equalsIgnoreCase("Sister")) {
            fileName = "sister.json";
        } else if (songName.equalsIgnoreCase("Son")) {
            fileName = "son.json";
        } else if (songName.equalsIgnoreCase("Daughter")) {
            fileName = "daghter.json";
        } else if (songName.equalsIgnoreCase("Husband")) {
            fileName = "husband.json";
        } else if (songName.equalsIgnoreCase("Wife")) {
            fileName = "wife.json";
        } else if (songName.equalsIgnoreCase("Kid")) {
            fileName = "kids.json";
        } else if (songName.equalsIgnoreCase("BoyFriend") || songName.equalsIgnoreCase("Boy Friend")) {
            fileName = "bf.json";
        } else if (songName.equalsIgnoreCase("GirlFriend")) {
            fileName = "gf.json";
        } else {
            fileName = "bestFriend.json";
        }

        statuses = new ArrayList<>();
        try {
            // Expects an object like {"status_data":[{"status":"..."}, ...]}. A read failure, a
            // missing key or malformed JSON lands in the catch below, and then no adapter is set.
            String obj = readJsonAsset();
            JSONArray array = new JSONObject(obj).getJSONArray("status_data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj2 = array.getJSONObject(i);
                statuses.add(obj2.getString("status"));
            }


            // The adapter is attached only after every entry has parsed, so a file that fails
            // partway shows no rows at all rather than a partial list.
            statusList = findViewById(R.id.rv_songList);
            // One column, so each status takes a full-width row.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
            statusList.setLayoutManager(layoutManager);
            statusList.setAdapter(new StatusListAdapter(this, statuses));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole asset named by fileName into memory and decodes it as UTF-8. It returns null
     * if opening or reading throws.
     */
    public String readJsonAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            // available() is used as the total length of the asset, and the buffer is sized to it
            // for the single read below.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
