// Stand-in for Minecraft's Raid.
package net.minecraft.world.entity.raid;

public class Raid {
    private boolean stopped;

    public boolean isStopped() { return stopped; }
    public void stop() { stopped = true; }
}
