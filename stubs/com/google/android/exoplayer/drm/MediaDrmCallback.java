// Stand-in for the ExoPlayer r1 interface com.google.android.exoplayer.drm.MediaDrmCallback (carries out the
// provisioning and key requests of a DRM session).
package com.google.android.exoplayer.drm;

import android.media.MediaDrm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws Exception;
}
