/*
 * Plain holder pairing a numeric id with a name, both public mutable fields.
 */
package com.alsadex.services;

public class EntityRef {
    public long id;
    public String name;

    public EntityRef(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
