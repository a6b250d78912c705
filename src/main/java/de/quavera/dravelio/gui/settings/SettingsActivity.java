/*
 * Hosts the settings screen as action-bar tabs backed by a view pager, with the general and about
 * tabs always present and a support tab that is added or removed as support mode changes. onCreate
 * builds the three tabs and their fragments. It then decides support mode from the stored system
 * value, or from an intent extra asking for the support tab, and selects the requested tab. Tab
 * clicks and page swipes keep each other in step. Support mode is switched off on every stop,
 * restored from storage on restart, and toggled by every fifth call of the toggler.
 */
package de.quavera.dravelio.gui.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.ExceptionHandler;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.control.adapter.TabsPagerAdapter;
import de.quavera.dravelio.control.connection.UrlBuilder;
import de.quavera.dravelio.gui.BaseActivity;

public class SettingsActivity extends AppCompatActivity implements ActionBar.TabListener {
	
	private final String TAG = this.getClass().getSimpleName();
	private UrlBuilder builder;
	private ViewPager viewPager;
	private ActionBar actionBar;
	private TabsPagerAdapter mAdapter;
	private ActionBar.Tab generalTab;
	private ActionBar.Tab aboutTab;
	private ActionBar.Tab supportTab;
	/**
	 * Tracks whether the support tab is in the adapter; only setSupportMode writes it.
	 */
	private boolean supportMode = false;
	/**
	 * Counts toggler clicks, starting from 1; see onSupportModeTogglerClicked for how it reaches a
	 * toggle.
	 */
	private int clickCount = 1;

	/**
	 * Static copy of supportMode, written together with it in setSupportMode, so it can be read
	 * without an instance of this activity.
	 */
	public static boolean devMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init the uncaught exception handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_settings);
		setBuilder(new UrlBuilder(getApplicationContext()));

		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getSupportActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		mAdapter.setActionBar(actionBar);
		// Each tab carries its fragment as its tag, created once here; the adapter is given the
		// tabs themselves.
		generalTab = actionBar.newTab()
				.setText(getResources().getString(R.string.settings_general))
				.setTabListener(this)
				.setTag(new GeneralFragment());
		aboutTab = actionBar.newTab()
				.setText(getResources().getString(R.string.settings_about))
				.setTabListener(this)
				.setTag(new AboutFragment());
		supportTab = actionBar.newTab()
				.setText(getResources().getString(R.string.settings_support))
				.setTabListener(this)
				.setTag(new SupportFragment());
		// Only the general and about tabs are added here; the support tab is added by
		// setSupportMode, which needs mAdapter to exist already.
		mAdapter.addTab(generalTab);
		mAdapter.addTab(aboutTab);

		// enable support mode when the stored system value is 2
		int systemVal = PersistentDataManager.getSystem(this);
		setSupportMode(systemVal == 2);
		// Resource id of the tab to open, or 0 when the extra is missing; 0 matches no case in the
		// switch below, so no tab is selected explicitly.
		int tabNameRes = getIntent().getIntExtra("tabNameRes", 0);

		//force User into dev-mode if he wanted to access the dev-mode section
		if (tabNameRes == R.string.settings_support && !isSupportMode()) {
			// Runs after the stored value was applied, so a request for the support tab turns
			// support mode on even when the stored value is not 2.
			setSupportMode(true);
		}
        /**
         *  on swiping right or left on viewpager, the corresponding tab will
         *  be selected.
         */
		viewPager.setAdapter(mAdapter);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		viewPager.setOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {

					public void onPageSelected(int position) {
						// Moves the action bar selection to match a swipe; onTabSelected does the
						// reverse, so either route ends with both showing the same position.
						actionBar.setSelectedNavigationItem(position);
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}
				});

		// Comes after support mode is settled, so a requested support tab is already in the
		// adapter when it is selected.
		switch (tabNameRes) {
			case R.string.settings_general:
				actionBar.selectTab(generalTab);
				break;
			case R.string.settings_about:
				actionBar.selectTab(aboutTab);
				break;
			case R.string.settings_support:
				actionBar.selectTab(supportTab);
				break;
		}


	}

	public void onTabReselected(android.support.v7.app.ActionBar.Tab tab,
								FragmentTransaction ft) {

	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Method is called everytime the user selects a tab, so that the
		// corresponding one will be shown.
		viewPager.setCurrentItem(tab.getPosition());
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	public UrlBuilder getBuilder() {
		return builder;
	}

	public void setBuilder(UrlBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Sets the supports mode and orients the UI to suit supports' needs
	 */
	private void setSupportMode(boolean b) {
		supportMode = b;
		devMode = b;
		// Adding or removing the tab changes the page count, and the notifyDataSetChanged call at
		// the end makes the pager pick that up.
		if (supportMode) {
			mAdapter.addTab(supportTab);
			GeneralFragment.showDevOptions();

		} else {
			mAdapter.removeTab(supportTab);
			GeneralFragment.hideDevOptions();
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		// disable support mode everytime the user leaves the settings-screen
		setSupportMode(false);
		// Resets the toggler so a partial click sequence does not carry over to the next visit.
		clickCount = 1;
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// enable support mode again when the stored system value is 2
		setSupportMode(PersistentDataManager.getSystem(this) == 2);
	}

	public boolean isSupportMode() {
		return supportMode;
	}

	public void onSupportModeTogglerClicked() {
		// Trace: the counter starts at 1 and climbs to 5 on the first four clicks; the fifth click
		// finds 5, resets it to 1 and flips support mode, so every fifth click toggles it.
		if (clickCount < 5)
			clickCount++;
		else {
			clickCount = 1;
			// toggle support mode
			setSupportMode(supportMode ? false : true);
		}
	}

	/**
	 * closes activity by pressing the menu button
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean retval;
		switch (keycode) {
			// The menu key closes the screen and reports the event as consumed; every other key
			// falls through to the default handling.
			case KeyEvent.KEYCODE_MENU:
				this.finish();
				retval = true;
				break;

			default:
				retval = super.onKeyDown(keycode, e);
				break;
		}
		return retval;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the static handler in BaseActivity, so requests raised
        // from this screen, such as the save-to-file request in SupportFragment, reach it.
        BaseActivity.onGeneralRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
