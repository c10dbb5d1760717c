/*
 * Forwards a store purchase result to a named Unity object by calling its itemPurchased method
 * with SUCCESS or FAIL; the failure code is not passed on.
 */
package com.swarmconnect;

import com.unity3d.player.UnityPlayer;

class PurchaseCallback extends SwarmStoreListing.ItemPurchaseCB {

    private final String cbObjectName;

    PurchaseCallback(String s) {
        super();
        this.cbObjectName = s;
    }

    public void purchaseFailed(int arg0) {
        UnityPlayer.UnitySendMessage(this.cbObjectName, "itemPurchased", "FAIL");
    }

    public void purchaseSuccess() {
        UnityPlayer.UnitySendMessage(this.cbObjectName, "itemPurchased", "SUCCESS");
    }
}
