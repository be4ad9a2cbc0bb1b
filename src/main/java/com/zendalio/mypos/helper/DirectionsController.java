/*
 * Turns a directions response into map points for order tracking. fetchDirections starts a
 * DirectionsTask that downloads the given URL and parses the body as XML off the main thread. The
 * task hands the Document to the activity's drawDirectionsPolyline on the main thread, or null if
 * anything failed. parseSteps flattens each step element into an ordered list of points, using
 * findChildIndex to find children by tag name and decodePolyline to expand the encoded strings.
 */
package com.zendalio.mypos.helper;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zendalio.mypos.view.activity.OrderTrackingActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DirectionsController {


    /**
     * Scans direct children only and returns the index of the first one whose node name matches,
     * or -1 when none does. parseSteps passes the result straight to item(), which the DOM defines
     * as returning null for an out-of-range index, so every child it asks for must be present.
     */
    private int findChildIndex(NodeList nodeList, String name){

        for (int i = 0; i < nodeList.getLength(); i++) {

            if (nodeList.item(i).getNodeName().equals(name)){
                return i;
            }

        }

        return -1;
    }

    // Decodes an encoded polyline string into its list of points.
    private ArrayList<LatLng> decodePolyline(String encoded) {

        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each pass reads one latitude value and then one longitude value, so the string must hold
        // whole pairs; charAt past the end throws.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 from a character gives a 6-bit chunk. The low 5 bits are payload,
                // placed least significant first by shift, and the 0x20 bit means another chunk
                // follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign, so an odd result is negative: result 3 gives ~1 = -2,
            // and result 4 gives 2. Each value is a delta from the previous point, which is why it
            // is added to a running sum.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // Coordinates are integers scaled by 1E5, so a running lat of 3850000 becomes 38.5
            // degrees.
            LatLng p = new LatLng(lat / 1E5,
                    lng / 1E5);
            poly.add(p);
        }

        return poly;
    }


    public ArrayList<LatLng> parseSteps(Document doc){

        ArrayList<LatLng> points = new ArrayList<LatLng>();


        // Matches step elements at any depth, in document order, so each step's points are
        // appended after those of the step before it.
        NodeList nl1 = doc.getElementsByTagName("step");

        if (nl1.getLength()>0) {

            for (int i = 0; i < nl1.getLength(); i++) {

                NodeList nlSteps = nl1.item(i).getChildNodes();

                Node nodeStartLocation = nlSteps.item(findChildIndex(nlSteps,"start_location"));
                NodeList nlStartLocation = nodeStartLocation.getChildNodes();

                Node nodeLat = nlStartLocation.item(findChildIndex(nlStartLocation,"lat"));

                double lat = Double.parseDouble(nodeLat.getTextContent());

                Node nodeLng = nlStartLocation.item(findChildIndex(nlStartLocation,"lng"));

                double lng = Double.parseDouble(nodeLng.getTextContent());


                // Each step adds its start point, then every point of its decoded polyline, then
                // its end point.
                points.add(new LatLng(lat, lng));





                Node nodePolyLine = nlSteps.item(findChildIndex(nlSteps,"polyline"));

                NodeList nlPolyLine = nodePolyLine.getChildNodes();

                Node nodePoints = nlPolyLine.item(findChildIndex(nlPolyLine,"points"));

                String polyLine = nodePoints.getTextContent();

                ArrayList<LatLng> tempPoints = decodePolyline(polyLine);


                for (int j = 0; j < tempPoints.size(); j++) {

                    points.add(new LatLng(tempPoints.get(j).latitude,tempPoints.get(j).longitude));
                }


                Node nodeEndLocation = nlSteps.item(findChildIndex(nlSteps,"end_location"));

                NodeList nlEndLocation = nodeEndLocation.getChildNodes();

                Node nodeEndLat = nlEndLocation.item(findChildIndex(nlEndLocation,"lat"));

                double latEnd = Double.parseDouble(nodeEndLat.getTextContent());


                Node nodeEndLng = nlEndLocation.item(findChildIndex(nlEndLocation,"lng"));

                double lngEnd = Double.parseDouble(nodeEndLng.getTextContent());


                points.add(new LatLng(latEnd, lngEnd));

            }

        }

        return points;
    }


    public void fetchDirections(String params, OrderTrackingActivity activity){

        // A new task is needed on every call because an AsyncTask instance can be executed only
        // once.
        new DirectionsTask(activity).execute(params);
    }


    class DirectionsTask extends AsyncTask<String,Void,Document>{

        private OrderTrackingActivity activity;


        public DirectionsTask(OrderTrackingActivity activity) {
            this.activity = activity;
        }


        @Override
        protected Document doInBackground(String... strings) {

            Document document = null;

            HttpURLConnection urlConnection = null;

            try {
                // Only the first argument is used, and it must be a complete request URL.
                URL url = new URL(strings[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = urlConnection.getInputStream();


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // Rejecting DOCTYPE declarations stops the parser from reading entity
                    // definitions out of the response. The catch lets parsing go ahead without the
                    // feature where the parser does not support it.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // the platform parser does not support this feature
                }
                DocumentBuilder db;

                db = dbf.newDocumentBuilder();

                document = db.parse(inputStream);


            } catch (Exception e) {
                // Network, HTTP and parse errors are all logged and swallowed, which leaves
                // document null for onPostExecute.
                e.printStackTrace();
                Log.d("GMapV2DirectionControll", "getData: exception: "+e);
            } finally {
                if (urlConnection!=null){
                    urlConnection.disconnect();
                }
            }

            return document;
        }


        @Override
        protected void onPostExecute(Document document) {
            super.onPostExecute(document);

            // Runs on the main thread, so the activity can touch the map directly; it receives
            // null when the request or the parse failed.
            activity.drawDirectionsPolyline(document);
        }
    }
}
