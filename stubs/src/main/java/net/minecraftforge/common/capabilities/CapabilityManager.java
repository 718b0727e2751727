// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityManager, which cannot be had here.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();
    private final Map<String, List<Consumer<Capability<?>>>> callbacks = new HashMap<>();

    /**
     * The factory is dropped, and a null storage or factory is accepted here, unlike Forge, which
     * rejects either with a NullPointerException.
     */
    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        String realName = type.getName();
        if (providers.containsKey(realName)) {
            throw new IllegalArgumentException("Cannot register a capability implementation multiple times : " + realName);
        }
        Capability<T> cap = new Capability<>(realName, storage);
        providers.put(realName, cap);
        List<Consumer<Capability<?>>> waiting = callbacks.get(realName);
        if (waiting != null) {
            for (Consumer<Capability<?>> callback : waiting) {
                callback.accept(cap);
            }
        }
    }

    /**
     * Forge takes mod scan data, not loaded classes. Here only the classes passed in are reflected
     * over, and non-static annotated members are skipped.
     */
    public void injectCapabilities(Collection<Class<?>> scannedClasses) {
        for (Class<?> clazz : scannedClasses) {
            for (Field field : clazz.getDeclaredFields()) {
                CapabilityInject inject = field.getAnnotation(CapabilityInject.class);
                if (inject != null && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    addCallback(inject.value().getName(), cap -> {
                        try {
                            field.set(null, cap);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("Unable to inject capability " + cap.getName() + " into " + field, e);
                        }
                    });
                }
            }
            for (Method method : clazz.getDeclaredMethods()) {
                CapabilityInject inject = method.getAnnotation(CapabilityInject.class);
                if (inject != null && Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    addCallback(inject.value().getName(), cap -> {
                        try {
                            method.invoke(null, cap);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Unable to inject capability " + cap.getName() + " into " + method, e);
                        }
                    });
                }
            }
        }
    }

    private void addCallback(String name, Consumer<Capability<?>> callback) {
        callbacks.computeIfAbsent(name, k -> new ArrayList<>()).add(callback);
        Capability<?> registered = providers.get(name);
        if (registered != null) {
            callback.accept(registered);
        }
    }
}
