// Stand-in for Forge's net.minecraftforge.fml.ModContainer, which cannot be had here.
package net.minecraftforge.fml;

public abstract class ModContainer {
    protected final String modId;

    protected ModContainer(String modId) {
        this.modId = modId;
    }

    public final String getModId() {
        return modId;
    }
}
