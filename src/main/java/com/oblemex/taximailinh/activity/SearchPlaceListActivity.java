/*
 * Lets the user pick a place from saved home and company shortcuts, a recent-places list, or live
 * autocomplete results as they type. Each text change cancels the pending query and schedules a
 * new one 500 ms later on a Timer thread, and getPlaces runs there before the adapter is swapped
 * on the UI thread. Tapping a row or shortcut resolves the place ID through doChoosePlace. In edit
 * mode (selected 1 or 2) the place is stored as home or company; otherwise its details go into a
 * result on the parent tab host, which is finished and the place recorded as recent. The API
 * client connects in onResume and disconnects in onPause.
 */
package com.oblemex.taximailinh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.oblemex.taximailinh.R;
import com.oblemex.taximailinh.model.Place;
import com.oblemex.taximailinh.model.Rider;
import com.oblemex.taximailinh.utils.Constants;
import com.oblemex.taximailinh.utils.Env;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SearchPlaceListActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Passed through unchanged in the result intent so the caller gets the rider back.
	 */
	Rider rider;
	/**
	 * Used by getPlaces and doChoosePlace; list clicks act only while it is connected.
	 */
	private GoogleApiClient mGoogleApiClient;
	private EditText ettSearch;
	private LinearLayout llSearchInfo;
	private TextView tvHome;
	private TextView tvCompany;
	private ImageView imvEditHome;
	private ImageView imvEditComp;
	private TextView tvCancel;
	private ListView lvwPlaceRecent;
	private ListView lvwPlaceResult;
	/**
	 * The enclosing tab host, which supplies the search centre and request code and receives the
	 * final result.
	 */
	private SearchPlaceActivity mainSearchActivity;
	private int selected = 0;// 0: default, 1: edit home, 2: edit company

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_place_list);
		// Create an instance of GoogleAPIClient.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Places.GEO_DATA_API).addApi(Places.PLACE_DETECTION_API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		// getParent() is null when this activity is not embedded, which the check in the debounce
		// task guards; a parent of another type would throw ClassCastException here.
		mainSearchActivity = (SearchPlaceActivity) getParent();

		ettSearch = (EditText) findViewById(R.id.ett_search_place);
		llSearchInfo = (LinearLayout) findViewById(R.id.ll_search_info);
		tvHome = (TextView) findViewById(R.id.tv_home);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		imvEditHome = (ImageView) findViewById(R.id.imv_edit_home);
		imvEditComp = (ImageView) findViewById(R.id.imv_edit_company);

		lvwPlaceRecent = (ListView) findViewById(R.id.lvw_place_recent);
		lvwPlaceResult = (ListView) findViewById(R.id.lvw_place_result);

		llSearchInfo.setVisibility(LinearLayout.VISIBLE);// default show
		lvwPlaceResult.setVisibility(ListView.GONE);
		tvCancel.setVisibility(TextView.GONE);

		int iconColor = this.getResources().getColor(R.color.darkgreen);
		Drawable imgHome = getResources().getDrawable(R.drawable.home_24);
		// SRC_IN keeps the icon's shape and replaces its colour with dark green.
		imgHome.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
		tvHome.setCompoundDrawablesWithIntrinsicBounds(imgHome, null, null,
				null);
		Drawable imgCompany = getResources()
				.getDrawable(R.drawable.building_24);
		imgCompany.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
		tvCompany.setCompoundDrawablesWithIntrinsicBounds(imgCompany, null,
				null, null);

		// Each returned pair holds the place ID at [0] and its description at [1]; with an empty
		// ID the label keeps its layout text.
		String[] placeHome = Env.readHomeCompany(this,
				Env.HOME_PLACE_ID);
		String[] placeComp = Env.readHomeCompany(this,
				Env.COMP_PLACE_ID);
		if (placeHome[0].length() > 0) {
			tvHome.setText(placeHome[1]);
		}
		if (placeComp[0].length() > 0) {
			tvCompany.setText(placeComp[1]);
		}

		String[][] rawPlaces = Env.readRecentPlaces(mainSearchActivity);
		List<Place> lstRecent = new ArrayList<Place>();
		for (int i = 0; i < rawPlaces.length; i++) {
			// Slots with a null or empty ID are skipped, so the list shows only stored entries.
			if (rawPlaces[i][0] != null && rawPlaces[i][0].length() > 0) {
				Place objPlace = new Place();
				objPlace.setPlaceId(rawPlaces[i][0]);
				objPlace.setDescription(rawPlaces[i][1]);
				lstRecent.add(objPlace);
			}
		}

		// Get current rider info
		rider = (Rider) getIntent().getSerializableExtra(Constants.CURRENT_RIDER);

		Place[] recentPlaces = new Place[lstRecent.size()];
		lstRecent.toArray(recentPlaces);
		ListAdapter adapter = new PlaceAdapter(this, recentPlaces);
		lvwPlaceRecent.setAdapter(adapter);

		ettSearch.addTextChangedListener(new TextWatcher() {
			// One Timer per watcher; it is replaced on every non-empty change because a cancelled
			// Timer cannot schedule again.
			private Timer timer = new Timer();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ettSearch.getText().toString().length() <= 0) {
					llSearchInfo.setVisibility(LinearLayout.VISIBLE);
					lvwPlaceResult.setVisibility(ListView.GONE);
				} else {
					llSearchInfo.setVisibility(LinearLayout.GONE);
					lvwPlaceResult.setVisibility(ListView.VISIBLE);
					// debounce the autocomplete query
					timer.cancel();
					timer = new Timer();
					// Captures which Timer this task belongs to, so the UI-thread check below can
					// tell whether a newer keystroke has replaced it.
					final Timer queryTimer = timer;
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (mainSearchActivity != null) {
								// getPlaces blocks for up to 10 seconds while awaiting the API, so
								// it runs on the timer thread. The adapter is swapped back on the
								// UI thread, unless a newer query has been typed meanwhile.
								final Place[] places = getPlaces(mainSearchActivity
										.getParaLocation());

								runOnUiThread(new Runnable() {
									public void run() {
										if (queryTimer != timer) {
											return;
										}
										ListAdapter adapter = new PlaceAdapter(
												SearchPlaceListActivity.this,
												places);
										lvwPlaceResult.setAdapter(adapter);
									}
								});
							}
						}
					}, 500);
				}
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelEdit();
			}
		});

		imvEditHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPlace(v);
			}
		});

		imvEditComp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editPlace(v);
			}
		});

		tvHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePlace(v);
			}
		});

		tvCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePlace(v);
			}
		});

		lvwPlaceRecent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Both lists delegate to the adapter, which maps the row position to its
						// Place.
						PlaceAdapter adapter = (PlaceAdapter) lvwPlaceRecent
								.getAdapter();
						adapter.onItemClick(position);
					}
				});

		lvwPlaceResult
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PlaceAdapter adapter = (PlaceAdapter) lvwPlaceResult
								.getAdapter();
						adapter.onItemClick(position);
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connecting here and disconnecting in onPause ties place lookups to the foreground
		// period.
		if ((mGoogleApiClient != null) && !mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ((mGoogleApiClient != null) && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Only marks the next chosen place for storage as home (1) or company (2) and shows Cancel;
	 * any other view leaves selected as it was.
	 */
	public void editPlace(View view) {
		if (view == imvEditHome) {
			selected = 1;
		} else if (view == imvEditComp) {
			selected = 2;
		}
		tvCancel.setVisibility(TextView.VISIBLE);
	}

	public void cancelEdit() {
		setDefaultView();
	}

	/**
	 * Clearing the text also fires afterTextChanged with empty text, which shows the shortcuts
	 * again.
	 */
	private void setDefaultView() {
		selected = 0;
		llSearchInfo.setVisibility(LinearLayout.VISIBLE);// default show
		lvwPlaceResult.setVisibility(ListView.GONE);
		tvCancel.setVisibility(TextView.GONE);
		ettSearch.setText("");
	}

	/**
	 * An unset shortcut, one with an empty stored ID, does nothing when tapped.
	 */
	public void choosePlace(View view) {
		if (view == tvHome) {
			String[] placeHome = Env.readHomeCompany(
					SearchPlaceListActivity.this, Env.HOME_PLACE_ID);
			if (placeHome[0].length() > 0) {
				Place objPlace = new Place();
				objPlace.setPlaceId(placeHome[0]);
				objPlace.setDescription(placeHome[1]);
				doChoosePlace(objPlace);
			}
		} else if (view == tvCompany) {
			String[] placeComp = Env.readHomeCompany(
					SearchPlaceListActivity.this, Env.COMP_PLACE_ID);
			if (placeComp[0].length() > 0) {
				Place objPlace = new Place();
				objPlace.setPlaceId(placeComp[0]);
				objPlace.setDescription(placeComp[1]);
				doChoosePlace(objPlace);
			}
		}
	}

	/**
	 * Looks up the place by ID asynchronously. A failed lookup only releases the buffer, so
	 * neither edit mode nor the parent changes.
	 */
	private void doChoosePlace(final Place objPlace) {
		Places.GeoDataApi.getPlaceById(mGoogleApiClient, objPlace.getPlaceId())
				.setResultCallback(new ResultCallback<PlaceBuffer>() {
					@Override
					public void onResult(PlaceBuffer places) {

						Intent intent = new Intent();

						if (places.getStatus().isSuccess()) {
							com.google.android.gms.location.places.Place ggPlace = places
									.get(0);
							// Edit mode stores the looked-up ID with the list entry's description,
							// then returns to the default view without finishing the parent.
							if (selected > 0) {// edit home, company
								if (selected == 1) {// edit home
									tvHome.setText(objPlace.getDescription());
									Env.writeHomeCompany(
											SearchPlaceListActivity.this,
											Env.HOME_PLACE_ID,
											ggPlace.getId(),
											objPlace.getDescription());
								} else if (selected == 2) {// edit company
									tvCompany.setText(objPlace.getDescription());
									Env.writeHomeCompany(
											SearchPlaceListActivity.this,
											Env.COMP_PLACE_ID,
											ggPlace.getId(),
											objPlace.getDescription());
								}
								setDefaultView();
							} else {
								// Coordinates, name and address come from the lookup, and the
								// description from the tapped entry; the request code echoes the
								// parent's so the caller knows which field asked.
								intent.putExtra(Constants.PLACE_SELECTED_LATLNG,
										ggPlace.getLatLng());
								intent.putExtra(Constants.PLACE_SELECTED_NAME,
										ggPlace.getName());
								intent.putExtra(Constants.PLACE_SELECTED_ADDR,
										ggPlace.getAddress());
								intent.putExtra(Constants.PLACE_SELECTED_DESC,
										objPlace.getDescription());
								intent.putExtra(Constants.REQUEST_CODE,
										mainSearchActivity.getParaViewId());
								intent.putExtra(Constants.CURRENT_RIDER, rider);

								// The caller started the tab host, not this child, so the result
								// and finish go to the parent.
								mainSearchActivity.setResult(Constants.RESULT_CODE_SUCCESS, intent);
								mainSearchActivity.finish();

								// finish() does not stop this method, so the recent-places write
								// still runs after it.
								Env.writeRecentPlaces(mainSearchActivity,
										objPlace.getPlaceId(),
										objPlace.getDescription());
							}
						}
						// Data is read from the buffer before this point; releasing it in every
						// path frees the backing result.
						places.release();
					}
				});
	}

	/**
	 * Returns an empty array when there is no centre, when the query fails, or when it does not
	 * finish within 10 seconds. The bounds extend 0.001 degrees each side: a centre of 10.000,
	 * 106.000 gives SW 9.999, 105.999 and NE 10.001, 106.001.
	 */
	private Place[] getPlaces(Location centerLocation) {
		Place[] arrPlace;
		if (centerLocation == null) {
			arrPlace = new Place[0];
		} else {
			double delta = 0.001;
			String query = ettSearch.getText().toString();
			LatLng sw = new LatLng(
					centerLocation.getLatitude() - delta,
					centerLocation.getLongitude() - delta), ne = new LatLng(
					centerLocation.getLatitude() + delta,
					centerLocation.getLongitude() + delta);
			LatLngBounds mBounds = new LatLngBounds(sw, ne);
			// A null filter places no restriction on the kind of prediction returned.
			AutocompleteFilter mAutocompleteFilter = null;

			PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
					.getAutocompletePredictions(mGoogleApiClient, query,
							mBounds, mAutocompleteFilter);
			AutocompletePredictionBuffer autocompletePredictions = results
					.await(10, TimeUnit.SECONDS);
			if (!autocompletePredictions.getStatus().isSuccess()) {
				autocompletePredictions.release();
				arrPlace = new Place[0];
			} else {
				// The array is sized from the buffer count, so the iterator fills every slot.
				arrPlace = new Place[autocompletePredictions.getCount()];
				Iterator<AutocompletePrediction> iterator = autocompletePredictions
						.iterator();
				int i = 0;
				while (iterator.hasNext()) {
					AutocompletePrediction autocompletePrediction = iterator
							.next();
					Place objPlace = new Place();
					objPlace.setDescription(autocompletePrediction
							.getDescription());
					objPlace.setPlaceId(autocompletePrediction.getPlaceId());
					arrPlace[i] = objPlace;
					i++;
				}
				autocompletePredictions.release();
			}
		}
		return arrPlace;
	}

	/**
	 * Layout id -1 is unused because getView inflates its own row; the array is kept so
	 * onItemClick can map a position to its Place.
	 */
	private class PlaceAdapter extends ArrayAdapter<Place> {
		private Place[] arrPlace = null;

		public PlaceAdapter(Context context, Place[] arrPlace) {
			super(context, -1, arrPlace);
			this.arrPlace = arrPlace;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			View rowView = inflater.inflate(
					R.layout.activity_search_place_list_item, parent, false);
			if (arrPlace != null) {
				ImageView imvLocation = (ImageView) rowView
						.findViewById(R.id.imv_location2);
				int iconColor = getResources().getColor(R.color.darkgreen);
				imvLocation.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

				imvLocation.setImageResource(R.drawable.location2_24);
				TextView tvName = (TextView) rowView
						.findViewById(R.id.place_name);
				TextView tvDistance = (TextView) rowView
						.findViewById(R.id.place_distance);
				tvName.setText(arrPlace[position].getDescription());
				tvDistance.setText(arrPlace[position].getDistance());
			}
			return rowView;
		}

		/**
		 * Ignores the tap while the client is not connected, for example between onPause and
		 * onResume.
		 */
		public void onItemClick(int position) {
			if ((mGoogleApiClient != null) && mGoogleApiClient.isConnected()) {
				Place objPlace = arrPlace[position];
				doChoosePlace(objPlace);
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle bundle) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Navigates up to the parent activity declared for this one in the manifest.
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
