/*
 * Shows sectioned data as a list of fixed-width rows, where each row holds up to `columns` items
 * from one section. A header can appear on a section's first row. Subclasses supply section sizes,
 * titles and item binding. getCount and getView both walk the sections in order and give each
 * non-empty section ceil(size/columns) rows. The protected columns and sectionCount fields must be
 * set, with columns above zero, before any row is requested.
 */
package com.belremex.speaking.sectiongrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class SectionableAdapter extends BaseAdapter {

	protected int columns;
	protected int sectionCount;
	private int rowResID;
	private int headerID;
	private int itemHolderID;
	private LayoutInflater inflater;

	public SectionableAdapter(LayoutInflater inflater, int rowResID, int headerID, 
			int itemHolderID) {
		this.inflater = inflater;
		this.rowResID = rowResID;
		this.headerID = headerID;
		this.itemHolderID = itemHolderID;
	}

	protected abstract String getSectionTitle(int pos);
	protected abstract int getHeaderCount();

	protected abstract int getSectionIndex(int pos);
	protected abstract int getSectionCount();
	protected abstract int getItemCountInSection(int section);
	/* Called when the whole row should be updated
	 * 
	 */
	protected void onBindRow(int pos, View row){}

	protected abstract void bindItemView(View view, int pos);
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getCount() {
		int r = 0;
		for(int i = 0; i < sectionCount; i++){
			if(getItemCountInSection(i) > 0){
				// Rows per section are ceil(n/columns): 7 items in 3 columns gives (7-1)/3+1 = 3.
				r += ((getItemCountInSection(i) - 1)/ columns + 1);
			}
		}
		// An empty adapter still reports one row.
		return r == 0 ? 1 : r;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int r = 0;
		int iCount = 0;
		int sCount = 0;
		
		/* find the first item and the item count of this row
		 * 
		 */
		int rCount = 0;
		for(int i = 0; i < sectionCount; i++){
			int sec = getItemCountInSection(i);
			iCount += sec;
			// The position belongs to this section when it is no later than the section's last
			// row, r + (sec-1)/columns.
			if((sec > 0) && position <= (sec - 1)/columns + r){
				//row belongs to this section
				sCount += (position - r) * columns;
				rCount = iCount - sCount;
				break;
			}else{
				if(sec > 0){
					r += ((sec -1)/columns +1);
				}
				sCount += sec;
				continue;
			}
		}
		if(convertView == null){
			convertView = inflater.inflate(rowResID, parent, false);
		}
		//section of the item before this row
		int section0 = sCount > 0 ? getSectionIndex(sCount -1) : -1;
		if(getHeaderCount() > 0){
			TextView headerView = (TextView) convertView.findViewById(headerID);
			int section = getSectionIndex(sCount);
			if(section != section0){
				headerView.setVisibility(View.VISIBLE);
				headerView.setText(getSectionTitle(section));
			}else{
				headerView.setVisibility(View.GONE);
			}
		}

		onBindRow(position, convertView);
		for (int i = 0; i < columns; i++) {
			View view = ((ViewGroup) convertView
					.findViewById(itemHolderID)).getChildAt(i);
			if(i < rCount && view != null){
				bindItemView(view, sCount + i);
				view.setVisibility(View.VISIBLE);
			}else if(view != null){
				// INVISIBLE rather than GONE keeps empty cells taking their share of the row.
				view.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
