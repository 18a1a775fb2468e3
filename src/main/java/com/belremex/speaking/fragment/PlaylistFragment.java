/*
 * Shows the playlists of one category and lets each one be opened or liked. onCreateView reads the
 * category argument, builds an ArrayAdapter that draws each row as a PlaylistCell, and sends
 * request 48. The reply arrives in handleModelViewEvent and replaces the adapter's rows. A row tap
 * goes through openPlaylist, which SearchFragment also calls. The cells report their like button
 * to onEvent, because this fragment is set as each cell's listener.
 */
package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.view.cell.PlaylistCell;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The playlists of the category in the "category" argument (action 48). A playlist opens its
 * videos (action 27); its like button stores it in thv.db.
 */
public class PlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = PlaylistFragment.class.getSimpleName();
    /**
     * Holds PlaylistDTO objects typed as Object, and handleModelViewEvent is the only place that
     * fills it.
     */
    private ArrayAdapter<Object> adapter;

    public static PlaylistFragment getInstance(Bundle args) {
        PlaylistFragment f = new PlaylistFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = createListView(inflater, container);
        // The "category" argument must be present; without it category is null and the next line
        // fails on category.title.
        CategoryDTO category = (CategoryDTO) getArguments().getSerializable("category");
        setHeaderTitle(KunKunUtils.getTitleCategory(category.title, 0));
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        // The layout resource is 0 because getView is overridden and builds its own cells, so
        // ArrayAdapter never inflates anything.
        adapter = new ArrayAdapter<Object>(getActivity(), 0, new ArrayList<Object>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is already a PlaylistCell; otherwise a
                // new cell is created.
                PlaylistCell cell = convertView instanceof PlaylistCell ? (PlaylistCell) convertView
                        : new PlaylistCell(parent.getContext());
                // The listener and cell type are set again on every bind, so a recycled cell
                // always reports to this fragment.
                cell.setListener(PlaylistFragment.this);
                cell.setPlaylistCellType(PlaylistCell.TYPE_NORMAL_PLAYLIST);
                cell.updateData((PlaylistDTO) getItem(position));
                return cell;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The result returns through handleModelViewEvent, tagged with the same action number 48.
        requestData(48, category);
        return v;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleModelViewEvent(ModelEvent modelEvent) {
        super.handleModelViewEvent(modelEvent);
        // Replies for any other action are ignored here once the base class has handled them.
        if (modelEvent.getActionEvent().action == 48) {
            // Clearing first means a repeated reply replaces the rows instead of adding
            // duplicates; each ArrayAdapter.add notifies the list by default.
            adapter.clear();
            for (Object playlist : (List<Object>) modelEvent.getModelData()) {
                adapter.add(playlist);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openPlaylist(this, (PlaylistDTO) adapter.getItem(position));
    }

    /**
     * Opens the videos of a playlist (action 27) from the given screen.
     */
    static void openPlaylist(BaseFragment sender, PlaylistDTO playlist) {
        // The "playlist" key is the one PlaylistItemFragment reads from its arguments, so both
        // sides must keep the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlist", playlist);
        ActionEvent e = new ActionEvent();
        e.action = 27;
        e.sender = sender;
        e.viewData = bundle;
        // The screen switch itself is left to FilmController, which receives the sender fragment
        // and the bundle.
        FilmController.getInstance().handleSwitchFragment(e);
    }

    @Override
    public void onEvent(int eventType, View control, Object data) {
        // Only the like event is handled; createOrUpdate writes over an existing row for the same
        // playlist instead of adding a second one.
        if (eventType == PlaylistCell.ADD_TO_FAVORITE) {
            try {
                UserDatabaseHelper.getInstance(getActivity()).getPlaylistDTODao().createOrUpdate((PlaylistDTO) data);
                // The toast comes after the write inside the try, so it appears only when the
                // write did not throw.
                Toast.makeText(getActivity(), R.string.notify_add_favorite, Toast.LENGTH_SHORT).show();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
