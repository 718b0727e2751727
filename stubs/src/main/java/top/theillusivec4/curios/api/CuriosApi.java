// Stand-in for the Curios API's top.theillusivec4.curios.api.CuriosApi, which cannot be had here.
package top.theillusivec4.curios.api;

import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.api.type.util.ISlotHelper;

public final class CuriosApi {
    public static final String MODID = "curios";

    private static ICuriosHelper curiosHelper;
    private static ISlotHelper slotHelper;

    public static ICuriosHelper getCuriosHelper() {
        return curiosHelper;
    }

    public static void setCuriosHelper(ICuriosHelper helper) {
        curiosHelper = helper;
    }

    public static ISlotHelper getSlotHelper() {
        return slotHelper;
    }

    public static void setSlotHelper(ISlotHelper helper) {
        slotHelper = helper;
    }
}
