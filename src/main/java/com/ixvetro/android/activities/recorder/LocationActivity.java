/*
 * Lets the user pick a position on a Google map and returns it to the caller as latitude,
 * longitude and address result extras. The starting position comes from the intent extras, or else
 * from a single location fix requested in onResume. The user changes it by typing, by choosing an
 * autocomplete suggestion that is geocoded in the background, by tapping near their own location
 * dot, or by tapping a nearby place's info window. Every change goes through updateMyBobleLocation
 * on the UI thread, which redraws the place markers and the yellow pin. Nearby places are fetched
 * in the background whenever the camera leaves the last query centre; they share the places list,
 * guarded by its own lock, with the redraw.
 */
package com.ixvetro.android.activities.recorder;

import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.ixvetro.android.IxvetroApplication;
import com.ixvetro.android.activities.recorder.adapters.PlacesAutoCompleteAdapter;
import com.ixvetro.ixvetro.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.map)
public class LocationActivity extends AbstractRecorderActivity implements GoogleMap.OnMapClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener, LocationListener,
        AdapterView.OnItemClickListener {

    /**
     * One result of the nearby search; id is matched against selectedPlaceId to hide that place's
     * marker.
     */
    private class GooglePlace {
        public String name;
        public String vicinity;
        public double lat, lng;
        public String id;

        public GooglePlace(String name, String vicinity, double lat, double lng, String id) {
            this.name = name;
            this.vicinity = vicinity;
            this.lat = lat;
            this.lng = lng;
            this.id = id;
        }
    }

    /**
     * Keys of the result extras that saveLocationBtn puts on the returned intent.
     */
    public static final String BOBLE_LATITUDE = "BOBLE_LATITUDE";
    public static final String BOBLE_LONGITUDE = "BOBLE_LONGITUDE";
    public static final String BOBLE_ADDRESS = "BOBLE_ADDRESS";

    @ViewById
    public AutoCompleteTextView autoCompView;

    private GoogleMap googleMap;
    private Geocoder geocoder;
    /**
     * Kept index-aligned with places, since both are rebuilt in one loop under the places lock;
     * onInfoWindowClick maps a marker back to its place by this index.
     */
    private ArrayList<Marker> placesMarkers = new ArrayList<>();
    private Marker currentBoblePositionMarker;
    private ArrayList<GooglePlace> places = new ArrayList<>();
    /**
     * Centre of the last nearby query, set when a fetch starts and reset to null on any failure so
     * the next camera change retries; null also means no query has run yet.
     */
    private LatLng lastPlacesQueryPosition;

    @FragmentById
    public MapFragment map;

    @SystemService
    public LocationManager locationManager;

    /**
     * Id of the chosen nearby place, whose own marker is drawn hidden so only the yellow pin shows
     * there; cleared by every other way of choosing a position.
     */
    @InstanceState
    protected String selectedPlaceId;

    /**
     * Used to preset position
     */
    @Extra
    @InstanceState
    public String address;

    /**
     * A value of 0 here, or in longitude, is treated throughout as having no position: no pin is
     * drawn for it.
     */
    @Extra
    @InstanceState
    public double latitude;

    @Extra
    @InstanceState
    public double longitude;

    @AfterViews
    public void afterViews() {
        autoCompView.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.autocomplete_list_item));
        autoCompView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectedPlaceId = null;
                // Typing resets the coordinates to 0, 0, which drops the pin until a suggestion is
                // chosen, and cancels any pending location fix.
                updateMyBobleLocation(s.toString(), 0, 0, true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoCompView.setOnItemClickListener(this);

        // The map can be null, so every later map call checks googleMap first.
        googleMap = map.getMap();

        if (googleMap != null) {
            googleMap.setOnMapClickListener(this);
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setOnCameraChangeListener(this);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
        // Asks for a device fix only when no address was given and at least one coordinate is 0,
        // for example with no extras at all.
        if ((address == null || address.isEmpty()) && (latitude == 0 || longitude == 0)) {
            Criteria locationCriteria = new Criteria();
            locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
            locationCriteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            try {
                // A null looper delivers the single callback on this thread's looper; any
                // exception, such as a SecurityException when location permission is missing,
                // falls into the alert below.
                locationManager.requestSingleUpdate(locationCriteria, this, null);
            } catch (Exception e) {
                Log.e("Ixvetro", "locationManager exception=" + e.toString());
                createAlertDialog(
                    getString(R.string.recorder_no_geolocation_access_title),
                    getString(R.string.recorder_no_geolocation_access_message),
                    getString(R.string.recorder_no_geolocation_access_btn)).show();
            }
        } else {
            updateMyBobleLocation(address, latitude, longitude, true);
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending single fix so onLocationChanged cannot fire after the activity has left
        // the screen.
        locationManager.removeUpdates(LocationActivity.this);
    }

    @Background
    protected void fetchPlacesForPosition(double latitude, double longitude) {
        // Set before the request so camera moves made during the fetch, while this centre is still
        // visible, do not start a second one.
        lastPlacesQueryPosition = new LatLng(latitude, longitude);

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
            sb.append("location=" + latitude + "," + longitude);
            sb.append("&key=" + getResources().getString(R.string.google_place_key));
            // Asks for places within 1000 metres of the camera centre.
            sb.append("&radius=1000");

            Log.d("Ixvetro", "places request location : " + latitude + "," + longitude);
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("Ixvetro", "Error processing Places API URL", e);
            lastPlacesQueryPosition = null;
        } catch (IOException e) {
            Log.e("Ixvetro", "Error connecting to Places API", e);
            lastPlacesQueryPosition = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Create a JSON object hierarchy from the results
        try {
            // After an IO error jsonResults is empty, so parsing throws here and
            // lastPlacesQueryPosition is reset a second time.
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // Any other status leaves the previous places list in place, and the map is still
            // redrawn below.
            if (jsonObj.getString("status").equals("OK")) {
                synchronized (places) {
                    places.clear();
                    JSONArray results = jsonObj.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject obj = results.getJSONObject(i);
                        String name = obj.getString("name");
                        double lat = obj.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                        double lng = obj.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                        String vicinity = obj.getString("vicinity");
                        String id = obj.getString("id");

                        places.add(new GooglePlace(name, vicinity, lat, lng, id));
                    }
                }
            }
            Log.d("Ixvetro", "success");
            // Redraws with the current chosen position rather than the query centre, and with
            // animate false so the camera stays put and a pending fix is kept.
            updateMyBobleLocation(address, this.latitude, this.longitude, false);
        } catch (JSONException e) {
            Log.e("Ixvetro", "Cannot process JSON results", e);
            lastPlacesQueryPosition = null;
        }
    }

    @UiThread
    protected void updateMyBobleLocation(String address, double latitude, double longitude, boolean animateToLocation) {
        Log.i("Ixvetro", "New position, lat : " + latitude + " and lng : " + longitude);
        // Any explicit position, always shown with animateToLocation, ends the pending single fix
        // request. The redraw after a places fetch leaves it pending.
        if (animateToLocation) {
            locationManager.removeUpdates(LocationActivity.this);
        }

        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        LatLng currentBoblePosition = new LatLng(latitude, longitude);

        // Holding the places lock keeps a background fetch from changing the list while markers
        // are rebuilt, so placesMarkers ends up the same length and order as places.
        synchronized (places) {
            if (googleMap != null) {
                // Clearing the map removes every marker, including the old yellow pin, which is
                // why the pin is added again below.
                googleMap.clear();
                placesMarkers.clear();
                for (GooglePlace place : places) {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(place.lat, place.lng))
                            .title(place.name)
                            .visible(!place.id.equals(selectedPlaceId));
                    placesMarkers.add(googleMap.addMarker(markerOptions));
                }
            }
        }

        // The pin needs both coordinates non-zero; a failed geocode or typed text passes 0, 0 and
        // ends here with no pin.
        if ((latitude != 0 && longitude != 0) && googleMap != null) {
            currentBoblePositionMarker = googleMap.addMarker(new MarkerOptions()
                    .position(currentBoblePosition)
                    .title(getResources().getString(R.string.map_boble_selected_location_title))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_location_yellow)));

            if (animateToLocation) {
                // Zoom level 17 is fixed for every explicit position change.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentBoblePosition, 17));
            }
        } else {
            currentBoblePositionMarker = null;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Acts only on taps close to the user's own location dot, in screen pixels. With the dot
        // at (500, 800), a tap at (512, 790) gives dx 12 and dy 10 and is accepted; one at (525,
        // 800) gives dx 25 and is ignored.
        if (googleMap != null && googleMap.isMyLocationEnabled()) {
            Location myLocation = googleMap.getMyLocation();
            if (myLocation != null) {
                LatLng currentUserPosition = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                Point userPositionPoint = googleMap.getProjection().toScreenLocation(currentUserPosition);
                Point clickedPositionPoint = googleMap.getProjection().toScreenLocation(latLng);
                int dx = Math.abs(userPositionPoint.x - clickedPositionPoint.x);
                int dy = Math.abs(userPositionPoint.y - clickedPositionPoint.y);

                if (dx < 20 && dy < 20) {
                    selectedPlaceId = null;
                    // Takes the tapped coordinates, not the device fix, and leaves the address
                    // null.
                    updateMyBobleLocation(null, latLng.latitude, latLng.longitude, true);
                }
            }
        }
    }

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The yellow pin's own info window does not change the position.
		if (!marker.equals(currentBoblePositionMarker)) {
            synchronized (places) {
                int index = placesMarkers.indexOf(marker);
                if (index != -1) {
                    // Relies on placesMarkers and places sharing the same order; a marker not
                    // found leaves no place selected.
                    selectedPlaceId = places.get(index).id;
                } else {
                    selectedPlaceId = null;
                }
            }
            LatLng markerPosition = marker.getPosition();
            // The marker title, which is the place name, becomes the address.
            updateMyBobleLocation(marker.getTitle(), markerPosition.latitude, markerPosition.longitude, true);
		}
	}

    /**
     * Runs in the background, since the geocoder may wait on the network.
     */
    @Override
    @Background
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The geocoder is created on first use and only if the platform reports one.
        if (geocoder == null && Geocoder.isPresent()) {
            geocoder = new Geocoder(getApplicationContext());
        }

        if (geocoder != null) {
            String address = (String) parent.getItemAtPosition(position);
            selectedPlaceId = null;
            List<Address> availableAdresses;

            try {
                // Only the first of at most one match is used; no match or an IOException keeps
                // the chosen text but passes 0, 0, so no pin is drawn.
                availableAdresses = geocoder.getFromLocationName(address, 1);
                if (availableAdresses.size() > 0) {
                    updateMyBobleLocation(address, availableAdresses.get(0).getLatitude(), availableAdresses.get(0).getLongitude(), true);
                } else {
                    updateMyBobleLocation(address, 0, 0, true);
                }

            } catch (IOException e) {
                e.printStackTrace();
                updateMyBobleLocation(address, 0, 0, true);
            }
        } else {
            // Without a geocoder the previous address is kept and the coordinates are reset to 0,
            // 0.
            updateMyBobleLocation(this.address, 0, 0, true);
        }
    }

	@Override
	public void onLocationChanged(Location location) {
        // The fix is applied only while no position has been set, so a choice the user made before
        // the fix arrives is not overwritten.
        if ((address == null || address.isEmpty()) && latitude == 0 && longitude == 0) {
            selectedPlaceId = null;
            updateMyBobleLocation(null, location.getLatitude(), location.getLongitude(), true);
        }
	}

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The first camera change always fetches; after that a new fetch starts only once the last
        // query centre has moved out of the visible region.
        if (lastPlacesQueryPosition == null) {
            fetchPlacesForPosition(cameraPosition.target.latitude, cameraPosition.target.longitude);
        } else {
            if (googleMap != null && !googleMap.getProjection().getVisibleRegion().latLngBounds.contains(lastPlacesQueryPosition)) {
                fetchPlacesForPosition(cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        }
    }

    @Click
    public void saveLocationBtn() {
        // Returns the current fields as they stand, including 0 coordinates when no position was
        // chosen.
        IxvetroApplication.track(getResources().getString(R.string.tags_change_location_save_location));
        Intent intent = new Intent();
        intent.putExtra(BOBLE_LATITUDE, latitude);
        intent.putExtra(BOBLE_LONGITUDE, longitude);
        intent.putExtra(BOBLE_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void restoreDatasFromFile() {
        address = IxvetroApplication.recorderSyncManager.getRecordedBoble().getAddress();
        // The recorded boble stores coordinates as strings; Double.parseDouble throws on null or
        // non-numeric text.
        latitude = Double.parseDouble(IxvetroApplication.recorderSyncManager.getRecordedBoble().getLatitude());
        longitude = Double.parseDouble(IxvetroApplication.recorderSyncManager.getRecordedBoble().getLongitude());
    }

    @Override
    protected void saveDatasIntoFile() {
        // Fields are copied into the recorded boble before the parent class writes its data.
        IxvetroApplication.recorderSyncManager.getRecordedBoble().setLatitude(Double.toString(latitude));
        IxvetroApplication.recorderSyncManager.getRecordedBoble().setLongitude(Double.toString(longitude));
        IxvetroApplication.recorderSyncManager.getRecordedBoble().setAddress(address);
        super.saveDatasIntoFile();
    }

    @Override
    protected void sendConfirmation() {
    }

    @Override
    public void onProviderDisabled(String provider) {
        String msg = String.format("The provider %s is now disabled", provider);
        Log.v("Ixvetro", "onProviderDisabled" + msg);

    }

    @Override
    public void onProviderEnabled(String provider) {
        String msg = String.format("The provider %1$s is now enabled", provider);
        Log.v("Ixvetro", "onProviderEnabled" + msg);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        String newStatus = "";
        // Statuses other than these three are logged with an empty status name.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                newStatus = "OUT_OF_SERVICE";
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                newStatus = "TEMPORARILY_UNAVAILABLE";
                break;
            case LocationProvider.AVAILABLE:
                newStatus = "AVAILABLE";
                break;
        }
        String msg = String.format("The provider %1$s has now a new status %2$s", provider, newStatus);
        Log.v("Ixvetro", "onStatusChanged" + msg);
    }
}
