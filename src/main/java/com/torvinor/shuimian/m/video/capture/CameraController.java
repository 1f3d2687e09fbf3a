/*
 * Drives the legacy android.hardware.Camera API for a live preview. startPreview releases any open
 * camera and opens the requested one. It then sets the display orientation, surface and frame
 * callback, picks the supported preview size nearest 640x360 pixels, chooses a focus mode and sets
 * NV21 frames before starting the preview. The open camera, chosen size and flash flag live in
 * fields that toggleFlash, autoFocusCenter and the size getters read. The getters return 0 until a
 * preview has started. setPreviewCallback has to come before startPreview to take effect.
 */
package com.torvinor.shuimian.m.video.capture;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class CameraController {
    private Camera camera;
    //前置还是后置
    private int cameraId = 0;
    private Camera.PreviewCallback previewCallback;
    //预览方向
    private int displayOrientation;
    //使用目标尺寸
    private int[] previewSize = new int[2];
    //需要调节成为的目标尺寸
    private int targetArea = 640 * 360;
    /**
     * Reflects the last flash change made here, not a value read from the camera; release resets
     * it to false.
     */
    private boolean flashOn;

    /*
     * 打开相机并开始预览
     * */
    public void startPreview(Activity activity, int cameraId, SurfaceHolder holder) {
        // Any exception while opening or configuring is printed and swallowed, so callers get no
        // failure signal.
        try {
            if (camera != null) {
                release();
            }
            this.cameraId = cameraId;
            camera = Camera.open(cameraId);
            displayOrientation = computeDisplayOrientation(activity, cameraId);
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(holder);
            // Attaches the callback stored by setPreviewCallback; setting a new one later does not
            // reach a camera that is already open.
            camera.setPreviewCallback(previewCallback);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = choosePreviewSize();
            parameters.setPreviewSize(previewSize[0], previewSize[1]);
            parameters.setFocusMode(chooseFocusMode());
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 调整焦距的方法
     * */
    private String chooseFocusMode() {
        //匹配摄像头支持焦点的格式
        List<String> focusModes = camera.getParameters().getSupportedFocusModes();
        // These models get continuous-picture focus when it is supported. Other devices get
        // continuous-video focus, or else fixed focus where supported, or else the current mode.
        if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith(
                "MEIZU MX3")) && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        return focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED) ? Camera.Parameters.FOCUS_MODE_FIXED
                : camera.getParameters().getFocusMode();
    }

    /*
     * 调整摄像头尺寸的方法
     * */
    private int[] choosePreviewSize() {
        int[] size = new int[2];
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        boolean isPerfectSize = false;
        int index = 0;
        int targetDiff = 0;
        //第一次循环，找到完美匹配
        for (Camera.Size s : sizes) {
            // Each exact area match overwrites the last, so the final listed match wins; 640x360
            // and 480x480 both equal 230400 and both count.
            if (s.width * s.height == targetArea) {
                size[0] = s.width;
                size[1] = s.height;
                isPerfectSize = true;
            }
        }
        if (!isPerfectSize) {
            //第二次循环，没有完美匹配时，寻找最合适的尺寸
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size s = sizes.get(i);
                int diff = Math.abs(targetArea - s.width * s.height);
                // i == 0 seeds the best with the first entry, and a later size replaces it only on
                // a strictly smaller difference, so ties keep the earlier one. For example,
                // 640x480 differs by 76800 and 320x240 by 153600, so 640x480 is chosen.
                if (i == 0 || targetDiff > diff) {
                    index = i;
                    targetDiff = diff;
                }
            }
            Camera.Size s = sizes.get(index);
            size[0] = s.width;
            size[1] = s.height;
        }
        return size;
    }

    /*
     * 摄像头id
     * */
    public int getCameraId() {
        return cameraId;
    }

    /*
     * 切换闪光灯
     * */
    public void toggleFlash() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            String curMode = params.getFlashMode();
            List<String> modes = params.getSupportedFlashModes();
            if (!flashOn) {
                // Torch mode keeps the light on during preview. Nothing happens if the device
                // lists no flash modes, lacks torch, or is already in torch.
                if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH) &&
                        !Camera.Parameters.FLASH_MODE_TORCH.equals(curMode)) {
                    try {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                        // The flag flips only after setParameters succeeds, so a rejected change
                        // leaves it as it was.
                        flashOn = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF) &&
                        !Camera.Parameters.FLASH_MODE_OFF.equals(curMode)) {
                    try {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                        flashOn = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /*
     * 闪光灯是否打开
     * */
    public boolean isFlashOn() {
        return flashOn;
    }

    public void release() {
        if (camera != null) {
            try {
                flashOn = false;
                // The callback is cleared before stopping so no frame arrives during teardown, and
                // the field is nulled so startPreview and toggleFlash treat the camera as closed.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 预览宽度
     * */
    public int getPreviewWidth() {
        return previewSize[0];
    }

    /*
     * 预览高度
     * */
    public int getPreviewHeight() {
        return previewSize[1];
    }

    /*
     * 设置预览回调
     * */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /*
     * 相机自动聚焦
     * */
    public void autoFocusCenter() {
        // With no open camera the getParameters call throws and the exception is only printed.
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                int cx = previewSize[0] / 2;
                int cy = previewSize[1] / 2;
                focusAt(cx, cy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 自动对焦
     * */
    private void focusAt(int x, int y) {
        // A box of 100 pixels on each side of the point is mapped from preview pixels into the
        // camera's focus-area range of -1000 to 1000.
        int w = 100;
        int h = 100;
        Rect tfRect = new Rect(x - w, y - h, x + w, y + h);
        // Worked example for x=320, y=180 on 640x360: left 220 gives 220*2000/640-1000 = -313 with
        // integer division, right 420 gives 312, top 80 gives -556 and bottom 280 gives 555.
        Rect rect = new Rect(tfRect.left * 2000 / previewSize[0] - 1000,
                tfRect.top * 2000 / previewSize[1] - 1000,
                tfRect.right * 2000 / previewSize[0] - 1000,
                tfRect.bottom * 2000 / previewSize[1] - 1000);

        //修正越界问题
        int left = rect.left < -1000 ? 1000 : rect.left;
        // Top, right and bottom are held inside the -1000 to 1000 range that focus areas accept.
        int top = rect.top < -1000 ? -1000 : rect.top;
        int right = rect.right > 1000 ? 1000 : rect.right;
        int bottom = rect.bottom > 1000 ? 1000 : rect.bottom;
        // The mode in use before this call is kept so the callback can put it back after the focus
        // run, whether or not focus succeeded.
        final String focusMode = camera.getParameters().getFocusMode();
        final Rect focusRect = new Rect(left, top, right, bottom);
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // Areas are set only where the device supports at least one; 1000 is the highest area
        // weight.
        if (params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(focusRect, 1000));
            params.setFocusAreas(areas);
        }
        camera.cancelAutoFocus();
        camera.setParameters(params);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(focusMode);
                camera.setParameters(params);
            }
        });
    }

    /*
     * 照相机预览方向结果
     * */
    private int computeDisplayOrientation(Activity activity, int cameraId) {
        int result = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The front camera is mirrored, so its sum is negated. Sensor 270 with display rotation 90
        // gives (270+90)%360 = 0, then (360-0)%360 = 0; with rotation 0 it gives 270, then 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the result non-negative: sensor 90 with rotation 270 gives
            // (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
