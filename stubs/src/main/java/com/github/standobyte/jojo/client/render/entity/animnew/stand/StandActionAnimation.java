// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.animnew.stand.StandActionAnimation, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.animnew.stand;

public class StandActionAnimation {
}
