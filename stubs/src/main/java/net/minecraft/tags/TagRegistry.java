// Stand-in for Minecraft's net.minecraft.tags.TagRegistry, which cannot be had here.
package net.minecraft.tags;

import net.minecraft.util.ResourceLocation;

public class TagRegistry<T> {
    /**
     * Bound at once here; Minecraft's throws if used before binding.
     */
    static class NamedTag<T> implements ITag.INamedTag<T> {
        private final ResourceLocation name;
        private final ITag<T> tag;

        NamedTag(ResourceLocation name, ITag<T> tag) {
            this.name = name;
            this.tag = tag;
        }

        @Override
        public ResourceLocation func_230234_a_() {
            return name;
        }

        @Override
        public boolean func_230235_a_(T element) {
            return tag.func_230235_a_(element);
        }
    }
}
