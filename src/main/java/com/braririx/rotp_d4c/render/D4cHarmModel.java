/*
 * Stand model drawn as a layer, filled at construction from D4cHarmBlockbenchModel's geometry
 * through the Blockbench helper.
 */
package com.braririx.rotp_d4c.render;

import com.github.standobyte.jojo.client.render.entity.model.stand.bb.BlockbenchStandModelHelper;

public class D4cHarmModel extends PosedHumanoidStandModel {
	public D4cHarmModel() {
	      isLayerModel = true;
	      BlockbenchStandModelHelper.fillFromBlockbenchExport(new D4cHarmBlockbenchModel(), this);
	}
}
