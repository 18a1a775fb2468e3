/*
 * Lists, from thv.db, every stored playlist followed by every video whose isFavorite column is
 * true. A single adapter mixes both kinds of item and picks a cell class for each. Tapping a
 * playlist opens its videos through PlaylistFragment, and tapping a video goes to
 * KunKunUtils.gotoYoutube. loadViewData rebuilds the list, both on creation and when
 * ExamplesActivity refreshes its screens.
 */
package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.view.cell.PlaylistCell;
import com.belremex.speaking.view.cell.PlaylistItemCell;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The liked playlists and the videos marked favourite in a lesson, from thv.db. A playlist opens
 * its videos, a video the lesson.
 */
public class FavoritePlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = FavoritePlaylistFragment.class.getSimpleName();
    private ArrayAdapter<Object> adapter;

    public static FavoritePlaylistFragment getInstance(Bundle args) {
        FavoritePlaylistFragment f = new FavoritePlaylistFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // createListView sets hasCustomLayout and puts the fragment_listview layout in the content
        // frame, which provides android.R.id.list.
        View v = createListView(inflater, container);
        setHeaderTitle(getString(R.string.playlist_favorite));
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        // Resource id 0 works because getView is overridden and always builds its own cells, so
        // the adapter never inflates anything itself.
        adapter = new ArrayAdapter<Object>(getActivity(), 0, new ArrayList<Object>()) {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // With two view types, the list hands back a recycled convertView only for the
                // same type. This keeps the casts below valid, so a PlaylistCell is never reused
                // for a video.
                return getItem(position) instanceof PlaylistDTO ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (getItem(position) instanceof PlaylistDTO) {
                    PlaylistCell cell = convertView != null ? (PlaylistCell) convertView : new PlaylistCell(parent.getContext());
                    // Set on every bind, not only on creation, because the cell may be a recycled
                    // one.
                    cell.setPlaylistCellType(PlaylistCell.TYPE_FAVORITE);
                    cell.updateData((PlaylistDTO) getItem(position));
                    return cell;
                }
                PlaylistItemCell cell = convertView != null ? (PlaylistItemCell) convertView : new PlaylistItemCell(parent.getContext());
                cell.updateData((VideoDTO) getItem(position));
                return cell;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadViewData(v);
        return v;
    }

    @Override
    public void loadViewData(View view) {
        // Cleared first so that repeated reloads do not duplicate rows.
        adapter.clear();
        try {
            UserDatabaseHelper helper = UserDatabaseHelper.getInstance(getActivity());
            for (PlaylistDTO playlist : helper.getPlaylistDTODao().queryForAll()) {
                adapter.add(playlist);
            }
            // Added after the playlists, so the playlists always come first. For example, 2
            // playlists and 3 favourites fill positions 0–1 and 2–4.
            for (VideoDTO video : helper.getVideoDTODao().queryForEq("isFavorite", true)) {
                adapter.add(video);
            }
        } catch (SQLException e) {
            // A failing query leaves only the rows added before it. If the playlist query fails,
            // the list stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        if (item instanceof PlaylistDTO) {
            PlaylistFragment.openPlaylist(this, (PlaylistDTO) item);
        } else {
            KunKunUtils.gotoYoutube((VideoDTO) item);
        }
    }
}
