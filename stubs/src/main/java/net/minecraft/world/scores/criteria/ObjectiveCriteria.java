// Stand-in for Minecraft's ObjectiveCriteria.
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria();

    /**
     * Only INTEGER here; Minecraft also has HEARTS.
     */
    public enum RenderType { INTEGER }
}
