/*
 * Builds the rows of a search result list whose entries are videos or playlists. getView reads
 * dataFilter, the filtered list inherited from BaseContactAdapter. setDataSource replaces
 * dataSource and refills dataFilter with all of its entries, and removeItem takes an entry out of
 * both lists. Each row shows a thumbnail loaded through the shared ImageLoader, the entry's title,
 * and a subtitle string chosen by the entry's type.
 */
package com.belremex.speaking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belremex.speaking.R;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.dto.BaseSearchDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;

import java.util.List;

public class SearchMoviesAdapter extends BaseContactAdapter {
	RelativeLayout rowView = null;
	TextView resultText =  null;
	@Override
	public List<BaseSearchDTO> getDataFilter() {
		return dataFilter;
	}


	public SearchMoviesAdapter(EditText searchInput) {
			super(searchInput);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position at or past the end of dataFilter returns convertView as it was passed, which
		// may be null.
		if(position<dataFilter.size()){
			ImageView thumbImage;
			TextView titleText;
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
				rowView =  (RelativeLayout) inflater.inflate(R.layout.cell_search_item, null);
				thumbImage = (ImageView) rowView.findViewById(R.id.thumb_image);
				titleText = (TextView) rowView.findViewById(R.id.title_Text);
				convertView = rowView;
			} else{
				rowView = (RelativeLayout)convertView;
			}
			
			TextView subtitleText ;
			
			// Any entry that is not a VideoDTO is cast to PlaylistDTO, so dataFilter must hold
			// only these two types.
			if(dataFilter.get(position) instanceof VideoDTO){
				VideoDTO data = (VideoDTO)dataFilter.get(position);
				 thumbImage = (ImageView) rowView.findViewById(R.id.thumb_image);
				 titleText = (TextView) rowView.findViewById(R.id.title_Text);
				 subtitleText = (TextView) rowView.findViewById(R.id.subtitle_text);
				 // A video's thumbnail link is built from its id. With no id, no image request is
				 // made and the ImageView is left as it was.
				 if(!StringUtil.isNullOrEmpty(data.videoId)){
						String imageUrl = KunKunUtils.getLinkThumbYoutube(data.videoId);
					 	ImageLoader.getInstance().displayImage(imageUrl,thumbImage, KunKunInfo.getInstance().getImageOptions());
				 }
				 titleText.setText(data.title);
				 subtitleText.setText(StringUtil.getString(R.string.ui_video_search_item_title));
			}else{
				PlaylistDTO data = (PlaylistDTO)dataFilter.get(position);
				 thumbImage = (ImageView) rowView.findViewById(R.id.thumb_image);
				 titleText = (TextView) rowView.findViewById(R.id.title_Text);
				 subtitleText = (TextView) rowView.findViewById(R.id.subtitle_text);
				 if(!StringUtil.isNullOrEmpty(data.thumbUrl)){	
					 	ImageLoader.getInstance().displayImage(data.thumbUrl,thumbImage, KunKunInfo.getInstance().getImageOptions());
				 }
				 titleText.setText(data.title);
				 subtitleText.setText(StringUtil.getString(R.string.ui_search_item_title));
			 }			
		}		
		return convertView;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();		
	}


	@Override
	public void removeItem(BaseSearchDTO dto) {
		// Only the first entry equal to dto is removed from each list. The break also stops the
		// loop before the index passes the end of the shrunk list, since size was read before the
		// removal.
		int size = dataSource.size();
		for (int i = 0; i < size; i++) {
			if (dataSource.get(i).equals(dto)) {
				dataSource.remove(i);
				break;
			}
		}
		
		size = dataFilter.size();
		for (int i = 0; i < size; i++) {
			if (dataFilter.get(i).equals(dto)) {
				dataFilter.remove(i);
				break;
			}
		}
	}


	public void setDataSource(List<BaseSearchDTO> dataSource) {
		// The given list is kept as dataSource itself. dataFilter stays its own list and receives
		// the entries, and null leaves dataFilter empty.
		this.dataSource = dataSource;
		this.dataFilter.clear();
		if (dataSource != null) {
			this.dataFilter.addAll(dataSource);
		}
	}


	public void setTextResult(TextView resultText) {
		this.resultText = resultText;
	}
}
