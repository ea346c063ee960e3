/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: a name/value pair
 * of a request parameter or a response header.
 */
package com.snailbilling.net.http;

public class HttpPair {

    private final String name;
    private final String value;

    public HttpPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
