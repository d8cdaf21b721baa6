// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit;

public enum Material {
    AIR, CHEST, STICK
}
