// Stand-in for the game's registry.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

public class class_2378<T> {
    public final Map<class_6862<T>, List<class_6880<T>>> tags = new HashMap<>();
    private final Map<class_2960, class_6880<T>> entries = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    /** Makes the value of an id named first; null when values are registered. */
    private final Function<class_2960, T> factory;

    public class_2378(Function<class_2960, T> factory) {
        this.factory = factory;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        class_6880<T> entry = entry(id);
        return entry == null ? null : entry.comp_349();
    }

    public Optional<T> method_31189(class_5321<T> key) {
        return Optional.ofNullable(method_10223(key.id()));
    }

    public Optional<Named<T>> method_46733(class_6862<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(list -> list::stream);
    }

    public class_6880<T> entry(class_2960 id) {
        // Any unknown id gets a new value here; the game's item registry gives its default, air,
        // instead.
        if (factory != null && !entries.containsKey(id)) {
            register(id, factory.apply(id));
        }
        return entries.get(id);
    }

    public void register(class_2960 id, T value) {
        entries.put(id, new class_6880<>(value, this));
        ids.put(value, id);
    }

    public interface Named<T> {
        Stream<class_6880<T>> method_40239();
    }
}
