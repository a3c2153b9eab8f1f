/*
 * Feeds a dropdown with suggestions from a web query. The filter built in getFilter calls
 * autocomplete on the filter's thread for each typed text, then swaps resultList on the UI thread.
 * getCount and getItem read that list instead of ArrayAdapter's own storage, so the rows always
 * match the latest answer.
 */
package com.ixvetro.android.activities.recorder.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixvetro.ixvetro.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address suggestions for the location field, asked from the Places autocomplete web service as
 * the user types. Each row is the place's description, shown in the given layout, which must be a
 * TextView. A failed or refused query gives no suggestions and leaves the typed text as it is.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

	private static final String PLACES_AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?";

	/**
	 * A query that takes longer than this is dropped, so a dead network never holds the filter.
	 */
	private static final int TIMEOUT_MILLIS = 10000;

	/**
	 * Replaced only on the UI thread, in publishResults.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();

	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		// Overridden because items never go through ArrayAdapter's add, so ArrayAdapter's own
		// count would stay 0.
		return resultList.size();
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		// A new filter is made on each call; the only state it shares with the adapter is
		// resultList.
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread, so the web service is queried here.
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves the count at 0, which publishResults turns into an
				// empty list.
				if (constraint != null) {
					ArrayList<String> suggestions = autocomplete(constraint.toString());
					filterResults.values = suggestions;
					filterResults.count = suggestions.size();
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results != null && results.count > 0) {
					// Replacing the reference instead of editing the old list keeps getCount and
					// getItem consistent while the list view draws.
					resultList = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					resultList = new ArrayList<String>();
					// Invalidated rather than changed, so the dropdown drops its rows when nothing
					// matched.
					notifyDataSetInvalidated();
				}
			}
		};
	}

	/**
	 * Returns the descriptions of the places matching the input, in the service's order. Any
	 * failure (no network, unreachable host, bad answer, status other than OK) returns an empty
	 * list.
	 */
	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> suggestions = new ArrayList<String>();

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			StringBuilder sb = new StringBuilder(PLACES_AUTOCOMPLETE_URL);
			// Encoded so that spaces and characters such as '&' in the typed text stay inside the
			// input parameter.
			sb.append("input=" + URLEncoder.encode(input, "UTF-8"));
			sb.append("&key=" + getContext().getResources().getString(R.string.google_place_key));

			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			// The two limits apply separately, 10 s to connect and 10 s for each read, so a slow
			// answer can take longer than 10 s in total.
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			InputStreamReader in = new InputStreamReader(conn.getInputStream(), "UTF-8");

			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e("Ixvetro", "Error processing Places API URL", e);
			return suggestions;
		} catch (IOException e) {
			Log.e("Ixvetro", "Error connecting to Places API", e);
			return suggestions;
		} finally {
			// conn is still null when the failure comes before openConnection, for example on a
			// bad URL.
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			// getString throws JSONException when status is missing, and that also ends in an
			// empty list.
			if (jsonObj.getString("status").equals("OK")) {
				JSONArray predictions = jsonObj.getJSONArray("predictions");
				for (int i = 0; i < predictions.length(); i++) {
					suggestions.add(predictions.getJSONObject(i).getString("description"));
				}
			} else {
				Log.w("Ixvetro", "Places autocomplete status : " + jsonObj.getString("status"));
			}
		} catch (JSONException e) {
			Log.e("Ixvetro", "Cannot process JSON results", e);
			// Drops any descriptions already added when a later prediction lacks one, so the
			// result is all or nothing.
			suggestions.clear();
		}
		return suggestions;
	}
}
