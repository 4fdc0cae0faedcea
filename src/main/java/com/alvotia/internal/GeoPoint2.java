/*
 * Holds an immutable latitude/longitude pair with value equality. It can also test whether another
 * point lies within 10 metres of it.
 */
package com.alvotia.internal;

import android.location.Location;

public final class GeoPoint2 {

	public final double latitude;
	public final double longitude;

	public GeoPoint2(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof GeoPoint2)) {
			return false;
		}

		GeoPoint2 that = (GeoPoint2) other;
		// Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0. This matches
		// Double.hashCode, so equal points always hash equally.
		if (Double.compare(this.latitude, that.latitude) != 0)
			return false;
		if (Double.compare(this.longitude, that.longitude) != 0)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result;
		result = Double.hashCode(latitude);
		result = 31 * result + Double.hashCode(longitude);

		return result;
	}

	/**
	 * distanceBetween writes the distance in metres into distance[0]. Only a distance strictly
	 * under 10 counts, so points exactly 10 m apart are not near. A null point throws
	 * NullPointerException.
	 */
	public boolean isNear(GeoPoint2 point) {
		float[] distance = new float[3];

		Location
				.distanceBetween(
						point.latitude, point.longitude,
						latitude, longitude,
						distance);

		return distance[0] < 10;
	}

    @Override
    public String toString() {
        return super.toString();
    }
}
