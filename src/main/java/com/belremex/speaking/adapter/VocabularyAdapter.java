/*
 * Shows a list of vocabulary words in which one native ad view may sit at position AD_INDEX, so
 * mDataset mixes VocabularyDTO entries with that View. Only one row, the one at currentSelect, is
 * expanded with its introduction panel, and tapping a word row selects it and redraws the list.
 * Button taps are passed by list position to the hosting context, which must implement the nested
 * OnClickListener. addNativeAd swaps the ad in place, and getView returns the ad View directly
 * whenever a View sits at AD_INDEX.
 */
package com.belremex.speaking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.belremex.speaking.R;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.ViewUtils;
import com.belremex.speaking.view.ListVocabularyActivity;

import java.util.List;

public class VocabularyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Object> mDataset;
	private Context context;
	/**
	 * Starts at 0, so the first row is expanded before any tap.
	 */
	int currentSelect = 0;
	private boolean isWordList = false;
	VocabularyAdapter.OnClickListener onClickListener;

	private NativeAd ad;
	/**
	 * Once the ad is inserted, every word from index 3 onward shifts down by one. The callbacks
	 * receive these list positions, which count the ad row.
	 */
	private static final int AD_INDEX = 3;
	public VocabularyAdapter(Context context, List<Object> mDataset) {
		this.context = context;
		this.isWordList = context instanceof ListVocabularyActivity;
		this.mDataset = mDataset;
		mInflater = LayoutInflater.from(context);
		// The cast throws ClassCastException unless the context implements
		// VocabularyAdapter.OnClickListener.
		onClickListener = (VocabularyAdapter.OnClickListener)context;
	}
	private void setImageStar(RatingBar bar, int starVal) {
		bar.setRating(starVal);
	}
	public synchronized void addNativeAd(NativeAd ad) {
		try {
			// The ad needs more than AD_INDEX entries. With 3 words nothing is added; with 5, the
			// ad goes in at index 3 and the list grows to 6.
			if (ad==null || this.mDataset.size()<=AD_INDEX) {
				return;
			}
			KunKunLog.e(KunKunLog.LOG_TAG, "addNativeAd "+this.ad);

			// remove ad
			if (this.ad != null && this.mDataset.get(AD_INDEX) instanceof View) {
				// The previous ad is unregistered and its row taken out first, so repeated calls
				// replace the ad rather than stacking extra ad rows.
				this.ad.unregisterView();
				this.mDataset.remove(AD_INDEX);
				this.ad = null;
				this.notifyDataSetChanged();
			}
			this.ad = ad;

			// add ad (after a removal the list may end right at AD_INDEX)
			if(this.mDataset.size() == AD_INDEX || !(this.mDataset.get(AD_INDEX) instanceof View)) {
				View adView = mInflater.inflate(R.layout.config_native_layout_ads_list, null);
				ViewUtils.inflateAd(ad, adView, context);
				mDataset.add(AD_INDEX, adView);
				this.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Caches a word row's child views. It is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder
	{ 
		View wordLayout;
		View introLayout;
		ImageView recordButton, audioButton, bookmarkButton;
		TextView wordText,shortMeanText,headwordText, answersText;
		public TextView tvTranslate;
		RatingBar ratingBar,introRatingBar;
	}

	@Override
	public int getCount() {
		return mDataset.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataset.get(position);
	}
	private void setViewIntroduction(VocabularyDTO item, ViewHolder holder){
		holder.introLayout.setVisibility(View.VISIBLE);
		// star		
		setImageStar(holder.introRatingBar, item.getStar());		
		// setup answer
		if(item.getAnswers()!=null){
			holder.answersText.setVisibility(View.VISIBLE);
			holder.answersText.setText(item.getAnswers());
			
			// A word with at least one star shows its answers in the introduce color; otherwise
			// they use the plain answer color.
			if (item.getStar() > 0) {
				int answersColor = holder.answersText.getResources().getColor(R.color.color_answer_introduce);
				holder.answersText.setTextColor(answersColor);
			} else {
				int labelColor = holder.answersText.getResources().getColor(R.color.color_answer);
				holder.answersText.setTextColor(labelColor);
			}
		}
		else
		{
			holder.answersText.setVisibility(View.GONE);
		}
	}
	@Override
	public long getItemId(int position) {		
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		// The ad View is returned as it is and convertView is ignored, so the ad row is always
		// that same View object.
		if (position == AD_INDEX && this.mDataset.get(position) instanceof View ) {
			return (View) mDataset.get(position);
		}
		
		final ViewHolder holder;
		// A recycled ad row carries no ViewHolder, so it is not reused for a word.
		if(convertView == null || !(convertView.getTag() instanceof ViewHolder))
		{
			convertView = mInflater.inflate(R.layout.list_keyword, null);
			holder = new ViewHolder(); 
			holder.wordLayout = convertView.findViewById(R.id.wordLayout);
			holder.introLayout = convertView.findViewById(R.id.introductionLayout);			
			holder.recordButton = (ImageView)convertView.findViewById(R.id.recordButton);
			holder.audioButton = (ImageView)convertView.findViewById(R.id.audioButton);
			holder.bookmarkButton = (ImageView)convertView.findViewById(R.id.bookmarkButton); 
			holder.wordText = (TextView)convertView.findViewById(R.id.word);
			holder.tvTranslate = (TextView)convertView.findViewById(R.id.tvTranslate);
			holder.shortMeanText = (TextView)convertView.findViewById(R.id.shortMean);
			holder.headwordText = (TextView)convertView.findViewById(R.id.headword);
			holder.answersText = (TextView)convertView.findViewById(R.id.answers);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
			holder.introRatingBar = (RatingBar)convertView.findViewById(R.id.introductionBar); 
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// bind data
		final VocabularyDTO item = (VocabularyDTO)mDataset.get(position);
		// Rows other than currentSelect must hide the panel explicitly, because a recycled view
		// may come from the expanded row.
		if(currentSelect==position){
			setViewIntroduction(item, holder);
		}else{
			holder.introLayout.setVisibility(View.GONE);
		}
		
		// word layout
		holder.headwordText.setText(item.getWord());
		holder.wordText.setText(item.getWord());

		if (StringUtil.isNullOrEmpty(item.getMean())) {
			holder.tvTranslate.setVisibility(View.GONE);
		} else {
			holder.tvTranslate.setVisibility(View.VISIBLE);
			// A suffix crediting the translation service is added to the meaning. An empty or null
			// meaning hides this line.
			holder.tvTranslate.setText(item.getMean() + " (translated by Yandex)");
		}

		holder.wordText.setText(item.getWord());
		holder.shortMeanText.setText(item.short_mean);
		holder.wordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing the position and redrawing collapses the row that was expanded and
				// expands this one.
				currentSelect = position;
				notifyDataSetChanged();
			}
		});		
		setImageStar(holder.ratingBar, item.getStar());
		setImageStar(holder.introRatingBar, item.getStar());		
		// One listener serves all the row's buttons and picks the callback by the clicked view's
		// id. The position comes from this getView call.
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				int id = v.getId();
				switch (id) {
				case R.id.recordButton:
					if(onClickListener!=null){
						onClickListener.onClickRecord(position);
					}
					break;			
				case R.id.bookmarkButton:
					if(onClickListener!=null){
						onClickListener.onClickBookmark(position);
					}
					break;
				case R.id.audioButton:
					if(onClickListener!=null){
						onClickListener.onClickAudioPlay(position);
					}
					break;	
				case R.id.word:
					if(onClickListener != null){
						onClickListener.onClickTranslate(position);
					}

				default:

					break;
				}
			}
		};

		if(item.isBookMarkWord()){
			holder.bookmarkButton.setImageResource(R.drawable.ic_action_important);
		}else{
			holder.bookmarkButton.setImageResource(R.drawable.ic_action_not_important);
		}

		// A word with no level gets neither the expand icon nor a click handler on its text, so
		// onClickTranslate fires only for words that have a level.
		if(StringUtil.isNullOrEmpty(item.getLevel())){
			holder.wordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.wordText.setOnClickListener(null);

		} else {
			holder.wordText.setOnClickListener(listener);
			holder.wordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand, 0);
		}
		holder.recordButton.setOnClickListener(listener);
		holder.audioButton.setOnClickListener(listener);	
		holder.bookmarkButton.setOnClickListener(listener);		
		return convertView;
	}
	
	public interface OnClickListener
	{
		void onClickBookmark(int pos);
		void onClickAudioPlay(int pos);
		void onClickRecord(int pos);
		void onClickTranslate(int pos);
	}
}
