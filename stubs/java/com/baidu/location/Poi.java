// Stand-in for the Baidu location SDK's place near a location (stubs/, not the real library).
package com.baidu.location;

public class Poi {

    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
