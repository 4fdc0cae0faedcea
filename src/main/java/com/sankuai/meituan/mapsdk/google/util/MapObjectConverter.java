/*
 * Translates values between the SDK's map model and the Google Maps model in both directions:
 * coordinates, bounds, camera positions, zoom levels, camera updates, shape options, points of
 * interest, visible regions and indoor buildings. Every method is static and keeps no state, and
 * most map a null input to a null result or an empty list. Absolute zoom values go through
 * toGoogleZoom and toMTZoom, which keep the two scales one level apart, while relative zoom steps
 * pass through unshifted. toGoogleCameraUpdate is the only method that takes the live map, reading
 * its size or current camera and, for rect bounds, setting its padding. The list helpers drop null
 * elements, so a converted list can be shorter than its input.
 */
package com.sankuai.meituan.mapsdk.google.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.ButtCap;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.IndoorLevel;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.sankuai.meituan.mapsdk.google.GoogleMTMap;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuildingInfo;
import com.sankuai.meituan.mapsdk.maps.interfaces.VisibleRegion2;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.util.ArrayList;
import java.util.List;

public final class MapObjectConverter {

    /**
     * Returns null when the source or its target is missing; the target goes through
     * fromGoogleLatLng and the zoom through toMTZoom, while tilt and bearing are copied unchanged.
     */
    public static CameraPosition fromGoogleCameraPosition(com.google.android.gms.maps.model.CameraPosition source) {
        if (source == null || source.target == null) {
            return null;
        }
        return new CameraPosition(fromGoogleLatLng(source.target), toMTZoom(source.zoom), source.tilt, source.bearing);
    }

    public static LatLng fromGoogleLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The Google coordinate is converted first and then split into latitude and longitude,
     * alongside the name and place id.
     */
    public static MapPoi fromGooglePointOfInterest(PointOfInterest pointOfInterest) {
        if (pointOfInterest == null) {
            return null;
        }
        LatLng fromGoogleLatLng = fromGoogleLatLng(pointOfInterest.latLng);
        return new MapPoi(fromGoogleLatLng.latitude, fromGoogleLatLng.longitude, pointOfInterest.name, pointOfInterest.placeId);
    }

    /**
     * Wraps the Google region in an anonymous VisibleRegion2 that converts lazily: each getter
     * call reads the captured Google region and builds new SDK objects, so repeated calls return
     * new instances each time.
     */
    public static VisibleRegion fromGoogleVisibleRegion(com.google.android.gms.maps.model.VisibleRegion visibleRegion) {
        if (visibleRegion == null) {
            return null;
        }
        return new VisibleRegion(new VisibleRegion2() {
            @Override
            public final LatLng getFarLeft() {
                return MapObjectConverter.fromGoogleLatLng(visibleRegion.farLeft);
            }

            @Override
            public final LatLng getFarRight() {
                return MapObjectConverter.fromGoogleLatLng(visibleRegion.farRight);
            }

            @Override
            public final LatLngBounds getLatLngBounds() {
                com.google.android.gms.maps.model.LatLngBounds latLngBounds = visibleRegion.latLngBounds;
                // A box needs both corners; if the Google bounds or either corner is absent, the
                // getter returns null rather than a half-filled box.
                if (latLngBounds != null && latLngBounds.southwest != null && latLngBounds.northeast != null) {
                    return new LatLngBounds(MapObjectConverter.fromGoogleLatLng(latLngBounds.southwest), MapObjectConverter.fromGoogleLatLng(latLngBounds.northeast));
                }
                return null;
            }

            @Override
            public final LatLng getNearLeft() {
                return MapObjectConverter.fromGoogleLatLng(visibleRegion.nearLeft);
            }

            @Override
            public final LatLng getNearRight() {
                return MapObjectConverter.fromGoogleLatLng(visibleRegion.nearRight);
            }
        });
    }

    // Google zoom levels are one step above the SDK's
    public static float toMTZoom(float f) {
        // Subtracts the offset, then clamps to 2..19: Google 15.0 gives 14.0, Google 21.0 gives
        // 20.0 which clamps to 19.0, and Google 2.0 gives 1.0 which clamps to 2.0.
        return MapUtils.clamp(f - 1.0f, 2.0f, 19.0f);
    }

    /**
     * Inverse of fromGoogleCameraPosition: the target goes through toGoogleLatLng and the zoom
     * through toGoogleZoom, so SDK 19 becomes Google 20 and converts back to 19, and in-range
     * values survive a round trip.
     */
    public static com.google.android.gms.maps.model.CameraPosition toGoogleCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null || cameraPosition.target == null) {
            return null;
        }
        return new com.google.android.gms.maps.model.CameraPosition(toGoogleLatLng(cameraPosition.target), toGoogleZoom(cameraPosition.zoom), cameraPosition.tilt, cameraPosition.bearing);
    }

    /**
     * Chooses a CameraUpdateFactory call by message type. Returns null for a null update, a null
     * message, a required field that is null, or a type not handled here. The map argument
     * supplies the view size and current camera and, for rect bounds, receives padding.
     */
    public static CameraUpdate toGoogleCameraUpdate(GoogleMTMap googleMTMap, com.sankuai.meituan.mapsdk.maps.CameraUpdate cameraUpdate) {
        if (cameraUpdate == null) {
            return null;
        }
        CameraUpdateMessage cameraUpdateMessage = cameraUpdate.getCameraUpdateMessage();
        if (cameraUpdateMessage == null) {
            return null;
        }
        switch (cameraUpdateMessage.type) {
            case NEW_LATLNG:
                com.sankuai.meituan.mapsdk.maps.model.LatLng latLng = cameraUpdateMessage.latLng;
                if (latLng != null) {
                    return CameraUpdateFactory.newLatLng(toGoogleLatLng(latLng));
                }
                return null;
            case NEW_LATLNG_BOUNDS:
                // Without bounds there is nothing to fit, so no update is produced.
                if (cameraUpdateMessage.latLngBounds == null) {
                    return null;
                }
                // Width and height both 0 means no explicit size was given, so the fit uses the
                // map view's own size; if only one of them is 0, the sized branch below is taken.
                if (cameraUpdateMessage.width == 0 && cameraUpdateMessage.height == 0) {
                    int width = googleMTMap.getWidth();
                    int height = googleMTMap.getHeight();
                    // padding must stay below half of the map size
                    int maxPadding = Math.min(width / 2, height / 2) - 1;
                    // Only paddingLeft is used, as one padding on all sides. For an 800x600 map
                    // with paddingLeft 400, maxPadding is min(400, 300) - 1 = 299, so finalPadding
                    // is 299; a paddingLeft of 50 stays 50.
                    int finalPadding = Math.min(cameraUpdateMessage.paddingLeft, maxPadding);
                    CameraUpdate cameraUpdateNewLatLngBounds = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(cameraUpdateMessage.latLngBounds), finalPadding);
                    StringBuilder sb = new StringBuilder();
                    sb.append("newLatLngBounds: mapWidth=").append(width);
                    sb.append(", mapHeight=").append(height);
                    sb.append(", msg.padding=").append(cameraUpdateMessage.paddingLeft);
                    sb.append(", finalPadding=").append(finalPadding);
                    // Sizes and both paddings are logged so a clamped padding can be traced.
                    MapLog.logToCenter(sb.toString());
                    return cameraUpdateNewLatLngBounds;
                }
                // Same clamp against the explicit size: width 500, height 300 and paddingLeft 200
                // give min(250, 150) - 1 = 149 as padding.
                int sizedMaxPadding = Math.min(cameraUpdateMessage.width / 2, cameraUpdateMessage.height / 2) - 1;
                int sizedFinalPadding = Math.min(cameraUpdateMessage.paddingLeft, sizedMaxPadding);
                CameraUpdate cameraUpdateNewLatLngBounds2 = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(cameraUpdateMessage.latLngBounds), cameraUpdateMessage.width, cameraUpdateMessage.height, sizedFinalPadding);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("newLatLngBounds: msg.width=").append(cameraUpdateMessage.width);
                sb2.append(", msg.height=").append(cameraUpdateMessage.height);
                sb2.append(", msg.padding=").append(cameraUpdateMessage.paddingLeft);
                sb2.append(", finalPadding=").append(sizedFinalPadding);
                MapLog.logToCenter(sb2.toString());
                return cameraUpdateNewLatLngBounds2;
            case CHANGE_TILT:
                // Tilt changes start from the map's current camera and swap in the new tilt
                // through CameraPosition.changeTilt; with no current camera there is nothing to
                // change, so null is returned.
                CameraPosition cameraPosition = googleMTMap.getCameraPosition();
                if (cameraPosition != null) {
                    return CameraUpdateFactory.newCameraPosition(toGoogleCameraPosition(CameraPosition.changeTilt(cameraPosition, cameraUpdateMessage.tilt)));
                }
                return null;
            case NEW_CAMERA_POSITION:
                CameraPosition cameraPosition2 = cameraUpdateMessage.cameraPosition;
                if (cameraPosition2 != null) {
                    return CameraUpdateFactory.newCameraPosition(toGoogleCameraPosition(cameraPosition2));
                }
                return null;
            case NEW_LATLNG_ZOOM:
                com.sankuai.meituan.mapsdk.maps.model.LatLng latLng2 = cameraUpdateMessage.latLng;
                if (latLng2 != null) {
                    // The absolute zoom is shifted by toGoogleZoom, so SDK 14 becomes Google 15.
                    return CameraUpdateFactory.newLatLngZoom(toGoogleLatLng(latLng2), toGoogleZoom(cameraUpdateMessage.zoom));
                }
                return null;
            case SCROLL_BY:
                // Pixel offsets are passed to Google unchanged.
                return CameraUpdateFactory.scrollBy(cameraUpdateMessage.xPixel, cameraUpdateMessage.yPixel);
            case ZOOM_TO:
                // This is an absolute target zoom, so it is shifted onto the Google scale and
                // clamped.
                return CameraUpdateFactory.zoomTo(toGoogleZoom(cameraUpdateMessage.zoom));
            case ZOOM_BY:
                // zoomAmount is a relative step, so it is passed without the one-level shift; when
                // a focus point is present, it is handed to Google as the screen anchor of the
                // zoom.
                if (cameraUpdateMessage.focus == null) {
                    return CameraUpdateFactory.zoomBy(cameraUpdateMessage.zoomAmount);
                }
                return CameraUpdateFactory.zoomBy(cameraUpdateMessage.zoomAmount, cameraUpdateMessage.focus);
            case ZOOM_IN:
                // Because the two scales differ by a constant offset, one Google level in or out
                // equals one SDK level.
                return CameraUpdateFactory.zoomIn();
            case ZOOM_OUT:
                return CameraUpdateFactory.zoomOut();
            case NEW_LATLNG_BOUNDS_RECT:
                // Bounds are fitted with zero padding here, and the message's four paddings are
                // applied to the map itself below. Google keeps map padding for later camera moves
                // and UI as well, not just for this update. When the map or its GoogleMap is
                // missing, the update is returned without those paddings.
                CameraUpdate cameraUpdateNewLatLngBounds3 = CameraUpdateFactory.newLatLngBounds(toGoogleLatLngBounds(cameraUpdateMessage.latLngBounds), 0);
                if (googleMTMap == null || googleMTMap.getGoogleMap() == null) {
                    return cameraUpdateNewLatLngBounds3;
                }
                // the rect padding is applied as map padding
                googleMTMap.getGoogleMap().setPadding(cameraUpdateMessage.paddingLeft, cameraUpdateMessage.paddingTop, cameraUpdateMessage.paddingRight, cameraUpdateMessage.paddingBottom);
                // Logs the four padding values that were applied to the map.
                StringBuilder sb3 = new StringBuilder();
                sb3.append("newLatLngBoundsRect: msg.paddingLeft=").append(cameraUpdateMessage.paddingLeft);
                sb3.append(", msg.paddingTop=").append(cameraUpdateMessage.paddingTop);
                sb3.append(", msg.paddingRight=").append(cameraUpdateMessage.paddingRight);
                sb3.append(", msg.paddingBottom=").append(cameraUpdateMessage.paddingBottom);
                MapLog.logToCenter(sb3.toString());
                return cameraUpdateNewLatLngBounds3;
            // Message types not covered above produce no update.
            default:
                return null;
        }
    }

    /**
     * Wraps a non-null SDK callback so Google can notify it; a null callback stays null instead of
     * becoming a wrapper with a null delegate.
     */
    public static CancelableCallbackWrapper toGoogleCancelableCallback(MTMap.CancelableCallback callback) {
        if (callback == null) {
            return null;
        }
        return new CancelableCallbackWrapper(callback);
    }

    public static CircleOptions toGoogleCircleOptions(com.sankuai.meituan.mapsdk.maps.model.CircleOptions options) {
        if (options == null) {
            return null;
        }
        // The center comes from getRealCenter through toGoogleLatLng; radius, z-index, visibility,
        // fill, stroke color and stroke width are copied unchanged.
        return new CircleOptions().center(toGoogleLatLng(options.getRealCenter())).radius(options.getRadius()).zIndex(options.getZIndex()).visible(options.isVisible()).fillColor(options.getFillColor()).strokeColor(options.getStrokeColor()).strokeWidth(options.getStrokeWidth());
    }

    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(com.sankuai.meituan.mapsdk.maps.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static com.google.android.gms.maps.model.LatLngBounds toGoogleLatLngBounds(LatLngBounds latLngBounds) {
        // A bounds missing either corner yields null; otherwise both corners convert through
        // toGoogleLatLng.
        if (latLngBounds == null || latLngBounds.southwest == null || latLngBounds.northeast == null) {
            return null;
        }
        return new com.google.android.gms.maps.model.LatLngBounds(toGoogleLatLng(latLngBounds.southwest), toGoogleLatLng(latLngBounds.northeast));
    }

    public static MarkerOptions toGoogleMarkerOptions(com.sankuai.meituan.mapsdk.maps.model.MarkerOptions options) {
        if (options == null) {
            return null;
        }
        // The position comes from getRealPosition, and visibility and alpha are copied as given.
        MarkerOptions markerOptionsAlpha = new MarkerOptions().position(toGoogleLatLng(options.getRealPosition())).visible(options.isVisible()).alpha(options.getAlpha());
        com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor icon = options.getIcon();
        // The icon is set only when it carries a bitmap; otherwise the Google marker keeps its
        // default icon.
        if (icon != null && icon.getBitmap() != null) {
            markerOptionsAlpha.icon(BitmapDescriptorFactory.fromBitmap(icon.getBitmap()));
        }
        // The anchor is passed as the U and V fractions, rotation takes the SDK's rotate angle,
        // and title and snippet are copied unchanged.
        return markerOptionsAlpha.zIndex(options.getZIndex()).anchor(options.getAnchorU(), options.getAnchorV()).rotation(options.getRotateAngle()).draggable(options.isDraggable()).flat(options.isFlat()).title(options.getTitle()).snippet(options.getSnippet());
    }

    public static PolygonOptions toGooglePolygonOptions(com.sankuai.meituan.mapsdk.maps.model.PolygonOptions options) {
        if (options == null) {
            return null;
        }
        // Outline points pass through toGoogleLatLngList, so null points are dropped before the
        // polygon is built.
        PolygonOptions polygonOptionsAddAll = new PolygonOptions().addAll(toGoogleLatLngList(options.getRealPoints()));
        polygonOptionsAddAll.visible(options.isVisible()).zIndex(options.getZIndex()).fillColor(options.getFillColor()).strokeColor(options.getStrokeColor()).strokeWidth(options.getStrokeWidth()).clickable(options.isClickable());
        List<HoleOptions> holes = options.getHoles();
        if (holes == null) {
            return polygonOptionsAddAll;
        }
        // Each non-null hole becomes a Google hole in list order, with its own null points
        // dropped; a null hole list leaves the polygon without holes.
        for (HoleOptions holeOptions : holes) {
            if (holeOptions != null) {
                polygonOptionsAddAll.addHole(toGoogleLatLngList(holeOptions.getRealPoints()));
            }
        }
        return polygonOptionsAddAll;
    }

    public static PolylineOptions toGooglePolylineOptions(com.sankuai.meituan.mapsdk.maps.model.PolylineOptions options) {
        if (options == null) {
            return null;
        }
        // The base color is the options color unless the pattern is a SingleColorPattern, in which
        // case the pattern's color wins.
        com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.PatternItem pattern = options.getPattern();
        int color = options.getColor();
        if (pattern instanceof com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.SingleColorPattern) {
            color = ((com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.SingleColorPattern) pattern).getColor();
        }
        // One cap serves both ends: round when getLineCap is true, butt otherwise.
        Cap cap = options.getLineCap() ? new RoundCap() : new ButtCap();
        PolylineOptions polylineOptionsGeodesic = new PolylineOptions().addAll(toGoogleLatLngList(options.getRealPoints())).zIndex(options.getZIndex()).visible(options.isVisible()).width(options.getWidth()).color(color).clickable(options.isClickable()).startCap(cap).endCap(cap).jointType(1).geodesic(options.isGeodesic());
        com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.PatternItem pattern2 = options.getPattern();
        if (pattern2 != null) {
            // Dash items collect here and are applied only when the list is non-empty, so a
            // pattern without dashes draws a solid line.
            ArrayList arrayList = new ArrayList();
            if (pattern2 instanceof com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.SingleColorPattern) {
                polylineOptionsGeodesic.color(((com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.SingleColorPattern) pattern2).getColor());
            } else if (pattern2 instanceof com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.MultiColorPattern) {
                // A multi-color pattern keeps only its first color here; an empty or null array
                // leaves the color set earlier.
                int[] colors = ((com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.MultiColorPattern) pattern2).getColors();
                if (colors != null && colors.length > 0) {
                    polylineOptionsGeodesic.color(colors[0]);
                }
            } else if (pattern2 instanceof com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.DotColorLinePattern) {
                com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.DotColorLinePattern dotColorLinePattern = (com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.DotColorLinePattern) pattern2;
                polylineOptionsGeodesic.color(dotColorLinePattern.getColor());
                // The dash array becomes alternating Dash and Gap items through
                // createPatternItems, drawn in the pattern's single color.
                arrayList.addAll(createPatternItems(dotColorLinePattern.getDashPattern()));
            } else if (pattern2 instanceof com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.DotLinePattern) {
            }
            if (arrayList.size() > 0) {
                polylineOptionsGeodesic.pattern(arrayList);
            }
            return polylineOptionsGeodesic;
        }
        return polylineOptionsGeodesic;
    }

    public static float toGoogleZoom(float f) {
        // Adds the one-level offset, then clamps to 3..20: SDK 14 gives 15, SDK 0 gives 1 which
        // clamps to 3, and SDK 20 gives 21 which clamps to 20.
        return MapUtils.clamp(f + 1.0f, 3.0f, 20.0f);
    }

    // even entries become dashes, odd entries gaps
    public static ArrayList<PatternItem> createPatternItems(int[] dashPattern) {
        // For {10, 5, 3} the result is Dash(10), Gap(5), Dash(3). A null array gives an empty
        // list, which toGooglePolylineOptions treats as no pattern.
        ArrayList<PatternItem> arrayList = new ArrayList<>();
        if (dashPattern == null) {
            return arrayList;
        }
        for (int i = 0; i < dashPattern.length; i++) {
            if (i % 2 == 0) {
                arrayList.add(new Dash(dashPattern[i]));
            } else {
                arrayList.add(new Gap(dashPattern[i]));
            }
        }
        return arrayList;
    }

    public static ArrayList<com.google.android.gms.maps.model.LatLng> toGoogleLatLngList(List<com.sankuai.meituan.mapsdk.maps.model.LatLng> list) {
        // Always returns a new list, empty for null input; null points are skipped, so three
        // points with one null give a two-point list.
        ArrayList<com.google.android.gms.maps.model.LatLng> arrayList = new ArrayList<>();
        if (list == null) {
            return arrayList;
        }
        for (com.sankuai.meituan.mapsdk.maps.model.LatLng latLng : list) {
            if (latLng != null) {
                arrayList.add(toGoogleLatLng(latLng));
            }
        }
        return arrayList;
    }

    public static ArrayList<LatLng> fromGoogleLatLngList(List<com.google.android.gms.maps.model.LatLng> list) {
        // Mirror of toGoogleLatLngList in the other direction, with the same empty-list and
        // null-skipping rules.
        ArrayList<LatLng> arrayList = new ArrayList<>();
        if (list == null) {
            return arrayList;
        }
        for (com.google.android.gms.maps.model.LatLng latLng : list) {
            if (latLng != null) {
                arrayList.add(fromGoogleLatLng(latLng));
            }
        }
        return arrayList;
    }

    /**
     * Builds a snapshot of the Google building as an SDK IndoorBuilding. Level names are collected
     * once here and captured by an anonymous IndoorBuildingInfo, and fields with no Google source
     * return null.
     */
    public static IndoorBuilding fromGoogleIndoorBuilding(com.google.android.gms.maps.model.IndoorBuilding indoorBuilding) {
        if (indoorBuilding == null) {
            return null;
        }
        final ArrayList arrayList = new ArrayList();
        // Null levels are skipped, so if a null level comes before a name, that name's position
        // falls below its Google level index.
        for (int i = 0; i < indoorBuilding.getLevels().size(); i++) {
            IndoorLevel indoorLevel = indoorBuilding.getLevels().get(i);
            if (indoorLevel != null) {
                arrayList.add(indoorLevel.getName());
            }
        }
        // The active index is passed on as Google reports it, counted against Google's level list
        // rather than the filtered names.
        final int activeLevelIndex = indoorBuilding.getActiveLevelIndex();
        // The default index is checked against the filtered names. If it is out of range, the
        // result is the four-letter string "null", not a null reference: with three names and a
        // default index of 3, str is that string.
        final String str = (indoorBuilding.getDefaultLevelIndex() < 0 || indoorBuilding.getDefaultLevelIndex() >= arrayList.size()) ? "null" : (String) arrayList.get(indoorBuilding.getDefaultLevelIndex());
        return new IndoorBuilding(new IndoorBuildingInfo() {
            @Override
            public final int getActiveIndex() {
                return activeLevelIndex;
            }

            @Override
            public final String getBuildingId() {
                return null;
            }

            // Default floor name and default floor number return the same string.
            @Override
            public final String getDefaultFloorName() {
                return str;
            }

            @Override
            public final String getDefaultFloorNum() {
                return str;
            }

            // Floor names and floor numbers return the same captured list instance, so a change
            // made through one shows through the other.
            @Override
            public final List<String> getIndoorFloorNames() {
                return arrayList;
            }

            @Override
            public final List<String> getIndoorFloorNums() {
                return arrayList;
            }

            // The level list, building id, position, name, POI id and status have no Google source
            // here and return null.
            @Override
            public final List<String> getIndoorLevelList() {
                return null;
            }

            @Override
            public final LatLng getLatLng() {
                return null;
            }

            @Override
            public final String getName() {
                return null;
            }

            @Override
            public final String getPoiId() {
                return null;
            }

            @Override
            public final IndoorBuildingStatus getStatus() {
                return null;
            }
        });
    }
}
