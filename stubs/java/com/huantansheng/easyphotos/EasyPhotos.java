// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served here): the album is the platform's
// image picker (ACTION_PICK, several at once where the picker allows, at most setCount), the camera
// is the platform's ACTION_IMAGE_CAPTURE into a file shared through the app's FileProvider. A headless
// fragment takes the result; picked images are copied to the app's cache so each has a file path;
// the photos reach SelectCallback.onResult (not on cancel). The album's own camera cell is not rebuilt.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotos {

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false);
    }

    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return new AlbumBuilder(activity, true);
    }

    public static class AlbumBuilder {
        private final FragmentActivity activity;
        private final boolean camera;
        private String authority;
        private int count = 1;

        AlbumBuilder(FragmentActivity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public void start(SelectCallback callback) {
            HolderFragment holder = new HolderFragment();
            holder.callback = callback;
            holder.count = count;
            activity.getSupportFragmentManager().beginTransaction().add(holder, "EasyPhotos").commitNow();
            Intent intent;
            if (camera) {
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                holder.cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, authority, holder.cameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            }
            holder.startActivityForResult(intent, 1);
        }
    }

    public static class HolderFragment extends Fragment {
        SelectCallback callback;
        int count;
        File cameraFile;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || callback == null) {
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            if (cameraFile != null) {
                photos.add(new Photo(cameraFile.getName(), Uri.fromFile(cameraFile), cameraFile.getPath(),
                        cameraFile.length(), "image/jpeg"));
            } else if (data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                if (uris.isEmpty() && data.getData() != null) {
                    uris.add(data.getData());
                }
                // Picks beyond setCount are dropped here, because the platform picker sets no
                // limit of its own; with count 3 and five images picked, only the first three are
                // copied. EasyPhotos instead stops the user from selecting more than the count.
                for (Uri uri : uris.subList(0, Math.min(count, uris.size()))) {
                    Photo photo = copy(uri);
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : photos) {
                paths.add(photo.path);
            }
            // isOriginal is always false here, unlike EasyPhotos, which passes true when the user
            // ticks its original-image option.
            callback.onResult(photos, paths, false);
        }

        /** Copies a picked image into the cache under its display name; null if it cannot be read. */
        private Photo copy(Uri uri) {
            ContentResolver resolver = requireContext().getContentResolver();
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    name = c.getString(0);
                }
            }
            File file = new File(requireContext().getCacheDir(), name);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return null;
            }
            return new Photo(name, uri, file.getPath(), file.length(), resolver.getType(uri));
        }
    }
}
