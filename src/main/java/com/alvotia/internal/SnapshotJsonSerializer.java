package com.alvotia.internal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SnapshotJsonSerializer {
    public static final String deviceKey = ByteDecoder.decode(new byte[]{});
    public static final String addressKey = ByteDecoder.decode(new byte[]{});
    public static final String paymentAddressesKey = ByteDecoder.decode(new byte[]{});
    public static final String carrierKey = ByteDecoder.decode(new byte[]{});
    public static final String cellTowersKey = ByteDecoder.decode(new byte[]{});
    public static final String locationKey = ByteDecoder.decode(new byte[]{});
    public static final String identifierKey = ByteDecoder.decode(new byte[]{});

    public static final JSONObject toJson(final SdkState sdkState) {
        try {
            JSONObject json = new JSONObject();

            TaggedRequestRecord deviceInfo = sdkState.getRequest();
            if (deviceInfo != null) {
                json.put(deviceKey, ProfileJsonCodec.toJson(deviceInfo));
            }

            LocationSample geolocation = sdkState.getResponse();
            if (geolocation != null) {
                JSONObject geolocationJson = new JSONObject();
                geolocationJson.put(LocationSampleKeys.latitudeKey, geolocation.getLatitude());
                geolocationJson.put(LocationSampleKeys.longitudeKey, geolocation.getLongitude());
                Long timestamp = geolocation.getTimestamp();
                if (timestamp != null) {
                    geolocationJson.put(LocationSampleKeys.timestampKey, timestamp.longValue());
                }
                json.put(addressKey, geolocationJson);
            }

            if (sdkState.getHeaders() != null) {
                JSONArray paymentAddresses = new JSONArray();

                for (KeyedValue2 paymentAddress : sdkState.getHeaders()) {
                    JSONObject paymentAddressObject = new JSONObject();

                    paymentAddressObject.put(ConfigSecrets.primarySecret, paymentAddress.getKey());
                    paymentAddressObject.put(ConfigSecrets.secondarySecret, DeviceInfoJson.toJson(paymentAddress.getValue()));
                    paymentAddresses.put(paymentAddressObject);
                }

                json.put(paymentAddressesKey, paymentAddresses);
            }

            PaymentValueSnapshot metricsContainer = sdkState.getSigner();
            if (metricsContainer != null) {
                JSONObject metricsJson = new JSONObject();
                metricsJson.put(PaymentValueKeys.valueKey, metricsContainer.value);
                String label = metricsContainer.label;
                if (label != null) {
                    metricsJson.put(PaymentValueKeys.labelKey, label);
                }
                Integer count = metricsContainer.count;
                if (count != null) {
                    metricsJson.put(PaymentValueKeys.countKey, count.intValue());
                }
                Double ratio = metricsContainer.ratio;
                if (ratio != null) {
                    metricsJson.put(PaymentValueKeys.ratioKey, ratio.doubleValue());
                }
                json.put(carrierKey, metricsJson);
            }

            if (sdkState.getEvents() != null) {
                JSONArray cellTowersJson = new JSONArray();

                for (RequestPayload cellTower : sdkState.getEvents()) {
                    JSONObject cellTowerJson = new JSONObject();
                    cellTowerJson.put(RequestPayloadKeys.nameKey, cellTower.name);

                    PayloadEntry primary = cellTower.primary;
                    if (primary != null) {
                        JSONObject primaryJson = new JSONObject();
                        primaryJson.put(PayloadEntryKeys.nameKey, primary.name);
                        primaryJson.put(PayloadEntryKeys.valueKey, primary.value);
                        String detail = primary.detail;
                        if (detail != null) {
                            primaryJson.put(PayloadEntryKeys.detailKey, detail);
                        }
                        String extra = primary.extra;
                        if (extra != null) {
                            primaryJson.put(PayloadEntryKeys.extraKey, extra);
                        }
                        cellTowerJson.put(RequestPayloadKeys.primaryKey, primaryJson);
                    }

                    PayloadEntry secondary = cellTower.secondary;
                    if (secondary != null) {
                        JSONObject secondaryJson = new JSONObject();
                        secondaryJson.put(PayloadEntryKeys.nameKey, secondary.name);
                        secondaryJson.put(PayloadEntryKeys.valueKey, secondary.value);
                        String detail = secondary.detail;
                        if (detail != null) {
                            secondaryJson.put(PayloadEntryKeys.detailKey, detail);
                        }
                        String extra = secondary.extra;
                        if (extra != null) {
                            secondaryJson.put(PayloadEntryKeys.extraKey, extra);
                        }
                        cellTowerJson.put(RequestPayloadKeys.secondaryKey, secondaryJson);
                    }

                    String description = cellTower.description;
                    if (description != null) {
                        cellTowerJson.put(RequestPayloadKeys.descriptionKey, description);
                    }
                    String category = cellTower.category;
                    if (category != null) {
                        cellTowerJson.put(RequestPayloadKeys.categoryKey, category);
                    }
                    cellTowersJson.put(cellTowerJson);
                }

                json.put(cellTowersKey, cellTowersJson);
            }

            LocationInfo3 locationData = sdkState.getConfig();
            if (locationData != null) {
                JSONObject locationJson = new JSONObject();
                locationJson.put(LocationInfoKeys.sourceKey, locationData.source);
                Double latitude = locationData.getLatitude();
                if (latitude != null) {
                    locationJson.put(LocationInfoKeys.latitudeKey, latitude.doubleValue());
                }
                Double longitude = locationData.getLongitude();
                if (longitude != null) {
                    locationJson.put(LocationInfoKeys.longitudeKey, longitude.doubleValue());
                }
                String description = locationData.description;
                if (description != null) {
                    locationJson.put(LocationInfoKeys.descriptionKey, description);
                }
                String label = locationData.label;
                if (label != null) {
                    locationJson.put(LocationInfoKeys.labelKey, label);
                }
                json.put(locationKey, locationJson);
            }

            String sessionId = sdkState.getSessionId();
            if (sessionId != null) {
                json.put(identifierKey, sessionId);
            }

            return json;
        } catch (Throwable e) {
            // JSONException is rethrown unchecked, the method declares no exceptions
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
