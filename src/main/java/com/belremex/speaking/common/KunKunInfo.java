/*
 * Holds state shared by the whole app in one lazily created singleton. It keeps the application
 * and activity contexts, the server catalogue (ClientGlobalDataDTO), the tags of the screens on
 * show, and the lists the home screens read. It also builds, on first use, the image-loader
 * display options and the language table. setAppContext must run before getLangsDTO, which reads
 * resources through the stored application context.
 */
package com.belremex.speaking.common;

import android.app.Activity;
import android.content.Context;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.dto.TopicDTO;
import com.belremex.speaking.sectionedlist.SectionListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state: contexts, global data, the stack of screen tags and the lists the home
 * screens show.
 */
public class KunKunInfo {
    /**
     * The tags of the screens shown in ExamplesActivity, the top one being on screen.
     */
    public static class StackTag {
        /**
         * The end of the list is the top of the stack. push appends and pop removes the last
         * element.
         */
        private final ArrayList<String> tags = new ArrayList<String>();

        public void push(String tag) {
            tags.add(tag);
        }

        /**
         * Makes the tag the only one on the stack: the main screens are roots.
         */
        public void pushOne(String tag) {
            tags.clear();
            push(tag);
        }

        public String peek() {
            // Returns null on an empty stack instead of throwing, and pop does the same.
            return tags.isEmpty() ? null : tags.get(tags.size() - 1);
        }

        public String pop() {
            return tags.isEmpty() ? null : tags.remove(tags.size() - 1);
        }

        public int size() {
            return tags.size();
        }
    }

    /**
     * The translation languages: codes and names at the same index.
     */
    public static class LangsDTO {
        public String[] code;
        public String[] name;
    }

    /**
     * Created on the first getInstance call and never replaced, so every caller shares the same
     * fields.
     */
    private static KunKunInfo instance;

    public Activity lastShowActivity;
    public int numPlayedYTB;
    private Context appContext;
    private Context activityContext;
    private boolean appActive;
    private ClientGlobalDataDTO globalData = new ClientGlobalDataDTO();
    private final StackTag stackTags = new StackTag();
    private List<TopicDTO> listTopics = new ArrayList<TopicDTO>();
    private List<SectionListItem> listCategories = new ArrayList<SectionListItem>();
    private List<Object> listTrueSubs = new ArrayList<Object>();
    private DisplayImageOptions imageOptions;
    private LangsDTO langsDTO;

    public static KunKunInfo getInstance() {
        if (instance == null) {
            instance = new KunKunInfo();
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * The image loader is set up with the first application context.
     */
    public void setAppContext(Context appContext) {
        // The global ImageLoader is initialised only when no context has been stored yet and the
        // loader is not already set up. Later calls only replace the stored context.
        if (this.appContext == null && !ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
        this.appContext = appContext;
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }

    public void setAppActive(boolean appActive) {
        this.appActive = appActive;
    }

    public ClientGlobalDataDTO getGlobalData() {
        return globalData;
    }

    /**
     * A null argument is ignored and the current data is kept. Because the field starts with an
     * empty instance, getGlobalData never returns null.
     */
    public void setGlobalData(ClientGlobalDataDTO globalData) {
        if (globalData != null) {
            this.globalData = globalData;
        }
    }

    public StackTag getStackTags() {
        return stackTags;
    }

    /**
     * The caller's list is stored as is, so later changes the caller makes to it show up here. The
     * other list setters behave the same way.
     */
    public void setListTopics(List<TopicDTO> listTopics) {
        this.listTopics = listTopics;
    }

    public List<SectionListItem> getListCategories() {
        return listCategories;
    }

    public void setListCategories(List<SectionListItem> listCategories) {
        this.listCategories = listCategories;
    }

    public void setListTrueSubs(List<Object> listTrueSubs) {
        this.listTrueSubs = listTrueSubs;
    }

    public DisplayImageOptions getImageOptions() {
        // Built once and then reused. The placeholder appears both while an image loads and when
        // loading fails, and images are cached in memory and on disk.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.thumb_placeholder)
                    .showImageOnFail(R.drawable.thumb_placeholder)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        return imageOptions;
    }

    public LangsDTO getLangsDTO() {
        // Loaded from resources on the first call only. If the application context is still null
        // at that point, the call throws a NullPointerException.
        if (langsDTO == null) {
            langsDTO = new LangsDTO();
            langsDTO.code = appContext.getResources().getStringArray(R.array.lang_codes);
            langsDTO.name = appContext.getResources().getStringArray(R.array.lang_names);
        }
        return langsDTO;
    }
}
