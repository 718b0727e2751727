// Stand-in for the Curios API's top.theillusivec4.curios.api.type.util.ICuriosHelper, which cannot be had here.
package top.theillusivec4.curios.api.type.util;

import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Curios declares more methods on this interface, among them getCuriosHandler.
 */
public interface ICuriosHelper {
    Optional<ImmutableTriple<String, Integer, ItemStack>> findEquippedCurio(Item item, @Nonnull LivingEntity livingEntity);

    void setEquippedCurio(@Nonnull LivingEntity livingEntity, String identifier, int index, ItemStack stack);
}
