// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.IPowerType, which cannot be had here.
package com.github.standobyte.jojo.power;

public interface IPowerType<P extends IPower<P, T>, T extends IPowerType<P, T>> {
    int getColor();
}
