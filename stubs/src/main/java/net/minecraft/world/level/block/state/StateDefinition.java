// Stand-in for Minecraft's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        int count = 1;
        for (Property<?> p : properties) count *= p.getPossibleValues().size();
        for (int i = 0; i < count; i++) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            int rest = i;
            for (Property<?> p : properties) {
                values.put(p, p.getPossibleValues().get(rest % p.getPossibleValues().size()));
                rest /= p.getPossibleValues().size();
            }
            states.put(values, factory.apply(owner, values));
        }
    }

    public List<S> getPossibleStates() { return List.copyOf(states.values()); }
    public S any() { return states.values().iterator().next(); }
    S getState(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Properties are added unchecked here; Minecraft's builder throws on a duplicate name or a
         * property with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
