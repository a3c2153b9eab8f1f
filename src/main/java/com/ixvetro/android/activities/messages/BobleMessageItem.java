/*
 * Wraps a copied message together with a BobleItem built from its boble and typed as a private
 * boble, so the list adapter has a ready display item per message.
 */
package com.ixvetro.android.activities.messages;

import com.ixvetro.android.activities.holders.publicboble.BobleItem;
import com.ixvetro.app.thrift.data.TBobleMessage;

public class BobleMessageItem extends TBobleMessage {
    private static final long   serialVersionUID = 4976144538588473759L;

    private BobleItem           bobleItem        = null;

    @SuppressWarnings("deprecation")
    public BobleMessageItem(TBobleMessage message) {
        super(message);

        // Built once per message here, so getBobleItem returns the same instance on each call.
        bobleItem = new BobleItem(message.getBoble(), BobleItem.BobleType.PRIVATE_BOBLE);
    }

    public BobleItem getBobleItem() {
        return bobleItem;
    }
}
