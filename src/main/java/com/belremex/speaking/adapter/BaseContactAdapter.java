/*
 * Holds the full contact list (dataSource) and the subset currently shown (dataFilter); row count
 * and items come from dataFilter. One ContactFilter, created on the first getFilter call, replaces
 * dataFilter when results arrive and refreshes the list, while setDefaultFull shows the whole
 * source instead. dataSource stays null until a subclass assigns it, which must happen before the
 * lookup, remove and update methods run.
 */
package com.belremex.speaking.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import com.belremex.speaking.dto.BaseSearchDTO;
import com.belremex.speaking.utils.KunKunUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseContactAdapter extends BaseAdapter implements Filterable {
    protected List<BaseSearchDTO> dataSource = null;
    protected List<BaseSearchDTO> dataFilter = null;
    protected boolean noLimitFilter = false;
    protected EditText searchInput;

    public BaseContactAdapter(EditText searchInput) {
        super();
        dataFilter = new ArrayList<BaseSearchDTO>();
        this.searchInput = searchInput;
    }

    @Override
    public int getCount() {
        return dataFilter.size();
    }

    public List<BaseSearchDTO> getDataFilter() {
        return dataFilter;
    }

    public List<BaseSearchDTO> getDataSource() {
        return dataSource;
    }

    @Override
    public Filter getFilter() {
        if (contactFilter == null) {
            contactFilter = new ContactFilter(this);
        }
        if (noLimitFilter) {
            // The filter's in-memory search checks its counter only after incrementing it, so -1
            // is never reached and every match is kept.
            contactFilter.setMaxItemFilter(-1);
        }
        return contactFilter;
    }

    public Filter getFilter(ArrayList<BaseSearchDTO> filterList) {
        // The shared filter is reused, so this exclusion list stays in place for every later
        // filtering done through this adapter.
        ContactFilter contactFilter = (ContactFilter) getFilter();
        contactFilter.setFilterList(filterList);
        return contactFilter;
    }

    @Override
    public Object getItem(int position) {
        // The slot one past the last entry yields an empty string and id -1 instead of throwing;
        // every other position gets id 0.
        return position == dataFilter.size() ? "" : dataFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position == dataFilter.size() ? -1 : 0;
    }

    public BaseSearchDTO getUserById(String filterString) {
        BaseSearchDTO userById = null;
        for (BaseSearchDTO dto : dataSource) {
            if (dto.filterString.equals(filterString)) {
                return dto;
            }
        }
        return userById;
    }

    public BaseSearchDTO getUserInSource(int position) {
        BaseSearchDTO item = null;
        if (position < dataSource.size()) {
            item = dataSource.get(position);
        }
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    public boolean isNoLimitFilter() {
        return noLimitFilter;
    }

    public void removeItem(BaseSearchDTO dto) {
        int size = dataSource.size();
        for (int i = 0; i < size; i++) {
            // Only the first equal entry is removed from each list, and the loop stops right after
            // removal, so the cached size is never used against the shortened list.
            if (dataSource.get(i).equals(dto)) {
                dataSource.remove(i);
                break;
            }
        }

        size = dataFilter.size();
        for (int i = 0; i < size; i++) {
            if (dataFilter.get(i).equals(dto)) {
                dataFilter.remove(i);
                return;
            }
        }
    }

    public void setDataFilter(ArrayList<BaseSearchDTO> dataFilter) {
        if(dataFilter != null) {
            this.dataFilter = dataFilter;
        }
    }

    public void setDefaultFull() {
        // Afterwards both fields refer to one list, so changes made through either show in both
        // until setDataFilter assigns a different list.
        dataFilter = dataSource;
        notifyDataSetChanged();
    }

    public void setNoLimitFilter(boolean noLimitFilter) {
        this.noLimitFilter = noLimitFilter;
    }

    public void updateDataSource(BaseSearchDTO dto) {
        boolean isFound = false;
        // The entry with the same filterString is removed, and then dataSource and dto are passed
        // to KunKunUtils.addChatContactAlphabet. When no entry matches, dto is not added. No
        // change notification is sent.
        for (int i = 0; i < dataSource.size(); i++) {
            if (dto.filterString.equals(dataSource.get(i).filterString)) {
                dataSource.remove(i);
                isFound = true;
                break;
            }
        }

        if (isFound) {
            KunKunUtils.addChatContactAlphabet(dataSource, dto);
        }
    }

    ContactFilter contactFilter;
}
