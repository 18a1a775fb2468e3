/*
 * Supplies PlainDataDTO items to a spinner. The closed spinner shows the selected item's title in
 * a plain TextView, and the open list draws each item with a SpinnerRow filled through setData.
 * Only the three-argument constructor stores the listener.
 */
package com.belremex.speaking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.client.PlainDataDTO;
import com.belremex.speaking.utils.ui.SpinnerRow;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter{
	Context context;
	List<PlainDataDTO> items;
	private OnCompositeControlListener listener;
	public SpinnerAdapter(Context context, OnCompositeControlListener listener, List<PlainDataDTO> items){
		this.items = items;
		this.context = context;
		this.listener = listener;
	}
	public SpinnerAdapter(Context context, List<PlainDataDTO> items){
		this.items = items;
		this.context = context;
	}
	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position at or past items.size() returns convertView unchanged, which may be null.
		if(position<items.size()){
			TextView textView ;
				if(convertView == null)
				{
					// Text style and color are set only when the view is created. A recycled view
					// keeps them and only gets a new title.
					textView = new TextView(parent.getContext());	
					textView.setTextAppearance(context, R.style.normalText);
					textView.setTextColor(context.getResources().getColor(R.color.black_overlay));				
					convertView = textView;
				}else
				{
					textView = (TextView)convertView;
				}
				
			PlainDataDTO dataDTO = (PlainDataDTO) getItem(position);			
			textView.setText(dataDTO.title);
		}		
		return convertView;
	}
	@Override
	public View getDropDownView(int position, View convertView,ViewGroup parent) {
		if(position<items.size()){
			SpinnerRow textView ;
				if(convertView == null)
				{
					textView = new SpinnerRow(parent.getContext());					
					convertView = textView;
				}else
				{
					// A recycled drop-down view is cast back to SpinnerRow, the type created in
					// the branch above.
					textView = (SpinnerRow)convertView;
				}
				PlainDataDTO dataDTO = (PlainDataDTO) getItem(position);	
				textView.setData(dataDTO);
		}
		return convertView;
	}	
}
