/*
 * Builds the search screen from a custom layout that wraps the base view. Each edit of the search
 * box runs the adapter's filter, which supplies the rows, since the adapter starts out empty. A
 * tap hides the keyboard, then opens either the video lesson or the playlist's videos, depending
 * on the item's type.
 */
package com.belremex.speaking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belremex.speaking.R;
import com.belremex.speaking.adapter.SearchMoviesAdapter;
import com.belremex.speaking.dto.BaseSearchDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunUtils;

import java.util.ArrayList;

/**
 * Search: what is typed filters playlists and videos (SearchMoviesAdapter and its ContactFilter);
 * a video opens the lesson, a playlist its videos.
 */
public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher {
    public static final String TAG = SearchFragment.class.getSimpleName();
    private EditText edtSearch;
    private SearchMoviesAdapter adapter;

    public static SearchFragment getInstance(Bundle args) {
        SearchFragment f = new SearchFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Set before super.onCreateView runs, and searchLayout is handed to that call in place of
        // the real container.
        hasCustomLayout = true;
        ViewGroup searchLayout = (ViewGroup) inflater.inflate(R.layout.search, container, false);
        View v = super.onCreateView(inflater, searchLayout, savedInstance);
        setHeaderTitle(getString(R.string.search_menu_title));
        // The search box and the list are looked up in searchLayout, not in the view the base
        // class returned.
        edtSearch = (EditText) searchLayout.findViewById(R.id.edt_search);
        adapter = new SearchMoviesAdapter(edtSearch);
        // Starts with an empty source, so rows appear only after a filter result.
        adapter.setDataSource(new ArrayList<BaseSearchDTO>());
        ListView listView = (ListView) searchLayout.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        edtSearch.addTextChangedListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden before leaving the screen, while edtSearch still has a window
        // token.
        turnOffKeyBoard();
        Object item = adapter.getItem(position);
        if (item instanceof VideoDTO) {
            KunKunUtils.gotoYoutube((VideoDTO) item);
        } else {
            PlaylistFragment.openPlaylist(this, (PlaylistDTO) item);
        }
    }

    public void turnOffKeyBoard() {
        // Does nothing before onCreateView has set edtSearch, or once the fragment has no
        // activity.
        if (edtSearch != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        }
    }

    /**
     * Empty because TextWatcher requires it; only afterTextChanged acts on input.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including when the box is cleared, so the filter also sees empty
        // input.
        adapter.getFilter().filter(s);
    }
}
