package com.belremex.speaking.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.belremex.speaking.R;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.dto.VideoDTO;

public class FacebookUtils {
	
	public static final String fb_app_id = "YOUR_FB_APP_ID";
	public static final String THV_FANPAGE = "YOUR_THV_FANPAGE_ID";
	public static final String SOVIO_FANPAGE = "YOUR_SOVIO_FANPAGE_ID";
	private static FacebookUtils instance = null;
	public static final String GROUP_PAGE_ID = "YOUR_GROUP_PAGE_ID";
	/**
	 * Created on first call; navigateToFanPage is the only member that needs the instance.
	 */
	public static FacebookUtils getInstance(){
		if(instance == null) instance = new FacebookUtils();
		return instance;
	}
	/*
	 * navigate facebook
	 */
	public  void navigateToFanPage(String pageId) {
		try {
			String facebookUrl = "fb://page/" + pageId;
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(facebookUrl));
			KunKunInfo.getInstance().getActivityContext()
					.startActivity(facebookIntent);
		} catch (ActivityNotFoundException e) {
			String facebookUrl = "http://touch.facebook.com/pages/x/"
					+ pageId;
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(facebookUrl));
			KunKunInfo.getInstance().getActivityContext()
					.startActivity(facebookIntent);
		}
	}
	public static void navigateToGroup(){
		try {
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse("fb://group/"+GROUP_PAGE_ID));
			// The new-task flag is set only on the app intent; the web fallback omits it.
			facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			KunKunInfo.getInstance().getActivityContext().startActivity(facebookIntent);
		}catch(ActivityNotFoundException e){
			Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse("http://touch.facebook.com/pages/x/"+GROUP_PAGE_ID));
			KunKunInfo.getInstance().getActivityContext().startActivity(facebookIntent);
		}
	}
	public static void shareFB(){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT,StringUtil.getString(R.string.text_share_fb));
		sendIntent.setType("text/plain");
		KunKunInfo.getInstance().getActivityContext().startActivity(Intent.createChooser(sendIntent,"Share"));
	}
	public static void shareToGroup(final VideoDTO dto){
		Bundle params = new Bundle();
		// The message is the video title, a space, then a watch URL built from videoId.
		params.putString("message", dto.title+" https://www.youtube.com/watch?v="+dto.videoId);
		// Posts with the current access token. A response without an error is reported as success.
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
		       "/"+GROUP_PAGE_ID+"/feed",
		       params,
		       HttpMethod.POST,new GraphRequest.Callback() {
				
				@Override
				public void onCompleted(GraphResponse response) {
					// A response that carries an error is a failed post.
					Toast.makeText(KunKunInfo.getInstance().getActivityContext(),
							response.getError() == null ? "Share successful" : "Share failed", Toast.LENGTH_LONG).show();
					
				}
		});
		// Returns at once; the toast appears later from the callback.
		request.executeAsync();
		
	}
	public static void shareVideo(String message){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT,message);
		sendIntent.setType("text/plain");
		// Same chooser flow as shareFB, but the caller supplies the text.
		KunKunInfo.getInstance().getActivityContext().startActivity(Intent.createChooser(sendIntent,"Share Video"));
	}
}
