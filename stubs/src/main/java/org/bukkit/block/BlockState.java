// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.block;

public class BlockState {

    final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
