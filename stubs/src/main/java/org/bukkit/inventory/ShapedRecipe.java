// Stand-in for the Bukkit API of a Minecraft server, which no reachable registry serves.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** A recipe of three rows of three cells; a space is an empty cell. The key only names it. */
public class ShapedRecipe {

    private final ItemStack result;
    private String[] shape;
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... rows) {
        shape = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** Whether a crafting grid, nine cells row by row with null for empty, fits this recipe. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            char c = shape[i / 3].charAt(i % 3);
            if (grid[i] != (c == ' ' ? null : ingredients.get(c))) return false;
        }
        return true;
    }
}
