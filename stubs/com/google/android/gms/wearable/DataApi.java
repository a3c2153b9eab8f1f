// Stand-in for Google Play services wearable: DataApi of the in-process link (see WearableLink).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

/**
 * The real DataApi also reads and deletes data items, for example through getDataItems and
 * deleteDataItems.
 */
public interface DataApi {

    interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    interface GetFdForAssetResult extends Result {
        /** The asset's bytes, or null when the asset is unknown. */
        InputStream getInputStream();
    }

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset);

    PendingResult<Status> addListener(GoogleApiClient client, DataListener listener);

    PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener);
}
