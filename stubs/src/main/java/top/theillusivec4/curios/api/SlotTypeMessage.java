// Stand-in for the Curios API's top.theillusivec4.curios.api.SlotTypeMessage, which cannot be had here.
package top.theillusivec4.curios.api;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public final class SlotTypeMessage {
    public static final String REGISTER_TYPE = "register_type";

    private final String identifier;
    private final int size;
    @Nullable
    private final ResourceLocation icon;

    private SlotTypeMessage(Builder builder) {
        this.identifier = builder.identifier;
        this.size = builder.size;
        this.icon = builder.icon;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSize() {
        return size;
    }

    public Optional<ResourceLocation> getIcon() {
        return Optional.ofNullable(icon);
    }

    /**
     * Takes only a size and an icon, unlike the Curios builder, which also accepts priority, hide
     * and cosmetic settings.
     */
    public static class Builder {
        private final String identifier;
        private int size = 1;
        @Nullable
        private ResourceLocation icon;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder icon(ResourceLocation icon) {
            this.icon = icon;
            return this;
        }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(this);
        }
    }
}
