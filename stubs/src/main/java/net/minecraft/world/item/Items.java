// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the project uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = registerItem("air", new Item(new Item.Properties()));
    public static final Item STONE = registerItem("stone", new Item(new Item.Properties()));

    public static Item registerItem(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
