/*
 * Declares every stand action of this add-on and the one stand type that groups them, through two
 * Forge deferred registers under the "rotp_d4c" namespace. Each action field holds a lazy supplier
 * that builds its action from a builder carrying stamina cost, resolve level to unlock, cooldown,
 * sounds, pose and the stand part it needs. No action is constructed until its register's registry
 * event fires. Actions link to each other by passing RegistryObjects to shiftVariationOf and
 * setFinisherVariation. The stand type at the bottom reads its hotbar actions with get(), so it
 * can only be built after the action registry has been filled.
 */
package com.braririx.rotp_d4c.registry;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.action.stand.StandEntityBlock;
import com.github.standobyte.jojo.action.stand.StandEntityHeavyAttack;
import com.github.standobyte.jojo.action.stand.StandEntityLightAttack;
import com.github.standobyte.jojo.action.stand.StandEntityMeleeBarrage;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.init.ModSounds;
import com.github.standobyte.jojo.init.power.stand.EntityStandRegistryObject;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;
import com.github.standobyte.jojo.util.mod.StoryPart;
import com.braririx.rotp_d4c.action.AnnihilationCloneAction;
import com.braririx.rotp_d4c.action.AnnihilationMarkAction;
import com.braririx.rotp_d4c.action.DimensionSelectorAction;
import com.braririx.rotp_d4c.action.LightWallDeactivateAction;
import com.braririx.rotp_d4c.action.LightWallToggleAction;
import com.braririx.rotp_d4c.action.LoveTrainAction;
import com.braririx.rotp_d4c.action.LoveTrainExitAction;
import com.braririx.rotp_d4c.action.ParallelWorldAction;
import com.braririx.rotp_d4c.action.PullTargetAction;
import com.braririx.rotp_d4c.action.StandSpawnAction;
import com.braririx.rotp_d4c.action.SwapWithMinion;
import com.braririx.rotp_d4c.action.UnstuckAction;
import com.braririx.rotp_d4c.stand.action.BloodHeavyAttack;
import com.braririx.rotp_d4c.stand.action.ModeSelectAction;
import com.braririx.rotp_d4c.stand.action.RapidPunchAction;
import com.braririx.rotp_d4c.stand.action.SummonKickAction;
import com.braririx.rotp_d4c.stand.action.ThrowOffhandItem;
import com.braririx.rotp_d4c.entity.PlainStandEntity;

import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Holds only static registration state; every field is initialized in declaration order when the
 * class loads, and that order matters because Java forbids a static initializer from naming a
 * field declared below it.
 */
public class D4cRegistry {
   /**
    * Collects the action suppliers; each register call here returns a RegistryObject whose get()
    * is valid only after this register's entries have been created.
    */
   public static final DeferredRegister<Action<?>> actions = DeferredRegister.create(Action.class, "rotp_d4c");
   /**
    * Holds the single stand type registered through EntityStandRegistryObject at the end of the
    * class, which also ties a stand entity type into the entity register.
    */
   public static final DeferredRegister<StandType<?>> standTypes = DeferredRegister.create(StandType.class, "rotp_d4c");
   /**
    * Basic punch, built from library defaults plus two sounds; several later actions name it, so
    * it has to stay above them.
    */
   public static final RegistryObject<StandEntityAction> d4cPunch = actions.register("d4c_punch", () ->
           new StandEntityLightAttack(new StandEntityLightAttack.Builder()
                   .punchSound(SoundRegistry.d4cPunch)
                   .shout(SoundRegistry.valentinePunch)
           ));
   /**
    * Melee barrage with a hit sound, a user shout and a stand sound; like the punch, it is named
    * by the heavy punch's shiftVariationOf.
    */
   public static final RegistryObject<StandEntityAction> d4cBarrage = actions.register("d4c_barrage", () ->
           new StandEntityMeleeBarrage(new StandEntityMeleeBarrage.Builder()
                   .barrageHitSound(SoundRegistry.d4cPunch)
                   .shout(SoundRegistry.valentineBarrage)
                   .standSound(SoundRegistry.d4cUshya)
           ));
   /**
    * Declared above summonKick and d4cHeavyPunch because the heavy punch names it as one of its
    * shift variations; autoSummonStand lets it fire without the stand already being out.
    */
   public static final RegistryObject<RapidPunchAction> d4cRapidPunch = actions.register("d4c_rapid_punch", () ->
           new RapidPunchAction(new StandEntityLightAttack.Builder()
                   .punchSound(SoundRegistry.d4cPunch)
                   .staminaCost(150.0F)
                   .standSound(SoundRegistry.valentineRaidPunch)
                   .autoSummonStand()
                   .resolveLevelToUnlock(2)
                   .cooldown(40,80,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));
   /**
    * Built with the heavy-attack builder but as the add-on's own BloodHeavyAttack class. It sits
    * on neither hotbar and is reached only as the heavy punch's finisher variation, so it must be
    * declared before d4cHeavyPunch.
    */
   public static final RegistryObject<StandEntityHeavyAttack> d4cHandChop = actions.register("d4c_hand_chop", () ->
           new BloodHeavyAttack(new StandEntityHeavyAttack.Builder()
                   .punchSound(ModSounds.THE_WORLD_PUNCH_HEAVY)
                   .partsRequired(StandInstance.StandPart.ARMS)));
   /**
    * Block with no builder settings, so all its values come from the library's defaults.
    */
   public static final RegistryObject<StandEntityAction> d4cBlock = actions.register("d4c_block", () ->
           new StandEntityBlock());
   /**
    * Its stand pose is the ATTACK_POSE constant kept on StandSpawnAction; annihilation and
    * pullinParallelWorldTravel reuse that same constant. minionAiControl names this field, so it
    * must be declared before that one.
    */
   public static final RegistryObject<StandSpawnAction> summonPlayerMinion = actions.register("summon_player_minion", () ->
           new StandSpawnAction(new StandEntityAction.Builder()
                   .staminaCost(400.0F)
                   .resolveLevelToUnlock(4)
                   .shout(SoundRegistry.valentineSummonMe)
                   .standOffsetFromUser(0.0, 2.0, 0.0)
                   .standPose(StandSpawnAction.ATTACK_POSE).holdToFire(13,false)
                   .cooldown(100,200,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Built from the action's own MarkBuilder subtype rather than a library builder; annihilation
    * below names it with shiftVariationOf.
    */
   public static final RegistryObject<AnnihilationMarkAction> annihilationMark = actions.register("annihilation_mark", () ->
           new AnnihilationMarkAction(new AnnihilationMarkAction.MarkBuilder()
                   .staminaCost(50.0F)
                   .resolveLevelToUnlock(2)
                   .cooldown(10,20,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Appears on no hotbar; it is reached only as the shift variation of annihilationMark, which is
    * why that field must be declared first. It reuses the summon action's pose, offset and hold
    * time.
    */
   public static final RegistryObject<AnnihilationCloneAction> annihilation = actions.register("annihilation", () ->
           new AnnihilationCloneAction(new AnnihilationCloneAction.CloneBuilder()
                   .staminaCost(300.0F)
                   .resolveLevelToUnlock(3)
                   .holdToFire(13,false)
                   .standOffsetFromUser(0.0, 2.0, 0.0)
                   .standPose(StandSpawnAction.ATTACK_POSE).shiftVariationOf(annihilationMark)
                   .cooldown(120,360,0)
                   .shout(SoundRegistry.valentineAnnihilation)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Registered under the id "parallel_world_travel" but built as an UnstuckAction; the field
    * name, the id and the class all stay fixed as they are. dimensionSelector names this field.
    */
   public static final RegistryObject<UnstuckAction> parallelWorldTravel = actions.register("parallel_world_travel", () ->
           new UnstuckAction(new StandEntityAction.Builder()
                   .staminaCost(200.0F)
                   .resolveLevelToUnlock(2)
                   .holdToFire(5,false)
                   .cooldown(50,100,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Its pose comes from a constant on ParallelWorldAction itself, and the offset call here passes
    * two numbers where the other actions pass three.
    */
   public static final RegistryObject<ParallelWorldAction> flagParallelWorldTravel = actions.register("flag_parallel_world_travel", () ->
           new ParallelWorldAction(new StandEntityAction.Builder()
                   .staminaCost(150.0F)
                   .resolveLevelToUnlock(3)
                   .standOffsetFromUser(-0.1, -0.5)
                    .standPose(ParallelWorldAction.FLANGTE_POSE).holdToFire(18, false)
                    .cooldown(80,250,0)
                    .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Calls shiftVariationOf twice, so the selector becomes the shift variation of both travel
    * actions above. Both of those fields must therefore be initialized before this one.
    */
   public static final RegistryObject<DimensionSelectorAction> dimensionSelector = actions.register("dimension_selector", () ->
           new DimensionSelectorAction(new StandEntityAction.Builder()
                   .staminaCost(100.0F)
                   .resolveLevelToUnlock(2)
                   .cooldown(20,40,0)
                   .shiftVariationOf(parallelWorldTravel)
                   .shiftVariationOf(flagParallelWorldTravel)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * A plain StandEntityAction builder whose only sound is a user shout.
    */
   public static final RegistryObject<SwapWithMinion> swapWithMinion = actions.register("swap_with_minion", () ->
           new SwapWithMinion(new StandEntityAction.Builder()
                   .staminaCost(200.0F)
                   .resolveLevelToUnlock(3)
                   .shout(SoundRegistry.valentineChange)
                   .cooldown(80,160,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Uses its own LoveTrainBuilder subtype. It is the longest hold in this class at 540, and
    * heldWalkSpeed slows the user while the key is held. The stand sound is bound to the
    * BUTTON_HOLD phase and withSyncOnHold is set, so the hold state is synced while the key is
    * down. loveTrainDeactivate names this field.
    */
   public static final RegistryObject<LoveTrainAction> loveTrain = actions.register("love_train", () ->
           new LoveTrainAction(new LoveTrainAction.LoveTrainBuilder()
                   .holdToFire(540,false)
                   .staminaCost(500.0f)
                   .resolveLevelToUnlock(4)
                   .heldWalkSpeed(0.1F)
                   .standPose(LoveTrainAction.lovePose)
                   .standOffsetFromUser(0.0, -0.4, 0.3)
                   .standSound(StandEntityAction.Phase.BUTTON_HOLD,SoundRegistry.valentineLove)
                   .withSyncOnHold()
                   .cooldown(200,400,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Appears on no hotbar; it is reached only as the shift variation of loveTrain above.
    */
   public static final RegistryObject<LoveTrainExitAction> loveTrainDeactivate = actions.register("love_train_deactivate", () ->
           new LoveTrainExitAction(new StandEntityAction.Builder()
                   .staminaCost(50.0F)
                   .resolveLevelToUnlock(4)
                   .cooldown(20,40,0)
                   .shiftVariationOf(loveTrain)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * On the right-click hotbar; its deactivate counterpart below is tied to it through
    * shiftVariationOf.
    */
   public static final RegistryObject<LightWallToggleAction> loveTrainLightWall = actions.register("love_train_light_wall", () ->
           new LightWallToggleAction(new StandEntityAction.Builder()
                   .staminaCost(150.0f)
                   .resolveLevelToUnlock(4)
                   .cooldown(200,100,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Sets no stamina cost or cooldown, so both are left at the builder's defaults. It is reached
    * only as loveTrainLightWall's shift variation.
    */
   public static final RegistryObject<LightWallDeactivateAction> loveTrainLightWallDeactivate = actions.register("love_train_light_wall_deactivate", () ->
           new LightWallDeactivateAction(new StandEntityAction.Builder()
                   .resolveLevelToUnlock(4)
                   .shiftVariationOf(loveTrainLightWall)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Uses the StandAction builder rather than StandEntityAction, like summonKick, and is reached
    * only as the shift variation of summonPlayerMinion.
    */
   public static final RegistryObject<ModeSelectAction> minionAiControl = actions.register("minion_ai_control", () ->
           new ModeSelectAction(new StandAction.Builder()
                   .staminaCost(50.0F)
                   .resolveLevelToUnlock(2)
                   .shiftVariationOf(summonPlayerMinion)
                   .cooldown(20,40,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Uses the same attack pose constant and 13-tick hold as the minion summon, and adds both a
    * stand sound and a user shout.
    */
   public static final RegistryObject<PullTargetAction> pullinParallelWorldTravel = actions.register("pullin_parallel_world_travel", () ->
           new PullTargetAction(new StandEntityAction.Builder()
                   .staminaCost(300.0F)
                   .resolveLevelToUnlock(3)
                   .standPose(StandSpawnAction.ATTACK_POSE)
                   .holdToFire(13,false)
                   .standSound(SoundRegistry.d4cTraverseFang)
                   .shout(SoundRegistry.valentinePullTravel)
                   .cooldown(80,160,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Built with the StandAction builder, not the stand-entity one. d4cHeavyPunch names it, so it
    * must be declared above that field.
    */
   public static final RegistryObject<SummonKickAction> summonKick = actions.register("summon_kick", () ->
           new SummonKickAction(new StandAction.Builder()
                   .staminaCost(250.0F)
                   .resolveLevelToUnlock(2)
                   .cooldown(60,120,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * The field is named itemThrow but its registry id is "d4c_item_throw"; the id is what the
    * registry stores. Resolve level 1 is the lowest unlock level used in this class.
    */
   public static final RegistryObject<ThrowOffhandItem> itemThrow = actions.register("d4c_item_throw", () ->
           new ThrowOffhandItem(new StandEntityAction.Builder()
                   .staminaCost(100.0F)
                   .resolveLevelToUnlock(1)
                   .cooldown(20,40,0)
                   .partsRequired(StandInstance.StandPart.ARMS)));

   /**
    * Sits on neither hotbar. It becomes the shift variation of four left-click actions (rapid
    * punch, summon kick, punch and barrage) and chains d4cHandChop as its finisher. Every field it
    * names must already be initialized, which is why it is declared last among the actions.
    */
   public static final RegistryObject<StandEntityHeavyAttack> d4cHeavyPunch = actions.register("d4c_heavy_punch", () ->
           new StandEntityHeavyAttack(new StandEntityHeavyAttack.Builder()
                   .punchSound(SoundRegistry.d4cPunchHeavy)
                   .standSound(SoundRegistry.valentineHeavy)
                   .partsRequired(StandInstance.StandPart.ARMS)
                   .setFinisherVariation(d4cHandChop)
                   .shiftVariationOf(d4cRapidPunch)
                   .shiftVariationOf(summonKick)
                   .shiftVariationOf(d4cPunch)
                   .shiftVariationOf(d4cBarrage)));

   /**
    * Built through one registry object that takes the stand type supplier for standTypes and the
    * entity type supplier for EntityRegistry.ENTITIES. The supplier calls get() on fourteen action
    * objects to fill the hotbars, six left-click and eight right-click, so it throws if it runs
    * before those actions exist. The shift-only and finisher actions are not listed here; they are
    * reached through their variation links. withDefaultStandAttributes is applied to the finished
    * registry object after the constructor returns.
    */
   public static final EntityStandRegistryObject<EntityStandType<StandStats>, StandEntityType<PlainStandEntity>> d4cStand = (new EntityStandRegistryObject<EntityStandType<StandStats>, StandEntityType<PlainStandEntity>>
           ("d4c", standTypes,
           () -> new EntityStandType.Builder<>()
                   .color(0x01E4F9)
                   .storyPartName(StoryPart.STEEL_BALL_RUN.getName())
                   .leftClickHotbar(
                           d4cPunch.get(),
                           d4cBarrage.get(),
                           d4cRapidPunch.get(),
                           summonKick.get(),
                           itemThrow.get(),
                           pullinParallelWorldTravel.get()
                   )
                   .rightClickHotbar(
                           d4cBlock.get(),
                           summonPlayerMinion.get(),
                           parallelWorldTravel.get(),
                           flagParallelWorldTravel.get(),
                           annihilationMark.get(),
                           swapWithMinion.get(),
                           loveTrain.get(),
                           loveTrainLightWall.get()
                   )
                   .defaultStats(StandStats.class, new StandStats.Builder()
                           .power(17)
                           .speed(18)
                           .range(2, 6)
                           .durability(16)
                           .precision(15)
                           .randomWeight(1))
                   .addSummonShout(SoundRegistry.valentineD4c)
                   .addOst(SoundRegistry.d4cOst)
                   .build(),
           EntityRegistry.ENTITIES,
           () -> new StandEntityType<>(PlainStandEntity::new, 0.65F, 1.95F)
                   .summonSound(SoundRegistry.d4cSummon)
                   .unsummonSound(SoundRegistry.d4cUnsummon)))
           .withDefaultStandAttributes();
}
