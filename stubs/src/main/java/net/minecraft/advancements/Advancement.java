// Stand-in for Minecraft's Advancement.
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.resources.*;

public record Advancement(Optional<ResourceLocation> parent) {}
