/*
 * Shows the help slides in a swipeable pager built in code. The activity creates a ViewPager,
 * gives it a fixed id and sets an adapter. For each position the adapter makes a new
 * HelpSlideFragment and passes the 1-based page number in its arguments under Constants.HELP_PAGE.
 */
package com.oblemex.taximailinh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblemex.taximailinh.utils.Constants;

/**
 * Help slides: a pager of the five HelpSlideFragment pages.
 */
public class HelpActivity extends FragmentActivity {
	// The pager hosts its pages by its id; this screen has no other view, so any fixed id will do.
	private static final int PAGER_ID = 1;
	/**
	 * Five positions, 0 to 4, so the slides receive page numbers 1 to 5.
	 */
	private static final int PAGE_COUNT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewPager pager = new ViewPager(this);
		pager.setId(PAGER_ID);
		setContentView(pager);
		// The support fragment manager is needed because the pages are support fragments.
		// FragmentStatePagerAdapter keeps only the pages near the current one and saves the state
		// of the rest.
		pager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
	}

	private static class HelpPagerAdapter extends FragmentStatePagerAdapter {

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// Position 0 shows page 1.
		@Override
		public Fragment getItem(int position) {
			HelpSlideFragment fragment = new HelpSlideFragment();
			Bundle args = new Bundle();
			args.putInt(Constants.HELP_PAGE, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
}
