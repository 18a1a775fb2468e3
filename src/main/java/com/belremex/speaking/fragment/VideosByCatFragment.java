/*
 * Shows a scrolling list of videos for one category, read from the local database, with a category
 * picker and one native ad row. onCreateView restores the saved category and starting offset from
 * preferences, builds the category QuickAction and calls loadViewData. loadViewData queries the
 * first batch, installs a new StandardArrayAdapter over that same list object and requests an ad.
 * Reaching the bottom of the list runs loadMoreVideos, and picking a different category resets the
 * offset and reloads. offset_last_id carries the id of the last loaded video from one query to the
 * next, and because the adapter shares listNewVideos, the ad View it inserts also sits in that
 * list.
 */
package com.belremex.speaking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.costum.android.widget.LoadMoreListView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.BeelearnLocalController;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.TopicDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.model.BeelearnDatabase;
import com.belremex.speaking.quickaction.ActionItem;
import com.belremex.speaking.quickaction.QuickAction;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.ViewUtils;
import com.belremex.speaking.view.cell.PlaylistItemCell;

import java.util.ArrayList;
import java.util.List;

public class VideosByCatFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdListener {

    public static final String TAG = VideosByCatFragment.class.getSimpleName();
    private LoadMoreListView listView;
    int pageNum = 1;
    /**
     * The adapter's dataSource is this same list object, so it can hold VideoDTO items plus one
     * inflated ad View at the adapter's AD_INDEX.
     */
    List<Object> listNewVideos = new ArrayList<Object>();
    StandardArrayAdapter arrayAdapter;
    private static final int[] IMAGE_IDS = {
            R.drawable.banner
    };
    LinearLayout loadingView;
    private NativeAd listNativeAd;
    List<TopicDTO> mListCategory;
    protected String selectedCategory = "Music";
    protected String categoryTitle;
    QuickAction quickAction;
    PlaylistDTO currentPlaylist;
    /**
     * Set when a load-more query returns no rows, which stops further queries; only loadViewData
     * clears it.
     */
    private boolean isEnd;
    private boolean isQuerying;

    private static final int ALL_CATEGORIES = 0;
    private static final int LEVEL_BASIC = 1;
    private static final int LEVEL_INTERMEDIATE = 2;
    private static final int LEVEL_ADVANCE = 3;
    ImageView ivFilter;
    private static final int ACTION_OK = 0;
    private static final int ACTION_CANCEL = 1;
    /**
     * Offset passed to every category query: it starts at the stored index_beelearn preference
     * (1000 if unset) and afterwards holds the id of the last video appended.
     */
    int offset_last_id =0;
    public static VideosByCatFragment getInstance(Bundle args) {
        VideosByCatFragment f = new VideosByCatFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {
        // Set before the base call, which receives the inflated list layout as its container.
        hasCustomLayout = true;
        ViewGroup newContained = (ViewGroup) inflater.inflate(R.layout.fragment_listview, container, false);
        View v = super.onCreateView(inflater, newContained, savedInstance);
        KunKunLog.e("DevLog", "movies fragment on creatview");
        setHeaderTitle("");
        // Read before any query, so the first batch starts from the stored offset.
        offset_last_id = (Integer)KunKunUtils.getValuePreference("index_beelearn", 1000);
        listView = (LoadMoreListView) v.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreVideos(selectedCategory);
            }
        });

        // The filter icon opens the category popup anchored to itself; quickAction is created a
        // few lines below, before any click can arrive.
        ivFilter = (ImageView) newContained.findViewById(R.id.ivFilter);
        ivFilter.setVisibility(View.VISIBLE);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(ivFilter);
            }
        });
        // Order matters: the popup needs the category list, and loadViewData must come after
        // listView is found and the saved category is restored, since it queries with
        // selectedCategory and sets the adapter on listView.
        initQuickAction();
        selectedCategory = (String) KunKunUtils.getValuePreference("category_choosed", "Music");
        loadViewData();
        return v;
    }

    /**
     * Sends action 44 to the local controller; rows come back through handleModelViewEvent and
     * failures through handleErrorModelViewEvent.
     */
    private void getVideoDBByCat(String category) {

        isQuerying = true;
        // The full-screen loading view is shown only for an empty list, so appends keep the
        // current rows visible.
        if (listNewVideos.size() == 0) {
            setLoadingVisible(View.VISIBLE);
        }

        Bundle param = new Bundle();
        param.putString("category_name", category);
        param.putInt("offset_id", offset_last_id);
        ActionEvent actionEvent = new ActionEvent();
        actionEvent.action = 44;
        actionEvent.viewData = param;
        actionEvent.sender = this;
        BeelearnLocalController.getInstance().handleViewEvent(actionEvent);
    }

    private void initNativeAds() {
        // The previous ad is destroyed before a new one is requested.
        if (listNativeAd != null) {
            listNativeAd.destroy();
        }
        // Instantiate a NativeAd object.
        listNativeAd = new NativeAd(getActivity(), getString(R.string.native_ad_unit_id));
        /*
         * Set a listener to get notified when the ad was loaded.
         */
        listNativeAd.setAdListener(this);

        // A successful load calls onAdLoaded on this fragment because it was set as the listener
        // just above.
        listNativeAd.loadAd();
    }

    private void initQuickAction() {
        quickAction = new QuickAction(getActivity(), 1);
        mListCategory = BeelearnDatabase.getInstance(getActivity()).getListCategories();
        // Action ids and popup positions both equal the index in mListCategory, so pos in the
        // click handler indexes straight back into that list.
        for (int i = 0; i < mListCategory.size(); i++) {
            ActionItem actionItem = new ActionItem(i,mListCategory.get(i).getName());
            quickAction.addActionItem(actionItem);
        }

        //setup the action item click listener
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Picking the category already shown does nothing, so the list and offset are
                // kept.
                if (!selectedCategory.equals(mListCategory.get(pos).getName())) {
                    pageNum = 1;
                    // The offset goes back to the stored start value; without this, the new
                    // category would be queried from the previous category's last id.
                    offset_last_id = (Integer) KunKunUtils.getValuePreference("index_beelearn", 1000);
                    // The list is cleared and the old adapter told before loadViewData swaps in a
                    // new list and adapter.
                    listNewVideos.clear();
                    arrayAdapter.notifyDataSetChanged();
                    selectedCategory = mListCategory.get(pos).getName();
                    KunKunUtils.putValuePreference("category_choosed", selectedCategory);
                    loadViewData();
                }

            }
        });
    }

    /**
     * Passes the playlist under the key "playlist" with action 27 to FilmController, which handles
     * the fragment switch.
     */
    protected void showPlaylist(PlaylistDTO item) {
        ActionEvent actionEvent = new ActionEvent();
        actionEvent.sender = this;
        Bundle param = new Bundle();
        param.putSerializable("playlist", item);
        actionEvent.viewData = param;
        actionEvent.action = 27;
        FilmController.getInstance().handleSwitchFragment(actionEvent);
    }

    /**
     * Runs the query synchronously on the calling thread. For example, if a batch ends with the
     * video whose id is 812, the next call queries from 812; an empty batch sets isEnd and later
     * calls only stop the spinner.
     */
    protected void loadMoreVideos(String category) {
        if (!isEnd) {
            List<Object> listNewData = BeelearnDatabase.getInstance(this.getActivity().getBaseContext()).getListVideosByCategory(category, offset_last_id);
            if (listNewData.size() > 0) {
                offset_last_id =((VideoDTO) listNewData.get(listNewData.size() - 1)).id;
            } else {
                isEnd = true;
            }
            for (int i = 0; i < listNewData.size(); i++) {
                VideoDTO dto = (VideoDTO) listNewData.get(i);
                listNewVideos.add(dto);
            }
            arrayAdapter.notifyDataSetChanged();
        }

        // Called on every path, including after isEnd, so the list's load-more footer is always
        // released.
        listView.onLoadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleErrorModelViewEvent(ModelEvent event) {
        // Both failure cases below stop the load-more footer and show a long toast; other actions
        // only hide the loading view.
        setLoadingVisible(View.GONE);
        isQuerying = false;
        switch (event.getActionEvent().action) {
            case 38:
                setLoadingVisible(View.GONE);
                listView.onLoadMoreComplete();
                Toast.makeText(getActivity(), "Loading error...", Toast.LENGTH_LONG).show();
                break;
            case 44:
                setLoadingVisible(View.GONE);
                listView.onLoadMoreComplete();
                Toast.makeText(getActivity(), "Loading error...", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleModelViewEvent(ModelEvent modelEvent) {
        setLoadingVisible(View.GONE);
        isQuerying = false;
        switch (modelEvent.getActionEvent().action) {
            case 44:

                // Appends the asynchronous result the same way loadMoreVideos does, moving the
                // offset to the last id, but an empty result does not set isEnd here.
                List<VideoDTO> listNewData = (List<VideoDTO>) modelEvent.getModelData();
                if (listNewData.size() > 0) {
                    offset_last_id = listNewData.get(listNewData.size() - 1).id;
                }
                for (int i = 0; i < listNewData.size(); i++) {
                    VideoDTO dto = listNewData.get(i);
                    listNewVideos.add(dto);
                }

                arrayAdapter.notifyDataSetChanged();

                listView.onLoadMoreComplete();
                break;

            default:
                break;
        }
    }

    public void loadViewData() {

        isEnd = false;
        // Replaces listNewVideos with a new list from the query, which is why a new adapter is
        // built on it below.
        listNewVideos = BeelearnDatabase.getInstance(this.getActivity().getBaseContext()).getListVideosByCategory(selectedCategory, offset_last_id);
        if (listNewVideos.size() > 0) {
            offset_last_id = ((VideoDTO) listNewVideos.get(listNewVideos.size() - 1)).id;
        }
        arrayAdapter = new StandardArrayAdapter(this, listNewVideos);
        listView.setAdapter(arrayAdapter);
        // Every reload requests a fresh ad, so the new adapter can get its own ad row.
        initNativeAds();
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long row) {
        // The ad row is not a video; its own view takes its taps.
        if (!(listNewVideos.get(position) instanceof VideoDTO)) {
            return;
        }
        VideoDTO item = (VideoDTO) listNewVideos.get(position);

        KunKunUtils.gotoYoutube(item);

    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Goes to the adapter current at load time; if the ad fails, onError does nothing and the
        // list simply has no ad row.
        arrayAdapter.addNativeAd((NativeAd) ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Serves the shared list to the ListView, drawing VideoDTO items as PlaylistItemCell rows and
     * the stored ad View as-is.
     */
    static class StandardArrayAdapter extends BaseAdapter {

        // list position at which the native ad view is shown
        private static final int AD_INDEX = 3;

        final VideosByCatFragment fragment;
        private List<Object> dataSource = new ArrayList<Object>();
        private NativeAd ad;
        private LayoutInflater inflater;

        public StandardArrayAdapter(VideosByCatFragment fragment, List<Object> value) {
            this.fragment = fragment;
            dataSource = value;
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Needs more than AD_INDEX items: with 10 videos the ad View goes in at index 3 and the
         * video there moves to index 4, giving 11 rows; with 3 or fewer nothing is added. Any
         * exception is printed and the list is left as it stands.
         */
        public synchronized void addNativeAd(NativeAd ad) {
            try {
                if (ad == null) return;
                if (dataSource.size() > AD_INDEX) {
                    KunKunLog.e(KunKunLog.LOG_TAG, "addNativeAd " + this.ad);
                    // An ad row already in place is unregistered and removed before the new ad
                    // takes its slot.
                    if (this.ad != null && dataSource.get(AD_INDEX) instanceof View) {
                        this.ad.unregisterView();
                        dataSource.remove(AD_INDEX);
                        this.ad = null;
                        fragment.arrayAdapter.notifyDataSetChanged();
                    }

                    this.ad = ad;

                    // Skips the insert when index 3 already holds a View, so the list never gets
                    // two ad rows.
                    if (!(dataSource.get(AD_INDEX) instanceof View)) {
                        View view = inflater.inflate(R.layout.ad_container, null);
                        ViewUtils.inflateAd(ad, view, fragment.getActivity());
                        dataSource.add(AD_INDEX, view);
                        fragment.arrayAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return this.dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            return this.dataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KunKunLog.e(KunKunLog.LOG_TAG, "category position " + position + " object " + dataSource.get(position));
            PlaylistItemCell cell;
            // Position 3 returns the stored ad View itself, never a recycled cell.
            if (position == AD_INDEX && this.dataSource.get(position) instanceof View) {

                convertView = (View) this.dataSource.get(position);
            } else {


                // A recycled view is reused only if it is a PlaylistItemCell; otherwise, for
                // instance for the ad View, a new cell is made with this fragment as its listener.
                if (convertView == null || !(convertView instanceof PlaylistItemCell)) {
                    cell = new PlaylistItemCell(parent.getContext());
                    cell.setListener(fragment);
                } else {
                    cell = (PlaylistItemCell) convertView;
                }
                cell.updateData((VideoDTO) getItem(position));
                convertView = cell;
            }
            return convertView;
        }
    }

    @Override
    public void onEvent(int eventCode, View sender, Object data) {

        // Event 3 asks for confirmation with ACTION_OK and ACTION_CANCEL and passes data on to the
        // dialog, event 0 adds data to the global favorites, and event 11 is ignored.
        switch (eventCode) {
            case 3:
                KunKunUtils.showDialogConfirm(this, StringUtil.getString(R.string.txt_confirm_add_to_playlist), "Ok", ACTION_OK, "Cancel", ACTION_CANCEL, data);
                break;
            case 11:
                break;
            case 0:
                KunKunInfo.getInstance().getGlobalData().addFavoriteVideo((VideoDTO) data);
                break;
            default:
                break;
        }
    }
}
