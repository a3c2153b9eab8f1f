// Stand-in for Google Play services maps: MapFragment (usable from a <fragment> tag) holding the stand-in
// MapView and its GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private MapView mapView;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null || mapView.getParent() != null) {
            GoogleMap map = mapView != null ? mapView.getMap() : new GoogleMap(inflater.getContext());
            mapView = new MapView(inflater.getContext(), map);
        }
        return mapView;
    }

    /** The fragment's map; null until the fragment is attached to an activity. */
    public final GoogleMap getMap() {
        if (mapView == null) {
            if (getActivity() == null) {
                return null;
            }
            // Builds the map as soon as the fragment is attached, where the library's getMap gives
            // null until the fragment's view is ready.
            mapView = new MapView(getActivity(), new GoogleMap(getActivity()));
        }
        return mapView.getMap();
    }
}
