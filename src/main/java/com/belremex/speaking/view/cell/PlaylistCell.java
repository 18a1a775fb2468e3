/*
 * A list row for a playlist that shows its thumbnail, title, item count and view count, and for
 * normal playlists a like button. The constructors inflate the layout and look up its views.
 * setPlaylistCellType decides whether the like button appears and wires it to the listener, and
 * updateData fills the row from a PlaylistDTO each time the row is bound. The like click reports
 * whatever item updateData last stored, read at click time rather than when the handler was
 * attached.
 */
package com.belremex.speaking.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belremex.speaking.R;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.utils.StringUtil;

public class PlaylistCell extends RelativeLayout {
	public static final int VIEW_PLAIN_ROW_CLICK = 1;
    
    protected OnCompositeControlListener listener;
    
    private RelativeLayout llItemView;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvItemCount;
    private TextView tvLevel;
    private TextView tvViewCount;
    private ImageView ibLike;
    
    PlaylistDTO item = new PlaylistDTO();

	public PlaylistCell(Context context) {
        super(context);
        initView(context);
    }

    public PlaylistCell(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }
    
    /**
     * initialize view for cell from layout playlist_cell_view.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this row as its root, so the returned view is the row itself
        // and its children are looked up from it.
        llItemView = (RelativeLayout) inflater.inflate(R.layout.playlist_cell_view,
                this);
        
        //get view from layout.
        ivAvatar = (ImageView) llItemView.findViewById(R.id.iv_avatar);
        tvName = (TextView) llItemView.findViewById(R.id.tv_name);
        tvItemCount = (TextView) llItemView.findViewById(R.id.tv_item_count);
        tvLevel = (TextView) llItemView.findViewById(R.id.tv_level);
        tvViewCount = (TextView) llItemView.findViewById(R.id.tv_view_count);
        ibLike = (ImageView) llItemView.findViewById(R.id.iv_like);
    }

    
    public static final int ON_ITEM_CLICK = 11;
    public static final int ADD_TO_FAVORITE = 12;
    public static final int TYPE_FAVORITE = 3;
    public static final int TYPE_NORMAL_PLAYLIST = 4;
	private int typeCell;

    /**
     * set listener click.
     */
    public void setListener(OnCompositeControlListener listener) {
        this.listener = listener;
    }
    
    /**
     * set cell type; normal playlists show the like button.
     */
    public void setPlaylistCellType(int type) {
        typeCell = type;
        // Only the normal playlist type shows and wires the like button; any other type leaves the
        // button's visibility and click handling as the layout or an earlier call left them.
        if (typeCell == TYPE_NORMAL_PLAYLIST) {
        	ibLike.setVisibility(VISIBLE);
        	ibLike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setListener must have been called
					// before the user can tap; the event carries ADD_TO_FAVORITE, the tapped
					// button and the current item.
					listener.onEvent(ADD_TO_FAVORITE, v, item);
				}
			});
        }
    }
    
    /**
     * update UI for cell.
     */
    public void updateData(PlaylistDTO item) {
        this.item = item;
        // A fixed image resource is shown first, so a reused row does not keep the previous item's
        // picture while the loader fetches this item's thumbnail with the shared image options.
        ivAvatar.setImageResource(2130837750);
        ImageLoader.getInstance().displayImage(item.thumbUrl, ivAvatar, KunKunInfo.getInstance().getImageOptions());
        
        // Each view is shown again when it has a value, since a reused cell may have hidden it.
        if(!StringUtil.isNullOrEmpty(item.title)) {
        	tvName.setText(item.title);
        	tvName.setVisibility(VISIBLE);
        } else {
        	tvName.setVisibility(GONE);
        }
        
        if(!StringUtil.isNullOrEmpty(item.itemCount)) {
        	// The counts are strings, so the suffix is appended as text, e.g. "12" becomes "12
        	// items".
        	tvItemCount.setText(item.itemCount + " items");
        	tvItemCount.setVisibility(VISIBLE);
        } else {
        	tvItemCount.setVisibility(GONE);
        }
        
        if(!StringUtil.isNullOrEmpty(item.viewCount)) {
        	tvViewCount.setText(item.viewCount + " views");
        	tvViewCount.setVisibility(VISIBLE);
        } else {
        	tvViewCount.setVisibility(GONE);
        }
        
        // The level label is never used for playlists and is hidden on every bind.
        tvLevel.setVisibility(GONE);
    }
}
