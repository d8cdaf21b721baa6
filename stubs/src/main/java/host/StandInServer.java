// Stand-in for a Minecraft server, the host that loads a Bukkit plug-in; no reachable registry
// serves one. It loads the plug-in that plugin.yml names (after the WorldGuard stand-in when
// started with "worldguard"), plays players' actions read from standard input, one a line, as
// "<player> <action> [args]", prints what players see, and disables the plug-ins at end of input.
package host;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

    private final Server server = new Server("world");
    private final World world = server.getWorld("world");
    private final PluginManager plugins = server.getPluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Player, Integer> heldSlots = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        new StandInServer().run(Arrays.asList(args).contains("worldguard"));
    }

    private void run(boolean worldguard) throws Exception {
        Bukkit.setServer(server);
        if (worldguard) plugins.enablePlugin(new WorldGuardPlugin(), "WorldGuard");
        Properties yml = new Properties();
        // plugin.yml is read as Java properties rather than parsed as YAML as a Bukkit server
        // does, so only flat "key: value" lines such as main and name come through.
        yml.load(new InputStreamReader(StandInServer.class.getResourceAsStream("/plugin.yml"), "UTF-8"));
        plugins.enablePlugin((JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance(), yml.getProperty("name"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+");
            if (a.length < 2 || a[0].startsWith("#")) continue;
            try {
                act(players.computeIfAbsent(a[0], Player::new), a);
            } catch (RuntimeException e) {
                System.out.println("bad action: " + line + " (" + e + ")");
            }
            Bukkit.getScheduler().tick();
        }
        plugins.disablePlugins();
    }

    private void act(Player p, String[] a) {
        switch (a[1]) {
            case "perm": p.addPermission(a[2]); break;
            case "craft": craft(p, Arrays.copyOfRange(a, 2, 11)); break;
            case "hold": heldSlots.put(p, Integer.parseInt(a[2])); break;
            case "set": block(a, 2).setType(Material.valueOf(a[5])); break;
            case "right": interact(p, Action.RIGHT_CLICK_BLOCK, block(a, 2), BlockFace.valueOf(a[5])); break;
            case "left": interact(p, Action.LEFT_CLICK_BLOCK, block(a, 2), null); break;
            case "air": interact(p, Action.RIGHT_CLICK_AIR, null, null); break;
            case "break": breakBlock(p, block(a, 2)); break;
            case "click": plugins.callEvent(new InventoryClickEvent(p, p.getOpenInventory().getTopInventory().getItem(Integer.parseInt(a[2])))); break;
            case "inv": System.out.println(p.getName() + "'s inventory: " + p.getInventory()); break;
            case "claim": claim(p, block(a, 2), block(a, 5)); break;
            default: System.out.println("unknown action: " + a[1]);
        }
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    /** Puts the result of the recipe the grid fits into the player's first free slot. */
    private void craft(Player p, String[] cells) {
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) grid[i] = cells[i].equals("-") ? null : Material.valueOf(cells[i]);
        for (ShapedRecipe recipe : server.getRecipes()) {
            if (!recipe.matches(grid)) continue;
            Inventory inv = p.getInventory();
            // The result goes straight into the first empty inventory slot, whereas on a server it
            // shows in the crafting output slot for the player to take.
            int slot = 0;
            while (inv.getItem(slot) != null) slot++;
            inv.setItem(slot, recipe.getResult());
            System.out.println(p.getName() + " crafts " + inv.getItem(slot) + " into slot " + slot);
            return;
        }
        System.out.println(p.getName() + " crafts nothing");
    }

    /** A click with the item in the held slot, in the main hand. */
    private void interact(Player p, Action action, Block block, BlockFace face) {
        plugins.callEvent(new PlayerInteractEvent(p, action, p.getInventory().getItem(heldSlots.getOrDefault(p, 0)), block, face, EquipmentSlot.HAND));
    }

    private void breakBlock(Player p, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, p);
        plugins.callEvent(event);
        // A cancelled break prints a line, and an allowed one just turns the block to air with no
        // drops, unlike a server.
        if (event.isCancelled()) System.out.println(p.getName() + "'s break at " + block + " is cancelled");
        else block.setType(Material.AIR);
    }

    private void claim(Player p, Block corner1, Block corner2) {
        if (WorldGuardPlugin.inst() == null) System.out.println("WorldGuard is not installed");
        else WorldGuardPlugin.inst().claim(p, corner1.getLocation(), corner2.getLocation());
    }
}
