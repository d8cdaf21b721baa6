// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit;

public enum ChatColor {
    RESET('r'), YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
