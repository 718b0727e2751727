package com.braririx.rotp_d4c.corpse;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;

/**
 * Per-player set of obtained part names. Saved data waits in pendingNbt until the first read, add
 * or save decodes it into obtainedParts.
 */
public class CorpseFinderData {

    private final ServerPlayerEntity player;
    private final Set<String> obtainedParts = new HashSet<>();

    // Lazy loading: NBT is loaded on first access, not on capability deserialization
    private boolean pendingDecoded = false;
    /**
     * pendingDecoded is true once pendingNbt has been decoded. loadFromNBT and
     * addPendingPart both set it back to false.
     */
    private CompoundNBT pendingNbt = null;

    public CorpseFinderData(ServerPlayerEntity player) {
        this.player = player;
    }

    public void addPart(String partName) {
        // Ensure pending NBT has been loaded before adding
        flushPending();
        obtainedParts.add(partName);
    }

    public boolean hasPart(String partName) {
        // Ensure pending NBT has been loaded before checking
        flushPending();
        return obtainedParts.contains(partName);
    }

    public Set<String> getParts() {
        // Ensure pending NBT has been loaded before returning
        flushPending();
        // Returns a copy, so callers cannot change the stored set.
        return new HashSet<>(obtainedParts);
    }

    public void copyFrom(CorpseFinderData other, boolean keepOnDeath) {
        // Decodes the source's pending NBT first; otherwise its saved parts would not be in
        // obtainedParts yet.
        other.flushPending();
        obtainedParts.clear();
        obtainedParts.addAll(other.obtainedParts);
    }

    /**
     * Writes obtainedParts, after decoding any pending NBT into it. The list key is left out
     * entirely when the set is empty.
     */
    public CompoundNBT saveToNBT() {
        flushPending();
        CompoundNBT nbt = new CompoundNBT();
        if (!obtainedParts.isEmpty()) {
            ListNBT list = new ListNBT();
            for (String part : obtainedParts) {
                list.add(StringNBT.func_229705_a_(part));
            }
            nbt.func_218657_a("FinderObtainedParts", list);
        }
        return nbt;
    }

    public void loadFromNBT(CompoundNBT nbt) {
        // Store a copy of the NBT; it is read on first access
        pendingNbt = nbt.func_74737_b();
        pendingDecoded = false;
    }

    /**
     * Add a part to pending NBT without immediate flush
     */
    public void addPendingPart(String partName) {
        // Writes into pendingNbt, not obtainedParts, and skips a name already in the list. The
        // next flush replaces obtainedParts with the whole pending list, so with nothing pending
        // the list starts from the parts already held.
        if (pendingNbt == null) {
            pendingNbt = saveToNBT();
        }
        ListNBT list;
        // 9 is the NBT list type and 8 the string type. A key holding any other type is treated as
        // absent.
        if (pendingNbt.func_150297_b("FinderObtainedParts", 9)) {
            list = pendingNbt.func_150295_c("FinderObtainedParts", 8);
        } else {
            list = new ListNBT();
        }
        // Check if already present
        boolean exists = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.func_150307_f(i).equals(partName)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            list.add(StringNBT.func_229705_a_(partName));
            pendingNbt.func_218657_a("FinderObtainedParts", list);
        }
        pendingDecoded = false;
    }

    /**
     * Load pending NBT if not already loaded
     */
    private void flushPending() {
        // Decodes at most once per load: afterwards pendingDecoded is true and pendingNbt is null.
        if (pendingDecoded || pendingNbt == null) {
            return;
        }
        readParts(pendingNbt);
        pendingDecoded = true;
        pendingNbt = null;
    }

    private void readParts(CompoundNBT nbt) {
        // Replaces the current set rather than merging into it.
        obtainedParts.clear();
        if (nbt.func_150297_b("FinderObtainedParts", 9)) {
            ListNBT list = nbt.func_150295_c("FinderObtainedParts", 8);
            for (int i = 0; i < list.size(); i++) {
                obtainedParts.add(list.func_150307_f(i));
            }
        }
    }
}
