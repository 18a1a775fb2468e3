/*
 * Hosts the app's main screen: a sliding ActionsContentView with a side menu list and a content
 * area whose fragments are swapped by tag. A tag stack held in KunKunInfo tracks which fragment is
 * on top. updateContent hides the current top, shows or adds the requested fragment and pushes its
 * tag, and onBackPressed pops it. Menu rows and header buttons either call updateContent directly
 * or send FilmController an ActionEvent with the current content fragment as sender. The static
 * listMenuFragment keeps every requested tag so removeAllKeepMainFragment can strip all but the
 * main tab, and it is saved and restored with instance state.
 */
package com.belremex.speaking.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.belremex.speaking.R;
import com.belremex.speaking.adapter.ActionsAdapter;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.fragment.BaseFragment;
import com.belremex.speaking.fragment.MainTabFragment;
import com.belremex.speaking.fragment.NoteVideoFragment;
import com.belremex.speaking.fragment.PlaylistFragment;
import com.belremex.speaking.fragment.PlaylistItemFragment;
import com.belremex.speaking.fragment.SearchFragment;
import com.belremex.speaking.fragment.TabHomeFragment;
import com.belremex.speaking.fragment.TopVideoFragment;
import com.belremex.speaking.model.ServiceInsertData;
import com.belremex.speaking.utils.FacebookUtils;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.PreferenceUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.dialogads.AppRate;
import com.belremex.speaking.utils.dialogads.DialogShareApp;
import com.belremex.speaking.utils.dialogads.LoadAds;

import java.util.ArrayList;
import java.util.Random;

import shared.ui.actionscontentview.ActionsContentView;

public class ExamplesActivity extends BaseActivity implements DialogInterface.OnClickListener {
	Intent alarmIntent;
	PendingIntent alarmPendingIntent;
	/**
	 * Sliding container holding the side menu list and the content pane. loadDataView assigns it,
	 * and the menu handlers switch between its two panes.
	 */
	ActionsContentView viewActionsContentView;
	/**
	 * Intent action checked in onCreate. When the activity is launched with it, the first screen
	 * is the note video fragment instead of the main tab.
	 */
	public static final String ACTION_NOTIFICATION = "RECEIVED_NOTIFICATION";
	/**
	 * Read only in onResume. When it is true, the stack is reduced to the main tab and the flag is
	 * cleared.
	 */
	private boolean isKilled;
	/**
	 * Bundle key for listMenuFragment. onRestoreInstanceState reads the same literal key.
	 */
	private static final String STATE_FRAGMENT_TAG = "stack_tag";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String REFRESH_DATA_ACTION = "imx.anroid.view.activity.REFRESH_DATA_ACTION";

	public static final int RQ_TO_YTB = 1;

	private static final String TAG = "ExamplesActivity";
	protected static final int defaultRequestCode = 99;
	protected String pendingAction;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public AlarmManager alarmManager;

	public static final int UPDATE_DATA = 100;
	/**
	 * Counts back presses while one tag is left on the stack. Odd counts prompt and even counts
	 * finish. Header clicks and any back press that pops a screen reset it to zero.
	 */
	private int numBack;
	/**
	 * Static, so it outlives this activity instance. It holds each tag updateContent was asked
	 * for, with no duplicates, and removeAllKeepMainFragment walks it.
	 */
	public static ArrayList<String> listMenuFragment = new ArrayList<String>();

	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String TAG_REGISTER = "regId";
	private String regid;
	private static final String SERVER_URL = "http://app.example/register.php";
	/**
	 * Tags looked up by hideAllFragment and updateAllView. A fragment that has not been added yet
	 * gives null and is skipped.
	 */
	private String[] mainFragment = { MainTabFragment.TAG, TabHomeFragment.TAG,
			TopVideoFragment.TAG, PlaylistFragment.TAG, PlaylistItemFragment.TAG };

	/**
	 * The layout and menu are set up before any navigation, because updateContent needs
	 * R.id.view_content to exist. The two rotating counters are bumped before loadDataView runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examples);
		KunKunLog.e("DevLog", " save instance on exmaple activity == null");
		KunKunInfo.getInstance().setActivityContext(this);
		loadFBInterestialAd(R.string.number_of_open_app_to_show_fb_inter);
		increaseIndexNewVideo();
		increaseIndexBeelearn();
		loadDataView();
		// On recreation the fragment manager restores the fragments itself, so no tag is pushed
		// and no fragment is added here. This branch only logs the current top tag.
		if (savedInstanceState != null) {
			KunKunLog.e("DevLog",
					"savedInstanceState != null example activity may bi treoooooooooo "
							+ KunKunInfo.getInstance().getStackTags().peek());
		} else {
			// On a fresh start the launching intent's action picks the first tag, and that tag is
			// pushed before updateContent shows it.
			if (ACTION_NOTIFICATION.equals(getIntent().getAction())) {
				KunKunInfo.getInstance().getStackTags()
						.push(NoteVideoFragment.TAG);
			} else {
				KunKunInfo.getInstance().getStackTags()
						.push(MainTabFragment.TAG);
			}

			updateContent(KunKunInfo.getInstance().getStackTags().peek());
			// The rating helper is initialised with a five-launch minimum, and only on a fresh
			// start.
			new AppRate(ExamplesActivity.this).setMinLaunchesUntilPrompt(5)
					.init();
		}
		// A stored flag keeps the daily alarm from being scheduled again on later launches.
		if (!PreferenceUtils.getIsSetAlarm(this)) {
			KunKunUtils.alarmEveryDay(this);
			PreferenceUtils.saveIsSetAlarm(this, true);
		}

	}

	private void checkLoadNewDb() {
		loadGlobalData();
	}

	/**
	 * Returns this package's versionCode. The checked NameNotFoundException from looking up its
	 * own name is rethrown as a RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Navigation here goes through FilmController rather than updateContent. The event carries the
	 * fragment now in R.id.view_content as sender, an empty Bundle and an action code, and the
	 * controller performs the switch. The other goto methods follow the same pattern with a
	 * different code.
	 */
	final void gotoAboutUs() {

		// The cast requires every fragment in the content pane to extend BaseFragment; any other
		// type throws ClassCastException.
		BaseFragment sender = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.view_content);
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.sender = sender;
		Bundle viewData = new Bundle();
		actionEvent.viewData = viewData;
		actionEvent.action = 29;
		FilmController.getInstance().handleSwitchFragment(actionEvent);

	}

	final void gotoFavoriteListView() {
		BaseFragment sender = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.view_content);
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.sender = sender;
		Bundle viewData = new Bundle();
		actionEvent.viewData = viewData;
		actionEvent.action = 28;
		FilmController.getInstance().handleSwitchFragment(actionEvent);

	}

	final void gotoNewVideoView() {
		BaseFragment sender = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.view_content);
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.sender = sender;
		Bundle viewData = new Bundle();
		actionEvent.viewData = viewData;
		actionEvent.action = 31;
		FilmController.getInstance().handleSwitchFragment(actionEvent);

	}

	private void gotoOtherApps() {
	}

	private void gotoSearchView() {
		BaseFragment sender = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.view_content);
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.sender = sender;
		Bundle viewData = new Bundle();
		actionEvent.viewData = viewData;
		actionEvent.action = 25;
		FilmController.getInstance().handleSwitchFragment(actionEvent);
	}

	final void gotoSetting() {
		BaseFragment sender = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.view_content);
		ActionEvent actionEvent = new ActionEvent();
		actionEvent.sender = sender;
		Bundle viewData = new Bundle();
		actionEvent.viewData = viewData;
		actionEvent.action = 40;
		FilmController.getInstance().handleSwitchFragment(actionEvent);

	}

	/**
	 * Hides, in one transaction, each fragment in mainFragment that the manager knows. It is
	 * called before returning to the main tab so that none of them stays visible.
	 */
	final void hideAllFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = null;
		transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < mainFragment.length; i++) {
			Fragment searchFragment = fragmentManager
					.findFragmentByTag(mainFragment[i]);
			if (searchFragment != null)
				transaction.hide(searchFragment);
		}
		transaction.commit();
	}

	/**
	 * Rotates a stored index through 1001 to 3210. The default 1000 becomes 1001. A stored 3210
	 * wraps to 1000 and is then stored as 1001.
	 */
	private void increaseIndexBeelearn() {
		int currentIndex = (Integer) KunKunUtils.getValuePreference(
				"index_beelearn", 1000);
		if (currentIndex == 3210) {
			currentIndex = 1000;
		}
		currentIndex++;
		KunKunUtils.putValuePreference("index_beelearn",
				currentIndex);

	}

	/**
	 * Same rotation, bounded by the size of the global list. The default 29 is stored as 30. If
	 * the stored value equals the size, say 50, it resets to 29 and is stored as 30. Only equality
	 * resets it, so a value already past the size keeps growing.
	 */
	private void increaseIndexNewVideo() {
		int currentIndex = (Integer) KunKunUtils.getValuePreference(
				"index_get_video",
				29);
		if (currentIndex == KunKunInfo.getInstance().getGlobalData()
				.getListTrueSubs().size()) {
			currentIndex = 29;
		}
		currentIndex++;
		KunKunUtils.putValuePreference("index_get_video",
				currentIndex);

	}

	private void loadCurrentPreferent() {

	}

	/**
	 * Binds the side menu to an ActionsAdapter. Each row's string item selects an action, and
	 * afterwards the header hook runs, updateContent gets the same item, and the content pane is
	 * shown again.
	 */
	private void loadDataView() {
		viewActionsContentView = (ActionsContentView) this
				.findViewById(R.id.actions_content_view);
		viewActionsContentView.setActionsSpacingWidth(0);
		ListView actionListView = (ListView) findViewById(R.id.listView_actions);

		final ActionsAdapter adapter = new ActionsAdapter(this);
		actionListView.setAdapter(adapter);

		actionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String currentItem = adapter.getItem(position);
				getResources().getStringArray(R.array.list_menu_tag);
				KunKunUtils.logFBAnalytic(ExamplesActivity.this, currentItem);
				if (currentItem.equals("Logo")) {
					hideAllFragment();
					updateContent(MainTabFragment.TAG);
				} else if (currentItem.equals("FavoritePlaylist")) {
					gotoFavoriteListView();
				} else if (currentItem.equals("MyWords")) {
					openYourWordActivity();
				} else if (currentItem.equals("Note")) {
					// The Note entry also requests an interstitial ad before switching.
					loadFBInterestialAd(R.string.number_of_open_app_to_show_fb_inter);
					gotoNewVideoView();
				} else if (currentItem.equals("OtherApps")) {
					KunKunUtils.launchToOtherApps();
				} else if (currentItem.equals("NavigateFanPage")) {
					FacebookUtils.getInstance().navigateToFanPage(
							"YOUR_FAN_PAGE_ID");
				} else if (currentItem.equals("GroupPage")) {
					FacebookUtils.navigateToGroup();
				} else if (currentItem.equals("NavigateRatingApp")) {
					KunKunUtils.launchToGoogleMarket();
				} else if (currentItem.equals("ShareApplication")) {
					shareFaceBook();
				} else if (currentItem.equals("Aboutus")) {
					gotoAboutUs();
				} else if (currentItem.equals("Setting")) {
					gotoSetting();
				}
				// These steps run for every row. updateContent records the item in
				// listMenuFragment, but it only switches for the main tab or note tag; for any
				// other text it returns without committing, so the branch above decides the
				// screen.
				updateHeaderBar();
				updateContent(currentItem);
				viewActionsContentView.showContent();
			}
		});
		loadCurrentPreferent();
	}

	private void startServiceInsertData() {
		Intent intent = new Intent(this, ServiceInsertData.class);
		startService(intent);

	}

	final void updateHeaderBar() {
	}

	/**
	 * Shows a progress dialog, then sends action 30 to the controller with the main tab fragment
	 * as sender. The event is sent only when that fragment exists.
	 */
	private void updateNewData() {
		KunKunLog.e("DevLog", "updateNewData updateNewData");
		showProgressDialog("Loading New Data");
		Bundle viewdata = new Bundle();
		ActionEvent newEvent = new ActionEvent();
		newEvent.action = 30;
		newEvent.viewData = viewdata;
		Fragment sender = getSupportFragmentManager()
				.findFragmentByTag(MainTabFragment.TAG);
		newEvent.sender = sender;
		if (sender != null) {
			FilmController.getInstance().handleViewEvent(newEvent);
		}

	}

	protected void openYourWordActivity() {
		Intent intent = new Intent(this, YourWordActivity.class);
		startActivity(intent);

	}

	public void changeCurrentTab(String currentItem) {

	}

	/**
	 * Both model callbacks override BaseActivity. Every action code falls to the default case and
	 * does nothing.
	 */
	@Override
	public void handleErrorModelViewEvent(ModelEvent event) {
		switch (event.getActionEvent().action) {

		default:
			break;
		}

	}

	@Override
	public void handleModelViewEvent(ModelEvent viewEvent) {
		switch (viewEvent.getActionEvent().action) {
		default:
			break;
		}

	}

	/**
	 * Header click handler, chosen by view id. Home hides the main fragments and shows the main
	 * tab. Search and share log an analytics event and call their helpers. Any other view toggles
	 * between the menu and content panes. numBack is reset first so the exit prompt starts over.
	 */
	public void onActionsButtonClick(View v) {
		getResources().getStringArray(R.array.list_menu_tag);

		numBack = 0;
		if (v.getId() == R.id.ll_home) {
			hideAllFragment();
			updateContent(MainTabFragment.TAG);

		} else if (v.getId() == R.id.ll_search) {
			gotoSearchView();
			KunKunUtils.logFBAnalytic(this, "Search");
		} else if (v.getId() == R.id.ll_share_from_top) {
			KunKunUtils.logFBAnalytic(this, "ShareFromHome");

			shareFaceBook();
		} else {
			if (viewActionsContentView.isActionsShown()) {
				viewActionsContentView.showContent();
			} else {
				viewActionsContentView.showActions();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

	}

	@Override
	public void onBackPressed() {
		KunKunLog.e("DevLog", "onBackPressed mollllllll");
		// The tag stack, not the fragment back stack, decides whether this is the last screen.
		int count = KunKunInfo.getInstance().getStackTags().size();

		if (count == 1) {
			numBack++;
			// every second back press on the last screen exits
			if (numBack % 2 == 1) {
				Toast.makeText(this, "Press back again to exit",
						Toast.LENGTH_SHORT).show();

				final Random myRandom = new Random();
				// nextInt(3) gives 0, 1 or 2 with equal odds. 0 shows the ads dialog, 1 the share
				// invite, and 2 the rating prompt with a two-launch minimum.
				int ran = myRandom.nextInt(3);
				if (ran == 0) {
					new LoadAds(this).setMinLaunchesUntilPrompt(1).init(
							"com.belremex.conversation");

				} else if (ran == 1) {
					new DialogShareApp(this).setMinLaunchesUntilPrompt(1)
							.init(StringUtil.getString(R.string.invite_main),
									StringUtil.getString(R.string.invite_sub));

				} else {
					new AppRate(this).setMinLaunchesUntilPrompt(2).init();
				}
			} else {
				finish();
			}
		} else {
			numBack = 0;
			// Otherwise the framework back handling runs first, and then the fragment now in the
			// content pane is checked. Its tag is popped only when that fragment's isPause is
			// false.
			super.onBackPressed();
			BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentById(R.id.view_content);
			KunKunLog
					.e("ListStackTag", "onBackPressed pppauseeeeee"
							+ !fragment.isPause);
			if (!fragment.isPause) {
				KunKunInfo.getInstance().getStackTags().pop();
				KunKunLog.e("ListStackTag", "current tag "
						+ KunKunInfo.getInstance().getStackTags().peek());
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_actions, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Every key goes to the default handling and its result is returned; the home key is only
	 * logged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		KunKunLog.e("DevLog", "onKeyDown mollllllll");
		boolean isBack = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			KunKunLog.e("DevLog", "da roi khoi appppppppppppppppppppp");
		}

		return isBack;

	}

	@Override
	public void onLowMemory() {
		KunKunLog.e("DevLog", "onLowMemory example activity");

		super.onLowMemory();

	}

	/**
	 * Handled ids return true. Any other id is passed to the superclass, and its result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean returnBool = true;
		switch (id) {
		case R.id.action_rate:
			KunKunUtils.launchToGoogleMarket();
			break;
		case R.id.action_share:
			shareFaceBook();
			break;
		case R.id.action_more_apps:
			KunKunUtils.launchToOtherApps();
			break;
		case R.id.action_about:
			gotoAboutUs();
			break;
		default:
			returnBool = super.onOptionsItemSelected(item);
			break;
		}

		return returnBool;
	}

	@Override
	protected void onPause() {
		// Pairs with activateApp in onResume, so Facebook app events are counted only while the
		// activity is in the foreground.
		AppEventsLogger.deactivateApp(this);

		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		KunKunLog.e(KunKunLog.LOG_TAG,
				"onRestoreInstanceState example activity");

		// Replaces the static list with the one onSaveInstanceState wrote under the same key,
		// before super restores the view state.
		listMenuFragment = savedInstanceState.getStringArrayList("stack_tag");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (pendingAction != null) {
		}
		Log.i("DevLog", "on act result example activity "
				+ KunKunInfo.getInstance().numPlayedYTB);
		// numPlayedYTB is reset only when it is exactly 7; at that point an interstitial is
		// requested with the more frequent setting.
		if (KunKunInfo.getInstance().numPlayedYTB == 7) {
			loadFBInterestialAd(R.string.number_of_open_app_to_show_fb_inter_often);
			KunKunInfo.getInstance().numPlayedYTB = 0;
		}
		AppEventsLogger.activateApp(this);
		super.onResume();

		if (isKilled) {
			isKilled = false;
			removeAllKeepMainFragment();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the static tag list so a recreated activity can rebuild it.
		outState.putStringArrayList(STATE_FRAGMENT_TAG, listMenuFragment);
		KunKunLog.e("DevLog", "onSaveInstanceState example activity");

		super.onSaveInstanceState(outState);
	}

	public void onSourceCodeClick(View v) {
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Removes each recorded fragment except the main tab and pops the whole back stack. It then
	 * commits the removals and resets the list to hold only the main tab tag. Exceptions are
	 * printed and swallowed, so a failure before the clear leaves the list unchanged.
	 */
	public void removeAllKeepMainFragment() {
		KunKunLog.e("DevLog", "removeAllKeepMainFragment example activity");
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			for (int i = 0; i < listMenuFragment.size(); i++) {

				BaseFragment fragment = (BaseFragment) fragmentManager
						.findFragmentByTag(listMenuFragment.get(i));
				if (!MainTabFragment.TAG.equals((listMenuFragment.get(i)))) {

					if (fragment != null) {
						transaction.remove(fragment);
						KunKunLog.e("DevLog",
								"remove fragmentmmmmmmmmmm "
										+ listMenuFragment.get(i));

					}
				}
			}
			// Counting down from the entry count pops each back stack entry once.
			// popBackStackImmediate runs synchronously, before the removal transaction is
			// committed.
			for (int i = fragmentManager.getBackStackEntryCount(); i > 0; --i) {
				fragmentManager.popBackStackImmediate();
			}
			transaction.commit();
			listMenuFragment.clear();

			listMenuFragment.add(MainTabFragment.TAG);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeAllKeepSetting() {
	}

	public void shareFaceBook() {
		FacebookUtils.shareFB();

	}

	/**
	 * Asks each existing main fragment to reload data into its own viewContent.
	 */
	public void updateAllView() {
		for (int i = 0; i < mainFragment.length; i++) {
			BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentByTag(mainFragment[i]);
			if (fragment != null)
				fragment.loadViewData(fragment.viewContent);
		}

	}

	/**
	 * Core switch. It hides the fragment under the current top tag, then shows the requested
	 * fragment if it is already added, or adds it to R.id.view_content under its tag. It commits
	 * and pushes the tag with pushOne.
	 */
	public void updateContent(String currentItem) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = null;
		transaction = fragmentManager.beginTransaction();
		if (KunKunInfo.getInstance().getStackTags().size() > 0) {
			Fragment searchFragment = fragmentManager
					.findFragmentByTag(KunKunInfo.getInstance().getStackTags()
							.peek());
			if (searchFragment != null) {

				// A search fragment closes its keyboard before it is hidden.
				if (searchFragment instanceof SearchFragment)
					((SearchFragment) searchFragment).turnOffKeyBoard();
				transaction.hide(searchFragment);
			}

		}
		BaseFragment fragment = null;
		String tag = "";

		// The tag is recorded before it is validated, so unsupported items also end up in the
		// list.
		if (!listMenuFragment.contains(currentItem)) {
			listMenuFragment.add(currentItem);
		}
		// Only two tags map to fragments. An existing instance is looked up by tag and reused, and
		// a new one is created only when the lookup returns null.
		if (MainTabFragment.TAG.equals(currentItem)) {
			tag = MainTabFragment.TAG;
			fragment = (MainTabFragment) fragmentManager
					.findFragmentByTag(MainTabFragment.TAG);
			if (fragment == null)
				fragment = new MainTabFragment();

		} else if (NoteVideoFragment.TAG.equals(currentItem)) {
			tag = NoteVideoFragment.TAG;
			fragment = (NoteVideoFragment) fragmentManager
					.findFragmentByTag(NoteVideoFragment.TAG);
			if (fragment == null)
				fragment = new NoteVideoFragment();

		} else {
			// Unknown tags return early. The begun transaction, including the hide, is never
			// committed, and no tag is pushed.
			KunKunLog.e("DevLog", "nhay trang bi saaiiiiiiiiiiiiiiiii "
					+ currentItem);
			return;
		}
		// An already added fragment is only shown, which avoids adding a second copy under the
		// same tag.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else
			transaction.add(R.id.view_content, fragment, tag);
		transaction.commit();

		KunKunInfo.getInstance().getStackTags().pushOne(tag);
		KunKunLog.e("DevLog", "current tag "
				+ KunKunInfo.getInstance().getStackTags().peek());

	}

	/**
	 * Rebuilds the side menu adapter and its click handler by calling loadDataView again, then
	 * runs the header and settings hooks.
	 */
	public void updateLocaleView() {
		loadDataView();
		updateHeaderBar();
		removeAllKeepSetting();

	}

}
