/*
 * Shows the videos of one playlist. onCreateView reads the playlist argument, titles the screen
 * with it, binds a VideoAdapter to listVideos and sends request 49. The reply replaces the list in
 * handleModelViewEvent, and a tapped row hands its VideoDTO to KunKunUtils.gotoYoutube.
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
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the playlist in the "playlist" argument (action 49); a video opens the lesson.
 */
public class PlaylistItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = PlaylistItemFragment.class.getSimpleName();
    /**
     * The adapter shares this list, so it is only changed in place and then followed by
     * notifyDataSetChanged.
     */
    private final List<Object> listVideos = new ArrayList<Object>();
    private VideoAdapter adapter;

    public static PlaylistItemFragment getInstance(Bundle args) {
        PlaylistItemFragment f = new PlaylistItemFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = createListView(inflater, container);
        // Requires the bundle built by PlaylistFragment.openPlaylist; without the "playlist" key
        // the title line fails on null.
        PlaylistDTO playlist = (PlaylistDTO) getArguments().getSerializable("playlist");
        setHeaderTitle(playlist.title);
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        adapter = new VideoAdapter(getActivity(), listVideos, Integer.MAX_VALUE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The same PlaylistDTO that set the title is sent with action 49, and the reply is matched
        // on that number.
        requestData(49, playlist);
        return v;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleModelViewEvent(ModelEvent modelEvent) {
        super.handleModelViewEvent(modelEvent);
        if (modelEvent.getActionEvent().action == 49) {
            // Clearing before addAll makes each reply replace the list rather than extend it.
            listVideos.clear();
            listVideos.addAll((List<Object>) modelEvent.getModelData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one to one onto listVideos, so the position indexes that list directly.
        KunKunUtils.gotoYoutube((VideoDTO) listVideos.get(position));
    }
}
