// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.mod.JojoModUtil, which cannot be had here.
package com.github.standobyte.jojo.util.mod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;

public class JojoModUtil {

    public static RayTraceResult[] rayTraceMultipleEntities(Entity entity, double reachDistance,
            @Nullable Predicate<Entity> entityFilter, double hitboxInflation, double minHitboxSize) {
        Vector3d start = entity.func_174824_e(1.0F);
        Vector3d end = start.func_178787_e(entity.func_70040_Z().func_186678_a(reachDistance));
        AxisAlignedBB searchBox = new AxisAlignedBB(start, end).func_186662_g(1.0 + hitboxInflation + minHitboxSize);
        List<EntityRayTraceResult> hits = new ArrayList<>();
        for (Entity target : entity.field_70170_p.func_175674_a(entity, searchBox, entityFilter)) {
            AxisAlignedBB box = target.func_174813_aQ().func_186662_g(hitboxInflation);
            double growX = Math.max(0, minHitboxSize - (box.field_72336_d - box.field_72340_a)) / 2;
            double growY = Math.max(0, minHitboxSize - (box.field_72337_e - box.field_72338_b)) / 2;
            double growZ = Math.max(0, minHitboxSize - (box.field_72334_f - box.field_72339_c)) / 2;
            box = box.func_72314_b(growX, growY, growZ);
            Optional<Vector3d> hit = box.func_72318_a(start) ? Optional.of(start) : box.func_216365_b(start, end);
            if (hit.isPresent()) {
                hits.add(new EntityRayTraceResult(target, hit.get()));
            }
        }
        hits.sort(Comparator.comparingDouble(hit -> hit.func_216347_e().func_72436_e(start)));
        return hits.toArray(new RayTraceResult[0]);
    }

    public static void sayVoiceLine(LivingEntity entity, SoundEvent voiceLine) {
        entity.field_70170_p.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
                voiceLine, entity.func_184176_by(), 1.0F, 1.0F);
    }
}
