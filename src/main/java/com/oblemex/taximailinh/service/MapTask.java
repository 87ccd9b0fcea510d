/*
 * Fetches driving directions between two locations as XML in the background and parses the
 * response into a DOM Document. On the main thread, MapUtils.getDirectionXML turns that document
 * into LatLng points for an IMapEventListener. Both locations come from the constructor, and any
 * Location arguments passed to execute are ignored. The parsed document travels from
 * doInBackground to onPostExecute through the doc field.
 */
package com.oblemex.taximailinh.service;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.oblemex.taximailinh.utils.MapUtils;
import com.oblemex.taximailinh.utils.WSUtils;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MapTask extends AsyncTask<Location, Void, Location> {
    IMapEventListener listener;
    private Location locationFrom;
    private Location locationTo;
    private Document doc;


    public MapTask(IMapEventListener listener, Location locationFrom, Location locationTo) {
        this.locationFrom = locationFrom;
        this.locationTo = locationTo;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Location doInBackground(Location... params) {

        // If either location is null, no request is made and doc stays null, but onPostExecute
        // still runs and passes that null doc to MapUtils.
        if (locationFrom != null && locationTo != null) {
            try {
                String result = WSUtils.getDirection(new LatLng(locationFrom.getLatitude(), locationFrom.getLongitude()),
                        new LatLng(locationTo.getLatitude(), locationTo.getLongitude()),
                        "xml");


                // A null response leaves doc null, and so does any exception thrown during the
                // request or the parse, because the catch below handles it.
                if (result != null) {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Reject DTDs so the response cannot pull in external entities
                    try {
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException unsupported) {
                        // Parser does not support this feature
                    }
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource(new StringReader(result));
                    doc = db.parse(is);

                }
            } catch (Exception ex) {
            }

            return locationFrom;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Location location) {
        // Runs whatever doInBackground returned; the location argument is not used.
        List<LatLng> listPoint = MapUtils.getDirectionXML(doc);

        listener.onCalculateDirection(listPoint);
    }
}
