/*
 * A list row for one video of a playlist, showing its thumbnail, title, time text, view count and
 * a colored level badge. The constructors inflate the layout and look up its views. updateData
 * binds one VideoDTO, building the thumbnail link from the video id and choosing the badge text
 * and color from the level code. updateDataNew binds the same way and also puts a mic icon before
 * the title of the row at index 0 only.
 */
package com.belremex.speaking.view.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belremex.speaking.R;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;

public class PlaylistItemCell extends RelativeLayout {
	public static final int VIEW_PLAIN_ROW_CLICK = 1;
    
    protected OnCompositeControlListener listener;
    
    private RelativeLayout llItemView;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvItemCount;
    private TextView tvLevel;
    private TextView tvViewCount;
    
    private VideoDTO item = new VideoDTO();

	public PlaylistItemCell(Context context) {
        super(context);
        initView(context);
    }

    public PlaylistItemCell(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }
    
    /**
     * initialize view for cell from layout playlist_item_cell_view.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llItemView = (RelativeLayout) inflater.inflate(R.layout.playlist_item_cell_view,
                this);
        
        //get view from layout.
        ivAvatar = (ImageView) llItemView.findViewById(R.id.iv_avatar);
        tvName = (TextView) llItemView.findViewById(R.id.tv_name);
        tvItemCount = (TextView) llItemView.findViewById(R.id.tv_item_count);
        tvLevel = (TextView) llItemView.findViewById(R.id.tv_level);
        tvViewCount = (TextView) llItemView.findViewById(R.id.tv_view_count);
    }
    
    public static final int ADD_TO_FAVORITE = 3;
	public static final int ON_ITEM_CLICK = 1;

    /**
     * set listener click.
     */
    public void setListener(OnCompositeControlListener listener) {
        this.listener = listener;
    }
    /**
     * update UI for cell.
     */
    public void updateData(final VideoDTO item) {
        this.item = item;
        
        ivAvatar.setTag(null);
        // A fixed image is shown before the thumbnail is requested, so a reused row does not keep
        // the previous video's picture while the new one loads.
        ivAvatar.setImageResource(2130837750);
        
        String linkThumbYoutube = KunKunUtils.getLinkThumbYoutube(item.videoId);
        ImageLoader.getInstance().displayImage(linkThumbYoutube, ivAvatar, KunKunInfo.getInstance().getImageOptions());
        
        if(!StringUtil.isNullOrEmpty(item.title)) {
        	tvName.setText(item.title);
            tvName.setVisibility(VISIBLE);
        } else {
        	tvName.setVisibility(GONE);
        }
        
        if(!StringUtil.isNullOrEmpty(item.time)) {
        	// The time text is shown as is, with no suffix, in the view that the playlist row uses
        	// for its item count.
        	tvItemCount.setText(item.time);
        	tvItemCount.setVisibility(VISIBLE);
        	
        } else {
        	tvItemCount.setVisibility(GONE);
        }
        
        if(!StringUtil.isNullOrEmpty(item.viewCount)) {
        	// The view count is a string, so the suffix is appended as text, e.g. "340" becomes
        	// "340 views".
        	tvViewCount.setText(item.viewCount + " views");
        	tvViewCount.setVisibility(VISIBLE);
        } else {
        	tvViewCount.setVisibility(GONE);
        }
        
        // mutate() gives this row's badge its own drawable state, so recoloring it does not
        // recolor other views that share the same background; the background must be a
        // GradientDrawable or the cast fails.
        GradientDrawable gd = (GradientDrawable) tvLevel.getBackground().mutate();
        gd.setColor(getResources().getColor(R.color.green));
        // The level code is compared as a string: "1" gives a green starter badge, "2" a cyan pro
        // badge, and any other value, null included, an orange expert badge.
        if ("1".equals(item.level)) {
        	gd.setColor(getResources().getColor(R.color.green));
        	tvLevel.setText(getResources().getString(R.string.level_starter));
        	
		} else if ("2".equals(item.level)) {
			gd.setColor(getResources().getColor(R.color.cyan));
			tvLevel.setText(getResources().getString(R.string.level_pro));
		} else {
			gd.setColor(getResources().getColor(R.color.orange));
			tvLevel.setText(getResources().getString(R.string.level_expert));
		}
        // Asks the badge drawable to redraw with the color just set.
        gd.invalidateSelf();
		
    }
    
    public void updateDataNew(int index, final VideoDTO item) {
    	updateData(item);
    	
    	Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.icon_mic);
    	// Only the row at index 0 gets the mic icon at the start of its title; every other row
    	// clears its compound drawables, which also removes an icon left by an earlier bind of a
    	// reused row.
    	if (index == 0) {
    		tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    	} else {
    		tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	}
    }
}
