/*
 * Static helpers for an Android app, most of which reach the current activity or application
 * context through the shared KunKunInfo singleton, so that context must be set before they are
 * called. They open store pages, start the video player activity, and keep state in two places:
 * Serializable objects in internal storage files, and primitive values in SharedPreferences. They
 * also build dialogs whose button clicks are passed back to an OnDialogControlListener, a
 * BaseFragment or a BaseActivity, style TextViews with spans, and schedule daily alarms. The
 * language dialog writes the "lang_trans" preference through putValuePreference, and
 * displayLangaugeName reads it back through getValuePreference.
 */
package com.belremex.speaking.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.belremex.speaking.R;
import com.belremex.speaking.alarm.AlarmReceiver;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.BaseSearchDTO;
import com.belremex.speaking.dto.TextTrackImpl;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.client.PlainDataDTO;
import com.belremex.speaking.dto.client.UserDTO;
import com.belremex.speaking.fragment.BaseFragment;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.utils.ui.PlainTextRow;
import com.belremex.speaking.view.BaseActivity;
import com.belremex.speaking.view.YoutubeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

public class KunKunUtils {

	// ================================================
	// launch google market to like this app
	// ================================================
	public static void launchToGoogleMarket() {

		String strAppName = KunKunInfo
				.getInstance()
				.getActivityContext()
				.getPackageName();
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("market://details?id=" + strAppName));
		// NO_HISTORY keeps the store screen out of the back stack once the user leaves it;
		// CLEAR_WHEN_TASK_RESET drops it when the task is relaunched from the home screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		KunKunInfo.getInstance().getActivityContext()
				.startActivity(intent);
	}

	// ======================================================
	// launch google market to launch search for other apps
	// ======================================================
	public static void launchToOtherApps() {
		try {
			// A store search limited to one publisher's listings. Any failure, such as no activity
			// handling market URIs, is only printed.
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("market://search?q=pub:Sample%20Apps%20Studio"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			KunKunInfo.getInstance().getActivityContext()
					.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ====== launch google market search for the partner publisher's apps ============
	public static void launchToWebbeApps() {
		try {
			// Same flow as launchToOtherApps, with a different publisher in the search query.
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("market://search?q=pub:Demo%20Publisher"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			KunKunInfo.getInstance().getActivityContext()
					.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===============================
	// convert minutes to hours
	// ===============================
	public static String convertMinuteToHour(int minute) {
		// Splits the total into whole hours and leftover minutes: 45 gives "45", 120 gives "2h",
		// 135 gives "2h15". Minutes are not zero padded, so 125 gives "2h5".
		int hour = minute / 60;
		int m = minute % 60;
		String strHour = "";
		if (hour == 0) {
			strHour = String.valueOf(m);
		} else if (m == 0) {
			strHour = String.valueOf(hour) + "h";
		} else {
			strHour = String.valueOf(hour) + "h" + String.valueOf(m);
		}
		return strHour;
	}

	// =====================================================
	// convert link video to string separate by ','
	// =====================================================
	public static String convertSetToString(Set<String> listVideo) {
		// Joins the elements with commas and no spaces, in the set's own iteration order. An empty
		// set gives "" and a single element gives just that element.
		String strResult = "";
		Iterator<String> it = listVideo.iterator();
		if (it.hasNext()) {
			strResult = it.next();
		}
		while (it.hasNext()) {
			strResult += ",";
			strResult += it.next();
		}
		return strResult;
	}

	// ===================================================
	// convert a string videoId to an url link youtube
	// ===================================================
	public static String convertYoutubeLink(String videoId) {
		// Plain concatenation with no encoding of videoId, so the caller must pass a bare id.
		return "http://youtube.com/watch?v=" + videoId;
	}

	// ====================================
	// give each character of the text a random color
	// ==================================
	public static TextView createTextMultiColor(TextView txtview) {
		// Each character index gets its own opaque color, from a new Random on every call, so the
		// colors change from call to call. The TextView is changed in place and also returned so
		// calls can be chained.
		String text = txtview.getText().toString();
		Spannable spanRange = new SpannableString(text);
		Random mRandom = new Random();
		for (int i = 0; i < text.length(); i++) {
			int c = Color.argb(255, mRandom.nextInt(256),
					mRandom.nextInt(256), mRandom.nextInt(256));
			spanRange.setSpan(new ForegroundColorSpan(c), i, i + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		txtview.setText(spanRange);
		return txtview;
	}

	// =========================================
	// delete all files in internal storage
	// ========================================
	public static void deleteListFiles() {
		try {
			// Removes every file that the app context lists, including those written by
			// saveObject, so later readObject calls return null. Any exception ends the loop at
			// that point and is only printed.
			String[] strListFileName = KunKunInfo.getInstance().getAppContext()
					.fileList();
			int leng = strListFileName.length;
			for (int j = 0; j < leng; j++) {
				KunKunInfo.getInstance().getAppContext()
						.deleteFile(strListFileName[j]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ==========================================================
	// insert a contact into a list sorted by name
	// ============================================================
	public static void addChatContactAlphabet(Vector<UserDTO> listContact,
			UserDTO chatContactDTO) {
		// Binary insertion that keeps the list sorted, assuming it is already sorted by the same
		// key: the display name passed through StringUtil.getEngStringFromUnicodeString and
		// lowercased with Locale.US. Example: for [ann, carl], adding "bob" gives mid 0, where bob
		// > ann so first becomes 1; then mid 1, where bob < carl so last becomes 0; the bounds
		// cross and bob is inserted at index 1.
		int first = 0;
		int last = listContact.size() - 1;
		int mid;
		String nameAdd =  StringUtil.getEngStringFromUnicodeString(chatContactDTO.displayName).toLowerCase(
				Locale.US);
		// An empty list gives last = -1. Without this branch the loop would not run and nothing
		// would be added.
		if (first > last) {
			listContact.add(0, chatContactDTO);
			return;
		}
		while (first <= last) {
			mid = first + (last - first) / 2;
			String nameCompare = StringUtil.getEngStringFromUnicodeString(listContact
					.get(mid).displayName).toLowerCase(Locale.US);
			if (nameAdd.compareTo(nameCompare) > 0) {
				first = mid + 1;
				// When the bounds cross after a smaller element, the new entry belongs just after
				// mid.
				if (first > last) {
					listContact.add(mid + 1, chatContactDTO);
					break;
				}
			} else if (nameAdd.compareTo(nameCompare) < 0) {
				last = mid - 1;
				// When the bounds cross after a larger element, the new entry takes mid's place
				// and pushes that element right.
				if (first > last) {
					listContact.add(mid, chatContactDTO);
					break;
				}
			} else {
				// An equal key is inserted before the existing entry.
				listContact.add(mid, chatContactDTO);
				break;
			}
		}
	}

	/**
	 * Same insertion as the Vector overload. A Vector argument picks that overload because it is
	 * the more specific type.
	 */
	public static void addChatContactAlphabet(List<UserDTO> listContact,
			UserDTO chatContactDTO) {
		int first = 0;
		int last = listContact.size() - 1;
		int mid;
		String nameAdd = StringUtil.getEngStringFromUnicodeString(chatContactDTO.displayName).toLowerCase(
				Locale.US);
		if (first > last) {
			listContact.add(0, chatContactDTO);
			return;
		}
		while (first <= last) {
			mid = first + (last - first) / 2;
			String nameCompare = StringUtil.getEngStringFromUnicodeString(listContact
					.get(mid).displayName).toLowerCase(Locale.US);
			if (nameAdd.compareTo(nameCompare) > 0) {
				first = mid + 1;
				if (first > last) {
					listContact.add(mid + 1, chatContactDTO);
					break;
				}
			} else if (nameAdd.compareTo(nameCompare) < 0) {
				last = mid - 1;
				if (first > last) {
					listContact.add(mid, chatContactDTO);
					break;
				}
			} else {
				listContact.add(mid, chatContactDTO);
				break;
			}
		}
	}

	/**
	 * Variant keyed on filterString. Here mid is moved past each smaller element and is used as
	 * the insertion index after the loop, so an empty list, where the loop is skipped and mid
	 * stays 0, needs no special case. Example: for [a, c], adding b gives mid 0, a smaller, so mid
	 * and first become 1; then mid 1, c larger, so last becomes 0; the loop exits and b goes in at
	 * 1. Adding d ends with mid 2 and is appended.
	 */
	public static void addChatContactAlphabet(List<BaseSearchDTO> listContact,
			BaseSearchDTO chatContactDTO) {
		int first = 0;
		int last = listContact.size() - 1;
		int mid = 0;
		String nameAdd = StringUtil.getEngStringFromUnicodeString(chatContactDTO.filterString).toLowerCase(
				Locale.US);
		while (first <= last) {
			mid = first + (last - first) / 2;
			String nameCompare = StringUtil.getEngStringFromUnicodeString(listContact
					.get(mid).filterString).toLowerCase(Locale.US);
			if (nameAdd.compareTo(nameCompare) > 0) {
				mid++;
				first = mid;
			} else if (nameAdd.compareTo(nameCompare) < 0) {
				last = mid - 1;
			} else {
				break;
			}
		}
		listContact.add(mid, chatContactDTO);
	}

	// ====================================================
	// add menu to list menu view
	// ====================================================
	public static PlainTextRow addMenu(Activity activity,
			OnCompositeControlListener listener, LinearLayout container,
			String name, String desc, int itemId) {
		// Each call appends two children to the container: the row, bound to a new PlainDataDTO
		// built from the arguments, and then a full-width divider image. The row is returned so
		// the caller can keep a reference to it.
		PlainTextRow menu = new PlainTextRow(activity);
		menu.setData(new PlainDataDTO(name, desc, itemId));
		menu.setListener(listener);
		container.addView(menu);
		ImageView divider = new ImageView(activity);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		divider.setBackgroundResource(R.drawable.divider_line);
		container.addView(divider);
		return menu;
	}

	// =================================================
	// add menu to list menu view
	// =================================================
	public static PlainTextRow addMenu(Activity activity,
			OnCompositeControlListener listener, LinearLayout container,
			PlainDataDTO data) {
		PlainTextRow menu = new PlainTextRow(activity);
		menu.setData(data);
		menu.setListener(listener);
		container.addView(menu);
		ImageView divider = new ImageView(activity);
		ViewGroup.LayoutParams layoutparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		divider.setLayoutParams(layoutparam);

		// This overload uses the platform's divider drawable, while the other one uses the app's
		// R.drawable.divider_line.
		divider.setBackgroundResource(android.R.drawable.divider_horizontal_bright);
		container.addView(divider);
		return menu;
	}

	// =================================================
	private static Method overridePendingTransition = null;
	static {
		try {
			overridePendingTransition = Activity.class.getMethod(
					"overridePendingTransition", new Class[] { int.class,
							int.class });
		} catch (NoSuchMethodException nsme) {
			overridePendingTransition = null;
		}
	}

	public static void overridePendingTransition(Activity activity, int enterAnim,
			int exitAnim) {
		if (overridePendingTransition != null) {
			try {
				// Any exception from the invocation is swallowed, so a transition that cannot be
				// applied fails silently.
				overridePendingTransition.invoke(activity, enterAnim, exitAnim);
			} catch (Exception e) {
			}
		}
	}

	// ####################################################
	// play media
	// play the media resource
	// ####################################################
	/**
	 * Releases a player once its sound ends.
	 */
	public static final MediaPlayer.OnCompletionListener RELEASE_WHEN_DONE = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Frees the native player once its sound finishes; one shared listener instance serves
			// every player.
			mp.release();
		}
	};

	public static void playMedia(Context context, int resourceId) {
		// The player is not stored anywhere; it is released only through RELEASE_WHEN_DONE when
		// playback completes.
		MediaPlayer mediaPlayer = MediaPlayer.create(context, resourceId);
		mediaPlayer.setOnCompletionListener(RELEASE_WHEN_DONE);
		mediaPlayer.start();
	}

	// show toast message
	public static void showToastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	// #######################################################
	// display video window
	// ########################################################
	public static void displayVideoWindow(VideoDTO videoDTO) {
		// Only delegates to gotoYoutube.
		gotoYoutube(videoDTO);
	}

	// ##############################################
	// display youtube
	// ################################
	public static void gotoYoutube(VideoDTO videoDTO) {
		// NEW_TASK lets the start work even when the stored context is not an activity. The
		// VideoDTO is passed serialized under the key "videoDTO", so the receiving activity must
		// read that same key.
		Intent intent = new Intent(KunKunInfo.getInstance().getActivityContext(),
				YoutubeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("videoDTO", videoDTO);
		intent.putExtras(bundle);
		// The play counter is raised before the start call, so it counts launch attempts.
		KunKunInfo.getInstance().numPlayedYTB += 1;
		KunKunInfo.getInstance().getActivityContext().startActivity(intent);
	}

	// ==============================================
	// check the existence of a file
	// ================================================
	public static boolean isExistFile(Context context, String fileName) {
		// Linear search of the names from context.fileList(). A null or empty name returns false
		// without listing any files, and any exception also leaves the result false.
		boolean exist = false;
		String strListFileName[];
		try {
			if (!StringUtil.isNullOrEmpty(fileName)) {
				strListFileName = context.fileList();
				for (String string : strListFileName) {
					if (fileName.equals(string)) {
						exist = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}

	// ===============================================
	// get the saved object from local data storage
	// ================================================
	public static Object readObject(Context context, String fileName) {
		// Returns null when the file is absent or when reading fails, for example on a corrupt
		// stream or an unknown class. Failures are logged and passed to
		// UnCaughtException.trackingError, so callers must cast the result and handle null.
		Object obj = null;
		try {
			if (isExistFile(context, fileName)) {
				FileInputStream fis = null;
				ObjectInputStream is = null;
				fis = context.openFileInput(fileName);
				if (fis != null) {
					is = new ObjectInputStream(fis);
					obj = is.readObject();
					is.close();
					fis.close();
				}
			}
		} catch (Exception e) {
			KunKunLog.e("KunKunDebug", "read object faillllllllllllll " + fileName);
			UnCaughtException.trackingError(e);
		}
		return obj;
	}

	public static Object readObject(String fileName) {
		// Same as the Context overload, but it uses the application context from KunKunInfo, so no
		// activity is needed.
		Object obj = null;
		try {
			if (isExistFile(KunKunInfo.getInstance().getAppContext(), fileName)) {
				FileInputStream fis = null;
				ObjectInputStream is = null;
				fis = KunKunInfo.getInstance().getAppContext()
						.openFileInput(fileName);
				if (fis != null) {
					is = new ObjectInputStream(fis);
					obj = is.readObject();
					is.close();
					fis.close();
					fis = null;
				}
			}
		} catch (Exception e) {
			KunKunLog.e("KunKunDebug", "read object faillllllllllllll " + fileName);
			UnCaughtException.trackingError(e);
		}
		return obj;
	}

	// =========================================
	// save object to local data storage
	// =======================================
	public static void saveObject(Object obj, String fileName) {
		try {
			// MODE_PRIVATE without append truncates any existing file of the same name before
			// anything is written. The object and everything it references must be Serializable;
			// if writing fails the old content is already gone, and the error is only printed.
			FileOutputStream fos = KunKunInfo.getInstance().getAppContext().openFileOutput(
					fileName, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(obj);
			os.close();
			fos.close();
			os = null;
			fos = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ===========================================
	// check network is available arn't?
	// =============================================
	public static boolean isNetAvailable(Context context) {
		try {
			// Reports true when either the Wi-Fi network or the mobile network is connected; other
			// network types are not checked. Any exception during the lookup makes the result
			// false.
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo_wifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo netinfo_3g = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			return netInfo_wifi.isConnected() || netinfo_3g.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// ===========================================
	// display lang
	// ================================================
	public static String displayLangaugeName() {
		String value = "";
		int postion = 0;
		// The code and name arrays are parallel: the index of the saved "lang_trans" code selects
		// the display name. If no code matches, for instance when nothing is saved yet and the
		// default "" is read, index 0 and the first name are used. If codes repeat, the last match
		// wins.
		String[] code = KunKunInfo.getInstance().getLangsDTO().code;
		value = (String) getValuePreference("lang_trans", "");
		for (int i = 0; i < code.length; i++) {
			if (code[i].equals(value)) {
				postion = i;
			}
		}
		return KunKunInfo.getInstance().getLangsDTO().name[postion];
	}

	// ============================================
	// show popup language
	// =============================================
	public static void showChooseLangDialog(final OnDialogControlListener listener,
			final int key, final int keyDialog, final Object obj) {
		try {
			// Preselects the saved language, using the same parallel-array lookup as
			// displayLangaugeName.
			String[] names = KunKunInfo.getInstance().getLangsDTO().name;
			final String[] codes = KunKunInfo.getInstance().getLangsDTO().code;
			int defaultItem = 0;
			String value = (String) getValuePreference("lang_trans", "");
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(value)) {
					defaultItem = i;
				}
			}
			AlertDialog.Builder builder;
			// The listener must be an Activity or a BaseFragment: it supplies the context for both
			// the dialog and the toast. Any other type throws ClassCastException, which the outer
			// catch prints, and no dialog is shown.
			if (listener instanceof Activity) {
				builder = new AlertDialog.Builder((Context) listener);
			} else {
				builder = new AlertDialog.Builder(((BaseFragment) listener)
						.getActivity());
			}
			builder.setTitle("Choose language")
					.setNegativeButton("Cancel", null)
					.setSingleChoiceItems(names, defaultItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// The code is stored before the toast is built, so
									// displayLangaugeName already reports the new choice. The
									// caller is then notified with its own key, keyDialog and obj.
									putValuePreference("lang_trans",
											codes[item]);
									dialog.cancel();
									showToastMessage(listener instanceof Activity ? (Activity) listener
											: ((BaseFragment) listener).getActivity(),
											"The default language now becomes "
													+ displayLangaugeName());
									if (listener != null) {
										listener.onDialogListener(key, keyDialog, obj);
									}
								}
							}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ##################################################
	// show alert dialog
	// #################################################
	public static AlertDialog showDialog(Context context, String message,
			String text) {
		// A one-button dialog whose button only dismisses it. Returns null if building or showing
		// fails.
		AlertDialog alertDialog = null;
		try {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setMessage(message);
			alertDialog.setButton(text,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}

	// ###################################################
	// show a dialog what making order or showing some result
	// ###########################################
	public static AlertDialog showDialog(String message, String buttonName,
			final OnDialogControlListener listener, final int key,
			final int keyDialog, final Object object) {
		// The listener is cast to Context to build the dialog, so it has to be an Activity. A
		// click forwards key, keyDialog and object to it, and the dialog then closes as
		// AlertDialog buttons do by default.
		AlertDialog alertDialog = null;
		try {
			alertDialog = new AlertDialog.Builder((Context) listener).create();
			alertDialog.setMessage(message);
			alertDialog.setButton(buttonName,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.onDialogListener(key, keyDialog,
										object);
							}
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}

	// =========================================
	// show dialog option
	// =============================================
	public static AlertDialog showDialog(String message, String button1Name,
			String button2Name, final OnDialogControlListener listener,
			final int key, final int keyDialog1, final int keyDialog2,
			final Object object) {
		// Both buttons report the same key and object, so the listener tells the choice apart by
		// the second argument, keyDialog1 or keyDialog2.
		AlertDialog alertDialog = null;
		try {
			alertDialog = new AlertDialog.Builder((Context) listener).create();
			alertDialog.setMessage(message);
			alertDialog.setButton(button1Name,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.onDialogListener(key, keyDialog1,
										object);
							}
						}
					});
			// setButton2 is the older API for the dialog's second button.
			alertDialog.setButton2(button2Name,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.onDialogListener(key, keyDialog2, object);
							}
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}

	// ############################################
	// dialog confirm
	// ########################################
	public static void showDialogConfirm(final BaseFragment fragment,
			String message, String button1, final int id1, String button2,
			final int id2, final Object obj) {
		// A null fragment shows nothing. A null or empty label leaves that button out, so passing
		// "" for both gives a dialog with only the message, which the back key can still close.
		if (fragment == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(fragment
				.getActivity()).create();
		alertDialog.setMessage(message);
		if (button1 != null && !"".equals(button1)) {
			alertDialog.setButton(button1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fragment.onDailogOKClick(id1, obj);
						}
					});
		}
		if (button2 != null && !"".equals(button2)) {
			alertDialog.setButton2(button2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fragment.onDailogCancelClick(id2, obj);
						}
					});
		}
		alertDialog.show();
	}

	// ===========================
	// dialog confirm exit app
	// ===================================
	public static void showDialogConfirmExitKunkun(final BaseActivity activity) {
		// The labels come from string resources. Choosing OK runs the activity's cleanKunkun
		// before finish, while Cancel only closes the dialog.
		String message = StringUtil.getString(R.string.exit_kunkun);
		String button1 = StringUtil.getString(R.string.dialog_ok);
		String button2 = StringUtil.getString(R.string.dialog_cancel);
		if (activity == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(message);
		if (button1 != null && !"".equals(button1)) {
			alertDialog.setButton(button1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.cleanKunkun();
							activity.finish();
						}
					});
		}
		if (button2 != null && !"".equals(button2)) {
			alertDialog.setButton2(button2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}
		alertDialog.show();
	}

	// ========================================================
	// confirm share kunkun app
	// ====================================================
	public static void showDialogConfirmShareApp(
			final FragmentActivity activity) {
		String message = StringUtil.getString(R.string.share_app_title);
		String button1 = StringUtil.getString(R.string.dialog_ok);
		String button2 = StringUtil.getString(R.string.dialog_cancel);
		if (activity == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(message);
		if (button1 != null && !"".equals(button1)) {
			alertDialog.setButton(button1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The share goes out as an email-type intent (message/rfc822) through
							// a chooser, with this package's store URI as the body text.
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.setType("message/rfc822");
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									StringUtil.getString(R.string.share_app_title));
							emailIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id="
									+ KunKunInfo.getInstance().getActivityContext().getPackageName());
							KunKunInfo.getInstance().getActivityContext().startActivity(Intent.createChooser(
									emailIntent, "Send mail..."));
						}
					});
		}
		if (button2 != null && !"".equals(button2)) {
			alertDialog.setButton2(button2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}
		alertDialog.show();
	}

	// =================================================
	// calculate the distance between 2 points
	// ===================================================
	public static double distFrom(double lat1, double lng1, double lat2,
			double lng2) {
		// Haversine great-circle distance on a sphere of radius 3958.75 miles, then converted at
		// 1609 meters per mile, so the result is in meters. Example: a difference of one degree of
		// latitude gives about 69.09 miles, or about 111,170 m.
		double earthRadius = 3958.75; // miles
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2)
				* Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;
		double meterConversion = 1609;
		return Double.valueOf(dist * meterConversion);
	}

	// ==========================================================
	// generate xmpp resouse id is current time of device
	// =======================================================
	public static String generateXMPPResouceId() {
		// The id is unique only down to the millisecond; two calls within the same millisecond
		// return the same value.
		return "android_" + Calendar.getInstance().getTimeInMillis();
	}

	// ================================================
	// convert dip to pixel
	// ==================================================
	public static int dip2Pixel(int dip) {
		final float scale = KunKunInfo.getInstance().getAppContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		int padding_in_px = (int) (dip * scale + 0.5f);
		return padding_in_px;
	}

	// =======================================================
	// convert a time from second to hours
	// ============================================
	public static String getTime(int second) {
		// Formats a count of seconds. Hours and minutes shown after a day count are not padded:
		// 90061 gives 1 day, 1 hour, 1 minute and 1 second, so "1:1:1:01". Below a day, minutes
		// are padded: 3725 gives "1:02:05". Below an hour, minutes are not padded: 65 gives
		// "1:05". Below a minute the result is just padded seconds, such as "05".
		int sec = (int) second;
		int hs = (sec / 60) / 60;

		int ds = hs / 24;
		hs = hs % 24;

		sec %= 3600;
		int min = sec / 60;
		sec = sec % 60;

		StringBuilder ss = new StringBuilder();
		if (ds > 0) {
			ss.append(String.valueOf(ds) + ":");
			ss.append(String.valueOf(hs) + ":");
			ss.append(String.valueOf(min) + ":");
		} else if (hs > 0) {
			ss.append(String.valueOf(hs) + ":");
			if (min < 10) {
				ss.append("0" + String.valueOf(min) + ":");
			} else
				ss.append(String.valueOf(min) + ":");
		} else if (min > 0) {
			ss.append(String.valueOf(min) + ":");
		}
		if (sec < 10)
			ss.append("0" + String.valueOf(sec));
		else
			ss.append(String.valueOf(sec));
		return ss.toString();
	}

	// ====================================================
	// set edittext maxlenght
	// ==================================================
	public static void setEditTextMaxLength(EditText editText, int length) {
		// Replaces any filters already set on the field with this single length limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/**
	 * Clears listeners and drawable callbacks so a discarded view no longer keeps references
	 * through them. Each setter has its own try, so one failure does not stop the remaining steps.
	 */
	private static void unbindViewReferences(View view) {
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnFocusChangeListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnKeyListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnLongClickListener(null);
		} catch (Throwable e) {
		}
		try {
			view.setOnClickListener(null);
		} catch (Throwable e) {
		}
		// Detach the background drawable from the view
		final Drawable d = view.getBackground();
		if (d != null) {
			d.setCallback(null);
		}
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			final Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			imageView.setImageDrawable(null);
			// setBackgroundDrawable is the older form of setBackground.
			imageView.setBackgroundDrawable(null);
		}
		if (view instanceof WebView) {
		}
	}

	/**
	 * Depth-first: children are cleaned before their parent. Errors while walking the children are
	 * swallowed, and the parent is still unbound afterwards.
	 */
	public static void nullViewDrawablesRecursive(View view) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				try {
					ViewGroup viewGroup = (ViewGroup) view;
					int size = viewGroup.getChildCount();
					for (int i = 0; i < size; ++i) {
						nullViewDrawablesRecursive(viewGroup.getChildAt(i));
					}
				} catch (Exception e) {
				}

			}
			unbindViewReferences(view);
		}
	}

	// =====================================
	// PUT A VALUE TO PREFERENCE
	// =====================================
	public static void putValuePreference(String name, Object value) {
		// Every key lives in one preferences file, opened through the activity context under a
		// fixed name. Only Boolean, Integer, Long, Float and String values are written; a null or
		// any other type leaves the key unchanged. commit() writes synchronously.
		SharedPreferences settings = KunKunInfo.getInstance().getActivityContext()
				.getSharedPreferences("com.belremex.speaking",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(name, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(name, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(name, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(name, (Float) value);
		} else if (value instanceof String) {
			editor.putString(name, (String) value);
		}
		editor.commit();
	}

	// =====================================
	// GET A VALUE FROM PREFERENCE
	// =====================================
	public static Object getValuePreference(String name, Object value) {
		// The runtime type of the default chooses the getter, so the default must match the stored
		// type: getValuePreference("lang_trans", "") returns a String. A null default, or one of
		// another type, returns null.
		SharedPreferences settings = KunKunInfo.getInstance().getActivityContext()
				.getSharedPreferences("com.belremex.speaking",
						Context.MODE_PRIVATE);
		Object result = null;
		if (value instanceof Boolean) {
			result = settings.getBoolean(name, (Boolean) value);
		} else if (value instanceof Integer) {
			result = settings.getInt(name, (Integer) value);
		} else if (value instanceof Long) {
			result = settings.getLong(name, (Long) value);
		} else if (value instanceof Float) {
			result = settings.getFloat(name, (Float) value);
		} else if (value instanceof String) {
			result = settings.getString(name, (String) value);
		}
		return result;
	}

	// ================================================
	// save window id
	// ===============================================
	public static void saveWindowId(final Context context, final int windowId) {
		// This pair uses a separate preferences file named after context.getPackageName(), not the
		// file used by putValuePreference.
		SharedPreferences shared = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("window_id", windowId);
		editor.commit();
	}

	// =================================================
	// get the window id
	// ================================================
	public static int getWindowId(final Context context) {
		// A persisted counter. The first call reads the default -1 and returns 0, and later calls
		// return 1, 2 and so on, because each call stores the value it returns.
		SharedPreferences shared = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		int id = shared.getInt("window_id", -1);
		saveWindowId(context, id + 1);
		return (id + 1);
	}

	// =================
	// setTypeFace
	// ================
	public static void setTypeFace(Context context, TextView txt) {
		// The font is loaded from assets again on every call.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/NotoSerif-Regular.ttf");
		txt.setTypeface(font);
	}

	// ============================================================
	// create span style
	// =============================================================
	public static void setSpanStyle(TextView textView, String s) {
		// Bolds everything after the first colon: in "Time: 5m", " 5m" becomes bold. Text without
		// a colon is set unstyled.
		SpannableStringBuilder sb = new SpannableStringBuilder(s);
		if (s.contains(":")) {
			StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
			sb.setSpan(bold, s.indexOf(":") + 1, s.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textView.setText(sb);
	}

	// ====================
	// set span price time
	// ===========================
	public static void setSpanTimePrice(TextView textView, String s) {
		// The underscore marks where styling starts. For "10m_$5" the index is 3, the text becomes
		// "10m  $5", and positions 4 to 7 (" $5") are made bold and colored. Without an underscore
		// the index is -1, so styling starts at 0 and covers the whole text.
		int index = s.indexOf("_");
		s = s.replace("_", "  ");
		SpannableStringBuilder sb = new SpannableStringBuilder(s);
		StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
		sb.setSpan(bold, index + 1, s.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(
				new ForegroundColorSpan(KunKunInfo.getInstance()
						.getActivityContext().getResources()
						.getColor(R.color.title_main_new)), index + 1,
				s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);
	}

	// ====================
	// color the first occurrence of a word in the text
	// ===========================
	public static void setSpanWord(TextView textView, String word, int color) {
		// Only the first occurrence is colored, and existing spans are copied along with the text.
		// The word must occur in the text, because index -1 makes setSpan throw.
		Spannable spannable = new SpannableString(textView.getText());
		int index = textView.getText().toString().indexOf(word);
		spannable.setSpan(new ForegroundColorSpan(color), index,
				word.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}

	// ====================
	// show the clickable translation attribution
	// ===========================
	public static void setTitleYandex(TextView textView) {
		// The clickable span starts at index 11, so only the part after "Powered by " is the link.
		// LinkMovementMethod is needed for the span to receive taps.
		SpannableString spanString = new SpannableString("Powered by Yandex.Translate");
		spanString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://translate.yandex.com/"));
				widget.getContext().startActivity(intent);
			}
		}, 11, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// ====================
	// load an html file from assets into a web view
	// ===========================
	public static void loadWebView(BaseActivity activity, WebView webView, String fileName) {
		InputStream is = null;
		try {
			is = activity.getAssets().open(fileName);
			InputStreamReader reader = new InputStreamReader(is);
			String content = "";
			char[] buffer = new char[2000];
			int read;
			while ((read = reader.read(buffer)) > 0) {
				content = content + String.copyValueOf(buffer, 0, read);
				buffer = new char[2000];
			}
			webView.loadData(content, "text/html", "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out the screen-size bits of the layout, so both large and xlarge screens count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void setColorSeperatorListView(ListView listView) {
		// A horizontal gradient that fades from transparent at the edges to gray in the middle,
		// drawn as a 1 px divider.
		GradientDrawable boredrDrawable = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
						Color.TRANSPARENT, 0xffafadb0, Color.TRANSPARENT });
		listView.setDivider(boredrDrawable);
		listView.setDividerHeight(1);
	}

	// ===================================================
	// set color for button shape oval
	// ==================================================
	public static void setColorButtonOval(View item, int c) {
		// The background must be a GradientDrawable, such as one from a shape resource, or the
		// cast fails. mutate() keeps the new color from changing other views that share the same
		// drawable state.
		GradientDrawable bgShape = (GradientDrawable) item.getBackground()
				.mutate();
		bgShape.setColor(c);
		bgShape.invalidateSelf();
	}

	public static int getInterval() {
		// Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
		return 1000 * 60 * 5;
	}

	public static void setListWordsForPractice(TextTrackImpl textTrackImpl) {
	}

	public static File takePhoto(BaseActivity activity, int requestCode) {
		// Asks a camera app to write the full image to image_tmp.jpg inside a folder named after
		// the package on external storage, and returns that File so the caller can read it when
		// the result for requestCode arrives. The file name is the same on every call, so each
		// photo replaces the last.
		Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File imgFile = null;
		File file = new File(Environment.getExternalStorageDirectory(),
				KunKunInfo
				.getInstance()
				.getAppContext()
				.getPackageName());
		if (!file.exists()) {
			file.mkdir();
		}
		imgFile = new File(file, "image_tmp.jpg");
		Uri uri = Uri.fromFile(imgFile);
		it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(it, requestCode);
		return imgFile;
	}

	// ======================
	// get email address
	// ========================
	public static String getEmailAddress() {
		// Returns the name of the last device account that matches the email pattern, or "" if
		// none matches.
		String addressEmail = "";
		final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(KunKunInfo.getInstance()
				.getActivityContext());
		Account[] accounts = accountManager.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				addressEmail = account.name;
			}
		}
		return addressEmail;
	}

	// =====================================================
	// log an event with an error detail to facebook analytics
	// ====================================================
	public static void logFBAnalytic(String funtionName, String nameDetail) {
		try {
			// Logs an event named by the first argument, carrying the detail under the "Error"
			// parameter. Any failure is swallowed.
			AppEventsLogger logger = AppEventsLogger.newLogger(KunKunInfo
					.getInstance().getActivityContext());
			Bundle bundle = new Bundle();
			bundle.putString("Error", nameDetail);
			logger.logEvent(funtionName, bundle);
		} catch (Exception e) {
		}
	}

	// ==========================================
	// log an event to facebook analytics
	// ==========================================
	public static void logFBAnalytic(Activity context, String eventName) {
		// Unlike the overload above, exceptions from this overload reach the caller.
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		logger.logEvent(eventName);
	}

	// ====================================
	// change number to day of week
	// ===================================
	public static String getDayName(int day) {
		String strDay = "";
		// Maps 0 to Sunday through 6 to Saturday, and any other value to "". Calendar.DAY_OF_WEEK
		// runs from 1 (Sunday), so a value taken from Calendar needs 1 subtracted first.
		switch (day) {
		case 0:
			strDay = StringUtil.getString(R.string.sunday);
			break;
		case 1:
			strDay = StringUtil.getString(R.string.monday);
			break;
		case 2:
			strDay = StringUtil.getString(R.string.tuesday);
			break;
		case 3:
			strDay = StringUtil.getString(R.string.wednesday);
			break;
		case 4:
			strDay = StringUtil.getString(R.string.thursday);
			break;
		case 5:
			strDay = StringUtil.getString(R.string.friday);
			break;
		case 6:
			strDay = StringUtil.getString(R.string.saturday);
			break;
		default:
			break;
		}
		return strDay;
	}

	// ==========================
	// get link image thumb youtube
	// ============================
	public static String getLinkThumbYoutube(String videoId) {
		return "https://i.ytimg.com/vi/" + videoId + "/default.jpg";
	}

	// ================================================
	// check menu item
	// =====================================================
	public static String getTitleCategory(String strTitle, int index) {
		String strReturn = "";
		// A title such as "Movies && Series && Kids" is split on "&&": index 0 and 1 return the
		// trimmed first and second parts, and index 2 only when there are at least three parts.
		// Without "&&", index 0 returns the title unchanged and index 1 returns the mi_tvod
		// string; any other index returns "".
		if (strTitle != null && strTitle.contains("&&")) {
			String arr[] = strTitle.split("&&");
			if (index == 0) {
				strReturn = arr[0].trim();
			} else if (index == 1) {
				strReturn = arr[1].trim();
			} else if (arr.length > 2) {
				if (index == 2) {
					strReturn = arr[2].trim();
				}
			}
		} else {
			if (index == 0) {
				strReturn = strTitle;
			} else if (index == 1) {
				strReturn = StringUtil.getString(R.string.mi_tvod);
			}
		}
		return strReturn;
	}

	// ==========================================
	// add alarm every day
	// =============================================
	public static void alarmEveryDay(Context context) {
		// The same request code and intent give the same PendingIntent on every call, so cancel()
		// below removes any earlier schedule before a new one is set.
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class), 0);
		// The saved time is expected as "HH:mm"; both parts are parsed as ints.
		String timeNotify = PreferenceUtils.getTimeNotify(context);
		String[] arrTime = timeNotify.split(":");
		int hour = Integer.parseInt(arrTime[0]);
		int miniute = Integer.parseInt(arrTime[1]);
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, miniute);
		calendar.set(Calendar.SECOND, 0);
		// If that time has already passed today, the first trigger moves to tomorrow: "07:30" read
		// at 09:00 schedules tomorrow at 07:30.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.set(Calendar.DAY_OF_YEAR,
					calendar.get(Calendar.DAY_OF_YEAR) + 1);
		}
		alarm.cancel(pendingIntent);
		// With notifications turned off, the alarm is only cancelled and not set again.
		if (PreferenceUtils.getIsNotify(context)) {
			alarm.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pendingIntent);
		}
	}

	// =======================
	// link intent clock
	// =======================
	public static String linkIntentClock() {
		String str = "";
		PackageManager packageManager = KunKunInfo.getInstance()
				.getActivityContext().getPackageManager();
		Intent clockIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Each row holds a label, a package name and an activity class for a known clock app.
		String[][] clockImpls = new String[][] {
	            {"HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl" },
	            {"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"},
	            {"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"},
	            {"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock",  "com.motorola.blur.alarmclock.AlarmClock"},
	            {"Samsung Galaxy Clock", "com.sec.android.app.clockpackage","com.sec.android.app.clockpackage.ClockPackage"}
	    };
		boolean isInstalled = false;
		// Every entry is checked with no early exit, so when several are installed the last one
		// found decides the component.
		for (int i = 0; i < clockImpls.length; i++) {
			String vendor = clockImpls[i][0];
		    String packageName = clockImpls[i][1];
		    String className = clockImpls[i][2];
		    try {
		    	ComponentName cn = new ComponentName(packageName, className);
		    	packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
		    	clockIntent.setComponent(cn);
		    	KunKunLog.e("KunKunDebug", "Found " + vendor + " --> " + packageName + "/" + className);
		    	isInstalled = true;
		    } catch (PackageManager.NameNotFoundException e) {
		    	KunKunLog.e("KunKunDebug", vendor + " does not exists");
		    }
		}
		if (isInstalled) {
			PendingIntent pendingIntent = PendingIntent.getActivity(KunKunInfo.getInstance().getActivityContext(), 0,
					  clockIntent, 0);
			Calendar calendar = Calendar.getInstance();
			// Repeats daily at 19:08 of the current date; seconds and milliseconds keep their
			// current values. If that time has already passed, AlarmManager fires the first repeat
			// right away.
			calendar.set(Calendar.HOUR_OF_DAY, 19);
			calendar.set(Calendar.MINUTE, 8);
			AlarmManager alarm = (AlarmManager) KunKunInfo.getInstance().getActivityContext().getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(pendingIntent);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pendingIntent);
		}
	
		return str;
	}

	public static String removeQuotes(String str) {
		// Strips every '[' and ']' character: "[a, b]" becomes "a, b".
		String strResult = str;
		strResult = strResult.replace("[", "");
		strResult = strResult.replace("]", "");
		return strResult;
	}
}
