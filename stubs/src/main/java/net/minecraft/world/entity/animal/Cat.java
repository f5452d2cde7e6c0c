// Stand-in for Minecraft's Cat.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class Cat extends PathfinderMob {
    public Cat(EntityType<? extends Cat> type, Level level) { super(type, level); }
}
