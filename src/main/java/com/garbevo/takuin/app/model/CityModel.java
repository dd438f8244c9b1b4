package com.garbevo.takuin.app.model;

import unnamed.XmlUtils;

/**
 * City of a partner: a row of the mjesta table (id, name, post code), or a foreign city with a
 * null id and its country.
 */
public class CityModel {

    private final String _id;
    private final String name;
    private final String post;
    private final String country;

    public CityModel(String id, String name, String post) {
        this(id, name, post, null);
    }

    public CityModel(String id, String name, String post, String country) {
        this._id = id;
        this.name = name;
        this.post = post;
        this.country = country;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }

    /**
     * Post code and name joined by a space and trimmed, a null part left out, e.g. "10000
     * Zagreb". XML-escaped for print templates like the other print getters.
     */
    public String getPrintCity() {
        String text = ((post == null ? "" : post) + " " + (name == null ? "" : name)).trim();
        return XmlUtils.escapeXml(text);
    }
}
