/*
 * Holds a location as plain numbers and a world name so that Java serialization can save it.
 * toLocation rebuilds a Bukkit Location from those values.
 */
package ru.quavorio.storage;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;

public class SerializableLocation implements Serializable{

    private static final long serialVersionUID = 1L;
    double x, y, z, vecx, vecy, vecz;
    public String world;
    public float yaw, pitch;
    public SerializableLocation(Location orig) {
        x = orig.getX();
        y = orig.getY();
        z = orig.getZ();
        vecx = orig.getDirection().getX();
        vecy = orig.getDirection().getY();
        vecz = orig.getDirection().getZ();
        world = orig.getWorld().getName();
        yaw = orig.getYaw();
        pitch = orig.getPitch();
    }

    public Location toLocation() {
        // The world is looked up by name at rebuild time, and the stored direction vector then
        // sets yaw and pitch again.
        Location loc= new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
        loc.setDirection(new Vector(vecx, vecy, vecz));
        return loc;
    }

}
