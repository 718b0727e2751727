/*
 * Declares the mod's sound events through a Forge DeferredRegister under "rotp_d4c". Each
 * SoundEvent is built from a ResourceLocation whose path repeats its registry name. Names fall
 * into groups prefixed "d4c_", "valentine_" and "colt_", plus one "corpse_finder_guide" entry. At
 * the end an OstSoundList is built from its own ResourceLocation and given the same register.
 * Fields are mixed between Supplier and RegistryObject types, but every one of them is returned by
 * the same register call.
 */
package com.braririx.rotp_d4c.registry;

import com.github.standobyte.jojo.util.mc.OstSoundList;

import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundRegistry {
    
    /**
     * Entries are added in field order as the class initializes; the suppliers run later, when the
     * register fires, so each SoundEvent object is created at that point and not at class load.
     */
    public static final DeferredRegister<SoundEvent> soundEvents = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "rotp_d4c");
    
    /**
     * The registry name and the ResourceLocation path are the same string: "valentine_d4c" gives
     * rotp_d4c:valentine_d4c for both, and changing one without the other makes the registered
     * name and the event's own location differ.
     */
    public static final RegistryObject<SoundEvent> valentineD4c = soundEvents.register("valentine_d4c", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_d4c")));
    
    /**
     * These ten fields are typed as Supplier rather than RegistryObject. RegistryObject implements
     * Supplier, so callers can use only get() on them, while the RegistryObject-typed fields also
     * expose members such as getId.
     */
    public static final Supplier<SoundEvent> d4cSummon = soundEvents.register("d4c_summon", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_summon")));
    public static final Supplier<SoundEvent> d4cUnsummon = soundEvents.register("d4c_unsummon", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_unsummon")));
    public static final Supplier<SoundEvent> d4cLoveTrainSummon = soundEvents.register("d4c_love_train_summon", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_love_train_summon")));
    public static final Supplier<SoundEvent> d4cPunch = soundEvents.register("d4c_punch", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_punch")));
    public static final Supplier<SoundEvent> d4cPunchHeavy = soundEvents.register("d4c_punch_heavy", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_punch_heavy")));
    public static final Supplier<SoundEvent> d4cBarrage = soundEvents.register("d4c_barrage", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_barrage")));
    public static final Supplier<SoundEvent> d4cTeleport = soundEvents.register("d4c_teleport", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_teleport")));
    public static final Supplier<SoundEvent> d4cFlang = soundEvents.register("d4c_flang", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_flang")));
    public static final Supplier<SoundEvent> d4cLight = soundEvents.register("d4c_light", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_light")));
    public static final Supplier<SoundEvent> d4cHandchop = soundEvents.register("d4c_handchop", () -> 
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_handchop")));
    /**
     * From here on the fields go back to the RegistryObject type, though they are registered the
     * same way.
     */
    public static final RegistryObject<SoundEvent> d4cUshya = soundEvents.register("d4c_ushya", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_ushya")));

    /**
     * The registry strings run words together where the field names split them: d4cTraverseFang
     * registers "d4c_traversefang" and d4cTraverseOn registers "d4c_traverseon", so any lookup by
     * string must use the joined form.
     */
    public static final RegistryObject<SoundEvent> d4cTraverse = soundEvents.register("d4c_traverse", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_traverse")));
    public static final RegistryObject<SoundEvent> d4cTraverseFang = soundEvents.register("d4c_traversefang", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_traversefang")));
    public static final RegistryObject<SoundEvent> d4cTraverseOn = soundEvents.register("d4c_traverseon", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_traverseon")));
    public static final RegistryObject<SoundEvent> d4cAnnihilate = soundEvents.register("d4c_annihilate", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_annihilate")));

    /**
     * The same joining applies in this group: "valentine_raidpunch", "valentine_pulltravel" and
     * "valentine_summonme" carry no underscore inside the second word.
     */
    public static final RegistryObject<SoundEvent> valentineRaidPunch = soundEvents.register("valentine_raidpunch", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_raidpunch")));
    public static final RegistryObject<SoundEvent> valentinePunch = soundEvents.register("valentine_punch", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_punch")));
    public static final RegistryObject<SoundEvent> valentineLove = soundEvents.register("valentine_love", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_love")));
    public static final RegistryObject<SoundEvent> valentineTravel = soundEvents.register("valentine_travel", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_travel")));
    public static final RegistryObject<SoundEvent> valentineLoveTrain = soundEvents.register("valentine_love_train", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_love_train")));
    public static final RegistryObject<SoundEvent> valentineAnnihilation = soundEvents.register("valentine_annihilation", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_annihilation")));
    public static final RegistryObject<SoundEvent> valentineChange = soundEvents.register("valentine_change", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_change")));
    public static final RegistryObject<SoundEvent> valentinePullTravel = soundEvents.register("valentine_pulltravel", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_pulltravel")));
    public static final RegistryObject<SoundEvent> valentineHeavy = soundEvents.register("valentine_heavy", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_heavy")));
    public static final RegistryObject<SoundEvent> valentineSummonMe = soundEvents.register("valentine_summonme", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_summonme")));
    public static final RegistryObject<SoundEvent> valentineBarrage = soundEvents.register("valentine_barrage", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "valentine_barrage")));
    
    /**
     * This entry sits apart from the other "d4c_" sounds but follows the same rule, with registry
     * name and path both "d4c_melt_heart".
     */
    public static final RegistryObject<SoundEvent> d4cMeltHeart = soundEvents.register("d4c_melt_heart", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "d4c_melt_heart")));
    
    /**
     * In the colt group, coltReloadOn registers "colt_reloadon" with no underscore before "on",
     * unlike its field name.
     */
    public static final RegistryObject<SoundEvent> coltShoot = soundEvents.register("colt_shoot", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "colt_shoot")));
    public static final RegistryObject<SoundEvent> coltReload = soundEvents.register("colt_reload", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "colt_reload")));
    public static final RegistryObject<SoundEvent> coltReloadOn = soundEvents.register("colt_reloadon", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "colt_reloadon")));
    

    /**
     * This is the only entry without a "d4c_", "valentine_" or "colt_" prefix; it is registered
     * like the rest, as rotp_d4c:corpse_finder_guide.
     */
    public static final RegistryObject<SoundEvent> corpseFinderGuide = soundEvents.register("corpse_finder_guide", () ->
            new SoundEvent(new ResourceLocation("rotp_d4c", "corpse_finder_guide")));
    
    /**
     * Declared last and package-private, so only classes in this package reach it. Java runs
     * static initializers in textual order, so soundEvents is already assigned when this line
     * runs. The "rotp_d4c:d4c_ost" location is built here directly rather than through a
     * soundEvents.register call like the fields above.
     */
    static final OstSoundList d4cOst = new OstSoundList(new ResourceLocation("rotp_d4c", "d4c_ost"), soundEvents);
}
