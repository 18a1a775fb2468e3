/*
 * Shows the category list and opens the playlists of a tapped category. onCreateView builds an
 * ArrayAdapter of SectionListItem rows drawn as CategoryCell and calls loadViewData, which sends
 * request 45. When the reply arrives, handleModelViewEvent refills the adapter from the KunKunInfo
 * singleton rather than from the event's data. A tap sends action 26 through FilmController with
 * the category in a bundle.
 */
package com.belremex.speaking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.sectionedlist.SectionListItem;
import com.belremex.speaking.view.cell.CategoryCell;

/**
 * The categories tab: loads the categories (action 45) and opens a category's playlists
 * (action 26).
 */
public class TabHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = TabHomeFragment.class.getSimpleName();
    private ArrayAdapter<SectionListItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = createListView(inflater, container);
        // The tab is given an empty header title.
        setHeaderTitle("");
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        // The resource is 0 because getView builds the cells itself; each SectionListItem carries
        // a CategoryDTO in its item field.
        adapter = new ArrayAdapter<SectionListItem>(getActivity(), 0, new ArrayList<SectionListItem>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CategoryCell cell = convertView instanceof CategoryCell ? (CategoryCell) convertView
                        : new CategoryCell(parent.getContext());
                cell.setListener(TabHomeFragment.this);
                // Assumes every item's item field is a CategoryDTO; anything else fails the cast.
                cell.updateData((CategoryDTO) getItem(position).item);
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
        // The request sends an empty bundle, and the reply is picked out by the number 45.
        requestData(45, new Bundle());
    }

    @Override
    public void handleModelViewEvent(ModelEvent modelEvent) {
        super.handleModelViewEvent(modelEvent);
        if (modelEvent.getActionEvent().action == 45) {
            adapter.clear();
            // The rows come from KunKunInfo rather than modelEvent.getModelData, so they are only
            // as current as that list was when reply 45 arrived.
            for (SectionListItem item : KunKunInfo.getInstance().getListCategories()) {
                adapter.add(item);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The "category" key is the one PlaylistFragment reads in its onCreateView.
        bundle.putSerializable("category", (CategoryDTO) adapter.getItem(position).item);
        ActionEvent e = new ActionEvent();
        e.action = 26;
        e.sender = this;
        e.viewData = bundle;
        FilmController.getInstance().handleSwitchFragment(e);
    }
}
