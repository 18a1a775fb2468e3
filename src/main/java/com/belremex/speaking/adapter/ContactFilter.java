/*
 * Filters contacts for a BaseContactAdapter: it normalises the typed text, queries
 * DatabaseHelper's search data, then gives the resulting list to the adapter and refreshes it. A
 * second search scans the adapter's dataSource in memory, leaves out entries in an exclusion list
 * and stops at a match cap. Android's Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread, so only the UI-thread step touches the adapter.
 */
package com.belremex.speaking.adapter;

import android.widget.Filter;

import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.dto.BaseSearchDTO;
import com.belremex.speaking.model.DatabaseHelper;
import com.belremex.speaking.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactFilter extends Filter {

    /**
     * The counter is compared after each increment, so 0 or any negative value acts as no cap.
     */
    private int maxItemFilter = 10;
    /**
     * Entries whose filterString appears here are left out of in-memory results; null excludes
     * nothing.
     */
    private ArrayList<BaseSearchDTO> filterList;
    private BaseContactAdapter adapter;

    public ContactFilter(BaseContactAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean existInList(BaseSearchDTO dto) {
        if (filterList != null) {
            int size = filterList.size();
            for (int i = 0; i < size; i++) {
                if (filterList.get(i).filterString.equals(dto.filterString)) {
                    return true;
                }
            }
        }
        return false;
    }


    private FilterResults getResultsByDatabase(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<BaseSearchDTO> tmpList = new ArrayList<>();
        // Null or empty text gives an empty list with count 0 and no query. Otherwise the text is
        // trimmed, converted by StringUtil.getEngStringFromUnicodeString and lowercased before it
        // reaches getSearchData.
        if (constraint != null && constraint.length() != 0) {
            String constraintStr = constraint.toString().trim();
            constraintStr = StringUtil.getEngStringFromUnicodeString(constraintStr).toLowerCase();
            DatabaseHelper db = DatabaseHelper.getInstance(KunKunInfo.getInstance().getAppContext());
            ArrayList<BaseSearchDTO> listFromDb = db.getSearchData(constraintStr);
            results.count = listFromDb.size();
            results.values = listFromDb;
        } else {
            results.count = tmpList.size();
            results.values = tmpList;
        }
        return results;
    }

    /**
     * Scans the adapter's dataSource, skips entries already in filterList, and stops after
     * maxItemFilter matches.
     */
    private FilterResults getResultsByMemory(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<BaseSearchDTO> tmpList = new ArrayList<>();
        List<BaseSearchDTO> datas;

        datas = adapter.getDataSource();

        if (constraint != null && constraint.length() != 0) {
            int count = 0;
            String constraintStr = constraint.toString().trim();
            constraintStr = StringUtil.getEngStringFromUnicodeString(constraintStr).toLowerCase();

            for (int i = 0, l = datas.size(); i < l; i++) {
                BaseSearchDTO searchData = datas.get(i);
                if (filterList == null || (filterList != null && !existInList(searchData))) {
                    if (matchesDto(constraintStr, searchData)) {
                        tmpList.add(searchData);
                        count++;
                        // With the default of 10, the scan stops at the tenth match and later
                        // entries are never examined.
                        if (count == maxItemFilter) {
                            break;
                        }
                    }
                }
            }
            results.count = tmpList.size();
            results.values = tmpList;
        } else {
            results.count = tmpList.size();
            results.values = tmpList;
        }
        return results;
    }

    protected boolean matchesDto(String constraint, BaseSearchDTO data) {
        if (data != null) {
            String filterString = data.filterString;
            filterString = StringUtil.getEngStringFromUnicodeString(filterString).trim().
                    toLowerCase(Locale.US);
            return filterString != null && matchesText(filterString, constraint);
        }
        return false;
    }

    protected boolean matchesText(String filterString, String lowConstraint) {
        // The constraint goes into the pattern unescaped, with dots swapped for commas, e.g. "1.5"
        // becomes ".*1,5.*". Any other regex characters in the typed text keep their regex
        // meaning.
        lowConstraint = lowConstraint.contains(".") ? lowConstraint.replace('.', ',') : lowConstraint;
        String regex = ".*" + lowConstraint + ".*";
        return filterString.matches(regex);

    }

    protected boolean samePhone(String targetMsisdn, String matchMsisdn) {
        // Both numbers go through the same StringUtil conversion and match when the converted
        // forms are equal.
        String pattern = StringUtil.validateAndConverPhoneStringToHeader0109(matchMsisdn);
        return StringUtil.validateAndConverPhoneStringToHeader0109(targetMsisdn).equals(pattern);
    }

    public void handleFilter(BaseSearchDTO data) {
        // Shows exactly one entry, or an empty list when data is null, without running the filter.
        ArrayList<BaseSearchDTO> tmp = new ArrayList<>();
        if (data != null) {
            tmp.add(data);
        }
        adapter.setDataFilter(tmp);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return getResultsByDatabase(constraint);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        if (results != null) {
            // setDataFilter ignores null, so a null values field keeps the previous list on screen
            // while the list is still refreshed.
            ArrayList<BaseSearchDTO> filterList = (ArrayList<BaseSearchDTO>) results.values;
            adapter.setDataFilter(filterList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setFilterList(ArrayList<BaseSearchDTO> filterList) {
        this.filterList = filterList;
    }

    public void setMaxItemFilter(int maxItem) {
        maxItemFilter = maxItem;
    }
}
