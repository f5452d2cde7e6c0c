// Stand-in for Minecraft's net.minecraft.world.scores.criteria.ObjectiveCriteria: what an objective counts, by name.
package net.minecraft.world.scores.criteria;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ObjectiveCriteria {
    private static final Map<String, ObjectiveCriteria> CRITERIA_CACHE = new HashMap<>();

    public static final ObjectiveCriteria DUMMY = registerCustom("dummy");

    private final String name;

    protected ObjectiveCriteria(String name) {
        this.name = name;
    }

    private static ObjectiveCriteria registerCustom(String name) {
        ObjectiveCriteria criteria = new ObjectiveCriteria(name);
        CRITERIA_CACHE.put(name, criteria);
        return criteria;
    }

    public static Optional<ObjectiveCriteria> byName(String name) {
        return Optional.ofNullable(CRITERIA_CACHE.get(name));
    }

    public String getName() {
        return name;
    }

    public enum RenderType {
        INTEGER("integer"),
        HEARTS("hearts");

        private final String id;

        RenderType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public static RenderType byId(String id) {
            for (RenderType t : values()) if (t.id.equals(id)) return t;
            return INTEGER;
        }
    }
}
