/*
 * Exercises the personal information page. Its fields are seeded on the local server through the
 * app's API, or edited through the page's pickers, and the result is read back from the server
 * after saving. saveOnServer and serverProfile block on the API call, so server state is settled
 * before the page is opened or checked. The avatar tests stub the gallery, camera and crop steps
 * with Robolectric shadows. They feed each activity result back in turn, and then poll until the
 * upload and save report success.
 */
package com.torvinor.shuimian.my.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    /**
     * Arguments alternate key, value, key, value. A trailing key with no value makes keyValues[i +
     * 1] run past the end of the array.
     */
    private static void saveOnServer(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        // The call uses the token MusicService holds for the logged-in user, and blockingFirst
        // waits for the reply.
        ApiClient.getApi().savePersonalInfo(MusicService.getInstance().getToken(), map).blockingFirst();
    }

    private static PersonalInfoBean serverProfile() {
        // Reads the profile back from the server rather than from the page, so the test sees what
        // was really saved.
        return ApiClient.getApi().getPersonalInfo(MusicService.getInstance().getToken()).blockingFirst().getData();
    }

    private static InformationFragment openInformation(MainActivity activity) {
        Navigator.showInformation();
        TestSupport.idle();
        // Idling lets the navigation finish, so the information fragment is on top when it is
        // looked up.
        return Ui.top(activity, InformationFragment.class);
    }

    @Test
    public void showsTheProfileWithTheServersBmi() {
        MainActivity activity = Ui.openMain("13700000021");
        // The birthday is in seconds, and the page is expected to show it as a yyyy.MM.dd date
        // built from seconds × 1000.
        saveOnServer("gender", 1, "height", 170, "weight", 60.5f, "birthday", 642787200L, "city", "浙江省杭州市西湖区");
        InformationFragment info = openInformation(activity);
        assertEquals("男", Ui.text(info, R.id.tv_sex));
        assertEquals("170cm", Ui.text(info, R.id.tv_stature));
        assertEquals("60.5kg", Ui.text(info, R.id.tv_weight));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(642787200000L), Ui.text(info, R.id.tv_birthday));
        assertEquals("浙江省杭州市西湖区", Ui.text(info, R.id.tv_city));
        // 60.5 / 1.70² = 60.5 / 2.89 ≈ 20.93, shown with one decimal as 20.9.
        assertEquals("20.9", Ui.text(info, R.id.tv_bmi));
    }

    @Test
    public void bmiFollowsTheNewHeightAndWeight() {
        InformationFragment info = openInformation(Ui.openMain("13700000022"));
        // A new account has no height or weight, so the BMI shows "0".
        assertEquals("0", Ui.text(info, R.id.tv_bmi));
        Ui.click(info, R.id.view_stature);
        Ui.pick("170");
        // With only a height, the BMI still shows "0".
        assertEquals("0", Ui.text(info, R.id.tv_bmi));
        Ui.click(info, R.id.view_weight);
        Ui.pick("60.0");
        // 60.0 / 1.70² ≈ 20.76, which rounds to 20.8.
        assertEquals("20.8", Ui.text(info, R.id.tv_bmi));
        Ui.click(info, R.id.view_stature);
        Ui.pick("150");
        // 60.0 / 1.50² = 60 / 2.25 ≈ 26.67, which rounds to 26.7.
        assertEquals("26.7", Ui.text(info, R.id.tv_bmi));
    }

    @Test
    public void heightPickerOpensWhenTheProfileDidNotLoad() {
        MainActivity activity = Ui.openMain("13700000027");
        // With an expired token the profile request fails. The height picker must still open and
        // set the field.
        SpUtils.put("token", "expired");
        InformationFragment info = openInformation(activity);
        Ui.click(info, R.id.view_stature);
        Ui.pick("170");
        assertEquals("170cm", Ui.text(info, R.id.tv_stature));
    }

    @Test
    public void editsNicknameSexBirthdayAndCityThenSaves() {
        MainActivity activity = Ui.openMain("13700000023");
        InformationFragment info = openInformation(activity);
        Ui.click(info, R.id.view_name);
        NameFragment name = Ui.top(activity, NameFragment.class);
        // The default nickname ends with the phone number's last four digits, 0023 here.
        assertEquals("用户0023", Ui.text(name, R.id.et_content_name));
        ((EditText) Ui.view(name, R.id.et_content_name)).setText("  ");
        Ui.click(name, R.id.tv_head_right_button_name);
        assertEquals("用户0023", Ui.text(info, R.id.tv_name));
        Ui.click(info, R.id.view_name);
        ((EditText) Ui.view(Ui.top(activity, NameFragment.class), R.id.et_content_name)).setText(" 小明 ");
        Ui.click(Ui.top(activity, NameFragment.class), R.id.tv_head_right_button_name);
        assertEquals("小明", Ui.text(Ui.top(activity, InformationFragment.class), R.id.tv_name));

        Ui.click(info, R.id.view_sex);
        Ui.pick("男");
        Ui.click(info, R.id.view_birthday);
        // The date picker takes year, month and day values in that order.
        Ui.pick("1990", "05", "20");
        assertEquals("1990.05.20", Ui.text(info, R.id.tv_birthday));
        Ui.click(info, R.id.view_city);
        // Calling pick with no values accepts the city picker's default choice.
        Ui.pick();
        assertEquals("浙江省杭州市上城区", Ui.text(info, R.id.tv_city));

        Ui.click(info, R.id.tv_save);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful save also leaves the information page.
        assertNotEquals(InformationFragment.class, activity.getTopFragment().getClass());
        PersonalInfoBean saved = serverProfile();
        assertEquals("小明", saved.getNickname());
        assertEquals(1, saved.getGender());
        assertEquals("浙江省杭州市上城区", saved.getCity());
        // The server stores the birthday in seconds, so it is multiplied by 1000 before
        // formatting.
        assertEquals("1990.05.20", new SimpleDateFormat("yyyy.MM.dd").format(saved.getBirthday() * 1000));
    }

    @Test
    public void saveSendsOnlyTheChangedKeys() {
        MainActivity activity = Ui.openMain("13700000024");
        InformationFragment info = openInformation(activity);
        // The server is changed after the page loaded. The save must not overwrite city or height,
        // because only the gender was edited on the page.
        saveOnServer("city", "上海市", "height", 180);
        Ui.click(info, R.id.view_sex);
        Ui.pick("男");
        Ui.click(info, R.id.tv_save);
        PersonalInfoBean saved = serverProfile();
        assertEquals(1, saved.getGender());
        assertEquals("上海市", saved.getCity());
        assertEquals(180, saved.getHeight());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        MainActivity activity = Ui.openMain("13700000025");
        InformationFragment info = openInformation(activity);
        pickFromGallery(activity, info);
        cropUploadAndSave(activity, info);
    }

    @Test
    public void aCancelledCropSavesTheProfileWithoutAnAvatar() {
        MainActivity activity = Ui.openMain("13700000028");
        InformationFragment info = openInformation(activity);
        pickFromGallery(activity, info);
        ShadowActivity host = shadowOf(activity);
        // Answering the crop request with RESULT_CANCELED leaves the profile with no cropped image
        // to upload.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        Ui.click(info, R.id.view_sex);
        Ui.pick("男");
        Ui.click(info, R.id.tv_save);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverProfile().getGender());
        // Saving after a cancelled crop sends no avatar, so the server still has none.
        assertNull(serverProfile().getAvatar());
    }

    /** Picks an image in the gallery; the crop page it leads to is the next activity started. */
    private static void pickFromGallery(MainActivity activity, InformationFragment info) {
        // The external storage state is set to mounted and the write permission is granted, and
        // both are set before the photo popup is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);

        Ui.click(info, R.id.view_photo);
        Ui.clickInPopup(R.id.tv_photo_select);
        ShadowActivity host = shadowOf(activity);
        // peek checks the pick intent without taking it. The get below takes it off the queue, so
        // the next request will be the crop.
        assertEquals(Intent.ACTION_PICK, host.peekNextStartedActivityForResult().intent.getAction());
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestSupport.idle();
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        MainActivity activity = Ui.openMain("13700000026");
        InformationFragment info = openInformation(activity);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Ui.click(info, R.id.view_photo);
        Ui.clickInPopup(R.id.tv_photo_camera);
        ShadowActivity host = shadowOf(activity);
        Intent camera = host.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a two-byte file at shuimian.jpg in external storage before the camera result is
        // returned.
        File photo = new File(Environment.getExternalStorageDirectory(), "shuimian.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{9, 9});
        // The camera answers with an empty intent, and the next activity started should be the
        // crop.
        host.receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestSupport.idle();
        cropUploadAndSave(activity, info);
    }

    /** The crop page writes its output (three bytes here); 保存 uploads it and saves it as the avatar. */
    private static void cropUploadAndSave(MainActivity activity, InformationFragment info) throws Exception {
        ShadowActivity host = shadowOf(activity);
        Intent crop = host.getNextStartedActivityForResult().intent;
        // The crop request's "output" extra is a URI, and its path is where the cropped image is
        // expected to be written.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        // Writing the cropped bytes here lets the later check compare the uploaded avatar with
        // them.
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        host.receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestSupport.idle();

        // Gives queries on the external images URI an empty cursor: moveToFirst fails and
        // isAfterLast is already true.
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new org.robolectric.fakes.BaseCursor() {
                    @Override
                    public boolean moveToFirst() {
                        return false;
                    }

                    @Override
                    public boolean isAfterLast() {
                        return true;
                    }

                    @Override
                    public void close() {
                    }
                });
        Ui.click(info, R.id.tv_save);
        // The test waits up to 100 × 50 ms = 5 s for the success toast, idling the main looper on
        // each pass so that posted callbacks can run.
        for (int i = 0; i < 100 && !"修改成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = serverProfile().getAvatar();
        // The saved avatar must be a URL on the local test server whose path starts with /img_.
        assertTrue(avatar, avatar.startsWith(TestSupport.server().url() + "/img_"));
        // The image is fetched from that URL, and its bytes must equal the three written for the
        // crop.
        try (java.io.InputStream in = new java.net.URL(avatar).openStream()) {
            org.junit.Assert.assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
