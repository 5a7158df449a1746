/*
 * Registers a listener with the shared WeatherLocationManager, starts it, and draws whatever
 * location it already holds. After that, each change reported to the listener redraws the two text
 * views through show. The listener is removed in onDestroy, so the manager stops calling into a
 * destroyed screen.
 */
package com.ebao.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.garvevel.darwin.R;
import com.telmevik.location.LocationInfo;
import com.telmevik.location.NoOpLocationListener;
import com.telmevik.location.WeatherLocationManager;

/**
 * Shows the current location fix: its coordinates and address, updated while new fixes arrive.
 * (No map is drawn.)
 */
public class LocationSourceActivity extends Activity {

    private TextView coordinatesTv;
    private TextView addressTv;

    /**
     * Kept as a field so that onDestroy removes the same instance it added.
     */
    private final NoOpLocationListener listener = new NoOpLocationListener() {
        @Override
        public void onLocationChanged(LocationInfo location) {
            show(location);
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LocationSourceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.location_source_title);
        setContentView(R.layout.activity_location_source);
        coordinatesTv = findViewById(R.id.location_source_coordinates);
        addressTv = findViewById(R.id.location_source_address);

        // The listener is added before start, so an update that arrives during start is not
        // missed; the manager's current location is then shown at once, because a fix may already
        // be there.
        WeatherLocationManager manager = WeatherLocationManager.getInstance();
        manager.addListener(listener);
        manager.start();
        show(manager.getLocation());
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, while the views still exist.
        WeatherLocationManager.getInstance().removeListener(listener);
        super.onDestroy();
    }

    private void show(LocationInfo location) {
        // A null location, or one at exactly 0,0, is treated as having no fix yet; either case
        // shows the waiting text and clears the address.
        if (location == null || (location.latitude == 0 && location.longitude == 0)) {
            coordinatesTv.setText(R.string.location_waiting);
            addressTv.setText("");
            return;
        }
        // Latitude and longitude go on two lines; each is formatted into its own string resource.
        coordinatesTv.setText(getString(R.string.location_latitude, String.valueOf(location.latitude))
                + "\n" + getString(R.string.location_longitude, String.valueOf(location.longitude)));
        // An empty or null address clears the field instead of showing the label with nothing
        // after it.
        addressTv.setText(TextUtils.isEmpty(location.address) ? ""
                : getString(R.string.location_address, location.address));
    }
}
