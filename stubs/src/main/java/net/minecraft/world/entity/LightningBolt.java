// Stand-in for Minecraft's LightningBolt.
package net.minecraft.world.entity;

import net.minecraft.server.level.*;
import net.minecraft.world.level.*;

public class LightningBolt extends Entity {
    private int life = 2;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    public ServerPlayer getCause() { return cause; }

    /**
     * Only counts down and discards, with no fire or strike damage as in the game.
     */
    public void tick() {
        super.tick();
        if (--life < 0) discard();
    }
}
