/*
 * Holds a fixed set of attribution values copied from a string-keyed map into immutable public
 * fields, so the snapshot can be stored or passed on as a Serializable object.
 */
package org.ixdatec.postcards.data.database.entities;

import java.io.Serializable;
import java.util.Map;

/**
 * Event payload implementation for events caused by AppsFlyer library.
 */
public class UserEventAppsFlyerPayload implements Serializable {

    public final String adgroup_id;

    public final String adset;

    public final String adset_id;

    public final String af_siteid;

    public final String af_status;

    public final String agency;

    public final String campaign;

    public final String campaign_id;

    public final String click_time;

    public final String install_time;

    public final String http_referrer;

    public final String media_source;


    /**
     * Each field takes the map entry with the matching key. A key absent from the map leaves the
     * field null, and a non-String value makes the cast throw ClassCastException. Extra keys in
     * the map are ignored, and a null map throws NullPointerException on the first get.
     */
    public UserEventAppsFlyerPayload(Map<String, Object> dataObject) {
        adgroup_id = (String) dataObject.get("adgroup_id");
        adset = (String) dataObject.get("adset");
        adset_id = (String) dataObject.get("adset_id");
        af_siteid = (String) dataObject.get("af_siteid");
        af_status = (String) dataObject.get("af_status");
        agency = (String) dataObject.get("agency");
        campaign = (String) dataObject.get("campaign");
        campaign_id = (String) dataObject.get("campaign_id");
        click_time = (String) dataObject.get("click_time");
        install_time = (String) dataObject.get("install_time");
        http_referrer = (String) dataObject.get("http_referrer");
        media_source = (String) dataObject.get("media_source");
    }
}
