package com.belremex.speaking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.ads.NativeAd;
import com.belremex.speaking.R;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.ViewUtils;
import com.belremex.speaking.view.cell.PlaylistItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Video list that can hold one native ad view among the VideoDTO rows, at adIndex.
 */
public class VideoAdapter extends BaseAdapter{
	private List<Object> dataSource=new ArrayList<>();
	private LayoutInflater inflater;	
	private Context context;
	private int adIndex = 3;
	private NativeAd ad;
	public VideoAdapter(Context context, List<Object> data, int adIndex) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, so inserting or removing the ad row also changes the
		// caller's list.
		this.dataSource = data;
		this.adIndex = adIndex;
	}
	public synchronized void addNativeAd(NativeAd ad) {
		if (ad==null) {
			return;
		}		
		// Any previous ad is unregistered and its row removed before the new one is inserted, so
		// at most one ad row exists. Inserting needs adIndex to be no larger than the list size.
		if (this.ad != null) {
			this.ad.unregisterView();
			dataSource.remove(adIndex);
			this.ad = null;
			this.notifyDataSetChanged();
		}
		this.ad = ad;
		View adView = inflater.inflate(R.layout.config_native_layout_ads_list, null);
		ViewUtils.inflateAd(ad, adView, context);		
		dataSource.add(adIndex, adView);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {		
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	OnCompositeControlListener controlListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ad row is returned as stored, ignoring convertView. Every other row is cast to
		// VideoDTO.
		if (position == adIndex && this.ad != null) {
			return (View) dataSource.get(position);
		}
		PlaylistItemCell cell;
		// The instanceof check keeps the ad view from being reused as a video cell.
		if(convertView!=null && convertView instanceof PlaylistItemCell){
			cell = (PlaylistItemCell)convertView;
		} else {
			cell = new PlaylistItemCell(parent.getContext());
			
		}
		cell.updateData((VideoDTO)getItem(position));
		return cell;
	}	
}
