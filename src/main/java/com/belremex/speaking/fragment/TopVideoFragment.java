/*
 * Pages through top videos with a LoadMoreListView. The page counter and isEnd are shared by
 * loadNextPage, which sends request 35, and handleModelViewEvent, which appends each reply to
 * listVideos. Every path through a request ends in onLoadMoreComplete, so the list's loading state
 * is always cleared.
 */
package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belremex.speaking.R;
import com.belremex.speaking.adapter.VideoAdapter;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunUtils;
import com.costum.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The top videos tab: the true-subs videos, a page at a time (action 35 with the page number); the
 * next page loads when the list is scrolled to its end.
 */
public class TopVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = TopVideoFragment.class.getSimpleName();
    private final List<Object> listVideos = new ArrayList<Object>();
    private VideoAdapter adapter;
    private LoadMoreListView listView;
    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1,
     * the next for page 2, and so on.
     */
    private int page;
    /**
     * Becomes true when a page comes back empty, after which no further requests are sent.
     */
    private boolean isEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = createListView(inflater, container);
        setHeaderTitle("");
        listView = (LoadMoreListView) v.findViewById(android.R.id.list);
        adapter = new VideoAdapter(getActivity(), listVideos, Integer.MAX_VALUE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The first page is requested directly; later pages are requested by the load-more
        // listener.
        loadNextPage();
        return v;
    }

    private void loadNextPage() {
        // Once the end is reached, the load-more state is still cleared, otherwise the list would
        // stay in its loading state.
        if (isEnd) {
            listView.onLoadMoreComplete();
            return;
        }
        page++;
        requestData(35, page);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleModelViewEvent(ModelEvent modelEvent) {
        super.handleModelViewEvent(modelEvent);
        if (modelEvent.getActionEvent().action == 35) {
            List<Object> newVideos = (List<Object>) modelEvent.getModelData();
            // An empty page sets isEnd, and rows are appended, never replaced, so the list grows
            // page by page.
            isEnd = newVideos.isEmpty();
            listVideos.addAll(newVideos);
            adapter.notifyDataSetChanged();
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void handleErrorModelViewEvent(ModelEvent modelEvent) {
        super.handleErrorModelViewEvent(modelEvent);
        // Clears the loading state on a failed request too, so the list can ask for more on the
        // next scroll.
        listView.onLoadMoreComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows match listVideos one to one, so the position indexes it directly.
        KunKunUtils.gotoYoutube((VideoDTO) listVideos.get(position));
    }
}
