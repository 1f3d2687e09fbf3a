/*
 * Shows and edits the user's profile: avatar, nickname, gender, height, weight, birthday, city and
 * a derived BMI. initView asks the presenter for the profile, which comes back through
 * showPersonalInfo to fill the views and the personalInfo bean. The pickers then write their
 * choices to the screen and into changedValues, keyed by field name. The avatar path runs through
 * a popup, a runtime permission request, the gallery or the camera, and the system crop activity,
 * with request codes 1 and 2 each leading to code 3 in onActivityResult, which puts the cropped
 * file's Uri in photoUri. Saving hands changedValues, plus photoUri when set, to the presenter,
 * and onSaveSuccess closes the page.
 */
package com.torvinor.shuimian.my.v;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.picker.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.popup.PhotoPickPopup;
import com.torvinor.shuimian.presenter.personal.PersonalContract;
import com.torvinor.shuimian.presenter.personal.PersonalPresenter;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.tbruyelle.rxpermissions2.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人资料页面
 */

public class InformationFragment extends BaseMvpFragment implements PersonalContract.PersonalViewContract {

    /**
     * Anchor for the photo popup, which drops down from it at bottom gravity with no offset.
     */
    @BindView(R.id.cl_bg)
    ConstraintLayout clBg;
    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @BindView(R.id.view_name)
    View viewName;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.view_sex)
    View viewSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.view_stature)
    View viewStature;
    @BindView(R.id.tv_stature)
    TextView tvStature;

    @BindView(R.id.view_weight)
    View viewWeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.view_birthday)
    View viewBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    @BindView(R.id.view_city)
    View viewCity;
    @BindView(R.id.tv_city)
    TextView tvCity;

    @BindView(R.id.tv_bmi)
    TextView tvBmi;

    @BindView(R.id.view_photo)
    View viewPhoto;

    /**
     * Shared by the gender, height, weight, birthday and city pickers. initView creates it with
     * its line hidden.
     */
    LineConfig pickerConfig;

    /**
     * Built in initView. Its first listener leads to the gallery and its second to the camera, and
     * each one dismisses the popup before asking for permissions.
     */
    PhotoPickPopup photoPopup;
    /**
     * Set by showPersonalInfo. Until the profile loads, the stature, weight, birthday and nickname
     * handlers read an empty one.
     */
    PersonalInfoBean personalInfo = new PersonalInfoBean();
    /**
     * Holds only the fields edited on this page, keyed as gender, height, weight, birthday, city
     * or nickname. It is created empty in initView and goes to the presenter unchanged on save.
     */
    HashMap<String, Object> changedValues;

    /**
     * Crop output target, set when a crop is launched.
     */
    private Uri cropUri;
    /**
     * The crop output once a crop has returned it. A non-null value at save selects the avatar
     * upload.
     */
    private Uri photoUri;
    /**
     * Formats with one decimal place and at least one integer digit; it is used for weight and BMI
     * text. For example, 60 kg and 170 cm give 60*10000/170/170 = 20.76..., which is shown as
     * 20.8.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Delegates to newPresenter so that a subclass can supply another PersonalPresenterContract;
     * the handlers below cast presenter back to that interface.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static InformationFragment newInstance(Bundle args) {
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Without a token the info is never requested, so personalInfo stays empty.
        if (MusicService.getInstance().hasToken()){
            ((PersonalContract.PersonalPresenterContract) presenter).requestPersonalInfo();
        }
        pickerConfig = new LineConfig();
        pickerConfig.setVisible(false);
        // A new map here discards any edits held from an earlier call.
        changedValues = new HashMap<>();

        photoPopup = new PhotoPickPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
                // requestEach emits one Permission per requested permission, here only the storage
                // one. The gallery opens only when that permission is granted.
                MainActivity.getInstance().rxPermissions
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> openGalleryAfterPermission(permission));
            }

            private void openGalleryAfterPermission(Permission permission) throws Exception {
                if (permission.granted) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // resolveActivity returns null when no app handles ACTION_PICK for images, and
                    // then a toast is shown instead. Request code 1 routes the picked image to the
                    // gallery case of onActivityResult.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.showToast("未找到图片查看器");
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    MainActivity.getInstance().showTip("没有SD卡读取权限，无法打开");
                } else {
                    MainActivity.getInstance().showTip("没有SD卡读取权限，无法打开");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
                // requestEachCombined folds camera and storage into one Permission, which counts
                // as granted only if both are granted.
                MainActivity.getInstance().rxPermissions
                        .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> openCameraAfterPermission(permission));
            }

            private void openCameraAfterPermission(Permission permission) throws Exception {
                if (permission.granted) {
                    openCamera();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    MainActivity.getInstance().showTip("您拒绝了拍照所需的权限");
                } else {
                    MainActivity.getInstance().showTip("您拒绝了拍照所需的权限");
                }
            }
        });
    }

    /**
     * Has the camera write its photo to a fixed file and report back with request code 2.
     * onActivityResult then reads the same path again, so the file name here and there must match.
     */
    private void openCamera() {
        File imageFile = new File(Environment.getExternalStorageDirectory(), "shuimian.jpg");
        Intent openCamera;
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(getContext(), "com.torvinor.shuimian.fileProvider", imageFile);
        } else {
            openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = Uri.fromFile(imageFile);
        }
        openCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCamera, 2);
    }

    /**
     * Called with the loaded profile. It replaces personalInfo, so later picker edits change this
     * same bean.
     */
    @Override
    public void showPersonalInfo(PersonalInfoBean bean) {
        this.personalInfo = bean;
        // The placeholder image is shown while the avatar loads.
        Glide.with(this).load(bean.getAvatar()).placeholder(R.mipmap.information_head).into(ivPhoto);
        tvName.setText(bean.getNickname());
        // Gender 0 shows the second label of the gender picker, and any other value shows the
        // first. This matches the 1 and 0 that the picker stores.
        tvSex.setText(bean.getGender() == 0 ? "女" : "男");
        tvStature.setText(bean.getHeight() + "cm");
        // The weight always shows one decimal place, so 55 becomes 55.0kg.
        tvWeight.setText(decimalFormat.format(bean.getWeight()) + "kg");
        // A birthday of 0 counts as unset and leaves the field as it was laid out. Otherwise the
        // value is in seconds and is scaled to milliseconds for formatting.
        if (bean.getBirthday() != 0) {
            tvBirthday.setText(DateUtils.format(bean.getBirthday() * 1000L, "yyyy.MM.dd"));
        }
        tvCity.setText(bean.getCity());
        // The bean's own BMI is used when it is present and is not the literal text null.
        // Otherwise BMI is weight*10000/height/height, with height in cm and weight in kg, and is
        // stored back on the bean. It is set to 0 when either value is 0, which also avoids
        // dividing by a zero height.
        if(bean.getBmi()!=null && !bean.getBmi().equals("null")){
            tvBmi.setText(bean.getBmi());
        }else {
            if (bean.getHeight()!=0 && bean.getWeight()!=0){
                bean.setBmi(decimalFormat.format((bean.getWeight()*10000)/(bean.getHeight())/(bean.getHeight())));
                tvBmi.setText(bean.getBmi());
            }else {
                bean.setBmi(String.valueOf(0));
                tvBmi.setText(String.valueOf(0));
            }
        }


    }

    /**
     * Shows a toast and then closes the page once the presenter reports a successful save.
     */
    @Override
    public void onSaveSuccess() {
        ToastUtil.showToast("修改成功");
        pop();
    }

    /**
     * Sends the user to login when the presenter reports that the token is no longer valid.
     */
    @Override
    public void onTokenInvalid() {
        Navigator.showLogin();
    }

    protected PersonalContract.PersonalPresenterContract newPresenter() {
        return new PersonalPresenter(this);
    }

    /**
     * Handles taps on the bound rows. Pickers only change the screen, personalInfo and
     * changedValues; nothing is sent until the save button is tapped.
     */
    @OnClick({R.id.iv_back, R.id.view_name, R.id.view_sex, R.id.view_stature, R.id.view_weight, R.id.view_birthday, R.id.view_city, R.id.tv_save, R.id.view_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.view_name:
                Bundle bundle = new Bundle();
                bundle.putString("title", "修改昵称");
                // The hint is copied as a string, so tv_name needs a hint in the layout; a missing
                // hint would make getHint() null.
                bundle.putString("hint", tvName.getHint().toString().trim());
                bundle.putString("content", tvName.getText().toString().trim());

                // Request code 100 is the one that onActivityResult handles to store the returned
                // nickname.
                startForResult(NameFragment.newInstance(bundle), 100);
                break;
            case R.id.view_sex:
                List<String> data = new ArrayList<>();
                data.add("男");
                data.add("女");
                cn.addapp.pickers.picker.SinglePicker<String> picker = new cn.addapp.pickers.picker.SinglePicker<String>(getActivity(), data);
                picker.setCanLoop(false);
                picker.setLineVisible(true);
                picker.setLineConfig(pickerConfig);
                picker.setWidth(picker.getScreenWidthPixels() / 2);
                picker.setOnItemPickListener(new cn.addapp.pickers.listeners.OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                                // Stores 1 for the first label and 0 for any other label, the same
                                // mapping that showPersonalInfo reads. personalInfo itself is not
                                // updated here.
                                changedValues.put("gender", item.equals("男") ? 1 : 0);
                        tvSex.setText(item);
                    }
                });
                picker.show();
                break;
            case R.id.view_stature:
                NumberPicker numberPicker = new NumberPicker(getActivity());
                numberPicker.setCanLoop(false);
                numberPicker.setLineVisible(false);
                numberPicker.setWheelModeEnable(true);
                // Heights run from 145 to 200 cm in steps of 1. An unset height of 0 opens the
                // wheel at 160.
                numberPicker.setRange(145, 200, 1);
                numberPicker.setSelectedItem(personalInfo.getHeight() != 0 ? personalInfo.getHeight() : 160);
                numberPicker.setLabel("cm");
                numberPicker.setLineConfig(pickerConfig);
                numberPicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        changedValues.put("height", item.intValue());
                        tvStature.setText(item.intValue() + "cm");
                        personalInfo.setHeight(item.intValue());
                        // BMI is recomputed only when a weight is known. For example, weight 70
                        // and height 175 give 70*10000/175/175 = 22.857..., shown as 22.9. With
                        // weight 0, the BMI text keeps its old value.
                        if (personalInfo.getWeight()!=0){
                            personalInfo.setBmi(decimalFormat.format((personalInfo.getWeight()*10000)/item.intValue()/item.intValue()));
                            tvBmi.setText(personalInfo.getBmi());
                        }
                    }
                });
                numberPicker.show();
                break;
            case R.id.view_weight:
                NumberPicker weightPicker = new NumberPicker(getActivity());
                weightPicker.setCanLoop(false);
                weightPicker.setLineVisible(false);
                weightPicker.setWheelModeEnable(true);
                // Weights run from 20 to 200 kg in steps of 0.1. An unset weight of 0 opens the
                // wheel at 50.
                weightPicker.setRange(20, 200, 0.1);
                weightPicker.setSelectedItem(personalInfo.getWeight() != 0 ? personalInfo.getWeight() : 50);
                weightPicker.setLabel("kg");
                weightPicker.setLineConfig(pickerConfig);
                weightPicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        changedValues.put("weight", item.floatValue());
                        LogUtil.log(item.floatValue());
                        // The label uses the float's own string form rather than decimalFormat.
                        tvWeight.setText(item.floatValue() + "kg");
                        personalInfo.setWeight(item.floatValue());
                        // Mirrors the height handler: BMI is refreshed only when a height is
                        // known, so it never divides by a zero height.
                        if(personalInfo.getHeight()!=0){
                            personalInfo.setBmi(decimalFormat.format((item.floatValue()*10000)/personalInfo.getHeight()/personalInfo.getHeight()));
                            tvBmi.setText(personalInfo.getBmi());
                        }
                    }
                });
                weightPicker.show();
                break;
            case R.id.view_birthday:
                cn.addapp.pickers.picker.DatePicker datePicker = new cn.addapp.pickers.picker.DatePicker(getActivity());
                datePicker.setCanLoop(true);
                datePicker.setWheelModeEnable(true);
                datePicker.setTopPadding(15);
                datePicker.setRangeStart(1970, 1, 1);
                datePicker.setRangeEnd(2050, 12, 31);
                // The fallback selection is 1990-01-01. It is replaced below only when the stored
                // birthday formats into three dash-separated parts.
                datePicker.setSelectedItem(1990, 1, 1);
                // The stored birthday is in seconds, so it is scaled to milliseconds before
                // DateUtils.formatDate, and the result is then split on dashes.
                String birthday = DateUtils.formatDate(personalInfo.getBirthday() * 1000L);
                String[] split = birthday.split("-");
                if(split.length==3)
                datePicker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                datePicker.setWeightEnable(true);
                datePicker.setLineConfig(pickerConfig);
                datePicker.setOnDatePickListener(new cn.addapp.pickers.picker.DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        try {
                            // The picked date is parsed to milliseconds and divided by 1000 to
                            // keep the seconds unit used elsewhere. A ParseException leaves both
                            // the bean and changedValues unchanged, yet the label below still
                            // shows the picked date.
                            personalInfo.setBirthday(DateUtils.parseDate(year + "-" + month + "-" + day).getTime() / 1000);
                            changedValues.put("birthday", DateUtils.parseDate(year + "-" + month + "-" + day).getTime() / 1000);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvBirthday.setText(year + "." + month + "." + day);
                    }
                });
                datePicker.show();
                break;
            case R.id.view_city:
                // Any failure while reading or parsing the asset is swallowed, and then no picker
                // is shown.
                try {
                    ArrayList<Province> provinces = new ArrayList<Province>();
                    // city.json is read whole from the app's assets and parsed by fastjson into
                    // the province list that the address picker needs.
                    String json = cn.addapp.pickers.util.ConvertUtils.toString(getContext().getAssets().open("city.json"));
                    provinces.addAll(JSON.parseArray(json, Province.class));
                    cn.addapp.pickers.picker.AddressPicker cityPicker = new cn.addapp.pickers.picker.AddressPicker(getActivity(), provinces);
                    cityPicker.setCanLoop(true);
                    cityPicker.setWheelModeEnable(true);
                    cityPicker.setLineConfig(pickerConfig);
                    cityPicker.setSelectedItem("浙江", "杭州");
                    cityPicker.setOnLinkageListener(new cn.addapp.pickers.listeners.OnLinkageListener() {
                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            // The stored city is the three area names joined with no separator,
                            // the same string shown in the label. personalInfo is not changed.
                            changedValues.put("city", province.getAreaName() + city.getAreaName() + county.getAreaName());
                            tvCity.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                        }
                    });
                    cityPicker.show();
                } catch (Exception e) {
                }
                break;
            case R.id.tv_save:
                // A non-null photoUri means a crop has finished, so the avatar goes up together
                // with the field changes. Otherwise only changedValues is sent, even when it is
                // empty.
                if (photoUri != null) {
                    ((PersonalContract.PersonalPresenterContract) presenter).savePersonalAvatar(changedValues, photoUri);
                } else {
                    ((PersonalContract.PersonalPresenterContract) presenter).savePersonalInfo(changedValues);
                }
                break;
            case R.id.view_photo:
                photoPopup.showAsDropDown(this.clBg, 0, 0, Gravity.BOTTOM);
                break;
            default:
                break;
        }
    }

    /**
     * The request codes work as follows: 1 from the gallery and 2 from the camera each start a
     * crop, 3 is the finished crop, and 100 carries the edited nickname.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("activity回调" + requestCode);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A null result Intent throws NullPointerException here, which is caught and
                // logged, and then no crop starts.
                case 1:
                    try {
                        cropImage(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Reads the file that openCamera told the camera to write.
                    cropImage(new File(Environment.getExternalStorageDirectory() + "/shuimian.jpg"));

                    break;
                case 3:
                    // photoUri becomes non-null only here, which switches save to the avatar
                    // upload. It takes whatever cropUri the last cropImage call set.
                    photoUri = cropUri;
                    Glide.with(this).load(photoUri.getEncodedPath()).placeholder(R.mipmap.information_head).into(ivPhoto);
                    break;
                // Both the bean and changedValues get the content extra. Nothing changes when the
                // Intent is null.
                case 100:
                    if (data != null) {
                        changedValues.put("nickname", data.getStringExtra("content"));
                        personalInfo.setNickname(data.getStringExtra("content"));
                        tvName.setText(data.getStringExtra("content"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 图片裁剪
     *
     * @param file 刚刚拍摄完成的文件
     */
    public void cropImage(File file) {
        // The camera file is first turned into a content Uri. Output goes to a timestamped file in
        // chanjiangonglue; if storage is not mounted, outUri stays null and cropUri keeps its
        // previous value.
        String sdCardState = Environment.getExternalStorageState();
        Uri outUri = null;
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            //获取外部存储卡目录
            String path = Environment.getExternalStorageDirectory().getPath();
            File folder = new File(path + "/chanjiangonglue");
            boolean isSuccess;
            if (!folder.exists()) {
                isSuccess = folder.mkdirs();
                if (isSuccess == false) {
                    Log.e("TAG", "文件夹创建失败");
                } else {
                    Log.e("TAG", "文件夹创建成功");
                }
            }

            outUri = Uri.fromFile(new File(folder, System.currentTimeMillis() + ".jpg"));
            cropUri = outUri;
        }

        // Asks for a square 600 by 600 JPEG written to outUri rather than bitmap data in the
        // result Intent. The result comes back with request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置要裁剪的图片及类型
        intent.setDataAndType(getImageContentUri(getContext(), file), "image/*");

        //开启读取权限
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //设置可以进行剪切
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的尺寸
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);

        //设置为真，表示按比例剪切
        intent.putExtra("scale", true);

        //不在返回的Intent中带回图片数据
        intent.putExtra("return-data", false);

        //设置裁剪输出的图片URI
        intent.putExtra("output", outUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 启动系统的裁剪功能
        startActivityForResult(intent, 3);
    }

    /**
     * 图片裁剪
     */
    public void cropImage(Uri fileUri) {
        // Builds the same crop request as the File overload, but the gallery Uri is passed in
        // unchanged. The output goes to an img_-prefixed, timestamped file under
        // StoragePaths.getPicturesPath(). If storage is not mounted, cropUri keeps its previous
        // value.
        String sdCardState = Environment.getExternalStorageState();
        Uri outUri = null;
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            File folder = new File(StoragePaths.getPicturesPath());
            boolean isSuccess;
            if (!folder.exists()) {
                isSuccess = folder.mkdirs();
                if (isSuccess == false) {
                    LogUtil.log("文件夹创建失败");
                } else {
                    LogUtil.log("文件夹创建成功");
                }
            }

            // The millisecond timestamp gives each crop output its own file name.
            File file = new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
            outUri = Uri.fromFile(file);
            LogUtil.log("aaaaaaaaaaa" + file.length());
            cropUri = outUri;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置要裁剪的图片及类型
        intent.setDataAndType(fileUri, "image/*");

        //开启读取权限
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //设置可以进行剪切
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的尺寸
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);

        //设置为真，表示按比例剪切
        intent.putExtra("scale", true);

        //不在返回的Intent中带回图片数据
        intent.putExtra("return-data", false);

        //设置裁剪输出的图片URI
        intent.putExtra("output", outUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 启动系统的裁剪功能
        startActivityForResult(intent, 3);
    }

    /**
     * 把拍摄的照片转化为Uri对象
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        // Finds the MediaStore row whose DATA column equals the absolute path and returns its
        // content Uri. If no row exists but the file does, the app's FileProvider Uri is used; if
        // the file is missing, the result is null.
        String filePath = imageFile.getAbsolutePath();
        // Matches rows on the exact absolute path, and only the first matching row is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Appends the row id to the external images base, so row 42 yields that base followed
            // by /42.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                // Uses the same FileProvider authority as openCamera.
                return FileProvider.getUriForFile(context, "com.torvinor.shuimian.fileProvider", imageFile);
            } else {
                return null;
            }
        }
    }

    /**
     * Closes the page and returns true so the press is consumed; nothing in changedValues is sent.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }
}
