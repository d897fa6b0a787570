/*
 * Lists the .mp3 files in the Birthdaysongs folder at the root of external storage, newest name
 * first, reusing the image gallery's layout and view ids. onCreateView fills the static songPaths
 * list through loadSongs and hands that same instance to a CreationAdapter. It then shows the
 * empty-state layout when no song qualifies. The create button opens ListOfSongsActivity and
 * finishes the host activity so back does not return here.
 */
package app.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.CreationAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import rich.birthdaysongwithname.app.R;
import rich.birthdaysongwithname.app.NEW_ACT.ListOfSongsActivity;

public class SongListFragment extends Fragment {
    /**
     * Recreated empty on each onCreateView; the adapter gets this instance before loadSongs fills
     * it.
     */
    public static ArrayList<String> songPaths;
    RecyclerView recyclerView;
    CreationAdapter adapter;
    LinearLayoutManager layoutManager;
    LinearLayout emptyView;
    TextView createButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Installs a VM policy with no checks enabled, replacing the active one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        emptyView = view.findViewById(R.id.noimage);
        createButton = view.findViewById(R.id.txtcreatenew);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ListOfSongsActivity.class));
                getActivity().finish();
            }
        });

        songPaths = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_image_creation);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CreationAdapter(getActivity(), songPaths);
        recyclerView.setAdapter(adapter);

        File fileSongDir = new File(Environment.getExternalStorageDirectory().toString() + "/Birthdaysongs");
        loadSongs(fileSongDir);
        emptyView.setVisibility(songPaths.size() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same scan as the image gallery: it walks from the last entry to the first and keeps files
     * over 1024 bytes whose path contains .mp3 anywhere. It then sorts and reverses for descending
     * name order, so song_2.mp3 lists before song_10.mp3 because comparison is by characters, not
     * numbers. A null listing, as for a missing folder, leaves the list empty.
     */
    private void loadSongs(File fileImgDir) {
        File[] fileList = fileImgDir.listFiles();
        if (fileList != null) {
            int i = fileList.length - 1;
            while (true) {
                if (i >= 0) {
                    File file = new File(fileList[i].toString());
                    String filepath = fileList[i].toString();
                    Log.d(file.length() + "", file.length() + "");
                    if (file.length() <= 1024) {
                        Log.e("Invalid Image", "Delete Image");
                    } else if (file.toString().contains(".mp3")) {
                        songPaths.add(filepath);
                    }
                    System.out.println(filepath);
                    i--;
                } else {
                    Collections.sort(songPaths);
                    Collections.reverse(songPaths);
                    return;
                }
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
}
