/*
 * Supplies an HTTP server, started and stopped through Interop, with bundled web resources and
 * location JSON. getHttpResource maps a request path through the routes table to a raw resource,
 * except for one plugin script path, which is served from an in-memory cache filled by
 * appendToCache. Location tracking is switched by setLocationPinpoint, which posts LocationStarter
 * or LocationStopper to a main-looper handler; those runnables and the JSON reader share
 * locationManager and tracking under stateLock. The constructor stores itself in the static
 * instance field, which stopTracking, setEnabled and isEnabled go through.
 */
package com.garbelio.webcam.control;

import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.dispatch.ExtendedHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public
final class LocationWebContent extends ExtendedHandler {
    /**
     * Searched linearly by exact path, and the first match wins. Several paths share one resource
     * id and so serve the same bytes: "/" and "/greet.html", for example, as well as the hyphen
     * and underscore spellings of the font files.
     */
    public static Route[] routes = new Route[] {
        new Route("/greet.html", 2131034125, "text/html"),
        new Route("/video.png", 2131034156, "image/png"),
        new Route("/browserfs.html", 2131034112, "text/html"),
        new Route("/speaker.png", 2131034150, "image/png"),
        new Route("/ic_switch_camera_front_normal.png", 2131034127, "image/png"),
        new Route("/collage.png", 2131034116, "image/png"),
        new Route("/jquery_flot.js", 2131034131, "application/javascript"),
        new Route("/swfobject.js", 2131034152, "application/javascript"),
        new Route("/ok.png", 2131034145, "image/png"),
        new Route("/mjp.swf", 2131034144, "application/x-shockwave-flash"),
        new Route("/tinycam1.png", 2131034153, "image/png"),
        new Route("/flash.html", 2131034120, "text/html"),
        new Route("/fonts/glyphicons_halflings_regular_eot.eot", 2131034121, "application/vnd.ms-fontobject"),
        new Route("/style.css", 2131034151, "text/css"),
        new Route("/roundabout.png", 2131034148, "image/png"),
        new Route("/cambozola.jar", 2131034113, "application/java-archive"),
        new Route("/fonts/glyphicons_halflings_regular_ttf.ttf", 2131034123, "application/font-sfnt"),
        new Route("/lang.js", 2131034139, "application/javascript"),
        new Route("/rec_blink8.gif", 2131034146, "image/gif"),
        new Route("/loader.gif", 2131034140, "image/gif"),
        new Route("/css/bootstrap.css", 2131034119, "text/css"),
        new Route("/", 2131034125, "text/html"),
        new Route("/fonts/glyphicons-halflings-regular.ttf", 2131034123, "application/font-sfnt"),
        new Route("/js/ipwebcam_override.js", 2131034135, "application/javascript"),
        new Route("/viewers.html", 2131034159, "text/html"),
        new Route("/camera_icon.png", 2131034114, "image/png"),
        new Route("/jquery.min.js", 2131034136, "application/javascript"),
        new Route("/magicam.jpg", 2131034141, "image/jpeg"),
        new Route("/jsfs.html", 2131034138, "text/html"),
        new Route("/sensors.html", 2131034149, "text/html"),
        new Route("/videomgr.html", 2131034158, "text/html"),
        new Route("/js/html5shiv.js", 2131034133, "application/javascript"),
        new Route("/ico/favicon.png", 2131034128, "image/png"),
        new Route("/tinycamqr.png", 2131034155, "image/png"),
        new Route("/mic.png", 2131034143, "image/png"),
        new Route("/js/bootstrap.js", 2131034132, "application/javascript"),
        new Route("/ic_switch_camera_back_normal.png", 2131034126, "image/png"),
        new Route("/fonts/glyphicons-halflings-regular.woff", 2131034124, "application/font-woff"),
        new Route("/js/jquerymin.js", 2131034137, "application/javascript"),
        new Route("/webcamxp2.png", 2131034162, "image/png"),
        new Route("/fonts/glyphicons-halflings-regular.eot", 2131034121, "application/vnd.ms-fontobject"),
        new Route("/fonts/glyphicons-halflings-regular.svg", 2131034122, "image/svg+xml"),
        new Route("/fonts/glyphicons_halflings_regular_svg.svg", 2131034122, "image/svg+xml"),
        new Route("/fonts/glyphicons_halflings_regular_woff.woff", 2131034124, "application/font-woff"),
        new Route("/javafs.html", 2131034130, "text/html"),
        new Route("/ipwebcam.css", 2131034129, "text/css"),
        new Route("/crossdomain.xml", 2131034118, "application/xml"),
        new Route("/js/jquery.js", 2131034136, "application/javascript"),
        new Route("/cancel.png", 2131034115, "image/png"),
        new Route("/js/ipwebcam.js", 2131034134, "application/javascript"),
        new Route("/tinycam2.png", 2131034154, "image/png"),
        new Route("/videochat.html", 2131034157, "text/html"),
        new Route("/recordbtn.png", 2131034147, "image/png"),
        new Route("/vlc_hint.jpg", 2131034160, "image/jpeg"),
        new Route("/webcamxp1.png", 2131034161, "image/png"),
        new Route("/common.js", 2131034117, "application/javascript"),
    };

    /**
     * Holds the most recently constructed object, or null before any is constructed, which
     * stopTracking checks for.
     */
    static LocationWebContent instance;
    /**
     * Must be set before getHttpResource serves a routed path, since it is dereferenced there
     * without a check.
     */
    public static Resources resources;
    static final Object cacheLock = new Object();
    /**
     * Both fields start empty. The buffer is a copy of the stream and is replaced after every
     * append or reset, always under cacheLock.
     */
    static ByteArrayOutputStream cacheStream = new ByteArrayOutputStream(0);
    static ByteBuffer cacheBuffer = ByteBuffer.wrap(cacheStream.toByteArray());
    /**
     * Created on the main looper by the first start request. A stop is only posted while tracking
     * is true, and that can only follow a start, so the handler exists by then.
     */
    static Handler handler = null;
    /**
     * Guards tracking and locationManager, which are read here and written by the posted
     * runnables.
     */
    Object stateLock = new Object();
    /**
     * Changed only when the posted starter or stopper runs, not when setLocationPinpoint returns.
     */
    boolean tracking = false;
    LocationListener locationListener = new LocationUpdateListener(this);
    LocationManager locationManager;

    public LocationWebContent() {
        instance = this;
    }

    /**
     * A null location gives "{}". Otherwise the output looks like
     * {"latitude":1.5,"longitude":2.0,"accuracy":10.0}, with altitude and accuracy each written
     * only when the fix has them.
     */
    private static void appendLocationJson(
            StringBuilder sb,
            Location location
        ) {
        if (location == null) {
            sb.append("{}");
        } else {
            sb.append("{\"latitude\":");
            sb.append(location.getLatitude());
            sb.append(",\"longitude\":");
            sb.append(location.getLongitude());
            if (location.hasAltitude()) {
                sb.append(",\"altitude\":");
                sb.append(location.getAltitude());
            }
            if (location.hasAccuracy()) {
                sb.append(",\"accuracy\":");
                sb.append(location.getAccuracy());
            }
            sb.append("}");
        }
    }

    /**
     * Each call appends one brace-wrapped fragment after the earlier ones, with no separator.
     * cacheBuffer is rebuilt from a fresh copy of the stream under the lock, so getHttpResource only sees
     * whole fragments.
     */
    public static void appendToCache(String json) {
        synchronized (cacheLock) {
            try {
                cacheStream.write("{".getBytes());
                cacheStream.write(json.getBytes());
                cacheStream.write("}".getBytes());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            cacheBuffer = ByteBuffer.wrap(cacheStream.toByteArray());
        }
    }

    /**
     * Replaces both the stream and the buffer, so the plugin script path then returns an empty
     * body.
     */
    public static void resetCache() {
        synchronized (cacheLock) {
            cacheStream = new ByteArrayOutputStream(0);
            cacheBuffer = ByteBuffer.wrap(cacheStream.toByteArray());
        }
    }

    public static void startServer() {
        Interop.startServer();
    }

    public static void stopServer() {
        Interop.stopServer();
    }

    /**
     * Does nothing before any object exists; otherwise it behaves like setLocationPinpoint(0).
     */
    public static void stopTracking() {
        if (instance == null) {
            return;
        }
        instance.setLocationPinpoint(0);
    }

    @Override
    public final ByteBuffer getLocationDataJson() {
        synchronized (stateLock) {
            if (!tracking) {
                return buildResponse(ByteBuffer.wrap("{}".getBytes()));
            }
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            StringBuilder sb = new StringBuilder();
            sb.append("{\"gps\":");
            appendLocationJson(sb, gpsLocation);
            sb.append(",\"network\":");
            appendLocationJson(sb, networkLocation);
            sb.append("}");
            return buildResponse(ByteBuffer.wrap(sb.toString().getBytes()));
        }
    }

    @Override
    public final ByteBuffer getHttpResource(String path) {
        // Checked before the route table and served from the cache under its lock with a
        // JavaScript type.
        if ("/js/ipwebcam_plugins.js".equals(path)) {
            synchronized (cacheLock) {
                return buildResponse(cacheBuffer, "application/javascript");
            }
        }
        Route route = null;
        for (Route r: routes) {
            if (!r.path.equals(path)) {
                continue;
            }
            route = r;
            break;
        }

        // A path with no route gets a null body and an empty type, as a failed read does.
        if (route == null) {
            return buildResponse(null, "");
        }

        try (InputStream iStream = resources.openRawResource(route.resourceId)) {
            // The buffer is sized from the stream's available() count, and the loop advances its
            // position by each read's byte count until available() reports 0.
            ByteBuffer buf = ByteBuffer.allocate(iStream.available());

            while (iStream.available() > 0) {
                buf.position(buf.position() + iStream.read(buf.array(), buf.position(), iStream.available()));
            }
            return buildResponse(buf, route.mimeType);
        } catch (IOException ignored) {
            return buildResponse(null, "");
        }
    }

    @Override
    public final void setLocationPinpoint(int flag) {
        synchronized (stateLock) {
            if (flag == 1 && !tracking) {
                if (handler == null) {
                    handler = new Handler(AppContextHolder.context.getMainLooper());
                }
                handler.post(new LocationStarter(this));
            }

            if (flag == 0 && tracking) {
                handler.post(new LocationStopper(this));
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Acts through the static instance rather than this object, and fails if no instance has
        // been constructed.
        LocationWebContent.instance.setLocationPinpoint(enabled ? 1 : 0);
    }

    @Override
    public final boolean isEnabled() {
        return LocationWebContent.instance.tracking;
    }
}
