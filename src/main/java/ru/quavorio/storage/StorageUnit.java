/*
 * One chest linked to a controller, saved as a SerializableLocation. Its Bukkit Location is
 * transient, so getLocation rebuilds it on first use after loading.
 */
package ru.quavorio.storage;

import java.io.Serializable;

import org.bukkit.Location;

public class StorageUnit implements Serializable{

    private static final long serialVersionUID = -4445971578389047015L;

    private SerializableLocation sloc;
    private transient Location loc;

    public StorageUnit(Location loc) {
        this.sloc = new SerializableLocation(loc);
    }

    public SerializableLocation getSerializableLocation() {
        return sloc;
    }

    public Location getLocation() {
        if(loc==null) loc = sloc.toLocation();
        return loc;
    }

}
