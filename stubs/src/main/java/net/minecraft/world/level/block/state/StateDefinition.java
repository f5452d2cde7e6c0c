// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: all states of one block, one per property combination.
package net.minecraft.world.level.block.state;

import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final List<S> states;
    private final Map<List<Comparable<?>>, S> byValues = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.properties = List.copyOf(properties);
        List<List<Comparable<?>>> combos = new ArrayList<>();
        combos.add(List.of());
        for (Property<?> p : properties) {
            List<List<Comparable<?>>> next = new ArrayList<>();
            for (List<Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    List<Comparable<?>> n = new ArrayList<>(c);
                    n.add(v);
                    next.add(n);
                }
            }
            combos = next;
        }
        List<S> all = new ArrayList<>();
        for (List<Comparable<?>> c : combos) {
            Reference2ObjectArrayMap<Property<?>, Comparable<?>> values = new Reference2ObjectArrayMap<>();
            for (int i = 0; i < c.size(); i++) values.put(properties.get(i), c.get(i));
            S state = factory.create(owner, values);
            all.add(state);
            byValues.put(List.copyOf(c), state);
        }
        this.states = List.copyOf(all);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public S any() {
        return states.get(0);
    }

    /** The shared state with exactly these property values. */
    S getState(Map<Property<?>, Comparable<?>> values) {
        List<Comparable<?>> key = new ArrayList<>(properties.size());
        for (Property<?> p : properties) key.add(values.get(p));
        return byValues.get(key);
    }

    public interface Factory<O, S> {
        S create(O owner, Reference2ObjectArrayMap<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                for (Property<?> q : properties) {
                    if (q.getName().equals(p.getName())) throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
                }
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
