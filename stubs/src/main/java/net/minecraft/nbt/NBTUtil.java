// Stand-in for Minecraft's net.minecraft.nbt.NBTUtil, which cannot be had here.
package net.minecraft.nbt;

import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;


public final class NBTUtil {
    @Nullable
    public static GameProfile func_152459_a(CompoundNBT compound) {
        String name = compound.func_150297_b("Name", 8) ? compound.func_74779_i("Name") : null;
        UUID id = compound.func_186855_b("Id") ? compound.func_186857_a("Id") : null;
        if (name == null && id == null) {
            return null;
        }
        // Unlike Minecraft, a stored Properties compound is not read into the profile.
        return new GameProfile(id, name);
    }

    public static CompoundNBT func_180708_a(CompoundNBT compound, GameProfile profile) {
        if (profile.getName() != null && !profile.getName().isEmpty()) {
            compound.func_74778_a("Name", profile.getName());
        }
        if (profile.getId() != null) {
            compound.func_186854_a("Id", profile.getId());
        }
        // Unlike Minecraft, the profile's properties are not written under Properties.
        return compound;
    }

    public static IntArrayNBT func_240626_a_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayNBT(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID func_240627_a_(INBT tag) {
        if (tag == null || tag.func_74732_a() != 11) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array, but found " + tag);
        }
        int[] a = ((IntArrayNBT) tag).func_150302_c();
        if (a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

}
