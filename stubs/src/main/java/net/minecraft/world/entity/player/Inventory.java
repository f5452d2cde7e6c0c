// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }
    /**
     * No armour slots exist, so every index from 36 up reads the offhand. The game maps 36 to 39
     * to armour and 40 to the offhand.
     */
    public ItemStack getItem(int slot) { return slot < 36 ? items.get(slot) : offhand.get(0); }

    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (ItemStack here : items) {
            int moved = ItemStack.isSameItem(here, stack) ? Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount()) : 0;
            here.grow(moved);
            stack.shrink(moved);
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.getCount() < before;
    }

    public void clearContent() {
        items.clear();
        offhand.clear();
    }

    public ListTag save(ListTag out) {
        for (int i = 0; i < 37; i++) {
            ItemStack stack = i < 36 ? items.get(i) : offhand.get(0);
            if (stack.isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) (i < 36 ? i : 150));
            out.add(stack.save(player.level().registryAccess(), tag));
        }
        return out;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parseOptional(player.level().registryAccess(), tag);
            if (slot < 36) items.set(slot, stack);
            else if (slot == 150) offhand.set(0, stack);
        }
    }
}
