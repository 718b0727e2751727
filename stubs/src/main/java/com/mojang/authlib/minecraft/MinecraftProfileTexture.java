// Stand-in for Mojang's com.mojang.authlib.minecraft.MinecraftProfileTexture, which cannot be had here.
package com.mojang.authlib.minecraft;

import java.util.Map;

import javax.annotation.Nullable;

public class MinecraftProfileTexture {
    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    @Nullable
    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }

    public String getHash() {
        // Only '/' splits the path here; the authlib class, through Commons IO
        // FilenameUtils.getBaseName, also splits on '\'.
        int slash = url.lastIndexOf('/');
        String file = slash >= 0 ? url.substring(slash + 1) : url;
        int dot = file.lastIndexOf('.');
        return dot >= 0 ? file.substring(0, dot) : file;
    }

    @Override
    public String toString() {
        return "MinecraftProfileTexture{url='" + url + "', hash=" + getHash() + "}";
    }

    public enum Type {
        SKIN,
        CAPE,
        ELYTRA;
    }
}
