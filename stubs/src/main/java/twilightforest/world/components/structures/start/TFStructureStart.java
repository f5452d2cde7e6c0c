// Stand-in for Twilight Forest's TFStructureStart: a landmark's start, with whether its boss is beaten.
package twilightforest.world.components.structures.start;

import net.minecraft.world.level.levelgen.structure.StructureStart;

public class TFStructureStart extends StructureStart {
    private boolean conquered;

    public boolean isConquered() { return conquered; }
    public void setConquered(boolean conquered) { this.conquered = conquered; }
}
