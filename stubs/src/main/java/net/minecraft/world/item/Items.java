// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class Items {
    public static final Item AIR = registerItem("air");
    /**
     * A plain Item here; Minecraft's STONE item is a BlockItem.
     */
    public static final Item STONE = registerItem("stone");

    private static Item registerItem(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
