// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.model.stand.bb.BlockbenchStandModelHelper, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.model.stand.bb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.github.standobyte.jojo.client.render.entity.model.stand.StandEntityModel;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class BlockbenchStandModelHelper {

    // Each ModelRenderer field of the export is matched by name with a ModelRenderer field of the
    // stand model. A matched stand part takes the export part's pivot and rotation and gets the
    // export part (its cubes and children) as a child; a stand field still unset takes the export
    // part itself.
    public static void fillFromBlockbenchExport(EntityModel<?> bbModel, StandEntityModel<?> model) {
        for (Class<?> bbClass = bbModel.getClass(); bbClass != null && bbClass != Object.class; bbClass = bbClass.getSuperclass()) {
            for (Field bbField : bbClass.getDeclaredFields()) {
                if (bbField.getType() != ModelRenderer.class || Modifier.isStatic(bbField.getModifiers())) {
                    continue;
                }
                Field standField = findPartField(model.getClass(), bbField.getName());
                if (standField == null) {
                    continue;
                }
                try {
                    bbField.setAccessible(true);
                    standField.setAccessible(true);
                    ModelRenderer bbPart = (ModelRenderer) bbField.get(bbModel);
                    ModelRenderer standPart = (ModelRenderer) standField.get(model);
                    if (bbPart == null || bbPart == standPart) {
                        continue;
                    }
                    if (standPart == null) {
                        standField.set(model, bbPart);
                    }
                    else {
                        standPart.func_78793_a(bbPart.field_78800_c, bbPart.field_78797_d, bbPart.field_78798_e);
                        standPart.field_78795_f = bbPart.field_78795_f;
                        standPart.field_78796_g = bbPart.field_78796_g;
                        standPart.field_78808_h = bbPart.field_78808_h;
                        bbPart.func_78793_a(0.0F, 0.0F, 0.0F);
                        bbPart.field_78795_f = 0.0F;
                        bbPart.field_78796_g = 0.0F;
                        bbPart.field_78808_h = 0.0F;
                        standPart.func_78792_a(bbPart);
                    }
                }
                catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot copy model part " + bbField.getName(), e);
                }
            }
        }
    }

    private static Field findPartField(Class<?> modelClass, String name) {
        for (Class<?> cl = modelClass; cl != null && cl != Object.class; cl = cl.getSuperclass()) {
            for (Field field : cl.getDeclaredFields()) {
                if (field.getName().equals(name) && field.getType() == ModelRenderer.class
                        && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }
}
