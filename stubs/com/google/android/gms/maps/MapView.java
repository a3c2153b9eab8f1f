// Stand-in for Google Play services maps: MapView, the stand-in map's view. No tiles: it draws the markers
// as dots with their titles. A tap on a marker clicks its info window, a tap elsewhere clicks the map; tests can
// do the same with clickMap / clickInfoWindow, move the camera with panTo, and read getMarkers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class MapView extends View {
    private static final int TOUCH_SLOP_PX = 24;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, new GoogleMap(context));
    }

    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        setClickable(true);
    }

    public GoogleMap getMap() {
        return map;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return map.markers();
    }

    /** Calls the map's OnMapClickListener, as a tap on that point does. */
    public void clickMap(LatLng point) {
        map.performMapClick(point);
    }

    /** Calls the map's OnInfoWindowClickListener, as a tap on the marker's info window does. */
    public void clickInfoWindow(Marker marker) {
        map.performInfoWindowClick(marker);
    }

    /** Moves the camera to a point at the current zoom, as a user's pan does (reports onCameraChange). */
    public void panTo(LatLng target) {
        CameraPosition current = map.getCameraPosition();
        map.moveCameraTo(new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first camera position is reported once the map is shown, as on a device.
        map.notifyCameraChange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = map.getProjection();
            for (Marker marker : map.markers()) {
                if (!marker.isVisible()) {
                    continue;
                }
                Point p = projection.toScreenLocation(marker.getPosition());
                if (Math.abs(p.x - event.getX()) < TOUCH_SLOP_PX && Math.abs(p.y - event.getY()) < TOUCH_SLOP_PX) {
                    // A tap on a marker goes straight to the info-window click; in the library a
                    // marker tap only opens its info window, and a second tap on that window makes
                    // the click.
                    clickInfoWindow(marker);
                    return true;
                }
            }
            clickMap(projection.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setTextSize(24f);
        for (Marker marker : map.markers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            paint.setColor(Color.RED);
            canvas.drawCircle(p.x, p.y, 10f, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p.x + 14f, p.y + 8f, paint);
            }
        }
    }
}
