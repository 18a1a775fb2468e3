/*
 * Builds a list screen of videos that have a note, filled straight from the user database rather
 * than through a data request. onCreateView binds a VideoAdapter to the listVideos list and then
 * runs loadViewData, which fills that list and refreshes the adapter. A tapped row hands its
 * VideoDTO to KunKunUtils.gotoYoutube.
 */
package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belremex.speaking.R;
import com.belremex.speaking.adapter.VideoAdapter;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos the user wrote notes on, from thv.db, by when each video's row was first stored there,
 * the latest first (a later edit of a note does not move it); a video opens the lesson with its note.
 */
public class NoteVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = NoteVideoFragment.class.getSimpleName();
    /**
     * The adapter is given this same list, so its contents are changed in place with clear and
     * addAll, never by assigning a new list, and each change is followed by notifyDataSetChanged.
     */
    private final List<Object> listVideos = new ArrayList<Object>();
    private VideoAdapter adapter;

    public static NoteVideoFragment getInstance(Bundle args) {
        NoteVideoFragment f = new NoteVideoFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = createListView(inflater, container);
        setHeaderTitle(getString(R.string.take_note));
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        adapter = new VideoAdapter(getActivity(), listVideos, Integer.MAX_VALUE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs only after the adapter exists, because loadViewData ends by calling
        // adapter.notifyDataSetChanged.
        loadViewData(v);
        return v;
    }

    @Override
    public void loadViewData(View view) {
        listVideos.clear();
        try {
            // Rows with a null note and rows whose note is exactly the empty string are both left
            // out, and rowid DESC puts the most recently inserted row first.
            listVideos.addAll(UserDatabaseHelper.getInstance(getActivity()).getVideoDTODao().queryBuilder()
                    .orderByRaw("rowid DESC").where().isNotNull("note").and().ne("note", "").query());
        } catch (SQLException e) {
            // The list was cleared before the query, so a failed query leaves the screen empty
            // rather than showing stale rows.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listVideos directly, which holds only rows from the VideoDTO DAO,
        // so the cast matches what the query returned.
        KunKunUtils.gotoYoutube((VideoDTO) listVideos.get(position));
    }
}
