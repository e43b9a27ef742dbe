/*
 * Holds the latitude, longitude and optional search query of "geo:" text as unchecked strings.
 * parse splits the text after the prefix into these parts, and toString joins the non-empty parts
 * back with "," and "?q=", so "geo:1.5,2.5?q=cafe" comes back unchanged.
 */
package com.welrovex.snapqr.qrwrapper;

public class LocationPoint {
	public static final String BEGIN_LOCATION = "geo:";
    static final String COORD_SEPERATOR = ",";
    static final String QUERY_SEPERATOR = "?q=";
	private String latitude;
	private String longitude;
    private String query;

    public static LocationPoint parse(String decodedMsg) {
        if (decodedMsg == null || !decodedMsg.startsWith(LocationPoint.BEGIN_LOCATION)) {
            throw new IllegalArgumentException("this is not a valid Location code: " + decodedMsg);
        }
        LocationPoint decLP = new LocationPoint();
        // "?q=" becomes a comma, so the query is the third part, with any commas of its own.
        // "geo:1.5,2.5?q=cafe" gives latitude "1.5", longitude "2.5" and query "cafe".
        String[] components = decodedMsg.replace(BEGIN_LOCATION, "").replace(QUERY_SEPERATOR, COORD_SEPERATOR).split(COORD_SEPERATOR, 3);
        int compSize = components.length;
        // One part sets nothing, and all fields stay null.
        if (compSize > 1 && compSize <= 3) {
            decLP.setLatitude(components[0]);
            decLP.setLongitude(components[1]);
        }
        if (compSize == 3) {
            decLP.setQuery(components[2]);
        }

        return decLP;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The comma is written after the latitude whether or not a longitude is set, so latitude
        // "1.5" alone writes "geo:1.5,".
        sb.append(BEGIN_LOCATION);
        if (latitude != null && latitude.length() > 0) {
            sb.append(latitude).append(COORD_SEPERATOR);
        }
        if (longitude != null && longitude.length() > 0) {
            sb.append(longitude);
        }
        if (query != null && query.length() > 0) {
            sb.append(QUERY_SEPERATOR).append(query);
        }
        return sb.toString();
    }
}
