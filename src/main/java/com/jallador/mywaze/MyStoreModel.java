package com.jallador.mywaze;

/** A store (brand) that the user follows: its brand id and name. */
public class MyStoreModel {
    private final String id;
    private final String name;

    public MyStoreModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
