/*
 * Host-side stand-in for a Camera2 device in runs and tests: Robolectric's shadow of
 * CameraDeviceImpl (use with @Config(shadows = HostCamera2.class)), where a capture session asked
 * for with a null handler reports to the calling thread's looper, as the platform does (the plain
 * shadow requires a handler).
 */
package com.obvelor.mobile.folio.host;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

@Implements(CameraDeviceImpl.class)
public class HostCamera2 extends ShadowCameraDeviceImpl {
    @Implementation
    @Override
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }
}
